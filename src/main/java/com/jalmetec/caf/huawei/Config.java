/*
 * Mutable holder for one agent session's connection settings (host, port, agent number and
 * password, phone number) and for call-state strings, with one plain getter and setter per field
 * and no checks or defaults, so every field is null until set.
 */
package com.jalmetec.caf.huawei;

import java.util.Map;

/**
 * 页面设置的坐席配置及当前呼叫的状态
 */
public class Config {
	/**
	 * The page sets host, port, agentNo, agentPwd and phoneNumber by passing setter names as
	 * strings through the applet, so renaming those setters breaks that lookup without any compile
	 * error.
	 */
	private String host;
	/**
	 * Kept as text, so no numeric or range check happens here.
	 */
	private String port;
	private String agentNo;
	private String agentPwd;
	private String phoneNumber;
	private String callid;
	private String callType;
	private String restbeforestatus;
	private String callidtransfer;
	private String agentNoed;
	private String oldAgentState;
	/**
	 * Stored by reference, so later changes the caller makes to the map show through getHeaders;
	 * it has the same type as the headers argument of HttpClient's send methods.
	 */
	private Map<String, String> headers;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getAgentNo() {
		return agentNo;
	}

	public void setAgentNo(String agentNo) {
		this.agentNo = agentNo;
	}

	public String getAgentPwd() {
		return agentPwd;
	}

	public void setAgentPwd(String agentPwd) {
		this.agentPwd = agentPwd;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCallid() {
		return callid;
	}

	public void setCallid(String callid) {
		this.callid = callid;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getRestbeforestatus() {
		return restbeforestatus;
	}

	public void setRestbeforestatus(String restbeforestatus) {
		this.restbeforestatus = restbeforestatus;
	}

	public String getCallidtransfer() {
		return callidtransfer;
	}

	public void setCallidtransfer(String callidtransfer) {
		this.callidtransfer = callidtransfer;
	}

	public String getAgentNoed() {
		return agentNoed;
	}

	public void setAgentNoed(String agentNoed) {
		this.agentNoed = agentNoed;
	}

	public String getOldAgentState() {
		return oldAgentState;
	}

	public void setOldAgentState(String oldAgentState) {
		this.oldAgentState = oldAgentState;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
