/*
 * Drives Phone's call-control requests against the AgentGateway that GatewayTestBase starts for
 * each test, with listener a for agent 1001 and b for 1002. Each step sends one request and awaits
 * the event it should cause. The helper methods set callid and other for the tests to use.
 */
package com.jalmetec.caf.huawei;

import static org.junit.Assert.*;

import org.junit.Test;

import com.jalmetec.caf.RecordingListener;

public class PhoneCallControlTest extends GatewayTestBase {
	/**
	 * await takes out each event it matches, so awaiting the same type and id again waits for a
	 * further event.
	 */
	private final RecordingListener a = new RecordingListener(), b = new RecordingListener();
	private Object callid;
	private Phone other;

	/** Agents 1001 and 1002 ready, 1001 on a call with a customer; answers 1001's phone. */
	private Phone callACustomer() throws Exception {
		Phone phone = signInReady(a, "1001", "6001");
		other = signInReady(b, "1002", "6002");
		phone.callout("13800000001");
		callid = a.await("callouting", "24");
		return phone;
	}

	@Test
	public void consultThenTransferToAnAgentAndToIvr() throws Exception {
		Phone phone = callACustomer();
		// Consulting holds the customer call and rings 1002 on a new call, whose id must equal the
		// phone's stored callidtransfer.
		phone.innerhelp("1002", "order=1");
		a.await("innerhelpsucc", "24");
		assertEquals(phone.getConfig().getCallidtransfer(), b.await("AgentOther_PhoneAlerting", "9"));
		// No answer request is sent: the gateway joins an agent that has auto answer as soon as it
		// rings.
		b.await("AgentEvent_Talking", "77");
		phone.stopinnerhelp();
		a.await("stop_innerHelp_Success", "13");
		b.await("callendSuccess", "36");
		// The customer call is still held, so it is taken back by the id saved in callACustomer
		// before the transfer.
		phone.qxhold(String.valueOf(callid));
		a.await("qxholdSuccess", "11");
		phone.transfer("1002", "order=1");
		a.await("transfer_Success", "14");
		assertEquals(callid, a.await("AgentEvent_SuccTransResult", "78"));
		assertEquals(callid, b.await("AgentOther_PhoneAlerting", "9"));

		phone.callout("13800000002");
		Object second = a.await("callouting", "24");
		phone.transferForIvr("1000", "order=2");
		a.await("transferForIvr_Success", "40");
		assertEquals(second, a.await("AgentEvent_SuccTransResult", "78"));
	}

	@Test
	public void conference() throws Exception {
		Phone phone = callACustomer();
		// The conference adds 1002 to the existing customer call; stopping it drops only 1002,
		// whose call then ends.
		phone.confrence("1002", "order=1");
		a.await("confrence_Success", "16");
		b.await("AgentEvent_Talking", "77");
		phone.stopconfrence();
		a.await("stop_confrence_Success", "15");
		b.await("callendSuccess", "36");
	}

	/** Agent 1002 calls a customer and 1001 supervises it; answers the supervisor. */
	private Phone superviseACall() throws Exception {
		Phone supervisor = signInReady(a, "1001", "6001");
		signInReady(b, "1002", "6002").callout("13800000001");
		callid = b.await("callouting", "24");
		supervisor.addsupervise("1002");
		a.await("supervise_Success", "17");
		return supervisor;
	}

	@Test
	public void qualityControl() throws Exception {
		Phone supervisor = superviseACall();
		supervisor.qualitycontrol();
		a.await("qualitycontrol_Success", "18");
		supervisor.addinsert();
		a.await("addinsert_Success", "19");
		// Intercept moves 1002's call to the supervisor: 1002 gets a release and the supervisor a
		// transfer result for the same callid.
		supervisor.intercept();
		a.await("intercept_Success", "20");
		assertEquals(callid, a.await("AgentEvent_SuccTransResult", "78"));
		b.await("callendSuccess", "36");
	}

	@Test
	public void callDataGoesWithTheCall() throws Exception {
		Phone phone = callACustomer();
		a.await("AgentEvent_Talking", "77");
		phone.setCallData("order-17");
		phone.getCallData();
		assertEquals("order-17", a.await("callData", "25"));
		// The call data sent with the transfer replaces order-17, so 1002 reads order-18.
		phone.transfer("1002", "order-18");
		b.await("AgentEvent_Talking", "77");
		other.callinfobeforeanswer();
		assertEquals("order-18", b.await("callData", "25"));
		other.callinfo();
		// 6001 is the calling agent's phone number and 13800000001 the number dialled; calldata is
		// the value set by the transfer.
		assertTrue(String.valueOf(b.await("callinfo_Success", "88")).contains("callid=" + callid + ", caller=6001, called=13800000001, calldata=order-18"));
	}

	@Test
	public void screenRecordingAndToken() throws Exception {
		Phone phone = signIn(a, "1001", "6001");
		phone.startrecordscreen();
		a.await("startrecordscreen_Success", "41");
		a.await("AgentMediaEvent_StartRecordScreen_Succ", "79");
		phone.stoprecordscreen();
		a.await("stoprecordscreen_Success", "42");
		phone.getconnecttoken();
		phone.getconnecttoken();
		// Each token request gets a new random token, so the two answers differ.
		assertNotEquals(a.await("getconnecttoken_Success", "89"), a.await("getconnecttoken_Success", "89"));
	}

	@Test
	public void skills() throws Exception {
		Phone phone = signIn(a, "1001", "6001");
		phone.agentvdnskill();
		// Asked for directly, the skills come back as the list's own text, not the
		// 1|Sales;2|Service; form that open() reports.
		assertEquals("[{id=1, name=Sales}, {id=2, name=Service}]", a.await("agentvdnskill_Success", "43"));
	}

	@Test
	public void releaseAndConnectTheHeldCall() throws Exception {
		Phone phone = callACustomer();
		phone.release();
		a.await("release_Success", "40");
		assertNull(phone.holdlist()); // nothing held

		phone.callout("13800000002");
		Object held = a.await("callouting", "24");
		// The consult holds the second call, so holdlist reports its id; connecthold then joins
		// that held call to the consult call.
		phone.innerhelp("1002", "order=1");
		a.await("innerhelpsucc", "24");
		assertEquals(held, phone.holdlist());
		phone.connecthold();
		assertEquals(phone.getConfig().getCallidtransfer(), a.await("connecthold_Success", "90"));
	}

	@Test
	public void refusedRequestsReportFailure() throws Exception {
		Phone phone = signInReady(a, "1001", "6001");
		phone.callout("13800000001");
		a.await("callouting", "24");
		phone.innerhelp("1009", "order=1"); // not signed in
		a.await("innerhelpfail", "24");
		phone.transfer("1009", "order=1"); // unknown agent
		a.await("transfer_Fail", "44");
		phone.addsupervise("1009");
		a.await("supervise_Fail", "17");
		phone.cancelwork(); // not in after-call work
		a.await("cancelwork_fail", "29");
	}
}
