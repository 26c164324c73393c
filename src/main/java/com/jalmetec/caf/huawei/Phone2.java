/*
 * Drives one call-centre agent's session against an HTTP agent gateway and reports each outcome to
 * a browser page through a JavaScript callback. open() signs the agent in, forcing the sign-in
 * when the gateway reports the agent as already signed in. It stores the returned guid as request
 * headers in Config, applies auto-answer, after-call, talk-right and busy settings, and then
 * starts a thread that polls agent events and turns each event type into page events and state
 * refreshes. The other public actions follow one pattern: build the gateway base URL from Config,
 * call the matching request builder lower in the class, check the response and fire a page event.
 * Config holds the state that the polling thread and page-driven calls share: headers, current
 * call id, call type, last reported state and the target agent number. setConfig must come before
 * open(), and open() creates the ObjectUtil and, through login, the HttpClient that the later
 * calls use.
 */
package com.jalmetec.caf.huawei;

import com.jalmetec.caf.core.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.lang.StringUtils;

/**
 * Calls from the page and the polling thread started by open() run on different threads but read
 * and write the same Config and fire through the same listener.
 */
public class Phone2 {
	/**
	 * Page-side JavaScript object whose "call" function receives every event; when it is null,
	 * fireEvent does nothing.
	 */
	private JSObject eventListener;

	/**
	 * Each of login, forceLogin, callout, callinner and addsupervise replaces this with a new
	 * HttpClient; every other request builder uses whatever instance is stored, so one of those,
	 * or setHttpClient, must run before them or the call throws a NullPointerException.
	 */
	private HttpClient httpClient;
	/**
	 * Used by almost every public action to check responses and parse JSON; open() and callout()
	 * create it, so other actions need one of them, or setObjectUtil, to run first.
	 */
	private ObjectUtil objectUtil;
	/**
	 * Every method reads host, port, agent number and headers from here, so it must be set before
	 * any action runs.
	 */
	private Config config;

	/**
	 * Only the listener is stored; the client, parser and config stay null until they are set or
	 * until open() runs.
	 */
	public Phone2(JSObject eventListener) {
		this.eventListener = eventListener;

	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public ObjectUtil getObjectUtil() {
		return objectUtil;
	}

	public void setObjectUtil(ObjectUtil objectUtil) {
		this.objectUtil = objectUtil;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public String getMethod() {
		// A new formatter on every call lets the polling thread and page calls format at the same
		// moment, because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowdate = df.format(new Date());
		// The trailing space separates the time from the message it prefixes in console output.
		return nowdate + " ";
	}

	/**
	 * 登录功能(签入/强制签入-->设置自动应答-->设置话后是否处理态-->示忙-->循环读取事件)
	 */

	public void open() {
		// Created here rather than in the constructor, so actions other than callout() depend on
		// open() having run at least once.
		objectUtil = new ObjectUtil();
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// login sends no headers because no guid exists yet; a null result means the request
		// itself failed, otherwise the map carries "guid" and the JSON text under "result".
		Map<String, String> resultMap = login(AGENTGATEWAY_URL, config.getAgentNo(), config.getAgentPwd(),
				config.getPhoneNumber());
		// 判断resultMap是否为空
		if (resultMap == null) {
			System.out.println(getMethod() + "发送http请求失败");
			Logger.log("签入发送http请求失败");
			return;
		}
		// Kept for the header map built below; it is overwritten when the forced sign-in path
		// runs.
		String guid = resultMap.get("guid");
		String agwResultString = resultMap.get("result");
		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println(getMethod() + "json转map失败");
			Logger.log("签入json转map失败");
			return;
		}
		// The retcode decides the path: "0" continues, "100-002" retries with forceLogin using the
		// same credentials, and any other value ends open() before headers are stored or polling
		// starts.
		if ("0".equals(agwResult.get("retcode"))) {
			System.out.println(getMethod() + "签入成功");
			Logger.log("签入成功");
		} else if ("100-002".equals(agwResult.get("retcode"))) {
			System.out.println(getMethod() + "该坐席已签入");
			Logger.log("该坐席已签入");
			// 强制签入操作
			resultMap = forceLogin(AGENTGATEWAY_URL, config.getAgentNo(), config.getAgentPwd(), config.getPhoneNumber());
			// 判断resultMap是否为空
			if (resultMap == null) {
				System.out.println(getMethod() + "发送http请求失败");
				Logger.log("强制签入发送http请求失败");
				return;
			}
			// The guid from the forced sign-in replaces the one from the first attempt, since
			// later requests must carry the newest one.
			guid = resultMap.get("guid");
			agwResultString = resultMap.get("result");
			agwResult = objectUtil.jsonToMap(agwResultString);
			if (agwResult == null) {
				System.out.println(getMethod() + "json转map失败");
				Logger.log("强制签入json转map失败");
				return;
			}
			// Only a forced sign-in that returns "0" continues; any other code leaves Config's
			// headers unchanged and starts no polling.
			if (!"0".equals(agwResult.get("retcode"))) {
				System.out.println(getMethod() + "强制签入失败");
				Logger.log("强制签入失败");
				return;
			}
			System.out.println(getMethod() + "强制签入成功");
			Logger.log("强制签入成功");
		} else {
			System.out.println(getMethod() + "签入失败");
			Logger.log("强制签入失败");
			return;
		}
		// One map with the guid is stored in Config so that every later action and the polling
		// thread send the same header; autoAnswer and autoenteridle below receive the same map
		// directly.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("guid", guid);
		config.setHeaders(headers);
		// A failed auto-answer or after-call setting is only not logged; open() carries on and
		// still fires loginSuccess.
		resultMap = autoAnswer(AGENTGATEWAY_URL, config.getAgentNo(), true, headers);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			System.out.println(getMethod() + "设置自动应答成功");
			Logger.log("设置自动应答成功");
		}
		resultMap = autoenteridle(AGENTGATEWAY_URL, config.getAgentNo(), headers);
		resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			System.out.println(getMethod() + "设置话后是否处理态成功");
			Logger.log("设置话后是否处理态成功");
		}
		this.fireEvent("loginSuccess", "1", "签入成功");

		// 获取技能组队列和坐席的技能信息
		resultMap = agentvdnskill(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";
		// The skill list is fetched after loginSuccess, so the page receives its skills event
		// after its login event.
		resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			agwResultString = resultMap.get("result");
			agwResult = objectUtil.jsonToMap(agwResultString);
			// The loop below parses the Java text form of the parsed value, not JSON: for "[{id=1,
			// name=A}, {id=2, name=B}]" splitting on "}" gives "[{id=1, name=A", ", {id=2, name=B"
			// and "]".
			result = String.valueOf(agwResult.get("result"));
			String[] skills = result.split("}");
			String resultid = "";
			String resultname = "";
			String resultStr = "";
			// After "{" and "[" are stripped, each piece is split on commas and each field on "=";
			// keys are trimmed but values are not, so " name=A" yields "A" while a field ending in
			// "=" with nothing after it throws ArrayIndexOutOfBoundsException.
			for (int i = 0; i < skills.length; i++) {
				String skill = skills[i].replace("{", "");
				skill = skill.replace("[", "");
				String[] fields = skill.split(",");
				for (int j = 0; j < fields.length; j++) {
					if ("name".equals(fields[j].split("=")[0].trim())) {
						resultname = fields[j].split("=")[1];
					}
					if ("id".equals(fields[j].split("=")[0].trim())) {
						resultid = fields[j].split("=")[1];
					}
				}
				// Pieces without "id=", such as the trailing "]", add nothing; resultid and
				// resultname carry over between pieces, so a piece with an id but no name reuses
				// the previous name.
				if (skill.contains("id=")) {
					resultStr = resultStr + resultid + "|" + resultname + ";";
				}
			}
			// For the example above the page receives "1|A;2|B;", with one id|name pair per skill,
			// each followed by a semicolon.
			this.fireEvent("agentvdnskill_Success", "43", resultStr);
		}
		// 设置是否接通来话
		settalkright("0");

		// 设置座席忙--在初始时，必须先让坐席示忙（只有在Ready、WkMode、WkMode_CallBack状态下，返回json才有content
		// 才能正常接收到callId)
		resultMap = notready(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("示忙成功");
			this.fireEvent("notreadySuccess", "33", "示忙成功");
		}

		// 循环读取事件
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The poller keeps its own ObjectUtil, and each turn reads headers from Config
				// afresh, so header changes made here or elsewhere take effect on the next
				// request.
				Map<String, String> event = null;
				Map<String, String> resultMap = new HashMap<String, String>();
				Map<String, String> headers = new HashMap<String, String>();
				Map<String, Object> agwResult = new HashMap<String, Object>();
				// The base URL is fixed when the thread starts; host or port changes in Config
				// after open() do not reach the poller.
				String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
				String guid = "";
				String agwResultString = "";
				ObjectUtil objectUtil = new ObjectUtil();
				// The loop ends only by return: when jsonToMap gives null or when the gateway
				// answers "000-003" or "100-006"; request failures, empty polls and other codes
				// sleep 500 ms and retry, while a handled event is followed at once by the next
				// poll.
				while (true) {
					event = null;
					resultMap = getAgentEvent(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
					// 判断resultMap是否为空
					if (resultMap == null) {
						System.out.println(getMethod() + "Send http request to agentgateway failed");
						Logger.log("循环读取事件，发送http请求失败");
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					// When a response brings a non-empty guid, a new header map replaces Config's,
					// so every action issued after this uses the new guid; a missing or empty guid
					// keeps the old headers.
					guid = resultMap.get("guid");
					if (guid != null && !"".equals(guid)) {
						headers = new HashMap<String, String>();
						headers.put("guid", guid);
						config.setHeaders(headers);
					}
					agwResultString = resultMap.get("result");
					agwResult = objectUtil.jsonToMap(agwResultString);
					if (agwResult == null) {
						System.out.println(getMethod() + "json转map失败");
						Logger.log("循环读取事件，json转map失败");
						return;
					}
					if ("0".equals(agwResult.get("retcode"))) {
						// Event values go through String.valueOf, so a missing "content" or
						// "eventType" becomes the four-letter text "null", which is why several
						// branches below compare with "null".
						event = (Map<String, String>) agwResult.get("event");
						if (event != null) {
							String eventType = String.valueOf(event.get("eventType"));
							System.out
									.println(getMethod() + "----getAgentEvent ok:" + agwResultString);
							Logger.log("getAgentEvent ok:" + agwResultString);

							/*********** calltype未知时接收外呼、内部电话事件 ***********/

							// 外呼请求发送失败事件
							if (eventType.equals("AgentEvent_Call_Out_Fail")) {
								// 通知页面外呼失败，返回座席状态
								fireEvent("Call_Out_Fail", "22", "呼叫失败");
								// The state refresh makes the page receive the agent's state after
								// a failed call-out; getAgentState fires only when the state
								// differs from the last one reported.
								getAgentState();

								Logger.log("呼叫失败");
							}
							// 未知呼叫来电事件
							else if (eventType.equals("AgentOther_PhoneAlerting")) {

								// With content such as "{callid=A1, caller=X}", splitting on
								// "callid" leaves "=A1, caller=X", substring(1) drops the "=" and
								// the comma split gives "A1".
								String content = String.valueOf(event.get("content"));
								if (!content.equals("null")) {
									String callId = content.split("callid")[1].substring(1).split(",")[0];
									// Stored so that setCallData applies to this call.
									config.setCallid(callId);
									fireEvent("AgentOther_PhoneAlerting", "9", callId);
								}
								// 事件无content时，通过callinfobeforeanswer获取来电信息
								else {
									// When the event carries no content, the call id comes from a
									// pre-answer query instead; unlike the branch above, this path
									// leaves Config's call id unchanged.
									Map<String, String> resultMap1 = callinfobeforeanswer(AGENTGATEWAY_URL,
											config.getAgentNo(), config.getHeaders());
									String result = "";
									boolean resultCheck = objectUtil.checkResult(resultMap1);
									if (resultCheck) {
										String agwResultString1 = resultMap1.get("result");
										HashMap<String, Object> agwResult1 = objectUtil.jsonToMap(agwResultString1);
										result = String.valueOf(agwResult1.get("result"));
										System.out.println("callinfo>>>>>>>>>>>>>>>>>>>" + result);
										if (result != null && !"null".equals(result)) {
											// Takes the text after the first "callid", then after
											// its first "=", up to the first comma; see main() for
											// a traced example.
											String callid = result.split("callid")[1].split("=")[1].split(",")[0];

											// callfeature is read the same way, and a value of "7"
											// suppresses the ringing event for that call.
											String callfeature = result.split("callfeature")[1].split("=")[1]
													.split(",")[0];
											// 呼叫特征码为7时不推送振铃事件
											if ("7".equals(callfeature)) {
											} else {
												fireEvent("AgentOther_PhoneAlerting", "9", callid);
											}

										}
									}
								}
							}
							// 座席通话事件
							else if (eventType.equals("AgentEvent_Talking")) {

								// 先获取坐席状态
								getAgentState();

								// Call type decides whether the page hears auto-answer: null fires
								// it, "3" fires nothing, and any other value fires it and becomes
								// "1"; after callout() sets "2", a Talking event fires auto-answer
								// and turns the type to "1".
								if (config.getCallType() != null) {

									if (!config.getCallType().equals("3")) { // 通话类型为3(咨询)时不推送自动应答事件
										// 通知页面接通电话
										fireEvent("AgentEvent_Auto_Answer", "10", "自动应答");
										config.setCallType("1"); // 通话类型设置为呼入
									}
								} else {
									// 通话类型为null时推送自动应答事件
									fireEvent("AgentEvent_Auto_Answer", "10", "自动应答");
								}

								String content = String.valueOf(event.get("content"));

								// The character after "feature" is skipped and the value runs to
								// the next comma, so "feature=7, x=1" gives "7"; content without
								// "feature", including "null", gives "" and the Talking event is
								// still fired.
								String feature = content.contains("feature") ? content.split("feature")[1].substring(1).split(",")[0] : "";
								// Screen recording starts only for feature "7"; other calls get
								// the Talking event without it.
								if ("7".equals(feature)) {
									// 特征码为7时，调用开始录屏接口
									startrecordscreen();
									Logger.log("开始录屏");
								}
								// 通知页面通话事件
								fireEvent("AgentEvent_Talking", "77", feature);
							}
							// 保持事件
							else if (eventType.equals("AgentEvent_Hold")) {
								// Hold content is passed to the page as raw text, possibly the
								// text "null".
								String content = String.valueOf(event.get("content"));
								fireEvent("AgentEvent_Hold", "12", content);
							}
							// 自动应答事件
							else if (eventType.equals("AgentEvent_Auto_Answer")) {
								// Call type is set to "1" before the content is checked, so it
								// changes even when no call id can be read.
								config.setCallType("1"); // 通话类型设置为呼入
								String content = String.valueOf(event.get("content"));
								if (!content.equals("null")) {
									// Here the comma cut comes before dropping the first
									// character, giving the same result: "=B2, caller=X" gives
									// "=B2", then "B2".
									String callId = content.split("callid")[1].split(",")[0].substring(1);
									config.setCallid(callId);
									fireEvent("setCallId", "99", callId);
								}
							}
							// AgentEvent_Call_Release事件--电话释放事件
							else if (eventType.equals("AgentEvent_Call_Release")) {
								System.out.println("AgentEvent_Call_Release---calltype>>>>>>>>>>>>>>>>>>"
										+ config.getCallType());
								// With no call type set, a release event reaches the page as
								// nothing; "3" reports the end of a consultation, and every other
								// type refreshes the state and then reports the hang-up. The call
								// type is not cleared here.
								if (config.getCallType() != null) {
									if (config.getCallType().equals("3")) {
										// 通知页面取消咨询
										fireEvent("AgentInnerHelp_Release", "30", "取消咨询");
										Logger.log("取消咨询成功");
									} else {
										// 挂机后刷新坐席状态，再通知页面挂机成功
										getAgentState();
										fireEvent("callendSuccess", "36", "挂机成功");
										Logger.log("挂机成功");
									}
								}
							}
							// AgentEvent_Customer_Release事件--客户挂机事件
							else if (eventType.equals("AgentEvent_Customer_Release")) {
								String content = String.valueOf(event.get("content"));
								// Both an empty string and the text "null" skip parsing.
								if (!StringUtils.isEmpty(content)) {
									if (!content.equals("null")) {
										// After the first "number" in the text, characters 1 to 3
										// of the part before the next comma are taken: "=00123,
										// x=1" gives "=00123" and then "001"; fewer than three
										// characters after the separator throws
										// StringIndexOutOfBoundsException.
										String number = content.split("number")[1].split(",")[0].substring(1, 4);
										// Only the four node numbers "001" to "004" reach the
										// page; others are dropped without notice.
										if ("001".equals(number) || "002".equals(number) || "003".equals(number)
												|| "004".equals(number)) {
											// 通知页面客户节点号
											fireEvent("getNodeNumber", "100", number);
										}
									}
								}
							}
							// 录音事件
							else if (eventType.equals("AgentMediaEvent_Record")) {
								// Recording content is forwarded unparsed for the page to
								// interpret.
								String content = String.valueOf(event.get("content"));

								// 通知页面录音状态
								fireEvent("AgentMediaEvent_Record", "99", content);
							}
							// 开始录屏接口返回结果事件
							else if (eventType.equals("AgentMediaEvent_StartRecordScreen_Succ")) {
								// The screen-recording result is forwarded unparsed, like the
								// recording event above.
								String content = String.valueOf(event.get("content"));

								// 通知页面录屏状态
								fireEvent("AgentMediaEvent_StartRecordScreen_Succ", "79", content);
							}
							// 转接结果事件AgentEvent_SuccTransResult
							else if (eventType.equals("AgentEvent_SuccTransResult")) {
								String content = String.valueOf(event.get("content"));
								if (!content.equals("null")) {
									System.out.println("强拆content" + content);
									String callId = content.split("callId")[1].split("=")[1];
									System.out.println("强拆callid:" + callId);
									config.setCallid(callId);
									fireEvent("AgentEvent_SuccTransResult", "78", callId);
								}

							}
							// 示忙成功的通知
							else if (eventType.equals("AgentState_SetNotReady_Success")) {
								// These state notices carry no state themselves, so each one
								// triggers a status query; getAgentState suppresses repeats of the
								// same state.
								getAgentState();

							}
							// 示闲成功的通知
							else if (eventType.equals("AgentState_CancelNotReady_Success")) {
								getAgentState();
							}
							// 小休成功的通知
							else if (eventType.equals("AgentState_SetRest_Success")) {
								getAgentState();
							}
							// 整理态成功的通知
							else if (eventType.equals("AgentState_Work")) {
								getAgentState();

							}
							// 退出整理态成功的通知
							else if (eventType.equals("AgentState_CancelWork_Success")) {
								getAgentState();
							}
						} else {
							// 无事件时等待后再读取
							try {
								// Without this pause an empty poll would repeat at once and keep
								// issuing requests back to back.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {
						// These two codes stop polling for good; nothing in this class restarts it
						// except another call to open().
						if ("000-003".equals(agwResult.get("retcode")) || "100-006".equals(agwResult.get("retcode"))) {
							return;
						} else {
							System.out.println(getMethod() + "----getAgentEvent failed");
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 设置示闲
	 */
	public void ready() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// readySuccess is fired by cancelbusy only when the free request succeeds and then the
		// busy cancel succeeds; a failed first step fires nothing.
		Map<String, String> resultMap = setReady(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			System.out.println(getMethod() + "示闲成功");
			// 示闲成功后取消示忙
			this.cancelbusy();
		}
	}

	/**
	 * 取消示忙状态
	 */

	public void cancelbusy() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// This calls the overload with URL, agent number and headers, not this method again.
		Map<String, String> resultMap = cancelbusy(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消示忙成功");
			this.fireEvent("readySuccess", "31", "就绪成功");
		}
	}

	/**
	 * 签出
	 */
	public void loginout() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// Sign-out is sent as an HTTP DELETE; on failure the page gets no event.
		Map<String, String> resultMap = loginout(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("签出成功");
			this.fireEvent("loginoutSuccess", "32", "签出成功");

		}
	}

	/**
	 * 示忙
	 */
	public void notready() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = notready(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("示忙成功");
			this.fireEvent("notreadySuccess", "33", "示忙成功");
		}
	}

	/**
	 * 示小休
	 */
	public void rest() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, Object> agwResult = new HashMap<String, Object>();
		String agwResultString = "";
		// The current state is read first because the state before rest decides what cancelrest
		// restores later.
		Map<String, String> resultMap = getAgentStatus(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		if (resultMap == null) {
			System.out.println("HTTP请求发送失败");
			return;
		}
		agwResultString = resultMap.get("result");
		agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println("json转map失败");
			return;
		}
		if (agwResult.get("result") == null) {
			return;
		}
		// State is the value of the first comma-separated pair: "{state=3, x=1}" gives "{state=3"
		// and then "3"; text without "=" in that pair throws ArrayIndexOutOfBoundsException.
		String agentState = String.valueOf(agwResult.get("result")).split(",")[0].split("=")[1];
		// 判断小休前坐席状态是否为示忙
		if ("3".equals(agentState)) {
			// 记录小休之前的状态为示忙
			config.setRestbeforestatus("3");
			// 先切换到示闲状态，再切换小休状态
			resultMap = setReady(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
			// Busy agents are made free first, including cancelling busy and turning talk right
			// off, and "3" is remembered; any other state stores "4". The rest request is sent
			// either way.
			boolean resultCheck = objectUtil.checkResult(resultMap);
			if (resultCheck) {
				System.out.println(getMethod() + "示闲成功");
				// 示闲成功后取消示忙
				this.cancelbusy();
				// 设置不接通来话
				this.settalkright("0");
			}
		} else {
			// 记录小休之前的状态为示闲，小休后点取消小休切换成示闲
			config.setRestbeforestatus("4");
		}

		// 示小休
		resultMap = rest(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		// restSuccess depends only on the rest request, not on whether the switch to free above
		// worked.
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("小休成功");
			this.fireEvent("restSuccess", "34", "小休成功");
		}
	}

	/**
	 * 取消小休
	 */
	public void cancelrest() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = cancelrest(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消小休成功");
			// 取消小休根据取消之前的状态类型判断切换示忙还是示闲
			if ("3".equals(config.getRestbeforestatus())) {
				notready();
			} else if ("4".equals(config.getRestbeforestatus())) {
				ready();
			}
			this.fireEvent("cancelrestSuccess", "35", "取消小休成功");
		}
	}

	/**
	 * 外呼
	 * 
	 * @param called
	 */
	public void callout(String called) {

		// A new parser is made here, so callout() also works when open() has not run, although
		// config and headers must still be set.
		objectUtil = new ObjectUtil();
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// 判断拨打电话是座席还是外呼
		String firstCalled = called.substring(1);
		// called must not be empty: substring(1) on an empty string throws
		// StringIndexOutOfBoundsException before any request is sent.
		Map<String, String> resultMap = new HashMap<String, String>();
		// 内呼
		if ("9".equals(firstCalled)) {
			resultMap = callout(AGENTGATEWAY_URL, config.getAgentNo(), config.getPhoneNumber(), called,
					config.getHeaders());
		}
		// 外呼
		else {
			resultMap = callout(AGENTGATEWAY_URL, config.getAgentNo(), config.getPhoneNumber(), called,
					config.getHeaders());
		}
		// 判断resultMap是否为空
		if (resultMap == null) {
			System.out.println(getMethod() + "发送http请求失败");
			return;
		}
		String agwResultString = resultMap.get("result");
		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		// On "0" the call type becomes "2" and the "result" field, as text, becomes the current
		// call id; any other code ends with no page event.
		if ("0".equals(agwResult.get("retcode"))) {
			// 记录呼叫类型，外呼,既可以是坐席也可以是普通外呼
			config.setCallType("2");
			String callid = String.valueOf(agwResult.get("result"));

			config.setCallid(callid);
			Logger.log("正在外呼,callid:" + callid);
			// 发起外呼请求发送成功，通知页面进入外呼振铃状态
			this.fireEvent("callouting", "24", callid);
		}
	}

	/**
	 * 挂机
	 */
	public void callend() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// No page event is fired here; the page learns of the hang-up through the Call_Release
		// event handled by the polling thread.
		Map<String, String> resultMap = callend(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("挂机成功");
		}
	}

	/**
	 * 进入保持
	 */
	public void hold() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = hold(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("保持成功");
			// Fires id "10", the same id the poller uses for auto-answer.
			this.fireEvent("holdSuccess", "10", "保持成功");
		}
	}

	/**
	 * 取消保持
	 * 
	 * @param holdcallid
	 */

	public void qxhold(String holdcallid) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// The call to retrieve comes from the caller, not from Config.
		Map<String, String> resultMap = qxhold(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(), holdcallid);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消保持成功");
			this.fireEvent("qxholdSuccess", "11", "取消保持成功");

		}
	}

	/**
	 * 咨询
	 * 
	 * @param workNoed
	 * @param teledata
	 */
	public void innerhelp(String workNoed, String teledata) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// 设备类型
		int devicetype = 1;
		// Destinations of one or two characters go as device type 1, longer ones as type 2: "15"
		// gives 1 and "1005" gives 2. Mode is fixed at 1.
		if (workNoed.length() != 1 && workNoed.length() != 2) {
			devicetype = 2;
		}
		// 模式
		Map<String, String> resultMap = innerhelp(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(), workNoed,
				1, devicetype, teledata);
		// 判断resultMap是否为空
		if (resultMap == null) {
			System.out.println(getMethod() + "发送http请求失败");
			return;
		}
		String agwResultString = resultMap.get("result");
		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		// Success sets call type "3", which makes the poller treat a later Talking event as no
		// auto-answer and a release as the end of a consultation; the new call id goes to a
		// separate field for stopinnerhelp.
		if ("0".equals(agwResult.get("retcode"))) {
			// 记录呼叫类型，内呼
			config.setCallType("3");
			String callid = String.valueOf(agwResult.get("result"));
			// 记录咨询第三方callid，和普通callid区分开；
			config.setCallidtransfer(callid);
			this.fireEvent("innerhelpsucc", "24", "");
			Logger.log("正在咨询");
		} else {
			// Every non-zero retcode produces the same fixed message, whatever the gateway
			// reported.
			this.fireEvent("innerhelpfail", "24", "对方未在线/对方不在空闲状态");
		}
	}

	/**
	 * 取消咨询
	 */

	public void stopinnerhelp() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// The call dropped is the one recorded by the last successful innerhelp(); without one,
		// the path holds whatever Config returns for that field.
		Map<String, String> resultMap = stopinnerhelp(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消咨询成功");
			this.fireEvent("stop_innerHelp_Success", "13", "取消保持成功");
		}
	}

	/**
	 * 转接
	 * 
	 * @param workNoed
	 */
	public void transfer(String workNoed, String callappdata) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// 设备类型
		int devicetype = 1;
		// Same one-or-two-character rule for device type as in innerhelp().
		if (workNoed.length() != 1 && workNoed.length() != 2) {
			devicetype = 2;
		}
		System.out.println("转接模式：" + devicetype);
		Map<String, String> resultMap = transfer(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(), workNoed,
				devicetype, callappdata);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		// Call type becomes "4" before the result is checked, so it changes on both success and
		// failure.
		config.setCallType("4");
		if (resultCheck) {
			Logger.log("转接成功");
			this.fireEvent("transfer_Success", "14", "转接成功");
		} else {
			Logger.log("转接失败");
			this.fireEvent("transfer_Fail", "44", "转接失败");
		}
	}

	/**
	 * 三方会议
	 * 
	 * @param workNoed
	 */

	public void confrence(String workNoed, String teledata) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// 模式
		Map<String, String> resultMap = confrence(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(), workNoed,
				2, teledata);
		// 判断resultMap是否为空
		if (resultMap == null) {
			System.out.println(getMethod() + "发送http请求失败");
			return;
		}
		String agwResultString = resultMap.get("result");
		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		// On success the target is remembered as the agent on the other side; stopconfrence,
		// qualitycontrol, addinsert and intercept all use it later.
		if ("0".equals(agwResult.get("retcode"))) {
			this.fireEvent("confrence_Success", "16", "会议成功");
			config.setAgentNoed(workNoed);
			Logger.log("正在三方会议");
		} else {
			Logger.log("转接失败");
			this.fireEvent("confrence_Fail", "45", "会议失败");
		}
	}

	/**
	 * 取消三方会议
	 */
	public void stopconfrence() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// Disconnects the agent stored by the last successful confrence() or addsupervise().
		Map<String, String> resultMap = stopconfrence(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消咨询成功");
			this.fireEvent("stop_confrence_Success", "15", "取消三方成功");
		}
	}

	/**
	 * 添加监听
	 * 
	 * @param workNoed
	 */
	public void addsupervise(String workNoed) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = addsupervise(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				workNoed);
		// 判断resultMap是否为空
		if (resultMap == null) {
			System.out.println(getMethod() + "发送http请求失败");
			return;
		}
		String agwResultString = resultMap.get("result");
		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		// Like confrence(), success stores the monitored agent for later cancel, insert and
		// intercept calls.
		if ("0".equals(agwResult.get("retcode"))) {
			this.fireEvent("supervise_Success", "17", "监听成功");
			config.setAgentNoed(workNoed);
			Logger.log("监听中");
		} else {
			this.fireEvent("supervise_Fail", "17", "监听失败");

		}
	}

	/**
	 * 取消监听
	 */

	public void qualitycontrol() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// Stops monitoring the agent stored by confrence() or addsupervise(), whichever succeeded
		// last.
		Map<String, String> resultMap = qualitycontrol(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消监听成功");
			this.fireEvent("qualitycontrol_Success", "18", "取消监听成功");

		}
	}

	/**
	 * 获取坐席工作状态
	 */

	public void getAgentState() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = new HashMap<String, String>();
		Map<String, Object> agwResult = new HashMap<String, Object>();
		String agwResultString = "";
		// Both page actions and the polling thread call this, and both read and update the same
		// last-state field in Config.
		resultMap = getAgentStatus(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		if (resultMap == null) {
			System.out.println("HTTP请求发送失败");
			return;
		}
		agwResultString = resultMap.get("result");
		agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println("json转map失败");
			return;
		}
		if (agwResult.get("result") == null) {
			return;
		}
		// An empty result means the agent is signed out: the page gets id "2", and the last state
		// is cleared so the next real state is always reported.
		if (agwResult.get("result").equals("")) {
			System.out.println("签出操作");
			this.fireEvent("", "2", "");
			config.setOldAgentState("");
			return;
		}
		// Same first-pair parse as rest(): "{state=4, x=1}" gives "4".
		String agentState = String.valueOf(agwResult.get("result")).split(",")[0].split("=")[1];
		// Repeats are suppressed: two polls that both return "4" fire one event. On first use the
		// stored value does not equal the new state, so the first state is always sent, with the
		// state itself as the event id.
		if (agentState.equals(config.getOldAgentState())) {
			// 如果与上一次状态值相同，不需要重复返回
		} else {
			System.out.println(agentState + "坐席状态");
			config.setOldAgentState(agentState);
			this.fireEvent("", agentState, "");
		}

	}

	/**
	 * 根据工号获取其他坐席当前工作状态
	 * 
	 * @param otherWorkNo
	 */
	public void getOtherAgentState(String otherWorkNo) {
		System.out.println("进入getOtherAgentState方法");
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = new HashMap<String, String>();
		Map<String, Object> agwResult = new HashMap<String, Object>();
		String agwResultString = "";
		System.out.println("发送请求");
		resultMap = agentbyworkno(AGENTGATEWAY_URL, config.getAgentNo(), otherWorkNo, config.getHeaders());
		System.out.println("请求返回");
		if (resultMap == null) {
			System.out.println("HTTP请求发送失败");
			return;
		}
		agwResultString = resultMap.get("result");
		agwResult = objectUtil.jsonToMap(agwResultString);
		if (agwResult == null) {
			System.out.println("json转map失败");
			return;
		}
		// Text after the first "status" up to the next comma, minus its first character:
		// "{status=5, x=1}" gives "=5" and then "5". A result with no "status" text, including a
		// missing result rendered as "null", throws ArrayIndexOutOfBoundsException.
		String agentState = String.valueOf(agwResult.get("result")).split("status")[1].split(",")[0];
		System.out.println("坐席" + otherWorkNo + "当前状态为：" + agentState.substring(1));
		this.fireEvent("getOtherAgentStatus_Success", "19", agentState.substring(1));

	}

	/**
	 * 强插
	 */
	public void addinsert() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// The target agent is the one stored in Config, not a parameter.
		Map<String, String> resultMap = addinsert(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("强插成功");
			this.fireEvent("addinsert_Success", "19", "强插成功");
		}
	}

	/**
	 * 强拆
	 */

	public void intercept() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		System.out.println("强拆坐席号：" + config.getAgentNoed());
		// Uses the stored target agent; on failure the whole response map is written to the log.
		Map<String, String> resultMap = intercept(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("强拆成功");
			this.fireEvent("intercept_Success", "20", "强拆成功");
		} else {
			Logger.log("强拆失败:" + resultMap);
		}
	}

	/**
	 * 接听
	 */
	public void answer() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// On success the call type becomes "1", the page is told, and screen recording starts; a
		// failed answer does none of these.
		Map<String, String> resultMap = answer(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			// 将呼叫类型变为呼入
			config.setCallType("1");
			Logger.log("手动接听成功");
			this.fireEvent("anser_Success", "21", "手动接听成功");
			/**************** 开始录屏 *****************/
			this.startrecordscreen();
			Logger.log("开始录屏");

		}
	}

	/**
	 * 设置随路数据
	 */
	public void setCallData(String calldata) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// The call id is whichever one was stored last, by the poller's alerting, auto-answer or
		// transfer events or by callout().
		Map<String, String> resultMap = setCallData(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				config.getCallid(), calldata);

		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("设置随路数据成功");
		}
	}

	/**
	 * 获取来电随路数据
	 */
	public void getCallData() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// The page always gets a callData event, with the literal text "null" when the check
		// fails.
		Map<String, String> resultMap = getCallData(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());

		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("穗路数据返回：" + resultCheck);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			String callData = String.valueOf(agwResult.get("result"));
			this.fireEvent("callData", "25", callData);

		} else {
			this.fireEvent("callData", "25", "null");
		}
	}

	/**
	 * Reads pre-answer call info and sends the page only the calldata part, or the literal text
	 * "null" when the request fails or has no result.
	 */
	public void callinfobeforeanswer() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		Map<String, String> resultMap = callinfobeforeanswer(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());

		boolean resultCheck = objectUtil.checkResult(resultMap);

		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			String callData = String.valueOf(agwResult.get("result"));

			System.out.println("callData>>>>" + callData);

			// {calldata={calldata={"WEBCHAT参数":{"来源参数":"chrome"}},
			// WEBCHAT参数={来源参数=chrome}}}

			if (callData != null && callData != "null") {
				// Keeps the text after the first "calldata", then after its first "=", up to the
				// first comma.
				String callData1 = callData.split("calldata")[1].split("=")[1].split(",")[0];
				System.out.println("callData1--------" + callData1);

				this.fireEvent("callData", "25", callData1);
			} else {
				this.fireEvent("callData", "25", "null");
			}
		} else {
			this.fireEvent("callData", "25", "null");
		}
	}

	/**
	 * Only failure is reported here; on success the page hears of it through the poller's
	 * CancelWork notice and the state refresh that follows.
	 */
	public void cancelwork() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		Map<String, String> resultMap = cancelwork(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());

		boolean resultCheck = objectUtil.checkResult(resultMap);

		if (!resultCheck) {
			this.fireEvent("cancelwork_fail", "29", "退出整理态失败");
		}
	}

	/**
	 * Sends the same release request as callend(), but also fires release_Success when it
	 * succeeds.
	 */
	public void release() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		Map<String, String> resultMap = release(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());

		boolean resultCheck = objectUtil.checkResult(resultMap);

		System.out.println("release_Success>>>>>>>>>>>" + resultMap);

		if (resultCheck) {
			this.fireEvent("release_Success", "40", "挂机成功");
		}

	}

	// 转IVR，模式为0
	public void transferForIvr1(String ivrNo, String teleData) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// Differs from transferForIvr only in the mode sent: 0 here, 1 there; both fire the same
		// success event.
		Map<String, String> resultMap = transferForIvr1(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				ivrNo, teleData);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("transferForIvr_Success>>>>>>>>>>>" + resultMap);
		if (resultCheck) {
			this.fireEvent("transferForIvr_Success", "40", "转IVR成功");
		}
	}

	/**
	 * Transfers to an IVR with mode 1; see transferForIvr1 for mode 0.
	 */
	public void transferForIvr(String ivrNo, String teleData) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		Map<String, String> resultMap = transferForIvr(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				ivrNo, teleData);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("transferForIvr_Success>>>>>>>>>>>" + resultMap);
		if (resultCheck) {
			this.fireEvent("transferForIvr_Success", "40", "转IVR成功");
		}
	}

	/**
	 * 开始录屏接口
	 */
	public void startrecordscreen() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// Also called by answer() and by the poller for feature-7 calls, so its success event can
		// arrive without any page request.
		Map<String, String> resultMap = startrecordscreen(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("startrecordscreen>>>>>>>>>>>" + resultMap);
		if (resultCheck) {
			this.fireEvent("startrecordscreen_Success", "41", "开始录屏成功");
		}
	}

	/**
	 * 停止录屏接口
	 */
	public void stoprecordscreen() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// The page only hears of success; a failed stop is printed to the console and nothing
		// else.
		Map<String, String> resultMap = stoprecordscreen(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("stoprecordscreen>>>>>>>>>>>" + resultMap);
		if (resultCheck) {
			this.fireEvent("stoprecordscreen_Success", "42", "停止录屏成功");
		}
	}

	/**
	 * 获取技能组队列和坐席的技能信息接口
	 */
	public void agentvdnskill() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// Unlike the skill step in open(), this sends the result text unparsed instead of as
		// id|name pairs.
		Map<String, String> resultMap = agentvdnskill(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));
			this.fireEvent("agentvdnskill_Success", "43", result);
		}
	}

	/**
	 * Returns the first call id in the hold list, or null when the request fails or no "callid"
	 * text is present.
	 */
	public String holdlist() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		Map<String, String> resultMap = holdlist(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";
		System.out.println("resultMap>>>>>>>>>>>>" + resultMap);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("resultCheck>>>>>>>>>>>" + resultCheck);
		// 解析result
		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));

			System.out.println("holdlist-result>>>>>>>>>>>>>>>" + result);
			if (!result.contains("callid")) {
				return null;
			}
			// Same parse as main(): after "callid", the value between the next "=" and comma; with
			// several held calls only the first listed is returned.
			String callid = result.split("callid")[1].split("=")[1].split(",")[0];
			return callid;
		} else {
			return null;
		}
	}

	/**
	 * 连接保持中的通话（会议接口）
	 */
	public void connecthold() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// A null from holdlist becomes the text "null" in the request path, as string
		// concatenation renders null that way.
		String holdCallId = holdlist();
		System.out.println("咨询转接callid>>>>>>>>>>>>>>>" + holdCallId);
		Map<String, String> resultMap = connecthold(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),
				holdCallId);
		String result = "";
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));

			this.fireEvent("connecthold_Success", "90", result);
		}

	}

	/**
	 * 获取来电呼叫信息
	 */
	public void callinfo() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// Same endpoint as callinfobeforeanswer(), but the whole result text goes to the page
		// under callinfo_Success.
		Map<String, String> resultMap = callinfo(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));
			System.out.println("callinfo>>>>>>>>>>>>>>>>>>>" + result);
			this.fireEvent("callinfo_Success", "88", result);
		}
	}

	/**
	 * 获取http_外呼连接令牌
	 */
	public void getconnecttoken() {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";

		// The page receives the token text only on success; failure fires nothing.
		Map<String, String> resultMap = getconnecttoken(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");
			HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));
			System.out.println("getconnecttoken>>>>>>>>>>>>>>>>>>>" + result);
			this.fireEvent("getconnecttoken_Success", "89", result);
		}
	}

	/**
	 * 设置是否接通来话
	 */
	public void settalkright(String flag) {
		// AGENTGATEWAY_URL组装
		String AGENTGATEWAY_URL = "http://" + config.getHost() + ":" + config.getPort() + "/agentgateway";
		// Only "1" is logged as answering; any other flag is logged as not answering, but the flag
		// is sent to the gateway unchanged.
		Map<String, String> resultMap = settalkright(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(), flag);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			if ("1".equals(flag)) {
				System.out.println("设置是否接通来话成功：接听");
			} else {
				System.out.println("设置是否接通来话成功：不接听");
			}
		}

	}

	/**
	 * jsObject.call
	 * 
	 * @param type
	 * @param id
	 * @param message
	 */
	public void fireEvent(String type, String id, String message) {
		// Without a listener, events are dropped, so the class still runs with no page attached.
		if (eventListener == null) {
			return;
		}
		try {
			// The page function "call" receives this object, the type, the id and the message; a
			// JSException is logged and swallowed so callers, including the polling thread, keep
			// running.
			eventListener.call("call", this, type, id, message);
		} catch (JSException e) {
			Logger.log("RTMS call web page js function fail!", e);
		}
	}

	/**
	 * 登录
	 * 
	 * @param url
	 * @param workNo
	 * @param password
	 * @param phoneNumber
	 * @return
	 */

	public Map<String, String> login(String url, String workNo, String password, String phoneNumber) {
		// Sign-in is a PUT to the agent's resource with password, phone number and autoenteridle
		// set to false; headers are null because the guid comes from this response.
		String loginUrl = url + "/resource/onlineagent/" + workNo;
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("password", password);
		loginParam.put("phonenum", phoneNumber);
		loginParam.put("autoenteridle", false);
		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, null);
	}

	/**
	 * 强制登录
	 * 
	 * @param url
	 * @param workNo
	 * @param password
	 * @param phoneNumber
	 * @return
	 */
	public Map<String, String> forceLogin(String url, String workNo, String password, String phoneNumber) {
		// Same request as login but at the forcelogin path and without the autoenteridle field.
		String loginUrl = url + "/resource/onlineagent/" + workNo + "/forcelogin";
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("password", password);
		loginParam.put("phonenum", phoneNumber);
		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, null);
	}

	/**
	 * 获取座席技能信息
	 * 
	 * @param url
	 * @param workNo
	 * @return
	 */
	public Map<String, String> getAgentSkills(String url, String workNo, Map<String, String> headers) {
		// GET of the agent's skills with the session headers.
		String geturl = url + "/resource/onlineagent/" + workNo + "/agentskills";
		return httpClient.get(geturl, headers);
	}

	/**
	 * 设置座席技能信息
	 * 
	 * @param url
	 * @param workNo
	 * @param skillId
	 * @param headers
	 * @return
	 */
	public Map<String, String> resetSkill(String url, String workNo, boolean autoFlag, String skillId,
			Map<String, String> headers) {
		// The flag goes in the path; a skill id is added as a query parameter only when non-null
		// and non-empty.
		String posturl = url + "/resource/onlineagent/" + workNo + "/resetskill/" + autoFlag;
		if (skillId != null && !skillId.isEmpty()) {
			posturl = posturl + "?skillid=" + skillId;
		}
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 设置自动应答
	 * 
	 * @param url
	 * @param workNo
	 * @param autoFlag
	 * @param headers
	 * @return
	 */
	public Map<String, String> autoAnswer(String url, String workNo, boolean autoFlag, Map<String, String> headers) {
		// The flag goes into the path as "true" or "false"; the request has no body.
		String posturl = url + "/resource/onlineagent/" + workNo + "/autoanswer/" + autoFlag;
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 获取事件
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> getAgentEvent(String url, String workNo, Map<String, String> headers) {
		// One GET per poll; the polling loop decides how to wait between calls.
		String geturl = url + "/resource/agentevent/" + workNo;
		return httpClient.get(geturl, headers);
	}

	/**
	 * 示闲
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> setReady(String url, String workNo, Map<String, String> headers) {
		// The free request uses the "sayfree" path with no body.
		String posturl = url + "/resource/onlineagent/" + workNo + "/sayfree";
		return httpClient.post(posturl, null, headers);

	}

	/**
	 * 取消示忙
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> cancelbusy(String url, String workNo, Map<String, String> headers) {
		// Sent after sayfree in ready() and rest().
		String posturl = url + "/resource/onlineagent/" + workNo + "/cancelbusy";
		return httpClient.post(posturl, null, headers);

	}

	/**
	 * 签出
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> loginout(String url, String workNo, Map<String, String> headers) {
		// Sign-out is the only onlineagent request here sent as DELETE.
		String deleteurl = url + "/resource/onlineagent/" + workNo + "/logout";
		return httpClient.delete(deleteurl, headers);
	}

	/**
	 * 示忙
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> notready(String url, String workNo, Map<String, String> headers) {

		// The busy request uses the "saybusy" path with no body.
		String posturl = url + "/resource/onlineagent/" + workNo + "/saybusy";
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 示小休
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> rest(String url, String workNo, Map<String, String> headers) {

		// The trailing path segments are fixed, so every rest request sends the same values.
		String posturl = url + "/resource/onlineagent/" + workNo + "/rest/86398/0";
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 取消小休
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> cancelrest(String url, String workNo, Map<String, String> headers) {

		// POST with no body; the follow-up state change is chosen by the public cancelrest().
		String posturl = url + "/resource/onlineagent/" + workNo + "/cancelrest";
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 外呼
	 * 
	 * @param url
	 * @param workNo
	 * @param caller
	 * @param called
	 * @return
	 */

	public Map<String, String> callout(String url, String workNo, String caller, String called,
			Map<String, String> headers) {
		// The caller is the agent's configured phone number; a fresh client is made for each
		// call-out.
		String loginUrl = url + "/resource/voicecall/" + workNo + "/callout";
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("caller", caller);
		loginParam.put("called", called);
		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, headers);
	}

	/**
	 * 内呼
	 * 
	 * @param url
	 * @param workNo
	 * @param caller
	 * @param called
	 * @return
	 */

	public Map<String, String> callinner(String url, String workNo, String caller, String called,
			Map<String, String> headers) {
		// Same body as callout but sent to the callinner path.
		String loginUrl = url + "/resource/voicecall/" + workNo + "/callinner";
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("caller", caller);
		loginParam.put("called", called);
		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, headers);
	}

	/**
	 * 挂机
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> callend(String url, String workNo, Map<String, String> headers) {
		// Same DELETE as release(); the two differ only in what the public wrappers report.
		String deleteurl = url + "/resource/voicecall/" + workNo + "/release";
		return httpClient.delete(deleteurl, headers);
	}

	/**
	 * 设置话后态
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> autoenteridle(String url, String workNo, Map<String, String> headers) {
		// The path always ends in "false"; no parameter changes it.
		String posturl = url + "/resource/onlineagent/" + workNo + "/autoenteridle/false";
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 保持
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> hold(String url, String workNo, Map<String, String> headers) {
		// POST with no body at the hold path.
		String posturl = url + "/resource/voicecall/" + workNo + "/hold";
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 取消保持
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */

	public Map<String, String> qxhold(String url, String workNo, Map<String, String> headers, String holdcallid) {
		System.out.println("callid>>>>>>>>>>>>>>" + config.getCallid());
		// The held call comes from the parameter; the call id printed above is only Config's
		// current one.
		String posturl = url + "/resource/voicecall/" + workNo + "/gethold?callid=" + holdcallid;
		return httpClient.post(posturl, null, headers);

	}

	/**
	 * 咨询(内呼)
	 * 
	 * @param url
	 * @param workNo
	 * @return
	 */

	public Map<String, String> innerhelp(String url, String workNo, Map<String, String> headers, String workNoed,
			int mode, int devicetype, String teledata) {
		// The mode and device type come from the public wrapper, which passes mode 1.
		String posturl = url + "/resource/voicecall/" + workNo + "/innerhelp";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("dstaddress", workNoed);
		param.put("devicetype", devicetype);
		param.put("mode", mode);
		param.put("callappdata", teledata);
		return httpClient.post(posturl, param, headers);
	}

	/**
	 * 三方会议
	 * 
	 * @param url
	 * @param workNo
	 * @return
	 */

	public Map<String, String> confrence(String url, String workNo, Map<String, String> headers, String workNoed,
			int mode, String teledata) {
		// Uses the same innerhelp path as consultation but always sends device type 2 and the
		// caller-supplied mode, which confrence() sets to 2.
		String posturl = url + "/resource/voicecall/" + workNo + "/innerhelp";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("dstaddress", workNoed);
		param.put("devicetype", 2);
		param.put("mode", mode);
		param.put("callappdata", teledata);
		return httpClient.post(posturl, param, headers);
	}

	/**
	 * 取消咨询或者三方
	 * 
	 * @param url
	 * @param workNo
	 * @return
	 */

	public Map<String, String> stopinnerhelp(String url, String workNo, Map<String, String> headers) {
		// The call dropped comes from Config, not from the parameters.
		String posturl = url + "/resource/voicecall/" + workNo + "/dropcall/" + config.getCallidtransfer();
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 转接
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @param workNoed
	 * @return
	 */
	public Map<String, String> transfer(String url, String workNo, Map<String, String> headers, String workNoed,
			int devicetype, String callappdata) {
		// Mode is fixed at 2 and the caller is the agent's configured phone number.
		String posturl = url + "/resource/voicecall/" + workNo + "/transfer";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("devicetype", devicetype);
		param.put("address", workNoed);
		param.put("mode", 2);
		param.put("caller", config.getPhoneNumber());
		param.put("callappdata", callappdata);
		return httpClient.post(posturl, param, headers);
	}

	/**
	 * 取消三方或者咨询
	 * 
	 * @param url
	 * @param workNo
	 * @return
	 */

	public Map<String, String> stopconfrence(String url, String workNo, Map<String, String> headers, String workNoed) {
		// The agent number goes into the path as given.
		String posturl = url + "/resource/voicecall/" + workNo + "/disconnect/" + workNoed;
		return httpClient.post(posturl, null, headers);
	}

	/**
	 * 添加监听
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @param agentNoed
	 * @return
	 */
	public Map<String, String> addsupervise(String url, String workNo, Map<String, String> headers, String agentNoed) {
		// Monitoring is a PUT with no body, sent through a freshly made client.
		String putUrl = url + "/resource/qualitycontrol/" + workNo + "/addsupervise/" + agentNoed;
		httpClient = new HttpClient();
		return httpClient.put(putUrl, null, headers);
	}

	/**
	 * 取消监听
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @param workNoed
	 * @return
	 */
	public Map<String, String> qualitycontrol(String url, String workNo, Map<String, String> headers,
			String workNoed) {
		// DELETE at the agent-to-agent path ends monitoring.
		String deleteurl = url + "/resource/qualitycontrol/" + workNo + "/" + workNoed;
		return httpClient.delete(deleteurl, headers);
	}

	/**
	 * 获取坐席状态
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> getAgentStatus(String url, String workNo, Map<String, String> headers) {
		// Both getAgentState and rest() read the state from this response.
		String getUrl = url + "/resource/onlineagent/" + workNo + "/agentstatus";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 强插
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> addinsert(String url, String workNo, Map<String, String> headers, String workNoed) {
		// The target and a fixed switchtype of 1 travel as query parameters.
		String postUrl = url + "/resource/qualitycontrol/" + workNo + "/requestswitchinsertwhisperagent?whisperagentid="
				+ workNoed + "&switchtype=1";
		return httpClient.post(postUrl, null, headers);
	}

	/**
	 * 强拆
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> intercept(String url, String workNo, Map<String, String> headers, String workNoed) {
		// PUT with no body, target agent in the path.
		String putUrl = url + "/resource/qualitycontrol/" + workNo + "/intercept/" + workNoed;
		return httpClient.put(putUrl, null, headers);
	}

	/**
	 * 接听
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> answer(String url, String workNo, Map<String, String> headers) {
		// PUT with no body, sent at the answer path.
		String putUrl = url + "/resource/voicecall/" + workNo + "/answer";
		return httpClient.put(putUrl, null, headers);
	}

	/**
	 * 设置随路数据
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> setCallData(String url, String workNo, Map<String, String> headers, String callid,
			String calldata) {
		// The call id and data travel in the body of a PUT.
		String putUrl = url + "/resource/calldata/" + workNo + "/setcalldataex";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("callid", callid);
		param.put("calldata", calldata);
		return httpClient.put(putUrl, param, headers);
	}

	/**
	 * 获取随路数据
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> getCallData(String url, String workNo, Map<String, String> headers) {
		// GET of the current call's data.
		String getUrl = url + "/resource/calldata/" + workNo + "/appdata";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 退出整理态
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> cancelwork(String url, String workNo, Map<String, String> headers) {
		// POST with no body at the cancelwork path.
		String postUrl = url + "/resource/onlineagent/" + workNo + "/cancelwork";
		return httpClient.post(postUrl, null, headers);
	}

	/**
	 * 挂机
	 * 
	 * @param url
	 * @param workNo
	 * @param headers
	 * @return
	 */
	public Map<String, String> release(String url, String workNo, Map<String, String> headers) {
		// DELETE at the same release path that callend uses.
		String deleteurl = url + "/resource/voicecall/" + workNo + "/release";
		return httpClient.delete(deleteurl, headers);
	}

	/**
	 * 座席外呼IVR使用
	 * 
	 * @param ivrNo
	 * @param teleData
	 * @return
	 */
	public Map<String, String> transferForIvr(String url, String workNo, Map<String, String> headers, String ivrNo,
			String teleData) {
		// Device type 3 with mode 1; transferForIvr1 differs only in sending mode 0.
		String postUrl = url + "/resource/voicecall/" + workNo + "/transfer";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("devicetype", 3);
		param.put("address", ivrNo);
		param.put("mode", 1);
		param.put("callappdata", teleData);
		param.put("caller", config.getPhoneNumber());
		return httpClient.post(postUrl, param, headers);
	}

	public Map<String, String> transferForIvr1(String url, String workNo, Map<String, String> headers, String ivrNo,
			String teleData) {
		// Device type 3 with mode 0.
		String postUrl = url + "/resource/voicecall/" + workNo + "/transfer";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("devicetype", 3);
		param.put("address", ivrNo);
		param.put("mode", 0);
		param.put("callappdata", teleData);
		param.put("caller", config.getPhoneNumber());
		return httpClient.post(postUrl, param, headers);
	}

	/**
	 * 开始录屏接口
	 */
	public Map<String, String> startrecordscreen(String url, String workNo, Map<String, String> headers) {
		// Started with a PUT; stopping uses DELETE on the sibling path.
		String putUrl = url + "/resource/recordplay/" + workNo + "/startrecordscreen";
		System.out.println("startrecordscreen>>>>>>>>>>" + putUrl);
		return httpClient.put(putUrl, null, headers);
	}

	/**
	 * 停止录屏接口
	 */
	public Map<String, String> stoprecordscreen(String url, String workNo, Map<String, String> headers) {
		// DELETE pairs with the PUT that starts recording.
		String deleteUrl = url + "/resource/recordplay/" + workNo + "/stoprecordscreen";
		System.out.println("stoprecordscreen>>>>>>>>>>" + deleteUrl);
		return httpClient.delete(deleteUrl, headers);
	}

	/**
	 * 获取技能组队列和坐席的技能信息接口
	 */
	public Map<String, String> agentvdnskill(String url, String workNo, Map<String, String> headers) {
		// GET of the skill queues; both open() and agentvdnskill() read it.
		String getUrl = url + "/resource/queuedevice/" + workNo + "/agentvdnskill";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 连接保持中的通话（会议接口）
	 */
	public Map<String, String> connecthold(String url, String workNo, Map<String, String> headers, String callid) {
		// The held call id is appended to the path as given, including the text "null".
		String postUrl = url + "/resource/voicecall/" + workNo + "/connecthold/" + callid;
		return httpClient.post(postUrl, null, headers);
	}

	/**
	 * 查询保持列表
	 */
	public Map<String, String> holdlist(String url, String workNo, Map<String, String> headers) {
		// GET of the held calls; the public holdlist() parses out the first id.
		String getUrl = url + "/resource/calldata/" + workNo + "/holdlist";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 获取http_外呼连接令牌
	 */
	public Map<String, String> getconnecttoken(String url, String workNo, Map<String, String> headers) {
		// GET returning the connection token for the page.
		String getUrl = url + "/resource/recordplay/" + workNo + "/getconnecttoken";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 获取来电呼叫信息
	 */
	public Map<String, String> callinfo(String url, String workNo, Map<String, String> headers) {
		// Same path as callinfobeforeanswer; only the wrappers differ in what they send to the
		// page.
		String getUrl = url + "/resource/calldata/" + workNo + "/callinfobeforeanswer";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 设置是否接通来话
	 */
	public Map<String, String> settalkright(String url, String workNo, Map<String, String> headers, String flag) {
		// The flag goes straight into the query string.
		String postUrl = url + "/resource/onlineagent/" + workNo + "/settalkright?flag=" + flag;
		return httpClient.post(postUrl, null, headers);
	}

	/**
	 * 获取应答前的来电呼叫信息
	 */
	public Map<String, String> callinfobeforeanswer(String url, String workNo, Map<String, String> headers) {
		// Used by the public wrapper and by the poller when an alerting event has no content.
		String getUrl = url + "/resource/calldata/" + workNo + "/callinfobeforeanswer";
		return httpClient.get(getUrl, headers);
	}

	/**
	 * 查询其他坐席当前工作状态
	 */
	public Map<String, String> agentbyworkno(String url, String workNo, String otherworkNo,
			Map<String, String> headers) {
		// Both the caller's and the target agent's numbers go into the path.
		String getUrl = url + "/resource/agentgroup/" + workNo + "/agentbyworkno/" + otherworkNo;
		return httpClient.get(getUrl, headers);
	}

	/**
	 * Runs the callid parse used in the poller and holdlist on a sample string: splitting on
	 * "callid" leaves "=1521618773-132678, caller=...", the first "=" split gives
	 * "1521618773-132678, caller", and the comma cut prints "1521618773-132678".
	 */
	public static void main(String args[]) {
		String result = "{callfeature=7, callid=1521618773-132678, caller=10000000001, called=10000000002, callskill=, callskillid=0, orgicallednum=, calldata=, begintime=null, endtime=null, userPriority=0, trunkNo=65535, logontimes=0}";
		String callid = result.split("callid")[1].split("=")[1].split(",")[0];
		System.out.println(callid);

	}

}
