/*
 * Holds fixed application identity constants and joins them into display strings, each built on
 * the last: the major and minor numbers form the version, the version is added to the name, and
 * the name heads the info block that main prints.
 */
package com.jalmetec.caf.core;

public class Version {
	private static final String appName = "Common Applet Framework";
	private static final int major = 1;
	private static final int minor = 0;
	private static final String auth = "www.vendor.example";
	private static final String from = "2013-10-10";
	private static final String last = "2014-03-24";

	/**
	 * 获取应用名称
	 */
	public static final String getAppName() {
		return appName;
	}

	/**
	 * 获取主版本号
	 */
	public static final int getMarjorVersion() {
		return major;
	}

	/**
	 * 获取次版本号
	 */
	public static final int getMinorVersrion() {
		return minor;
	}

	/**
	 * 获取版本号
	 */
	public static final String getVersion() {
		// With major 1 and minor 0 this yields "v1.0".
		return ("v" + getMarjorVersion() + "." + getMinorVersrion());
	}

	/**
	 * 获取应用完整名称
	 */
	public static final String getName() {
		return (getAppName() + " " + getVersion());
	}

	/**
	 * 获取版本作者，即站点
	 */
	public static final String getAuth() {
		return auth;
	}

	/**
	 * 获取启用时间
	 */
	public static final String getFrom() {
		return from;
	}

	/**
	 * 获取最后更新时间
	 */
	public static final String getLast() {
		return last;
	}

	/**
	 * 获取版本信息
	 */
	public static final String getInfo() {
		// Each added line starts with a space after its newline.
		return getName() + "\n copyright " + getAuth() + "\n from "
				+ getFrom() + "\n last update " + getLast();
	}

	public static void main(String... args) {
		System.out.println(getInfo());
	}
}
