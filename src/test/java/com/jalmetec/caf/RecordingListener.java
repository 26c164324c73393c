package com.jalmetec.caf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Page;

/** The page's listener in tests: records the arguments of each call. */
public class RecordingListener extends Page.Listener {
	public final List<Object[]> calls = new ArrayList<Object[]>();

	@Override
	public synchronized Object call(String methodName, Object... args) {
		// Keeps the whole argument array: the phone at 0, then event type, id and message at 1 to
		// 3.
		calls.add(args);
		// Wakes await, which waits on this same monitor.
		notifyAll();
		return null;
	}

	/** Waits up to ten seconds for a call with that type and id, takes it out and answers its message. */
	public synchronized Object await(String type, String id) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			for (Object[] args : calls) {
				if (type.equals(args[1]) && id.equals(args[2])) {
					// Returning right after the removal keeps the for-each from going on over a
					// changed list.
					calls.remove(args);
					return args[3];
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError("no event " + type + " " + id + " in " + this);
			}
			// wait may return early or spuriously, so the loop checks the calls and the deadline
			// again.
			wait(left);
		}
	}

	@Override
	public synchronized String toString() {
		StringBuilder text = new StringBuilder();
		for (Object[] args : calls) {
			text.append(Arrays.asList(args).subList(1, args.length)).append('\n');
		}
		return text.toString();
	}
}
