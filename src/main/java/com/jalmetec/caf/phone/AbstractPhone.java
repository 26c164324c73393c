/*
 * Base phone class that keeps three pieces of state (phone connection, agent state and call state)
 * and changes them only inside fireEvent, which subclasses call as telephony events arrive. Each
 * event is then logged through the abstract newLogger and passed to a JavaScript listener, with
 * the phone and the event placed before the event's own parameters. The can* methods read that
 * state to decide which operations are allowed at the moment. For example, hold is allowed only
 * while talking or in a conference. User data calls go to a pluggable provider under the
 * identifiers returned by getUserDataID and getConsultUserDataID, and do nothing when either the
 * provider or the identifier is missing.
 */
package com.jalmetec.caf.phone;

import com.jalmetec.caf.core.Logger;

import java.util.List;
import java.util.Map;
import java.util.Set;

import netscape.javascript.JSObject;

public abstract class AbstractPhone implements IPhone {

	protected PhoneStatus phoneStatus = PhoneStatus.CLOSED;// 默认话机未登录
	protected AgentStatus agentStatus = AgentStatus.UNKNOWN;// 默认坐席状态未知
	protected CallStatus callStatus = CallStatus.FREE;// 默认呼叫状态空闲
	protected IUserDataProvider userDataProvider;// 坐席自定义参数接口
	private String dn;
	private String agentid;
	/**
	 * Reason code from the latest OnAux event, cleared on OnClosed; it is read only through
	 * getAuxRC, which hides it outside the opened AUX state.
	 */
	private String auxRC = "";
	/**
	 * JavaScript callback object; when null, events are only logged.
	 */
	private JSObject eventListener;

	public AbstractPhone(JSObject eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Builds a short title in which maps, lists and sets appear as placeholders, then prints each
	 * argument in full by its index. For example, logRequest("dial", "1001", someMap) gives the
	 * title "=> Phone.dial(1001,[Map])" followed by Param:0 and Param:1.
	 */
	protected void logRequest(String methodName, Object... args) {
		StringBuilder title = new StringBuilder();
		title.append("=> Phone.");
		title.append(methodName);
		title.append("(");
		boolean first = true;
		if (args != null) {
			for (Object arg : args) {
				if (first) {
					first = false;
				} else {
					title.append(',');
				}
				if (arg instanceof Map) {
					title.append("[Map]");
				} else if (arg instanceof List) {
					title.append("[List]");
				} else if (arg instanceof Set) {
					title.append("[Set]");
				} else {
					title.append(arg);
				}
			}
		}
		title.append(")");
		// The snapshot flag is true, so the phone state is logged with the request; the logger is
		// closed only after all parameters are printed.
		Logger logger = newLogger(title.toString(), "style='color:blue;'", true);
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				logger.printObject("Param:" + i, arg);
			}
		}
		logger.close();
	}

	/**
	 * 触发各种事件
	 * 
	 * @param event
	 * @param params
	 */
	public synchronized void fireEvent(PhoneEvent event, Object... params) {
		// Default colour for the log line; the dial and ring events use magenta, released uses
		// hotpink, and the error-type events use red.
		String style = "style='color:black;'";
		// State is updated before logging and notification, so a snapshot and the listener both
		// see the new status; the method is synchronized, so updates and notifications from
		// different threads do not interleave.
		switch (event) {
		case OnOpenning:
			this.phoneStatus = PhoneStatus.OPENNING;
			break;
		case OnOpened:
			this.phoneStatus = PhoneStatus.OPENED;
			break;
		case OnClosing:
			this.phoneStatus = PhoneStatus.CLOSING;
			break;
		// Closing resets the agent to AUX rather than UNKNOWN, clears the reason code and frees
		// the call, so a closed phone carries no call or agent state from before.
		case OnClosed:
			this.phoneStatus = PhoneStatus.CLOSED;
			this.agentStatus = AgentStatus.AUX;
			this.auxRC = "";
			this.callStatus = CallStatus.FREE;
			break;
		case OnReady:
			this.agentStatus = AgentStatus.READY;
			break;
		case OnAux:
			// The reason code is the first parameter's toString; with no parameter it becomes
			// empty.
			if (params.length > 0) {
				auxRC = params[0].toString();
			} else {
				auxRC = "";
			}
			this.agentStatus = AgentStatus.AUX;
			break;
		case OnAcw:
			this.agentStatus = AgentStatus.ACW;
			break;
		case OnBusy:
			this.agentStatus = AgentStatus.BUSY;
			break;
		case OnQueued:
			this.callStatus = CallStatus.QUEUED;
			break;
		case OnDial:
			this.callStatus = CallStatus.DIAL;
			style = "style='color:magenta;'";
			break;
		case OnRing:
			this.callStatus = CallStatus.RING;
			style = "style='color:magenta;'";
			break;
		case OnTalk:
		case OnUnhold:
		case OnReconnect:
		case OnConferenceEnd:
			this.callStatus = CallStatus.TALK;
			break;
		case OnHold:
		case OnConferenceHold:
			this.callStatus = CallStatus.HELD;
			break;
		case OnReleased:
			this.callStatus = CallStatus.FREE;
			style = "style='color:hotpink;'";
			break;
		case OnConsultQueued:
			this.callStatus = CallStatus.CONSULTQUEUED;
			break;
		case OnConsulting:
			this.callStatus = CallStatus.CONSULTING;
			break;
		case OnConsulted:
			this.callStatus = CallStatus.CONSULTED;
			break;
		case OnConsultAlone:
			// The new call status comes from the first parameter, which must be a CallStatus or
			// the cast throws; with no break, execution continues into the red-style cases below.
			this.callStatus = (CallStatus) params[0];
		// These events change no state; they only switch the log colour to red.
		case OnError:
		case OnDNInUse:
		case OnDestinationBusy:
			style = "style='color:red;'";
			break;
		case OnAlternate:
			this.callStatus = CallStatus.ALTERNATE;
			break;
		case OnAlternate2:
			// Returning to CONSULTED lets a later alternate switch back, since canAlternate
			// accepts both CONSULTED and ALTERNATE.
			this.callStatus = CallStatus.CONSULTED;
			break;
		case OnConference:
		case OnConferenceUnhold:
		case OnPartyAdd:
		case OnPartyRemove:
			this.callStatus = CallStatus.CONFERENCE;
			break;
		}

		StringBuilder title = new StringBuilder();
		title.append(" <=Phone.");
		title.append(event);
		title.append(" ");
		boolean first = true;
		if (params != null) {
			for (Object param : params) {
				if (first) {
					first = false;
				} else {
					title.append(',');
				}
				title.append(param);
			}
		}
		// An OnError whose first parameter is a Throwable is logged with that throwable and no
		// snapshot. Any other OnError is logged in red with no snapshot, and every other event is
		// logged with a snapshot.
		if (PhoneEvent.OnError.equals(event)) {
			if (params != null && params.length > 0 && params[0] instanceof Throwable) {
				log(title.toString(), (Throwable) params[0]);
			} else {
				log(title.toString(), style);
			}
		} else {
			log(title.toString(), style, true);
		}
		if (eventListener != null) {
			// The listener receives [this, event, params...]; for example, fireEvent(OnAux,
			// "lunch") sends [phone, OnAux, "lunch"]. Invoking "call" on a JavaScript function
			// binds the phone as this and passes the event and its parameters as arguments.
			Object[] jparams = new Object[2 + (params == null ? 0 : params.length)];
			jparams[0] = this;
			jparams[1] = event;
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					jparams[2 + i] = params[i];
				}
			}
			eventListener.call("call", jparams);
		}
	}

	/**
	 * 写默认格式控制台日志
	 * 
	 * @param title
	 */
	public void log(String title) {
		log(title, "", false);
	}

	/**
	 * 写默认格式控制台日志,并附带打印话机当前状态
	 * 
	 * @param title
	 * @param snapshot
	 */
	public void log(String title, boolean snapshot) {
		log(title, "", snapshot);
	}

	/**
	 * 写控制台指定样式日志
	 * 
	 * @param title
	 * @param style
	 */
	protected void log(String title, String style) {
		log(title, style, false);
	}

	/**
	 * The throwable variants always log in red and print the throwable before closing the logger.
	 */
	public void log(String title, Throwable t) {
		Logger logger = newLogger(title, "style='color:red;'");
		logger.print(t);
		logger.close();
	}

	public void log(String title, Throwable t, boolean snapshot) {
		Logger logger = newLogger(title, "style='color:red;'", snapshot);
		logger.print(t);
		logger.close();
	}

	public Logger newLogger(String title, String style) {
		return newLogger(title, style, false);
	}

	/**
	 * 写控制台指定样式日志，并附带打印话机当前状态
	 * 
	 * @param title
	 * @param style
	 * @param snapshot
	 */
	public void log(String title, String style, boolean snapshot) {
		// The logger is opened and closed at once, so only the title, plus the state when snapshot
		// is true, is written.
		newLogger(title, style, snapshot).close();
	}

	/**
	 * 新建日志
	 * 
	 * @param title
	 * @param style
	 * @param snapshot
	 * @return
	 */
	public abstract Logger newLogger(String title, String style, boolean snapshot);

	@Override
	public String getAuxRC() {
		// After OnAux("lunch") followed by OnReady, this returns "" even though auxRC still holds
		// "lunch", because the agent is no longer in AUX.
		if (!PhoneStatus.OPENED.equals(phoneStatus)) {
			return "";
		}
		if (!AgentStatus.AUX.equals(agentStatus)) {
			return "";
		}
		return auxRC;
	}

	@Override
	public void setDN(String dn) {
		this.dn = dn;
	}

	@Override
	public String getDN() {
		return dn;
	}

	@Override
	public void setAgentid(String agentid) {
		this.agentid = agentid;
	}

	@Override
	public String getAgentid() {
		return this.agentid;
	}

	@Override
	public PhoneStatus getPhoneStatus() {
		return phoneStatus;
	}

	@Override
	public AgentStatus getAgentStatus() {
		return agentStatus;
	}

	@Override
	public CallStatus getCallStatus() {
		return callStatus;
	}

	@Override
	public boolean canOpen() {
		// Opening is allowed only from CLOSED, not while opening or closing.
		return PhoneStatus.CLOSED.equals(getPhoneStatus());
	}

	@Override
	public boolean canClose() {
		// An open in progress can always be cancelled; an opened phone can close only with no
		// call; CLOSING and CLOSED give false.
		PhoneStatus status = getPhoneStatus();
		if (PhoneStatus.OPENNING.equals(status)) {
			return true;
		} else if (PhoneStatus.OPENED.equals(status)) {
			if (CallStatus.FREE.equals(getCallStatus())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canReady() {
		// Ready needs an agent id, an opened phone and a free call, and is refused when already
		// READY; canAux applies the same checks against AUX.
		if (getAgentid() == null) {
			return false;
		}
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		if (!CallStatus.FREE.equals(getCallStatus())) {
			return false;
		}
		if (AgentStatus.READY.equals(getAgentStatus())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canAux() {
		if (getAgentid() == null) {
			return false;
		}
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		if (!CallStatus.FREE.equals(getCallStatus())) {
			return false;
		}
		if (AgentStatus.AUX.equals(getAgentStatus())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canDial() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		if (!CallStatus.FREE.equals(getCallStatus())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canAnswer() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		if (!CallStatus.RING.equals(getCallStatus())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canRelease() {
		// Release is allowed for queued, dialling, ringing, talking and conference calls; held,
		// consult and alternate states give false.
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.QUEUED.equals(callStatus)) {
			return true;
		}
		if (CallStatus.DIAL.equals(callStatus)) {
			return true;
		}
		if (CallStatus.RING.equals(callStatus)) {
			return true;
		}
		if (CallStatus.TALK.equals(callStatus)) {
			return true;
		}
		if (CallStatus.CONFERENCE.equals(callStatus)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canHold() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.TALK.equals(callStatus)) {
			return true;
		}
		if (CallStatus.CONFERENCE.equals(callStatus)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canUnhold() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		if (!CallStatus.HELD.equals(getCallStatus())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean canConsult(boolean multiparty) {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.TALK.equals(callStatus)) {
			return true;
		}
		if (multiparty) {
			if (CallStatus.CONFERENCE.equals(callStatus)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canReconnect() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.CONSULTQUEUED.equals(callStatus)) {
			return true;
		}
		if (CallStatus.CONSULTING.equals(callStatus)) {
			return true;
		}
		if (CallStatus.CONSULTED.equals(callStatus)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canConference() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.CONSULTED.equals(callStatus)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canTransfer() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.CONSULTQUEUED.equals(callStatus)) {
			return true;
		}
		if (CallStatus.CONSULTING.equals(callStatus)) {
			return true;
		}
		if (CallStatus.CONSULTED.equals(callStatus)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canAlternate() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		CallStatus callStatus = getCallStatus();
		if (CallStatus.CONSULTED.equals(callStatus)) {
			return true;
		}
		if (CallStatus.ALTERNATE.equals(callStatus)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canKickOut() {
		if (!PhoneStatus.OPENED.equals(getPhoneStatus())) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setUserDataProvider(IUserDataProvider provider) {
		userDataProvider = provider;
		return true;
	}

	public IUserDataProvider getUserDataProvider() {
		return userDataProvider;
	}

	@Override
	public Map<String, Object> getUserData() {
		if (userDataProvider == null) {
			return null;
		}
		String userDataID = getUserDataID();
		if (userDataID == null) {
			return null;
		}
		return userDataProvider.getMap(userDataID);
	}

	@Override
	public void setUserData(Map<String, Object> userData) {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.replaceMap(userDataID, userData);
	}

	@Override
	public void updateUserData(Map<String, Object> userData) {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.updateMap(userDataID, userData);
	}

	@Override
	public void delUserData(Set<String> keys) {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.delValues(userDataID, keys);
	}

	@Override
	public void clearUserData() {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.clearMap(userDataID);
	}

	@Override
	public Map<String, Object> getConsultUserData() {
		if (userDataProvider == null) {
			return null;
		}
		String userDataID = getConsultUserDataID();
		if (userDataID == null) {
			return null;
		}
		return userDataProvider.getMap(userDataID);
	}

	@Override
	public void setConsultUserData(Map<String, Object> userData) {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getConsultUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.replaceMap(userDataID, userData);
	}

	@Override
	public void updateConsultUserData(Map<String, Object> userData) {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getConsultUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.updateMap(userDataID, userData);
	}

	@Override
	public void delConsultUserData(Set<String> keys) {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getConsultUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.delValues(userDataID, keys);
	}

	@Override
	public void clearConsultUserData() {
		if (userDataProvider == null) {
			return;
		}
		String userDataID = getConsultUserDataID();
		if (userDataID == null) {
			return;
		}
		userDataProvider.clearMap(userDataID);
	}

	@Override
	public void open(AgentStatus agentStatus, boolean autoIn) {

	}
}
