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
 * Each instance holds one agent's session. The page sees results only as (type, id, message)
 * triples passed to fireEvent, where id is a short numeric code string.
 */
public class Phone1 {

	/**
	 * JavaScript object handed in by the page. fireEvent calls its "call" function, and when this
	 * field is null every event is dropped.
	 */
	private JSObject eventListener;

	// 实例化http请求对象
	private HttpClient httpClient;

	/**
	 * Replaced by a new instance in open() and callout(). The other high-level methods use this
	 * field without creating it, so open() or setObjectUtil must run before them.
	 */
	private ObjectUtil objectUtil;

	// 账号配置信息实例
	private Config config;

	/**
	 * Stores only the listener. httpClient, objectUtil and config stay null until they are set,
	 * and every high-level method reads config, so setConfig must be called before any of them.
	 */
	public Phone1(JSObject eventListener) {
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

	/**
	 * Builds the local time as "yyyy-MM-dd HH:mm:ss" plus a trailing space, used only as a prefix
	 * for console lines. A new SimpleDateFormat is made on each call, so the polling thread and
	 * the caller never share one formatter.
	 */
	public String getMethod() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowdate = df.format(new Date());
		return nowdate + " ";
	}

	/***********************************************************/
	/**************** 初始化方法 **************************/
	/***********************************************************/
	// 登录方法
	public void open() {
		// 实例化json对象
		objectUtil = new ObjectUtil();
		// 初始化var AGENTGATEWAY_URL
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// login returns null when the HTTP call itself failed. Otherwise the map carries the
		// session id under "guid" and the gateway's JSON reply under "result", which is parsed
		// next.
		Map<String, String> resultMap = this.login(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getAgentPwd(),
				config.getPhoneNumber());

		if (resultMap == null) {
			// 调用http请求异常
			System.out.println(getMethod() + "发送http请求失败");
			Logger.log("签入发送http请求失败");
			return;
		}

		// This guid becomes the session header for all later requests. If a forced sign-in
		// follows, the guid from that reply replaces it.
		String guid = resultMap.get("guid");
		String agwResultString = resultMap.get("result");

		HashMap<String, Object> agwResult = objectUtil
				.jsonToMap(agwResultString);
		if (agwResult == null) {
			// json转map失败
			System.out.println(getMethod() + "json转map失败");
			Logger.log("签入json转map失败");
			return;
		}
		// Retcode "0" goes straight on to setup, "100-002" retries with forceLogin, and any other
		// retcode ends open() without starting the event loop.
		if ("0".equals(agwResult.get("retcode"))) {
			// 签入成功
			System.out.println(getMethod() + "签入成功");
			Logger.log("签入成功");
		} else if ("100-002".equals(agwResult.get("retcode"))) {
			// 该坐席已签入",强制签入
			System.out.println(getMethod() + "该坐席已签入");
			Logger.log("该坐席已签入");

			// Sends the same credentials to the force-login path. Each of its failure branches
			// also returns before the polling thread is started.
			resultMap = this.forceLogin(AGENTGATEWAY_URL, config.getAgentNo(),
					config.getAgentPwd(), config.getPhoneNumber());

			if (resultMap == null) {
				// 调用http请求异常
				System.out.println(getMethod() + "发送http请求失败");
				Logger.log("强制签入发送http请求失败");
				return;
			}

			guid = resultMap.get("guid");
			agwResultString = resultMap.get("result");

			agwResult = objectUtil.jsonToMap(agwResultString);
			if (agwResult == null) {
				// json转map失败
				System.out.println(getMethod() + "json转map失败");
				Logger.log("强制签入json转map失败");
				return;
			}
			if (!"0".equals(agwResult.get("retcode"))) {
				// 强制签入失败
				System.out.println(getMethod() + "强制签入失败");
				Logger.log("强制签入失败");
				return;
			}
			System.out.println(getMethod() + "强制签入成功");
			Logger.log("强制签入成功");
		} else {
			// 签入失败
			System.out.println(getMethod() + "签入失败");
			Logger.log("强制签入失败");
			return;
		}
		// 定义请求头map
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("guid", guid);
		// Config keeps this map. Every later call reads config.getHeaders() at call time, so when
		// the polling thread replaces the map with a newer guid, later requests carry that guid.
		config.setHeaders(headers);
		// Auto-answer is turned on and the after-call setting is sent. Both results are only
		// logged, so a failure in either does not stop sign-in.
		resultMap = this.autoAnswer(AGENTGATEWAY_URL, config.getAgentNo(),
				true, headers);

		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			System.out.println(getMethod() + "设置自动应答成功");
			Logger.log("设置自动应答成功");
		}

		resultMap = this.autoenteridle(AGENTGATEWAY_URL, config.getAgentNo(),
				headers);
		resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			System.out.println(getMethod() + "设置话后是否处理态成功");
			Logger.log("设置话后是否处理态成功");
		}

		// loginSuccess fires after both settings were attempted, whether or not they succeeded.
		fireEvent("loginSuccess", "1", "签入成功");

		// 获取技能组

		resultMap = this.agentvdnskill(AGENTGATEWAY_URL, config.getAgentNo(),
				config.getHeaders());
		String result = "";

		resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			agwResultString = resultMap.get("result");
			agwResult = objectUtil.jsonToMap(agwResultString);
			// The skill list is the string form of the parsed "result" value, so it is cut apart
			// as text rather than walked as a structure.
			result = String.valueOf(agwResult.get("result"));
			// Example: for the text "[{id=1, name=sales}, {id=2, name=support}]", splitting on "}"
			// gives "[{id=1, name=sales", ", {id=2, name=support" and "]". After "{" and "[" are
			// removed, the fields yield id 1 with name sales and id 2 with name support. The
			// result is "1|sales;2|support;".
			String[] skills = result.split("}");
			String resultid = "";
			String resultname = "";
			String resultStr = "";
			for (int i = 0; i < skills.length; i++) {
				String skill = skills[i].replace("{", "");
				skill = skill.replace("[", "");
				String[] fields = skill.split(",");
				for (int j = 0; j < fields.length; j++) {
					// Only the key before "=" is trimmed. The value is taken as is, up to the next
					// "=".
					if ("name".equals(fields[j].split("=")[0].trim())) {
						resultname = fields[j].split("=")[1];
					}
					if ("id".equals(fields[j].split("=")[0].trim())) {
						resultid = fields[j].split("=")[1];

					}
				}
				// Pieces without "id=", such as the trailing "]", add nothing to the list.
				if (skill.contains("id=")) {
					resultStr = resultStr + resultid + "|" + resultname + ";";
				}
			}
			fireEvent("agentvdnskill_Success", "43", resultStr);
		}

		// The talk-right flag is set to "0" and the agent is put in the busy state as the last
		// setup steps. notreadySuccess fires only if the busy request succeeds.
		this.settalkright("0");

		resultMap = this.notready(AGENTGATEWAY_URL, config.getAgentNo(),
				config.getHeaders());
		resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("示忙成功");
			fireEvent("notreadySuccess", "33", "示忙成功");
		}

		// 循环读取
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> event = null;
				Map<String, String> resultMap = new HashMap<String, String>();

				Map<String, String> headers = new HashMap<String, String>();
				Map<String, Object> agwResult = new HashMap<String, Object>();
				String AGENTGATEWAY_URL = "http://"
						+ config.getHost()
						+ ":"
						+ config.getPort()
						+ "/agentgateway";

				String guid = "";
				String agwResultString = "";
				ObjectUtil objectUtil = new ObjectUtil();
				while (true) {
					event = null;

					// Each turn sends one GET for the agent's pending event. A null map means the
					// HTTP call failed, so the loop waits 500 ms and tries again.
					resultMap = getAgentEvent(AGENTGATEWAY_URL,
							config.getAgentNo(), config.getHeaders());

					if (resultMap == null) {
						System.out.println(getMethod()
								+ "Send http request to agentgateway failed");
						Logger.log("循环读取事件，发送http请求失败");
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					guid = resultMap.get("guid");
					// A non-empty guid in the reply replaces the session header map in config, and
					// both threads use it from then on. A missing or empty guid keeps the old map.
					if (guid != null && !"".equals(guid)) {
						headers = new HashMap<String, String>();
						headers.put("guid", guid);
						config.setHeaders(headers);
					}
					agwResultString = resultMap.get("result");

					agwResult = objectUtil.jsonToMap(agwResultString);
					// An unparsable reply ends the thread with return rather than continue. No
					// more events arrive until open() is called again.
					if (agwResult == null) {
						System.out.println(getMethod() + "json转map失败");
						Logger.log("循环读取事件，json转map失败");
						return;
					}

					if ("0".equals(agwResult.get("retcode"))) {

						// The event is read from the "event" key as a map. Its "eventType" selects
						// the branch and its "content" is parsed as text.
						event = (Map<String, Object>) agwResult.get("event");
						if (event != null) {
							String eventType = String.valueOf(event
									.get("eventType"));
							System.out
									.println(getMethod()
											+ "----getAgentEvent ok:"
											+ agwResultString);
							Logger.log("getAgentEvent ok:" + agwResultString);
							// Each branch fires a page event, refreshes the agent state, or does
							// both. getAgentState fires only when the state code has changed.
							// After a handled event the loop polls again at once, without
							// sleeping, and unknown event types are ignored.
							if (eventType.equals("AgentEvent_Call_Out_Fail")) {// 呼出失败，回到空闲态
								fireEvent("Call_Out_Fail", "22", "呼叫失败");
								getAgentState();
								Logger.log("呼叫失败");
							} 
							else if (eventType
									.equals("AgentOther_PhoneAlerting")) {

								String content = String.valueOf(event
										.get("content"));

								// String.valueOf turns missing content into the text "null", which
								// is why the code compares against that literal.
								if (!content.equals("null")) {
									// Example: for content "{callid=77-1, x=2}", splitting on
									// "callid" leaves "=77-1, x=2". substring(1) drops "=" and
									// split(",")[0] gives "77-1", which is stored as the current
									// call id and sent to the page.
									String callId = content.split("callid")[1]
											.substring(1).split(",")[0];

									config.setCallid(callId);
									fireEvent("AgentOther_PhoneAlerting", "9",
											callId);
								}
								else{
									// With no content, the call info is fetched instead. Its
									// callid and callfeature are parsed, and alerting fires unless
									// callfeature is "7". The call id found this way is not stored
									// in config.
									Map<String, String> resultMap1 = callinfobeforeanswer(
											AGENTGATEWAY_URL,
											config.getAgentNo(),
											config.getHeaders());
									String result ="";
									boolean resultCheck = objectUtil.checkResult(resultMap1);
									if (resultCheck) {
										String agwResultString1 = resultMap1
												.get("result");

										HashMap<String, Object> agwResult1 = objectUtil
												.jsonToMap(agwResultString1);
										result = String.valueOf(agwResult1
												.get("result"));
										System.out.println("callinfo>>>>>>>>>>>>>>>>>>>"+ result);
										if(result!=null && !"null".equals(result)){
											// Example: for "{callfeature=1, callid=77-1,
											// caller=5}", split("callid")[1] is "=77-1, caller=5",
											// split("=")[1] is "77-1, caller" and split(",")[0] is
											// "77-1". The callfeature line follows the same path
											// and gives "1".
											String callid =result.split("callid")[1].split("=")[1].split(",")[0];								
											String callfeature = result.split("callfeature")[1].split("=")[1].split(",")[0];
											if(!"7".equals(callfeature)){
												fireEvent("AgentOther_PhoneAlerting", "9",
														callid);
											}
											
										}										
									}
								}

							} else if (eventType.equals("AgentEvent_Talking")) {// 能力分发下发即自动应答 ，

								getAgentState();

								// callType is set elsewhere: "1" after answering, "2" after a
								// callout, "3" during a consultation and "4" after a transfer.
								// Here auto-answer is reported, and callType reset to "1", unless
								// a consultation is running. A null callType also reports
								// auto-answer.
								if (config.getCallType() != null) {
									if (!config.getCallType().equals("3")) {// 呼入、呼出、转接状态下，才能获取通话状态
										fireEvent("AgentEvent_Auto_Answer", "10", "自动应答");
										config.setCallType("1");
									}
								}
								else {
									fireEvent("AgentEvent_Auto_Answer", "10", "自动应答");
								}
								
								String content = String.valueOf(event.get("content"));
								// Example: "callfeature=7, x=1" splits on "feature" into "call"
								// and "=7, x=1". substring(1) then split(",")[0] gives "7". The
								// matched "feature" may sit inside "callfeature". Without the
								// word, feature is empty.
								String feature = content.contains("feature") ? content.split("feature")[1].substring(1).split(",")[0] : "";
								// Feature "7" starts screen recording. The feature text is sent to
								// the page with id "77" in every case.
								if ("7".equals(feature)){
									startrecordscreen();
									Logger.log("开始录屏");
									

								}
								
								fireEvent("AgentEvent_Talking", "77", feature);
								
								
							} 
							else if(eventType.equals("AgentEvent_Hold")){
								String content = String.valueOf(event
										.get("content"));
								fireEvent("AgentEvent_Hold", "12",
										content);
								
							}
							else if (eventType.equals("AgentEvent_Auto_Answer")) {
								// Marks the call as answered and stores the call id. Here the
								// comma split runs before substring(1), so "{callid=77-1, x=2}"
								// still gives "77-1".
								config.setCallType("1");
								String content = String.valueOf(event
										.get("content"));

								if (!content.equals("null")) {
									String callId = content.split("callid")[1]
											.split(",")[0].substring(1);

									config.setCallid(callId);
									fireEvent("setCallId", "99", callId);
								}
							}

							else if (eventType
									.equals("AgentEvent_Call_Release")) {

								System.out.println("AgentEvent_Call_Release---calltype>>>>>>>>>>>>>>>>>>"+ config.getCallType());
								// A null callType fires nothing. callType "3" reports that the
								// consultation was cancelled. Any other value refreshes the state
								// and reports a hang-up. callType is not cleared here, so it keeps
								// its value until the next action sets it.
								if (config.getCallType() != null) {// 排除强拆

									if (config.getCallType().equals("3")) {

										fireEvent("AgentInnerHelp_Release",
												"30", "取消咨询");
										Logger.log("取消咨询成功");

									} else {
										getAgentState();
										fireEvent("callendSuccess", "36",
												"挂机成功");
										Logger.log("挂机成功");
									}
								}
							} else if (eventType
									.equals("AgentEvent_Customer_Release")) {
								String content = String.valueOf(event
										.get("content"));
								// Empty content and the literal "null" are ignored. Example:
								// "number=0025551, x=1" gives "=0025551", and substring(1, 4)
								// keeps "002". Only "001" to "004" are forwarded. The value needs
								// at least three characters after "=".
								if (!StringUtils.isNotEmpty(content)) {
								} else if (content.equals("null")) {
								} else {
									String number = content.split("number")[1]
											.split(",")[0].substring(1, 4);

									if ("001".equals(number)
											|| "002".equals(number)
											|| "003".equals(number)
											|| "004".equals(number)) {
										fireEvent("getNodeNumber", "100",
												number);
									}
								}
							} else if (eventType
									.equals("AgentMediaEvent_Record")) {
								String content = String.valueOf(event
										.get("content"));
								fireEvent("AgentMediaEvent_Record", "99",
										content);
							} else if (eventType
									.equals("AgentMediaEvent_StartRecordScreen_Succ")) {
								String content = String.valueOf(event
										.get("content"));
								fireEvent(
										"AgentMediaEvent_StartRecordScreen_Succ",
										"79", content);
							} 
							
							else if (eventType
									.equals("AgentEvent_SuccTransResult")) {
								String content = String.valueOf(event
										.get("content"));
								// 强拆
								if (!content.equals("null")) {
									System.out.println("强拆content" + content);
									String callId = content.split("callId")[1]
											.split("=")[1];
									System.out.println("强拆callid:" + callId);
									config.setCallid(callId);
									fireEvent("AgentEvent_SuccTransResult",
											"78", callId);
								}
							} 
							
							else if (eventType
									.equals("AgentState_SetNotReady_Success")) {

								// Each of these state-change events only triggers a state query.
								// The page hears about it only if the state code differs from the
								// last one reported.
								getAgentState();
							} else if (eventType
									.equals("AgentState_CancelNotReady_Success")) {
								getAgentState();
							} else if (eventType
									.equals("AgentState_SetRest_Success")) {
								getAgentState();
							} else if (eventType.equals("AgentState_Work")) {
								getAgentState();
							}else if (eventType.equals("AgentState_CancelWork_Success")) {
								getAgentState();
							}

						} else {
							// retcode "0" with no event means nothing is pending, so the loop
							// waits 500 ms before polling again.
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

					} else if (("000-003".equals(agwResult.get("retcode")))
							|| ("100-006".equals(agwResult.get("retcode")))) {
						return;
					} else {
						System.out.println(getMethod()
								+ "----getAgentEvent failed");
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}
			}
		}).start();

	}

	// 示闲
	public void ready() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// readySuccess fires only if the free request succeeds and the cancel-busy request called
		// next also succeeds.
		Map<String, String> resultMap = setReady(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			System.out.println(getMethod() + "示闲成功");

			this.cancelbusy();
		}
	}

	// 取消示忙
	public void cancelbusy() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// This calls the four-argument wrapper. Because readySuccess fires here, calling
		// cancelbusy() directly also reports ready to the page.
		Map<String, String> resultMap = this.cancelbusy(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消示忙成功");
			fireEvent("readySuccess", "31", "就绪成功");
		}
	}

	// 签出
	public void loginout() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Sends a DELETE to the logout path. This method does not stop the polling thread.
		Map<String, String> resultMap = loginout(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("签出成功");
			fireEvent("loginoutSuccess", "32", "签出成功");
		}
	}

	// 示忙
	public void notready() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		Map<String, String> resultMap = notready(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("示忙成功");
			fireEvent("notreadySuccess", "33", "示忙成功");

		}
	}

	// 小休
	public void rest() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, Object> agwResult = new HashMap<String, Object>();
		String agwResultString = "";
		String agentState = "";// 座席状态

		// The current state is read before resting. The state code is the value in the first
		// comma-separated field of the result text, so "{s=3, t=1}" gives "3".
		Map<String, String> resultMap = this.getAgentStatus(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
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
		agentState = String.valueOf(agwResult.get("result")).split(",")[0]
				.split("=")[1];
		// For state "3" the agent is first made free, un-busied and given talk right "0", and "3"
		// is recorded. Any other state records "4". The rest request is sent whichever branch ran.
		if ("3".equals(agentState)) {
			config.setRestbeforestatus("3");
			resultMap = this.setReady(AGENTGATEWAY_URL, config.getAgentNo(),
					config.getHeaders());
			boolean resultCheck = objectUtil.checkResult(resultMap);
			if (resultCheck) {
				System.out.println(getMethod() + "示闲成功");
				this.cancelbusy();

				this.settalkright("0");
			}

		} else {
			config.setRestbeforestatus("4");
		}

		resultMap = this.rest(AGENTGATEWAY_URL, config.getAgentNo(),
				config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("小休成功");
			fireEvent("restSuccess", "34", "小休成功");
		}
	}

	// 取消小休
	public void cancelrest() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.cancelrest(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消小休成功");
			// The recorded state picks what follows a successful cancel: "3" calls notready() and
			// "4" calls ready(). With nothing recorded, neither runs, but cancelrestSuccess still
			// fires.
			if ("3".equals(config.getRestbeforestatus())) {
				this.notready();
			} else if ("4".equals(config.getRestbeforestatus())) {
				this.ready();
			}
			fireEvent("cancelrestSuccess", "35", "取消小休成功");
		}
	}

	// 外呼
	public void callout(String called) {
		// 实例化json对象
		objectUtil = new ObjectUtil();
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		// An empty called number makes substring(1) throw before any request is sent.
		String firstCalled = called.substring(1);
		Map<String, String> resultMap = new HashMap<String, String>();

		if ("9".equals(firstCalled)) {
			resultMap = this.callout(AGENTGATEWAY_URL, config.getAgentNo(),
					config.getPhoneNumber(), called, config.getHeaders());
		}

		else {
			resultMap = this.callout(AGENTGATEWAY_URL, config.getAgentNo(),
					config.getPhoneNumber(), called, config.getHeaders());
		}

		if (resultMap == null) {
			// 调用http请求异常
			System.out.println(getMethod() + "发送http请求失败");
			return;
		}

		String agwResultString = resultMap.get("result");

		HashMap<String, Object> agwResult = objectUtil
				.jsonToMap(agwResultString);
		if (agwResult == null) {
			// json转map失败
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		// On success callType becomes "2" and the gateway's result text is stored as the call id
		// and sent with the "callouting" event. A non-zero retcode fires nothing.
		if ("0".equals(agwResult.get("retcode"))) {
			// 呼叫发送成功
			config.setCallType("2");
			String callid = String.valueOf(agwResult.get("result"));
			config.setCallid(callid);
			Logger.log("正在外呼,callid:" + callid);
			fireEvent("callouting", "24", callid);
		}
	}

	// 挂机
	public void callend() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Success is only logged. The page learns of the hang-up from the Call_Release event
		// handled in the polling thread.
		Map<String, String> resultMap = this.callend(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("挂机成功");
		}
	}

	// 保持
	public void hold() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.hold(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("保持成功");
			fireEvent("holdSuccess", "10", "保持成功");
		}
	}

	// 取消保持
	public void qxhold(String holdcallid) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Sends the call id given by the caller, not the one held in config.
		Map<String, String> resultMap = this.qxhold(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders(), holdcallid);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消保持成功");
			fireEvent("qxholdSuccess", "11", "取消保持成功");
		}
	}

	// 内部咨询
	public void innerhelp(String workNoed,String teledata) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		// 非接入号
		int devicetype = 1;
		// 当设备类型为坐席，自动判断坐席转接模式是内部转接还是内部呼叫，当设备类型为号码，为外部转接。
		if (workNoed.length() == 1 || workNoed.length() == 2) {
			devicetype = 1;
		} else {
			devicetype = 2;
		}
		Map<String, String> resultMap = this.innerhelp(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders(), workNoed, 1,
				devicetype,teledata);
		if (resultMap == null) {
			// 调用http请求异常
			System.out.println(getMethod() + "发送http请求失败");

			return;
		}

		String agwResultString = resultMap.get("result");

		HashMap<String, Object> agwResult = objectUtil
				.jsonToMap(agwResultString);
		if (agwResult == null) {
			// json转map失败
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		// On success callType becomes "3", which changes how Talking and Call_Release events are
		// handled. The result text is stored as the transfer call id that stopinnerhelp later
		// drops.
		if ("0".equals(agwResult.get("retcode"))) {
			// 呼叫发送成功
			config.setCallType("3");
			String callid = "";
			callid = String.valueOf(agwResult.get("result"));
			config.setCallidtransfer(callid);
			fireEvent("innerhelpsucc", "24", "");
			Logger.log("正在咨询");
		} else {
			fireEvent("innerhelpfail", "24", "对方未在线/对方不在空闲状态");
		}
	}

	// 取消咨询
	public void stopinnerhelp() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// The wrapper drops the call id saved by the last successful innerhelp, whatever config
		// holds at that moment.
		Map<String, String> resultMap = this.stopinnerhelp(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消咨询成功");
			fireEvent("stop_innerHelp_Success", "13", "取消保持成功");
		}
	}

	// 转接
	public void transfer(String workNoed,String callappdata) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		// 非接入号
		int devicetype = 1;
		// 当设备类型为坐席，自动判断坐席转接模式是内部转接还是内部呼叫，当设备类型为号码，为外部转接。
		if (workNoed.length() == 1 || workNoed.length() == 2) {
			devicetype = 1;
		} else {
			devicetype = 2;
		}
		System.out.println("转接模式：" + devicetype);
		Map<String, String> resultMap = this.transfer(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders(), workNoed, devicetype,callappdata);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		// callType becomes "4" whether or not the transfer succeeded.
		config.setCallType("4");
		if (resultCheck) {
			Logger.log("转接成功");
			fireEvent("transfer_Success", "14", "转接成功");
		} else {
			Logger.log("转接失败");
			fireEvent("transfer_Fail", "44", "转接失败");
		}
	}

	// 三方会议
	public void confrence(String workNoed,String teledata) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Sends to the same innerhelp path, with mode 2 and a devicetype fixed at 2 by the
		// wrapper. On success the target is kept as agentNoed for stopconfrence.
		Map<String, String> resultMap = this.confrence(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders(), workNoed, 2,teledata);
		if (resultMap == null) {
			// 调用http请求异常
			System.out.println(getMethod() + "发送http请求失败");

			return;
		}

		String agwResultString = resultMap.get("result");

		HashMap<String, Object> agwResult = objectUtil
				.jsonToMap(agwResultString);
		if (agwResult == null) {
			// json转map失败
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		if ("0".equals(agwResult.get("retcode"))) {
			// 呼叫发送成功
			fireEvent("confrence_Success", "16", "会议成功");
			config.setAgentNoed(workNoed);
			Logger.log("正在三方会议");
		} else {
			Logger.log("转接失败");
			fireEvent("confrence_Fail", "45", "会议失败");
		}
	}

	// 取消三方
	public void stopconfrence() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Disconnects config's agentNoed. Both confrence and addsupervise set that value, so the
		// later of the two decides the target.
		Map<String, String> resultMap = this.stopconfrence(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders(), config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消咨询成功");
			fireEvent("stop_confrence_Success", "15", "取消三方成功");
		}
	}

	// 质检全程监听
	public void addsupervise(String workNoed) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		Map<String, String> resultMap = this.addsupervise(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders(), workNoed);
		if (resultMap == null) {
			// 调用http请求异常
			System.out.println(getMethod() + "发送http请求失败");
			return;
		}
		String agwResultString = resultMap.get("result");
		HashMap<String, Object> agwResult = objectUtil
				.jsonToMap(agwResultString);
		if (agwResult == null) {
			// json转map失败
			System.out.println(getMethod() + "json转map失败");
			return;
		}
		if ("0".equals(agwResult.get("retcode"))) {
			// 呼叫发送成功

			fireEvent("supervise_Success", "17", "监听成功");
			// The monitored agent is stored as agentNoed. qualitycontrol, addinsert and intercept
			// all target it.
			config.setAgentNoed(workNoed);
			Logger.log("监听中");
		} else {
			fireEvent("supervise_Fail", "17", "监听失败");
		}
	}

	// 取消全程监听
	public void qualitycontrol() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.qualitycontrol(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("取消监听成功");
			fireEvent("qualitycontrol_Success", "18", "取消监听成功");
		}
	}

	// 查询座席状态
	public void getAgentState() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = new HashMap<String, String>();
		Map<String, Object> agwResult = new HashMap<String, Object>();
		String agwResultString = "";
		String agentState = "";// 座席状态

		resultMap = this.getAgentStatus(AGENTGATEWAY_URL, config.getAgentNo(),
				config.getHeaders());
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
		// A missing result ends the method silently and leaves the last reported state unchanged.
		if (agwResult.get("result") == null) {
			return;
		}
		// An empty result is treated as signed out. The method fires id "2" and clears the
		// remembered state, so the next non-empty state is always reported.
		if (agwResult.get("result").equals("")) {
			System.out.println("签出操作");
			fireEvent("", "2", "");
			config.setOldAgentState("");
			return;
		}
		// 获取座席状态相关信息
		agentState = String.valueOf(agwResult.get("result")).split(",")[0]
				.split("=")[1];
		// The page is told only about changes. A repeat of the same code, for example "4" then
		// "4", fires once.
		if (!agentState.equals(config.getOldAgentState())) {
			System.out.println(agentState + "坐席状态");
			// 座席状态未发生变化不返回
			config.setOldAgentState(agentState);
			fireEvent("", agentState, "");
		}
	}

	// 查询其他坐席状态
	public void getOtherAgentState(String otherWorkNo) {
		System.out.println("进入getOtherAgentState方法");
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = new HashMap<String, String>();
		Map<String, Object> agwResult = new HashMap<String, Object>();
		String agwResultString = "";

		System.out.println("发送请求");
		resultMap = agentbyworkno(AGENTGATEWAY_URL, config.getAgentNo(),
				otherWorkNo, config.getHeaders());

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
		// 获取座席状态相关信息
		String agentState = String.valueOf(agwResult.get("result")).split(
				"status")[1].split(",")[0];
		System.out.println("坐席" + otherWorkNo + "当前状态为：" + agentState.substring(1));
		fireEvent("getOtherAgentStatus_Success", "19", agentState.substring(1));
	}

	// 强插
	public void addinsert() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.addinsert(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("强插成功");
			fireEvent("addinsert_Success", "19", "强插成功");
		}
	}

	// 强拆
	public void intercept() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		System.out.println("强拆坐席号：" + config.getAgentNoed());
		// On failure the whole response map, or null, is written to the log.
		Map<String, String> resultMap = this.intercept(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("强拆成功");
			fireEvent("intercept_Success", "20", "强拆成功");
		} else {
			Logger.log("强拆失败:" + resultMap);
		}
	}

	// 手动接听
	public void answer() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.answer(AGENTGATEWAY_URL,
				config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			// A successful manual answer sets callType "1", reports it and starts screen
			// recording, the same recording step the Talking event takes for feature "7".
			config.setCallType("1");
			Logger.log("手动接听成功");
			fireEvent("anser_Success", "21", "手动接听成功");
			startrecordscreen();
			Logger.log("开始录屏");

		}
	}

	// 设置随路数据
	public void setCallData(String calldata) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Uses config's current call id, last written by alerting, auto-answer, transfer-result or
		// callout handling.
		Map<String, String> resultMap = this.setCallData(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getCallid(),calldata);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			Logger.log("设置随路数据成功");

		}
	}

	// 获取随路数据
	public void getCallData() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.getCallData(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("穗路数据返回："+resultCheck);
		// If the check fails the page still gets a callData event, with the text "null" as its
		// message.
		if (resultCheck) {
			String agwResultString = resultMap.get("result");

			HashMap<String, Object> agwResult = objectUtil
					.jsonToMap(agwResultString);
			String callData = String.valueOf(agwResult.get("result"));
			fireEvent("callData", "25", callData);

		}
		else{
			fireEvent("callData", "25", "null");
		}
	}
	
	// 获取随路数据
		public void callinfobeforeanswer() {
			// 初始化API地址
			String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
					+ this.config.getPort() + "/agentgateway";

			Map<String, String> resultMap = this.callinfobeforeanswer(
					AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
			boolean resultCheck = objectUtil.checkResult(resultMap);
			if (resultCheck) {
				String agwResultString = resultMap.get("result");

				HashMap<String, Object> agwResult = objectUtil
						.jsonToMap(agwResultString);
				String callData = String.valueOf(agwResult.get("result"));
				System.out.println("callData>>>>" + callData);
				if(callData !=null && callData !="null"){
					// Example: for "{calldata=abc, x=1}" this gives "abc". For an empty value,
					// "calldata=, begintime=null" gives ", begintime" after the "=" split, then ""
					// after the comma split, so an empty string is sent.
					String callData1 = callData.split("calldata")[1].split("=")[1].split(",")[0];
					System.out.println("callData1--------"+callData1);
					fireEvent("callData", "25", callData1);
				}
				else{
					fireEvent("callData", "25", "null");
				}
			}
			else{
				fireEvent("callData", "25", "null");
			}
		}

	// 退出整理态
	public void cancelwork() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.cancelwork(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		// Only failure is reported to the page. On success the state change arrives as an event in
		// the polling thread.
		if (!resultCheck) {

			fireEvent("cancelwork_fail", "29", "退出整理态失败");

		}
	}

	// 挂机
	public void release() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.release(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("release_Success>>>>>>>>>>>"+resultMap);
		if (resultCheck) {
			fireEvent("release_Success", "40", "挂机成功");

		}
	}

	// 转IVR
	public void transferForIvr(String ivrNo,String teleData) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		// Transfers to an IVR with devicetype 3 and mode 1. transferForIvr1 differs only in using
		// mode 0, and both fire the same event.
		Map<String, String> resultMap = this.transferForIvr(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),ivrNo, teleData);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("transferForIvr_Success>>>>>>>>>>>"+resultMap);
		if (resultCheck) {
			
			fireEvent("transferForIvr_Success", "40", "转IVR成功");

		}
	}
	
	
	//转关联IVR
	public void transferForIvr1(String ivrNo,String teleData) {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.transferForIvr1(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),ivrNo, teleData);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("transferForIvr_Success>>>>>>>>>>>"+resultMap);
		if (resultCheck) {
			fireEvent("transferForIvr_Success", "40", "转IVR成功");

		}
	}

	// 开始录屏
	public void startrecordscreen() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.startrecordscreen(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("startrecordscreen>>>>>>>>>>>"+resultMap);
		if (resultCheck) {
			fireEvent("startrecordscreen_Success", "41", "开始录屏成功");

		}
	}

	// 停止录屏
	public void stoprecordscreen() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.stoprecordscreen(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("stoprecordscreen>>>>>>>>>>>"+resultMap);
		if (resultCheck) {
			fireEvent("stoprecordscreen_Success", "42", "停止录屏成功");

		}
	}

	// 获取座席绑定的技能组
	public void agentvdnskill() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.agentvdnskill(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";

		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");

			HashMap<String, Object> agwResult = objectUtil
					.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));

			fireEvent("agentvdnskill_Success", "43", result);

		}
	}

	// 查询保持列表
	public String holdlist() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";

		Map<String, String> resultMap = this.holdlist(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		String result = "";
		System.out.println("resultMap>>>>>>>>>>>>"+resultMap);
		boolean resultCheck = objectUtil.checkResult(resultMap);
		System.out.println("resultCheck>>>>>>>>>>>"+resultCheck);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");

			HashMap<String, Object> agwResult = objectUtil
					.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));
			System.out.println("holdlist-result>>>>>>>>>>>>>>>"+result);
			// Returns the first hold-list call id, or null when the check fails or the text has no
			// "callid".
			if (!result.contains("callid")) {
				return null;
			}
			// Example: "[{callid=77-1, x=2}]" gives "=77-1, x=2" after the first split, then
			// "77-1, x" and finally "77-1".
			String callid = result.split("callid")[1].split("=")[1]
					.split(",")[0];
			return callid;

		}
		return null;

	}

	// 保持连接
	public void connecthold() {
		// 初始化API地址
		String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
				+ this.config.getPort() + "/agentgateway";
		String holdCallId = this.holdlist();
		System.out.println("咨询转接callid>>>>>>>>>>>>>>>"+holdCallId);
		// holdlist may return null, which string concatenation turns into "/connecthold/null" in
		// the request path.
		Map<String, String> resultMap = this.connecthold(
				AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),holdCallId);
		String result = "";

		boolean resultCheck = objectUtil.checkResult(resultMap);
		if (resultCheck) {
			String agwResultString = resultMap.get("result");

			HashMap<String, Object> agwResult = objectUtil
					.jsonToMap(agwResultString);
			result = String.valueOf(agwResult.get("result"));

			fireEvent("connecthold_Success", "90", result);

		}
	}

	// 接听前来电信息
		public void callinfo() {
			// 初始化API地址
			String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
					+ this.config.getPort() + "/agentgateway";
			Map<String, String> resultMap = this.callinfo(
					AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
			String result = "";

			boolean resultCheck = objectUtil.checkResult(resultMap);
			if (resultCheck) {
				String agwResultString = resultMap.get("result");

				HashMap<String, Object> agwResult = objectUtil
						.jsonToMap(agwResultString);
				result = String.valueOf(agwResult.get("result"));
				System.out.println("callinfo>>>>>>>>>>>>>>>>>>>"+result);
				// Sends the raw result text unparsed. callinfobeforeanswer() reads the same
				// endpoint but extracts only calldata.
				fireEvent("callinfo_Success", "88", result);

			}
		}
		// 获取录屏地址
			public void getconnecttoken() {
				// 初始化API地址
				String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
						+ this.config.getPort() + "/agentgateway";
				Map<String, String> resultMap = this.getconnecttoken(
						AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
				String result = "";

				boolean resultCheck = objectUtil.checkResult(resultMap);
				if (resultCheck) {
					String agwResultString = resultMap.get("result");

					HashMap<String, Object> agwResult = objectUtil
							.jsonToMap(agwResultString);
					result = String.valueOf(agwResult.get("result"));
					System.out.println("getconnecttoken>>>>>>>>>>>>>>>>>>>"+result);
					fireEvent("getconnecttoken_Success", "89", result);

				}
			}
	
	// 是否接通来接
		public void settalkright(String flag) {
			// 初始化API地址
			String AGENTGATEWAY_URL = "http://" + this.config.getHost() + ":"
					+ this.config.getPort() + "/agentgateway";

			Map<String, String> resultMap = this.settalkright(
					AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),flag);
			boolean resultCheck = objectUtil.checkResult(resultMap);
			if (resultCheck) {
				// The flag is sent as given. Only "1" and any other value are told apart, and only
				// on the console.
				if("1".equals(flag)){
					System.out.println("设置是否接通来话成功：接听");
				}
				else{
					System.out.println("设置是否接通来话成功：不接听");
				}

			}
		}

	// 触发事件
	public void fireEvent(String type, String id, String message) {
		// call web page
		if (eventListener == null) {
			return;
		}
		try {
			// Calls the page's "call" function with this object followed by type, id and message.
			// A JSException is logged and never thrown, so callers, including the polling thread,
			// carry on.
			eventListener.call("call", this, type, id, message);
		} catch (JSException e) {
			Logger.log("RTMS call web page js function fail!", e);
		}
	}

	/***********************************************************/
	/**************** 各方法对应API ********************/
	/***********************************************************/
	// 签入
	public Map<String, String> login(String url, String workNo,
			String password, String phoneNumber) {
		String loginUrl = url + "/resource/onlineagent/" + workNo;
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("password", password);
		loginParam.put("phonenum", phoneNumber);
		// No headers are sent because no guid exists before sign-in. autoenteridle is sent as
		// false in the body.
		loginParam.put("autoenteridle", false);

		// Replaces the shared client. Wrappers that do not create one rely on login, forceLogin,
		// callout, callinner, addsupervise or setHttpClient having run first.
		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, null);
	}

	// 强制签入
	public Map<String, String> forceLogin(String url, String workNo,
			String password, String phoneNumber) {
		String loginUrl = url + "/resource/onlineagent/" + workNo
				+ "/forcelogin";
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("password", password);
		loginParam.put("phonenum", phoneNumber);

		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, null);
	}

	// 查看座席技能组
	public Map<String, String> getAgentSkills(String url, String workNo,
			Map<String, String> headers) {
		String geturl = url + "/resource/onlineagent/" + workNo
				+ "/agentskills";

		return httpClient.get(geturl, headers);
	}

	// 重置座席技能组或重置座席为自动应答
	public Map<String, String> resetSkill(String url, String workNo,
			boolean autoFlag, String skillId, Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo
				+ "/resetskill/" + autoFlag;
		// The skill id is appended as a query parameter only when it is non-null and non-empty.
		if (skillId != null && !"".equals(skillId)) {
			posturl += "?skillid=" + skillId;
		}
		return httpClient.post(posturl, null, headers);
	}

	// 重置座席为自动应答
	public Map<String, String> autoAnswer(String url, String workNo,
			boolean autoFlag, Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo
				+ "/autoanswer/" + autoFlag;

		return httpClient.post(posturl, null, headers);
	}

	// 获取事件
	public Map<String, String> getAgentEvent(String url, String workNo,
			Map<String, String> headers) {
		// This GET is issued repeatedly by the polling thread with the current session headers.
		String geturl = url + "/resource/agentevent/" + workNo;
		return httpClient.get(geturl, headers);
	}

	// 示闲
	public Map<String, String> setReady(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo + "/sayfree";

		return httpClient.post(posturl, null, headers);
	}

	// 取消示忙
	public Map<String, String> cancelbusy(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo + "/cancelbusy";

		return httpClient.post(posturl, null, headers);
	}

	// 签出
	public Map<String, String> loginout(String url, String workNo,
			Map<String, String> headers) {
		String deleteurl = url + "/resource/onlineagent/" + workNo + "/logout";

		return httpClient.delete(deleteurl, headers);
	}

	// 示忙
	public Map<String, String> notready(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo + "/saybusy";

		return httpClient.post(posturl, null, headers);
	}

	// 小休
	public Map<String, String> rest(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo
				+ "/rest/86398/0";
		return httpClient.post(posturl, null, headers);
	}

	// 取消小休
	public Map<String, String> cancelrest(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo + "/cancelrest";

		return httpClient.post(posturl, null, headers);
	}

	// 外呼
	public Map<String, String> callout(String url, String workNo,
			String caller, String called, Map<String, String> headers) {
		String loginUrl = url + "/resource/voicecall/" + workNo + "/callout";
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("caller", caller);
		loginParam.put("called", called);

		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, headers);
	}

	// 内呼
	public Map<String, String> callinner(String url, String workNo,
			String caller, String called, Map<String, String> headers) {
		String loginUrl = url + "/resource/voicecall/" + workNo + "/callinner";
		Map<String, Object> loginParam = new HashMap<String, Object>();
		loginParam.put("caller", caller);
		loginParam.put("called", called);

		httpClient = new HttpClient();
		return httpClient.put(loginUrl, loginParam, headers);
	}

	// 挂机
	public Map<String, String> callend(String url, String workNo,
			Map<String, String> headers) {
		String deleteurl = url + "/resource/voicecall/" + workNo + "/release";
		return httpClient.delete(deleteurl, headers);
	}

	// 设置话后是否进入处理态
	public Map<String, String> autoenteridle(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/onlineagent/" + workNo
				+ "/autoenteridle/false";
		return httpClient.post(posturl, null, headers);
	}

	// 保持
	public Map<String, String> hold(String url, String workNo,
			Map<String, String> headers) {
		String posturl = url + "/resource/voicecall/" + workNo + "/hold";
		return httpClient.post(posturl, null, headers);
	}

	// 取消保持
	public Map<String, String> qxhold(String url, String workNo,
			Map<String, String> headers, String holdcallid) {
		// Prints config's call id but puts holdcallid in the request.
		System.out.println("callid>>>>>>>>>>>>>>" + config.getCallid());
		String posturl = url + "/resource/voicecall/" + workNo
				+ "/gethold?callid=" + holdcallid;
		return httpClient.post(posturl, null, headers);
	}

	// 内部转接
	public Map<String, String> innerhelp(String url, String workNo,
			Map<String, String> headers, String workNoed, int mode,
			int devicetype ,String teledata) {
		String posturl = url + "/resource/voicecall/" + workNo + "/innerhelp";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("dstaddress", workNoed);
		param.put("devicetype", devicetype);
		param.put("mode", mode);
		param.put("callappdata", teledata);

		return httpClient.post(posturl, param, headers);
	}

	// 三方会议
	public Map<String, String> confrence(String url, String workNo,
			Map<String, String> headers, String workNoed, int mode,
			String teledata) {
		String posturl = url + "/resource/voicecall/" + workNo + "/innerhelp";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("dstaddress", workNoed);
		param.put("devicetype", 2);
		param.put("mode", mode);
		param.put("callappdata", teledata);

		return httpClient.post(posturl, param, headers);
	}

	// 取消内部转接、咨询
	public Map<String, String> stopinnerhelp(String url, String workNo,
			Map<String, String> headers) {
		// The path ends with the transfer call id stored by innerhelp. String concatenation turns
		// null into "null" in the path.
		String posturl = url + "/resource/voicecall/" + workNo + "/dropcall/"
				+ config.getCallidtransfer();
		return httpClient.post(posturl, null, headers);
	}

	// 转接
	public Map<String, String> transfer(String url, String workNo,
			Map<String, String> headers, String workNoed, int devicetype,
			String callappdata) {
		String posturl = url + "/resource/voicecall/" + workNo + "/transfer";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("devicetype", devicetype);
		param.put("address", workNoed);
		// Mode is fixed at 2, and the caller is always this agent's configured phone number.
		param.put("mode", 2);
		param.put("caller", config.getPhoneNumber());
		param.put("callappdata", callappdata);

		return httpClient.post(posturl, param, headers);
	}

	// 取消转接、三方会议
	public Map<String, String> stopconfrence(String url, String workNo,
			Map<String, String> headers, String workNoed) {
		String posturl = url + "/resource/voicecall/" + workNo + "/disconnect/"
				+ workNoed;
		return httpClient.post(posturl, null, headers);
	}

	// 增加监听请求
	public Map<String, String> addsupervise(String url, String workNo,
			Map<String, String> headers, String agentNoed) {
		String putUrl = url + "/resource/qualitycontrol/" + workNo
				+ "/addsupervise/" + agentNoed;

		httpClient = new HttpClient();
		return httpClient.put(putUrl, null, headers);
	}

	// 取消监听
	public Map<String, String> qualitycontrol(String url, String workNo,
			Map<String, String> headers, String workNoed) {
		String deleteurl = url + "/resource/qualitycontrol/" + workNo + "/"
				+ workNoed;
		return httpClient.delete(deleteurl, headers);
	}

	// 查看座席当前状态(或调用者)
	public Map<String, String> getAgentStatus(String url, String workNo,
			Map<String, String> headers) {
		String getUrl = url + "/resource/onlineagent/" + workNo + "/agentstatus";
		return httpClient.get(getUrl, headers);
	}

	// 申请强插入
	public Map<String, String> addinsert(String url, String workNo,
			Map<String, String> headers,String workNoed) {
		// The monitored agent goes in as the whisperagentid query parameter, with switchtype fixed
		// at 1.
		String postUrl = url + "/resource/qualitycontrol/" + workNo
				+ "/requestswitchinsertwhisperagent?whisperagentid=" + workNoed+"&switchtype=1";

		return httpClient.post(postUrl, null, headers);
	}

	// 强拆
	public Map<String, String> intercept(String url, String workNo,
			Map<String, String> headers,String workNoed) {
		String putUrl = url + "/resource/qualitycontrol/" + workNo+"/intercept/"+workNoed;

		return httpClient.put(putUrl, null, headers);
	}

	// 手动接听
	public Map<String, String> answer(String url, String workNo,
			Map<String, String> headers) {
		String putUrl = url + "/resource/voicecall/" + workNo + "/answer";

		return httpClient.put(putUrl, null, headers);
	}

	// 设置随路数据
	public Map<String, String> setCallData(String url, String workNo,
			Map<String, String> headers, String callid, String calldata) {
		String putUrl = url + "/resource/calldata/" + workNo + "/setcalldataex";

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("callid", callid);
		param.put("calldata", calldata);

		return httpClient.put(putUrl, param, headers);
	}

	// 获取随路数据
	public Map<String, String> getCallData(String url, String workNo,
			Map<String, String> headers) {
		String getUrl = url + "/resource/calldata/" + workNo + "/appdata";

		return httpClient.get(getUrl, headers);
	}

	// 退出整理态
	public Map<String, String> cancelwork(String url, String workNo,
			Map<String, String> headers) {
		String postUrl = url + "/resource/onlineagent/" + workNo + "/cancelwork";

		return httpClient.post(postUrl, null, headers);
	}

	// 挂机
	public Map<String, String> release(String url, String workNo,
			Map<String, String> headers) {
		String deleteurl = url + "/resource/voicecall/" + workNo + "/release";
		return httpClient.delete(deleteurl, headers);
	}

	// 转IVR
	public Map<String, String> transferForIvr(String url, String workNo,
			Map<String, String> headers, String ivrNo, String teleData) {
		String postUrl = url + "/resource/voicecall/" + workNo + "/transfer";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("devicetype", 3);
		param.put("address", ivrNo);
		param.put("mode", 1);
		param.put("callappdata", teleData);
		param.put("caller", config.getPhoneNumber());

		return httpClient.post(postUrl, param, headers);
	}
	
	//转关联IVR
	public Map<String, String> transferForIvr1(String url, String workNo,
			Map<String, String> headers, String ivrNo, String teleData) {
		String postUrl = url + "/resource/voicecall/" + workNo + "/transfer";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("devicetype", 3);
		param.put("address", ivrNo);
		param.put("mode", 0);
		// Identical to transferForIvr except for mode 0 here.
		param.put("callappdata", teleData);
		param.put("caller", config.getPhoneNumber());

		return httpClient.post(postUrl, param, headers);
	}

	// 开始录屏
	public Map<String, String> startrecordscreen(String url, String workNo,
			Map<String, String> headers) {
		String putUrl = url + "/resource/recordplay/" + workNo
				+ "/startrecordscreen";
		System.out.println("startrecordscreen>>>>>>>>>>" + putUrl);
		return httpClient.put(putUrl, null, headers);
	}

	// 停止录屏
	public Map<String, String> stoprecordscreen(String url, String workNo,
			Map<String, String> headers) {
		String deleteUrl = url + "/resource/recordplay/" + workNo
				+ "/stoprecordscreen";
		System.out.println("stoprecordscreen>>>>>>>>>>" + deleteUrl);
		return httpClient.delete(deleteUrl, headers);
	}

	// 获取座席绑定的技能组
	public Map<String, String> agentvdnskill(String url, String workNo,
			Map<String, String> headers) {
		String getUrl = url + "/resource/queuedevice/" + workNo
				+ "/agentvdnskill";

		return httpClient.get(getUrl, headers);
	}

	// 保持添加到会议
	public Map<String, String> connecthold(String url, String workNo,
			Map<String, String> headers, String callid) {
		String postUrl = url + "/resource/voicecall/" + workNo + "/connecthold/"+callid;

		return httpClient.post(postUrl, null, headers);
	}
	
	// 查询保持列表
	public Map<String, String> holdlist(String url, String workNo,
			Map<String, String> headers) {
		String getUrl = url + "/resource/calldata/" + workNo + "/holdlist";
		return httpClient.get(getUrl, headers);
	}
	//获取录屏地址
	public Map<String, String> getconnecttoken(String url, String workNo,
			Map<String, String> headers) {
		String getUrl = url + "/resource/recordplay/" + workNo + "/getconnecttoken";
		return httpClient.get(getUrl, headers);
	}
	// 接听前来电相关信息
		public Map<String, String> callinfo(String url, String workNo,
				Map<String, String> headers) {
			String getUrl = url + "/resource/calldata/" + workNo + "/callinfobeforeanswer";
			return httpClient.get(getUrl, headers);
		}
		
		
	//是否接通来话	
	public Map<String, String> settalkright(String url, String workNo,
			Map<String, String> headers, String flag) {
		String postUrl = url + "/resource/onlineagent/" + workNo + "/settalkright?flag="+flag ;

		return httpClient.post(postUrl, null, headers);
	}
	
	//接听前来电信息
	public Map<String, String> callinfobeforeanswer(String url, String workNo,
			Map<String, String> headers) {
		// The same endpoint as callinfo(). Both the alerting branch and callinfobeforeanswer()
		// parse its reply.
		String getUrl = url + "/resource/calldata/" + workNo + "/callinfobeforeanswer" ;

		return httpClient.get(getUrl, headers);
	}
	
	public Map<String, String> agentbyworkno(String url, String workNo,
			String otherworkNo,Map<String, String> headers) {
		// Looks up another agent by work number. getOtherAgentState extracts the status field from
		// the result.
		String getUrl = url + "/resource/agentgroup/" + workNo + "/agentbyworkno/" + otherworkNo;
		return httpClient.get(getUrl, headers);
	}
	
	/**
	 * A stand-alone check of the callid split chain on a fixed sample string. It prints the text
	 * between "callid=" and the next comma.
	 */
	public static void main(String[] args){
		String result="{callfeature=7, callid=1521618773-132678, caller=10000000001, called=10000000002, callskill=, callskillid=0, orgicallednum=, calldata=, begintime=null, endtime=null, userPriority=0, trunkNo=65535, logontimes=0}";
		String callid =result.split("callid")[1].split("=")[1].split(",")[0];
		System.out.println(callid);
		
	}
}
