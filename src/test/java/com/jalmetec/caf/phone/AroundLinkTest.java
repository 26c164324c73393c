/*
 * A lone AroundLink points to itself both ways; appending b and then c to a forms the ring a, b,
 * c, a, and appending b again changes nothing.
 */
package com.jalmetec.caf.phone;

import static org.junit.Assert.*;

import org.junit.Test;

public class AroundLinkTest {

	@Test
	public void appendKeepsOneRingWithoutRepeats() {
		AroundLink a = new AroundLink();
		assertSame(a, a.next());
		assertSame(a, a.previous());
		AroundLink b = new AroundLink();
		AroundLink c = new AroundLink();
		a.append(b);
		a.append(c);
		a.append(b); // already in the ring
		assertSame(b, a.next());
		assertSame(c, b.next());
		assertSame(a, c.next());
		assertSame(c, a.previous());
		assertSame(b, c.previous());
		assertSame(a, b.previous());
	}
}
