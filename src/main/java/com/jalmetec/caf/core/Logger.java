/*
 * Prints logs to standard output: the static log methods write one line at once, prefixed with the
 * local time as yyyy-MM-dd HH:mm:ss, while an instance buffers "name = value" lines and stack
 * traces and prints them as one div block only when close is called.
 */
package com.jalmetec.caf.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 控制台日志：静态方法写一行带时间的日志，实例为一条日志（标题及其各行）
 */
public class Logger {
	private final String title;
	private final String style;
	/**
	 * Holds every entry until close and is never cleared, so a second close prints all earlier
	 * entries again.
	 */
	private final StringBuilder lines = new StringBuilder();

	public Logger(String title, String style) {
		this.title = title;
		this.style = style;
	}

	public static void log(String message) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
	}

	public static void log(String message, Throwable t) {
		log(message);
		t.printStackTrace(System.out);
	}

	public void printObject(String name, Object value) {
		lines.append(name).append(" = ").append(value).append('\n');
	}

	public void print(Throwable t) {
		StringWriter trace = new StringWriter();
		t.printStackTrace(new PrintWriter(trace));
		lines.append(trace);
	}

	/**
	 * 写出整条日志
	 */
	public void close() {
		System.out.println("<div " + style + ">" + title + "\n" + lines + "</div>");
	}
}
