package com.jalmetec.caf.huawei;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;

import com.jalmetec.caf.RecordingListener;

import stub.AgentGateway;

/** Starts the stand-in gateway for each test and signs agents in the way the page does. */
public abstract class GatewayTestBase {
	protected AgentGateway gateway;

	@Before
	public void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, which config() reads back through getPort().
		gateway = new AgentGateway(0, "1:Sales", "2:Service");
	}

	@After
	public void stopGateway() {
		// Stopping it frees the port, so each test starts with an empty gateway.
		gateway.stop();
	}

	protected Config config(String agentNo, String password, String phoneNumber) {
		Config config = new Config();
		config.setHost("127.0.0.1");
		config.setPort(String.valueOf(gateway.getPort()));
		config.setAgentNo(agentNo);
		config.setAgentPwd(password);
		config.setPhoneNumber(phoneNumber);
		return config;
	}

	protected Phone phone(RecordingListener listener, Config config) {
		Phone phone = new Phone(listener);
		phone.setConfig(config);
		return phone;
	}

	/** Signs the agent in and waits until it is busy, as open() leaves it. */
	protected Phone signIn(RecordingListener listener, String agentNo, String phoneNumber) throws Exception {
		Phone phone = phone(listener, config(agentNo, "secret", phoneNumber));
		phone.open();
		// Each await takes its event out of the listener, so later awaits for the same type and id
		// see only new events.
		listener.await("loginSuccess", "1");
		listener.await("agentvdnskill_Success", "43");
		listener.await("notreadySuccess", "33");
		// An empty type with id 3 is the state report that the poll thread delivers: busy, as
		// open() leaves the agent.
		listener.await("", "3");
		return phone;
	}

	/** Signs the agent in and makes it ready for calls. */
	protected Phone signInReady(RecordingListener listener, String agentNo, String phoneNumber) throws Exception {
		Phone phone = signIn(listener, agentNo, phoneNumber);
		phone.ready();
		listener.await("readySuccess", "31");
		listener.await("", "4");
		return phone;
	}

	/** The event-poll threads that Phone.open() starts. */
	protected static Set<Thread> pollThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				// Any thread with a frame in a Phone inner class counts, whether that class is
				// named or anonymous.
				if (frame.getClassName().startsWith(Phone.class.getName() + "$")) {
					threads.add(thread);
				}
			}
		}
		return threads;
	}
}
