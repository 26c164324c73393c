/*
 * Drives CafApplet the way a page does: it creates huawei Config and Phone objects by name and
 * passes loosely typed arguments to Target to show which parameter types ReflectUtil's lookup
 * accepts. It also checks that any class outside the framework prefix raises SecurityException,
 * even one returned by a framework call. An exception from the called method reaches the caller as
 * itself, with its message.
 */
package com.jalmetec.caf.core;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

import com.jalmetec.caf.RecordingListener;
import com.jalmetec.caf.huawei.Phone;

public class CafAppletTest {
	private final CafApplet applet = new CafApplet();

	/** What the page calls with loosely typed arguments. */
	public static class Target {
		public static String pick(long value) {
			return "long " + value;
		}

		public static String pick(int value) {
			return "int " + value;
		}

		public double half(double value) {
			return value / 2;
		}

		public Integer boxed(Integer value) {
			return value;
		}

		public Object any(Object value) {
			return value;
		}

		public boolean not(boolean value) {
			return !value;
		}

		public void fail() {
			throw new IllegalStateException("from the called method");
		}
	}

	@Test
	public void pageCreatesConfigAndPhoneAndCallsThem() throws Throwable {
		Object config = applet.newInstance("com.jalmetec.caf.huawei.Config");
		applet.invoke(config, "setHost", "127.0.0.1");
		assertEquals("127.0.0.1", applet.invoke(config, "getHost"));

		RecordingListener listener = new RecordingListener();
		Object phone = applet.newInstance("com.jalmetec.caf.huawei.Phone", listener);
		applet.invoke(phone, "setConfig", config);
		assertSame(config, applet.invoke(phone, "getConfig"));
		applet.invoke(phone, "fireEvent", "readySuccess", "31", "ok");
		// The listener receives the phone first, then the type, id and message;
		// RecordingListener.await matches on the second and third.
		assertEquals(Arrays.asList(phone, "readySuccess", "31", "ok"), Arrays.asList(listener.calls.get(0)));

		Object plain = applet.newInstance("com.jalmetec.caf.huawei.Phone");
		assertTrue(plain instanceof Phone);
		applet.invoke(plain, "fireEvent", "readySuccess", "31", "ok"); // no listener: nothing to call
	}

	@Test
	public void argumentsAndOutcomesFollowReflectUtilsRules() throws Throwable {
		Target target = new Target();
		// An int argument reaches the double parameter, and the result comes back as a Double,
		// 1.5.
		assertEquals(1.5, applet.invoke(target, "half", 3));
		assertEquals(1.5, applet.invoke(target, "half", 3.0));
		assertEquals(5, applet.invoke(target, "boxed", 5));
		assertEquals(5, applet.invoke(target, "any", 5));
		assertEquals(false, applet.invoke(target, "not", true));
		try {
			applet.invoke(target, "half", "3"); // text for a number: no such method
			fail();
		} catch (NoSuchMethodException e) {
		}
		// With both int and long overloads, an Integer 7 picks the int one.
		assertEquals("int 7", applet.invoke(Target.class.getName(), "pick", 7));
		assertEquals(Version.getName(), applet.invoke("com.jalmetec.caf.core.Version", "getName"));
		try {
			applet.invoke(target, "fail");
			fail();
		} catch (IllegalStateException e) {
			assertEquals("from the called method", e.getMessage());
		}
	}

	@Test
	public void onlyTheFrameworksClassesAreReached() throws Throwable {
		// Reaching getClass is allowed because Target passes the prefix check; the Class it
		// returns does not pass.
		Object targetClass = applet.invoke(new Target(), "getClass");
		try {
			applet.newInstance("java.util.ArrayList");
			fail();
		} catch (SecurityException e) {
		}
		try {
			applet.invoke("java.lang.System", "lineSeparator");
			fail();
		} catch (SecurityException e) {
		}
		try {
			applet.invoke(targetClass, "getName"); // a Class that a framework object handed out
			fail();
		} catch (SecurityException e) {
		}
	}
}
