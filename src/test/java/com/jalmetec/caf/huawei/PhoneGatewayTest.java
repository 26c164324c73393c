/*
 * Checks Phone's sign-in, agent-state, calling, hold and error paths against the AgentGateway that
 * GatewayTestBase starts for each test. It also follows the life of the event-poll thread that
 * open() starts. pollThreads() finds threads whose stack holds a Phone nested class, and the
 * threads seen before sign-in are removed so only the new poll thread is watched.
 */
package com.jalmetec.caf.huawei;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Set;

import org.junit.Test;

import com.jalmetec.caf.RecordingListener;

import stub.AgentGateway;

public class PhoneGatewayTest extends GatewayTestBase {

	@Test
	public void openSignsInReportsSkillsAndPollsEvents() throws Exception {
		RecordingListener listener = new RecordingListener();
		Phone phone = phone(listener, config("1001", "secret", "6001"));
		phone.open();
		assertEquals("签入成功", listener.await("loginSuccess", "1"));
		// open() reports the skills as id|name pairs, each ended by a semicolon.
		assertEquals("1|Sales;2|Service;", listener.await("agentvdnskill_Success", "43"));
		listener.await("notreadySuccess", "33");
		listener.await("", "3"); // the poll thread read the gateway's state event
	}

	@Test
	public void agentStatesChangeAndAreReported() throws Exception {
		RecordingListener listener = new RecordingListener();
		Phone phone = signInReady(listener, "1001", "6001");
		phone.rest();
		listener.await("restSuccess", "34");
		listener.await("", "5");
		phone.cancelrest(); // rested from ready: back to ready
		listener.await("cancelrestSuccess", "35");
		listener.await("readySuccess", "31");
		listener.await("", "4");
		phone.notready();
		listener.await("notreadySuccess", "33");
		listener.await("", "3");
		// With the stored old state cleared, getAgentState must raise the state event again.
		phone.getConfig().setOldAgentState(null);
		phone.getAgentState();
		listener.await("", "3");

		signInReady(new RecordingListener(), "1002", "6002");
		phone.getOtherAgentState("1002");
		// 1002 is signed in and ready, so the gateway finds it; a work number that is not signed
		// in would get a failure.
		assertEquals("4", listener.await("getOtherAgentStatus_Success", "19"));
	}

	@Test
	public void loginoutSignsOutAndEndsThePollThread() throws Exception {
		Set<Thread> before = pollThreads();
		RecordingListener listener = new RecordingListener();
		Phone phone = signIn(listener, "1001", "6001");
		Set<Thread> poll = pollThreads();
		poll.removeAll(before);
		// Exactly one new poll thread per sign-in.
		assertEquals(1, poll.size());
		phone.loginout();
		listener.await("loginoutSuccess", "32");
		Thread thread = poll.iterator().next();
		// Once the agent is signed out, the gateway fails each poll for it, and that must end the
		// thread within five seconds.
		thread.join(5000);
		assertFalse(thread.isAlive());
		phone.getAgentState();
		listener.await("", "2"); // signed out
	}

	@Test
	public void pollThreadOutlivesAGatewayOutage() throws Exception {
		Set<Thread> before = pollThreads();
		signIn(new RecordingListener(), "1001", "6001");
		Set<Thread> poll = pollThreads();
		poll.removeAll(before);
		Thread thread = poll.iterator().next();
		int port = gateway.getPort();
		gateway.stop();
		// While the gateway is stopped, connections are refused and the thread must keep polling.
		// The new gateway on the same port starts with no agents, so the next poll fails and ends
		// the thread.
		Thread.sleep(1500);
		assertTrue(thread.isAlive()); // polls again while the gateway is away
		gateway = new AgentGateway(port, "1:Sales");
		thread.join(5000);
		assertFalse(thread.isAlive()); // the new gateway knows no such session
	}

	@Test
	public void callBetweenTwoAgents() throws Exception {
		RecordingListener caller = new RecordingListener(), callee = new RecordingListener();
		Phone phone = signInReady(caller, "1001", "6001");
		signInReady(callee, "1002", "6002");
		phone.callout("1002");
		Object callid = caller.await("callouting", "24");
		assertEquals(callid, callee.await("AgentOther_PhoneAlerting", "9"));
		assertEquals("7", callee.await("AgentEvent_Talking", "77")); // open() set auto answer
		caller.await("AgentEvent_Talking", "77");
		phone.callend();
		caller.await("callendSuccess", "36");
		callee.await("callendSuccess", "36");
	}

	@Test
	public void holdAndTakeBack() throws Exception {
		RecordingListener listener = new RecordingListener();
		Phone phone = signInReady(listener, "1001", "6001");
		phone.callout("13800000001");
		Object callid = listener.await("callouting", "24");
		// Hold moves the call to the gateway's held list; qxhold with the call's id takes it back.
		phone.hold();
		listener.await("holdSuccess", "10");
		listener.await("AgentEvent_Hold", "12");
		phone.qxhold(String.valueOf(callid));
		listener.await("qxholdSuccess", "11");
	}

	@Test
	public void signInErrorPaths() throws Exception {
		RecordingListener refused = new RecordingListener();
		// The gateway refuses an empty password, and open() must then raise no event at all.
		phone(refused, config("1001", "", "6001")).open();
		assertTrue(refused.calls.isEmpty()); // empty password

		Set<Thread> before = pollThreads();
		Phone stale = signIn(new RecordingListener(), "1001", "6001");
		Set<Thread> first = pollThreads();
		first.removeAll(before);
		signIn(new RecordingListener(), "1001", "6001"); // already signed in: signs in by force
		Thread firstPoll = first.iterator().next();
		firstPoll.join(5000);
		assertFalse(firstPoll.isAlive()); // the first session's guid is no longer valid
		stale.getAgentState(); // refused: no state to report

		int closedPort;
		// A port that was just bound and released is used so that open() cannot reach a gateway;
		// it must then raise no event.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		RecordingListener unreachable = new RecordingListener();
		Config config = config("1003", "secret", "6003");
		config.setPort(String.valueOf(closedPort));
		phone(unreachable, config).open();
		assertTrue(unreachable.calls.isEmpty());
	}
}
