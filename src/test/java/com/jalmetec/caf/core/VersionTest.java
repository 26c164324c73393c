/*
 * Pins Version.getInfo() to one exact multi-line string, so any edit to that text must be mirrored
 * here.
 */
package com.jalmetec.caf.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {

	@Test
	public void infoNamesTheFrameworkVersionAndDates() {
		assertEquals("Common Applet Framework v1.0\n copyright www.vendor.example\n from 2013-10-10\n last update 2014-03-24",
				Version.getInfo());
	}
}
