package com.jalmetec.caf.core;

import java.applet.Applet;

/**
 * 页面加载的applet：页面通过它创建对象、调用方法
 */
public class CafApplet extends Applet {

	public Object newInstance(String className, Object... args) throws Exception {
		return ReflectUtil.newInstance(className, args);
	}

	public Object invoke(Object obj, String methodName, Object... args) throws Throwable {
		return ReflectUtil.invoke(obj, methodName, args);
	}

	public Object invoke(String className, String methodName, Object... args) throws Throwable {
		return ReflectUtil.invoke(className, methodName, args);
	}
}
