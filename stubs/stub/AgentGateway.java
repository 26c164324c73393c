/*
 * Stand-in for Huawei's AgentGateway, the CTI server that com.jalmetec.caf.huawei.Phone drives over
 * HTTP/JSON at http://{host}:{port}/agentgateway/resource/... The real one commands a call centre's
 * switch and can't be had here. This one keeps agents, calls, call data and events in memory, worked
 * out from the requests, and is written from Phone's calls, not from the maker's documents.
 * Start: java stub.AgentGateway PORT [SKILL_ID:SKILL_NAME ...]   (bound to 127.0.0.1 only)
 */
package stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AgentGateway {
	static final String BUSY = "3", IDLE = "4", REST = "5", WORK = "6", TALKING = "7";
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final String ROOT = "/agentgateway/resource/";

	static class Call {
		final String callid, feature, caller, called;
		final List<Agent> agents = new ArrayList<Agent>();
		String callData = "";

		Call(String callid, String feature, String caller, String called) {
			this.callid = callid;
			this.feature = feature;
			this.caller = caller;
			this.called = called;
		}
	}

	static class Agent {
		final String workNo;
		boolean signedIn, workAfterCall, autoAnswer;
		String guid, phone, state = IDLE;
		Call call, ringing;
		final List<Call> held = new ArrayList<Call>();
		final Set<String> supervised = new HashSet<String>();
		final Deque<Map<String, Object>> events = new ArrayDeque<Map<String, Object>>();

		Agent(String workNo) {
			this.workNo = workNo;
		}
	}

	private final Map<String, Agent> agents = new LinkedHashMap<String, Agent>();
	private final List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
	private final HttpServer server;
	private long sequence = 100000;

	public AgentGateway(int port, String... skills) throws IOException {
		for (String skill : skills) {
			String[] idName = skill.split(":", 2);
			this.skills.add(map("id", idName[0], "name", idName[1]));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(ROOT, this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AgentGateway gateway = new AgentGateway(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("AgentGateway stand-in on 127.0.0.1:" + gateway.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> answer;
		try {
			answer = answer(exchange);
		} catch (RuntimeException e) {
			answer = fail("000-001", e.toString());
		}
		byte[] body = MAPPER.writeValueAsBytes(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> answer(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String[] path = exchange.getRequestURI().getPath().substring(ROOT.length()).split("/");
		String kind = path[0], action = path.length > 2 ? path[2] : "", target = path.length > 3 ? path[3] : null;
		Map<String, String> query = new HashMap<String, String>();
		if (exchange.getRequestURI().getQuery() != null) {
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
			}
		}
		Map<String, Object> body = new HashMap<String, Object>();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] bytes = in.readAllBytes();
			if (bytes.length > 0) {
				body = MAPPER.readValue(bytes, Map.class);
			}
		}
		if ("onlineagent".equals(kind) && "PUT".equals(method) && (path.length == 2 || "forcelogin".equals(action))) {
			return login(exchange, path[1], body, path.length == 2);
		}
		Agent agent = agents.get(path[1]);
		if (agent == null || !agent.signedIn) {
			return "agentstatus".equals(action) ? ok("") : fail("100-006", "agent not signed in");
		}
		if (!agent.guid.equals(exchange.getRequestHeaders().getFirst("guid"))) {
			return fail("000-003", "guid not valid");
		}
		if ("qualitycontrol".equals(kind) && "DELETE".equals(method)) {
			return signedIn(action) == null || !agent.supervised.remove(action) ? fail("300-001", "not supervised") : ok(null);
		}
		switch (kind + "/" + action) {
		case "agentevent/":
			Map<String, Object> answer = ok(null);
			answer.put("event", agent.events.poll());
			return answer;
		case "onlineagent/agentstatus":
			return ok(map("agentState", agent.state, "workNo", agent.workNo));
		case "onlineagent/saybusy":
			return state(agent, BUSY, "AgentState_SetNotReady_Success");
		case "onlineagent/sayfree":
			return state(agent, IDLE, "AgentState_Ready");
		case "onlineagent/cancelbusy":
			return state(agent, IDLE, "AgentState_CancelNotReady_Success");
		case "onlineagent/rest":
			return state(agent, REST, "AgentState_SetRest_Success");
		case "onlineagent/cancelrest":
			return state(agent, IDLE, "AgentState_CancelRest_Success");
		case "onlineagent/cancelwork":
			return WORK.equals(agent.state) ? state(agent, IDLE, "AgentState_CancelWork_Success")
					: fail("100-007", "agent not in after-call work");
		case "onlineagent/logout":
			agent.signedIn = false;
			agent.events.clear();
			return ok(null);
		case "onlineagent/autoenteridle":
			agent.workAfterCall = "true".equals(target);
			return ok(null);
		case "onlineagent/autoanswer":
			agent.autoAnswer = "true".equals(target);
			return ok(null);
		case "onlineagent/resetskill":
		case "onlineagent/settalkright":
			return ok(null);
		case "onlineagent/agentskills":
		case "queuedevice/agentvdnskill":
			return ok(skills);
		case "agentgroup/agentbyworkno":
			Agent other = signedIn(target);
			return other == null ? fail("100-006", "agent not signed in") : ok(map("status", other.state, "workNo", other.workNo));
		case "voicecall/callout":
		case "voicecall/callinner":
			return callout(agent, (String) body.get("called"));
		case "voicecall/answer":
			if (agent.ringing == null) {
				return fail("200-001", "no call");
			}
			join(agent, agent.ringing);
			agent.ringing = null;
			return ok(agent.call.callid);
		case "voicecall/release":
			return release(agent);
		case "voicecall/hold":
			return hold(agent);
		case "voicecall/gethold":
			return getHold(agent, query.get("callid"));
		case "voicecall/connecthold":
			return connectHold(agent, target);
		case "voicecall/innerhelp":
			return innerHelp(agent, String.valueOf(body.get("devicetype")), (String) body.get("dstaddress"),
					String.valueOf(body.get("mode")), (String) body.get("callappdata"));
		case "voicecall/dropcall":
			return dropCall(agent, target);
		case "voicecall/transfer":
			return transfer(agent, String.valueOf(body.get("devicetype")), (String) body.get("address"),
					(String) body.get("callappdata"));
		case "voicecall/disconnect":
			return disconnect(agent, target);
		case "qualitycontrol/addsupervise":
			if (signedIn(target) == null) {
				return fail("100-006", "agent not signed in");
			}
			agent.supervised.add(target);
			return ok(null);
		case "qualitycontrol/requestswitchinsertwhisperagent":
			return insert(agent, query.get("whisperagentid"));
		case "qualitycontrol/intercept":
			return intercept(agent, target);
		case "calldata/setcalldataex":
			String callid = (String) body.get("callid");
			Call dataCall = agent.call != null && agent.call.callid.equals(callid) ? agent.call : held(agent, callid);
			if (dataCall == null) {
				return fail("200-002", "no such call");
			}
			dataCall.callData = (String) body.get("calldata");
			return ok(null);
		case "calldata/appdata":
			return ok(agent.call == null ? null : agent.call.callData);
		case "calldata/holdlist":
			List<Map<String, Object>> held = new ArrayList<Map<String, Object>>();
			for (Call call : agent.held) {
				held.add(info(call));
			}
			return ok(held);
		case "calldata/callinfobeforeanswer":
			if (agent.call == null) {
				return ok(null);
			}
			Map<String, Object> info = map("callfeature", agent.call.feature, "callid", agent.call.callid,
					"caller", agent.call.caller, "called", agent.call.called);
			info.put("calldata", agent.call.callData);
			info.put("begintime", null);
			return ok(info);
		case "recordplay/startrecordscreen":
			queue(agent, "AgentMediaEvent_StartRecordScreen_Succ", map("workNo", agent.workNo));
			return ok(null);
		case "recordplay/stoprecordscreen":
			return ok(null);
		case "recordplay/getconnecttoken":
			return ok(UUID.randomUUID().toString());
		default:
			return fail("000-002", "unknown request " + method + " " + kind + "/" + action);
		}
	}

	private Map<String, Object> login(HttpExchange exchange, String workNo, Map<String, Object> body, boolean plain) {
		Object password = body.get("password");
		if (password == null || "".equals(password)) {
			return fail("100-001", "password empty");
		}
		Agent agent = agents.get(workNo);
		if (agent == null) {
			agent = new Agent(workNo);
			agents.put(workNo, agent);
		}
		if (plain && agent.signedIn) {
			return fail("100-002", "agent already signed in");
		}
		agent.signedIn = true;
		agent.guid = UUID.randomUUID().toString();
		agent.phone = (String) body.get("phonenum");
		agent.state = IDLE;
		agent.events.clear();
		exchange.getResponseHeaders().set("guid", agent.guid);
		return ok(null);
	}

	private Map<String, Object> state(Agent agent, String state, String eventType) {
		agent.state = state;
		queue(agent, eventType, null);
		return ok(null);
	}

	private Map<String, Object> callout(Agent agent, String called) {
		Agent callee = null;
		for (Agent other : agents.values()) {
			if (other != agent && (called.equals(other.workNo) || called.equals(other.phone))) {
				callee = other;
			}
		}
		Call call = new Call(nextCallid(), callee == null ? "0" : "7", agent.phone, called);
		if (callee != null && !idle(callee)) {
			queue(agent, "AgentEvent_Call_Out_Fail", map("callid", call.callid, "called", called));
			return ok(call.callid);
		}
		join(agent, call);
		if (callee != null) {
			ring(callee, call);
		}
		return ok(call.callid);
	}

	private Map<String, Object> release(Agent agent) {
		Call call = agent.call;
		if (call == null) {
			return fail("200-001", "no call");
		}
		for (Agent party : new ArrayList<Agent>(call.agents)) {
			if (party != agent) {
				queue(party, "AgentEvent_Customer_Release", map("callid", call.callid, "number", agent.phone));
			}
			queue(party, "AgentEvent_Call_Release", map("callid", call.callid));
			leave(party, call);
		}
		return ok(null);
	}

	private Map<String, Object> hold(Agent agent) {
		Call call = agent.call;
		if (call == null) {
			return fail("200-001", "no call");
		}
		agent.held.add(call);
		agent.call = null;
		queue(agent, "AgentEvent_Hold", map("callid", call.callid));
		return ok(null);
	}

	private Map<String, Object> getHold(Agent agent, String callid) {
		Call call = held(agent, callid);
		if (call == null) {
			return fail("200-002", "no such held call");
		}
		agent.held.remove(call);
		agent.call = call;
		return ok(null);
	}

	/** Joins the parties of the held call to the current call; the agent leaves both. */
	private Map<String, Object> connectHold(Agent agent, String callid) {
		Call heldCall = held(agent, callid), call = agent.call;
		if (heldCall == null || call == null) {
			return fail("200-002", "no such held call");
		}
		leave(agent, heldCall);
		for (Agent party : heldCall.agents) {
			party.call = call;
			call.agents.add(party);
		}
		leave(agent, call);
		return ok(call.callid);
	}

	/** Mode 2 adds the other agent to the current call (conference); else holds it and calls the other agent (consult). */
	private Map<String, Object> innerHelp(Agent agent, String devicetype, String address, String mode, String callData) {
		Agent other = idleAgent(agent, devicetype, address);
		if (other == null) {
			return fail("200-003", "no such agent signed in and idle");
		}
		if ("2".equals(mode)) {
			if (agent.call == null) {
				return fail("200-001", "no call");
			}
			setCallData(agent.call, callData);
			ring(other, agent.call);
			return ok(agent.call.callid);
		}
		if (agent.call != null) {
			hold(agent);
		}
		Call consult = new Call(nextCallid(), "7", agent.workNo, other.workNo);
		setCallData(consult, callData);
		join(agent, consult);
		ring(other, consult);
		return ok(consult.callid);
	}

	private Map<String, Object> dropCall(Agent agent, String callid) {
		Call call = agent.call;
		if (call == null || !call.callid.equals(callid)) {
			return fail("200-001", "no such call");
		}
		for (Agent party : new ArrayList<Agent>(call.agents)) {
			queue(party, "AgentEvent_Call_Release", map("callid", call.callid));
			leave(party, call);
		}
		return ok(null);
	}

	/** Device type 3 hands the call to an IVR number; else to another agent. */
	private Map<String, Object> transfer(Agent agent, String devicetype, String address, String callData) {
		Call call = agent.call;
		Agent other = "3".equals(devicetype) ? null : idleAgent(agent, devicetype, address);
		if (call == null || (other == null && !"3".equals(devicetype))) {
			return fail("200-004", "no call or no such agent signed in and idle");
		}
		setCallData(call, callData);
		leave(agent, call);
		queue(agent, "AgentEvent_SuccTransResult", "callId=" + call.callid);
		if (other != null) {
			ring(other, call);
		}
		return ok(null);
	}

	private Map<String, Object> disconnect(Agent agent, String workNo) {
		Agent other = agents.get(workNo);
		Call call = agent.call;
		if (other == null || call == null || !call.agents.contains(other)) {
			return fail("200-005", "agent not in the call");
		}
		queue(other, "AgentEvent_Call_Release", map("callid", call.callid));
		leave(other, call);
		return ok(null);
	}

	private Map<String, Object> insert(Agent agent, String workNo) {
		Agent other = signedIn(workNo);
		if (other == null) {
			return fail("100-006", "agent not signed in");
		}
		if (other.call != null && agent.call != other.call) {
			join(agent, other.call);
		}
		return ok(null);
	}

	/** Moves the other agent's call to this agent. */
	private Map<String, Object> intercept(Agent agent, String workNo) {
		Agent other = signedIn(workNo);
		if (other == null || other.call == null) {
			return fail("100-006", "agent not signed in or not in a call");
		}
		Call call = other.call;
		queue(other, "AgentEvent_Call_Release", map("callid", call.callid));
		leave(other, call);
		if (agent.call != call) {
			call.agents.add(agent);
			agent.call = call;
			agent.state = TALKING;
		}
		queue(agent, "AgentEvent_SuccTransResult", "callId=" + call.callid);
		return ok(null);
	}

	/** An agent that set auto answer takes the call at once; else it rings until answered. */
	private void ring(Agent agent, Call call) {
		queue(agent, "AgentOther_PhoneAlerting", info(call));
		if (!agent.autoAnswer) {
			agent.ringing = call;
			return;
		}
		queue(agent, "AgentEvent_Auto_Answer", info(call));
		join(agent, call);
	}

	private void join(Agent agent, Call call) {
		call.agents.add(agent);
		agent.call = call;
		agent.state = TALKING;
		queue(agent, "AgentEvent_Talking", map("callid", call.callid, "feature", call.feature, "caller", call.caller,
				"called", call.called));
		queue(agent, "AgentMediaEvent_Record", map("callid", call.callid, "workNo", agent.workNo));
	}

	/** A call that its last party leaves stops ringing. */
	private void leave(Agent agent, Call call) {
		call.agents.remove(agent);
		agent.held.remove(call);
		if (call.agents.isEmpty()) {
			for (Agent other : agents.values()) {
				if (other.ringing == call) {
					other.ringing = null;
				}
			}
		}
		if (agent.call == call) {
			agent.call = null;
			if (agent.workAfterCall) {
				state(agent, WORK, "AgentState_Work");
			} else {
				agent.state = IDLE;
			}
		}
	}

	private Agent signedIn(String workNo) {
		Agent agent = agents.get(workNo);
		return agent != null && agent.signedIn ? agent : null;
	}

	private boolean idle(Agent agent) {
		return agent.signedIn && IDLE.equals(agent.state) && agent.call == null && agent.ringing == null;
	}

	/** Device type 1: any other idle agent of the skill; else the agent with that work number. */
	private Agent idleAgent(Agent self, String devicetype, String address) {
		for (Agent other : agents.values()) {
			if (other != self && idle(other) && ("1".equals(devicetype) || other.workNo.equals(address))) {
				return other;
			}
		}
		return null;
	}

	/** The call data that a request hands on, when it is not empty. */
	private static void setCallData(Call call, String callData) {
		if (callData != null && !callData.isEmpty()) {
			call.callData = callData;
		}
	}

	private Call held(Agent agent, String callid) {
		for (Call call : agent.held) {
			if (call.callid.equals(callid)) {
				return call;
			}
		}
		return null;
	}

	private String nextCallid() {
		return System.currentTimeMillis() / 1000 + "-" + (++sequence);
	}

	private static Map<String, Object> info(Call call) {
		return map("callid", call.callid, "caller", call.caller, "called", call.called);
	}

	private static void queue(Agent agent, String eventType, Object content) {
		Map<String, Object> event = map("eventType", eventType, "workNo", agent.workNo);
		event.put("content", content);
		agent.events.add(event);
	}

	private static Map<String, Object> map(String... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> ok(Object result) {
		Map<String, Object> answer = map("retcode", "0", "message", "success");
		answer.put("result", result);
		return answer;
	}

	private static Map<String, Object> fail(String retcode, String message) {
		Map<String, Object> answer = map("retcode", retcode, "message", message);
		answer.put("result", null);
		return answer;
	}
}
