/*
 * Lets a page create objects and call methods through ReflectUtil, but only for classes whose name
 * starts with the framework package prefix; allowed() throws SecurityException for any other name.
 */
package com.jalmetec.caf.core;

import java.applet.Applet;

/**
 * 页面加载的applet：页面通过它创建对象、调用方法，只限本框架的类
 */
public class CafApplet extends Applet {
	private static final String PACKAGE = "com.jalmetec.caf.";

	public Object newInstance(String className, Object... args) throws Exception {
		return ReflectUtil.newInstance(allowed(className), args);
	}

	public Object invoke(Object obj, String methodName, Object... args) throws Throwable {
		// The object's runtime class is checked, so a java.lang.Class returned by a framework call
		// is refused.
		allowed(obj.getClass().getName());
		return ReflectUtil.invoke(obj, methodName, args);
	}

	public Object invoke(String className, String methodName, Object... args) throws Throwable {
		return ReflectUtil.invoke(allowed(className), methodName, args);
	}

	private static String allowed(String className) {
		if (!className.startsWith(PACKAGE)) {
			throw new SecurityException(className + " is not a class of the framework");
		}
		return className;
	}
}
