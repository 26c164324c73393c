/*
 * Swaps System.out for a buffer while Phone.main runs, restores it in finally, and expects the
 * trimmed output to be one fixed callid.
 */
package com.jalmetec.caf.huawei;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PhoneMainTest {

	@Test
	public void mainPrintsTheCallidOfItsSample() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Phone.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1521618773-132678", printed.toString().trim());
	}
}
