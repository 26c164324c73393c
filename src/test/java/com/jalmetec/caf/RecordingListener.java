package com.jalmetec.caf;

import java.util.ArrayList;
import java.util.List;

import netscape.javascript.JSObject;

/** The page's listener in tests: records the arguments of each call. */
public class RecordingListener extends JSObject {
	public final List<Object[]> calls = new ArrayList<Object[]>();

	@Override
	public synchronized Object call(String methodName, Object... args) {
		calls.add(args);
		notifyAll();
		return null;
	}

	/** Waits up to ten seconds for a call whose arguments 1 and 2 are type and id; answers its argument 3. */
	public synchronized Object await(String type, String id) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (Object[] args : calls) {
				if (type.equals(args[1]) && id.equals(args[2])) {
					return args[3];
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError("no event " + type + " " + id + " in " + this);
			}
			wait(left);
		}
	}

	public synchronized boolean has(String type) {
		for (Object[] args : calls) {
			if (type.equals(args[1])) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized String toString() {
		StringBuilder text = new StringBuilder();
		for (Object[] args : calls) {
			text.append(java.util.Arrays.toString(args).replaceFirst("^\\[[^,]*, ", "[")).append('\n');
		}
		return text.toString();
	}

	@Override
	public Object eval(String s) {
		return null;
	}

	@Override
	public Object getMember(String name) {
		return null;
	}

	@Override
	public void setMember(String name, Object value) {
	}

	@Override
	public void removeMember(String name) {
	}

	@Override
	public Object getSlot(int index) {
		return null;
	}

	@Override
	public void setSlot(int index, Object value) {
	}
}
