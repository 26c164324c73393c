/*
 * Example of the agent's web page, which the browser's Java plug-in (LiveConnect) can't run here: it
 * does the page's part. It makes the applet, creates a Config and a Phone through it with a listener
 * that prints each event, then hands each line read from standard input, "method arg...", to the Phone.
 * Start: java stub.Page HOST PORT AGENT_NO PASSWORD PHONE_NUMBER   (under xvfb-run: an applet needs a display)
 */
package stub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import com.jalmetec.caf.core.CafApplet;

import netscape.javascript.JSObject;

public class Page {

	/** The page's JavaScript listener: prints each event Phone sends. */
	public static class Listener extends JSObject {
		@Override
		public Object call(String methodName, Object... args) {
			System.out.println("event " + args[1] + " " + args[2] + " " + args[3]);
			return null;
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

	public static void main(String[] args) throws Throwable {
		CafApplet applet = new CafApplet();
		Object config = applet.newInstance("com.jalmetec.caf.huawei.Config");
		String[] setters = { "setHost", "setPort", "setAgentNo", "setAgentPwd", "setPhoneNumber" };
		for (int i = 0; i < setters.length; i++) {
			applet.invoke(config, setters[i], args[i]);
		}
		Object phone = applet.newInstance("com.jalmetec.caf.huawei.Phone", new Listener());
		applet.invoke(phone, "setConfig", config);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			try {
				Object result = applet.invoke(phone, words[0], (Object[]) Arrays.copyOfRange(words, 1, words.length));
				if (result != null) {
					System.out.println(result);
				}
			} catch (Throwable t) {
				System.out.println("error " + t);
			}
		}
		System.exit(0);
	}
}
