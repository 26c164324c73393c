/*
 * Tests the rules that AbstractPhone keeps itself: fireEvent moves the phone, agent and call
 * status, and the can methods allow actions only in fitting statuses. Each event reaches the
 * listener once, and user data goes to an AbstractUserDataProvider under the call's or the consult
 * call's id. TestPhone answers the other methods with empty bodies or null, so only inherited
 * behaviour is checked. MapProvider keeps its maps in memory and records deletes, so the
 * provider's own getValue and delValues can be watched.
 */
package com.jalmetec.caf.phone;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.jalmetec.caf.RecordingListener;
import com.jalmetec.caf.core.Logger;

import netscape.javascript.JSObject;

public class AbstractPhoneTest {

	/** The smallest concrete phone: only AbstractPhone's own rules are under test. */
	static class TestPhone extends AbstractPhone {
		/**
		 * Mutable so a test can drop the call id; getUserData then answers null.
		 */
		String userDataID = "call-1";

		TestPhone(JSObject listener) {
			super(listener);
		}

		public Logger newLogger(String title, String style, boolean snapshot) {
			return new Logger(title, style);
		}

		public String getUserDataID() {
			return userDataID;
		}

		public String getConsultUserDataID() {
			return "consult-1";
		}

		public String getCallID() { return null; }
		public String getUUI() { return null; }
		public Set<String> getParties() { return null; }
		public String getANI() { return null; }
		public String getDNIS() { return null; }
		public String getCalling() { return null; }
		public String getCalled() { return null; }
		public String getConsultCallID() { return null; }
		public Set<String> getConsultParties() { return null; }
		public String getConsultANI() { return null; }
		public String getConsultDNIS() { return null; }
		public String getConsultCalling() { return null; }
		public String getConsultCalled() { return null; }
		public void open() {}
		public void close() {}
		public void ready() {}
		public void autoIn() {}
		public void manualIn() {}
		public void aux() {}
		public void aux(String reasonCode) {}
		public void acw() {}
		public void dial(String number) {}
		public void dial(String number, Map<String, Object> userData) {}
		public void answer() {}
		public void dtmf(String digits) {}
		public void release() {}
		public void hold() {}
		public void unhold() {}
		public void consult(String number) {}
		public void consult(String number, Map<String, Object> userData) {}
		public void reconnect() {}
		public void conference() {}
		public void conference(String number) {}
		public void transfer() {}
		public void transfer(String number) {}
		public void alternate() {}
		public void monitor(String dn) {}
		public void guide(String dn) {}
		public void takeOver(String dn) {}
		public void kickOut(String agentid, String reason) {}
	}

	/** User data kept in memory; records the keys that delValue is asked for. */
	static class MapProvider extends AbstractUserDataProvider {
		final Map<String, Map<String, Object>> store = new HashMap<String, Map<String, Object>>();
		final Set<String> deleted = new HashSet<String>();

		/**
		 * Answers null for an unknown id; the methods below assume the map exists and throw
		 * NullPointerException otherwise.
		 */
		public Map<String, Object> getMap(String id) {
			return store.get(id);
		}

		public boolean replaceMap(String id, Map<String, Object> userData) {
			// Stores a copy, so changes to the caller's map after this call don't reach the store.
			store.put(id, new HashMap<String, Object>(userData));
			return true;
		}

		public boolean updateMap(String id, Map<String, Object> userData) {
			store.get(id).putAll(userData);
			return true;
		}

		public boolean putValue(String id, String key, String value) {
			store.get(id).put(key, value);
			return true;
		}

		public boolean delValue(String id, String key) {
			// Each key asked for is recorded before removal, present or not; the result tells
			// whether it was there.
			deleted.add(key);
			return store.get(id).remove(key) != null;
		}

		public boolean clearMap(String id) {
			store.get(id).clear();
			return true;
		}
	}

	@Test
	public void phoneAndAgentStatusFollowEvents() {
		TestPhone phone = new TestPhone(null);
		assertTrue(phone.canOpen());
		assertFalse(phone.canClose());
		phone.fireEvent(PhoneEvent.OnOpenning);
		assertEquals(PhoneStatus.OPENNING, phone.getPhoneStatus());
		assertTrue(phone.canClose());
		assertFalse(phone.canOpen());
		phone.fireEvent(PhoneEvent.OnOpened);
		assertFalse(phone.canReady()); // no agentid yet
		phone.setAgentid("1001");
		assertTrue(phone.canReady());
		phone.fireEvent(PhoneEvent.OnReady);
		assertEquals(AgentStatus.READY, phone.getAgentStatus());
		assertFalse(phone.canReady());
		assertTrue(phone.canAux());
		phone.fireEvent(PhoneEvent.OnAux, "lunch");
		assertEquals(AgentStatus.AUX, phone.getAgentStatus());
		assertEquals("lunch", phone.getAuxRC());
		assertFalse(phone.canAux());
		phone.fireEvent(PhoneEvent.OnAcw);
		assertEquals(AgentStatus.ACW, phone.getAgentStatus());
		// OnAcw clears the aux reason code to empty text, not null.
		assertEquals("", phone.getAuxRC());
		phone.fireEvent(PhoneEvent.OnBusy);
		assertEquals(AgentStatus.BUSY, phone.getAgentStatus());
		phone.fireEvent(PhoneEvent.OnClosing);
		assertEquals(PhoneStatus.CLOSING, phone.getPhoneStatus());
		assertFalse(phone.canKickOut());
		phone.fireEvent(PhoneEvent.OnClosed);
		assertEquals(PhoneStatus.CLOSED, phone.getPhoneStatus());
		// OnClosed leaves the agent in AUX, coming from BUSY here, and the call FREE.
		assertEquals(AgentStatus.AUX, phone.getAgentStatus());
		assertEquals(CallStatus.FREE, phone.getCallStatus());
		assertTrue(phone.canOpen());
	}

	@Test
	public void callStatusFollowsEventsAndGatesCallControl() {
		TestPhone phone = new TestPhone(null);
		phone.fireEvent(PhoneEvent.OnRing);
		assertFalse(phone.canAnswer()); // phone not opened
		phone.fireEvent(PhoneEvent.OnOpened);
		phone.setAgentid("1001");
		assertTrue(phone.canAnswer());
		assertTrue(phone.canRelease());
		assertFalse(phone.canReady()); // not while a call is up
		assertFalse(phone.canClose());
		phone.fireEvent(PhoneEvent.OnTalk);
		assertTrue(phone.canHold());
		assertTrue(phone.canConsult(false));
		// Dialling is refused while a call is up and allowed again after OnReleased.
		assertFalse(phone.canDial());
		phone.fireEvent(PhoneEvent.OnHold);
		assertEquals(CallStatus.HELD, phone.getCallStatus());
		assertTrue(phone.canUnhold());
		// A held call cannot be released here; it can only be taken back.
		assertFalse(phone.canRelease());
		phone.fireEvent(PhoneEvent.OnConsulting);
		assertTrue(phone.canTransfer());
		assertTrue(phone.canReconnect());
		// canConference turns true at OnConsulted, not at OnConsulting.
		assertFalse(phone.canConference());
		phone.fireEvent(PhoneEvent.OnConsulted);
		assertTrue(phone.canConference());
		assertTrue(phone.canAlternate());
		phone.fireEvent(PhoneEvent.OnAlternate);
		assertEquals(CallStatus.ALTERNATE, phone.getCallStatus());
		// In ALTERNATE a transfer is refused, and OnAlternate2 goes back to CONSULTED.
		assertFalse(phone.canTransfer());
		phone.fireEvent(PhoneEvent.OnAlternate2);
		assertEquals(CallStatus.CONSULTED, phone.getCallStatus());
		phone.fireEvent(PhoneEvent.OnConference);
		// In a conference only consult(true) is allowed.
		assertTrue(phone.canConsult(true));
		assertFalse(phone.canConsult(false));
		// OnConsultAlone takes as its argument the call status to move to.
		phone.fireEvent(PhoneEvent.OnConsultAlone, CallStatus.TALK);
		assertEquals(CallStatus.TALK, phone.getCallStatus());
		// OnError leaves the call status unchanged.
		phone.fireEvent(PhoneEvent.OnError, new Exception("lost"));
		assertEquals(CallStatus.TALK, phone.getCallStatus());
		phone.fireEvent(PhoneEvent.OnReleased);
		assertEquals(CallStatus.FREE, phone.getCallStatus());
		assertTrue(phone.canDial());
		assertTrue(phone.canClose());
	}

	@Test
	public void eachEventReachesTheListener() {
		RecordingListener listener = new RecordingListener();
		TestPhone phone = new TestPhone(listener);
		phone.fireEvent(PhoneEvent.OnAux, "lunch");
		assertEquals(1, listener.calls.size());
		// The listener gets the phone, then the event, then the event's arguments, in one call per
		// fireEvent.
		assertEquals(Arrays.asList(phone, PhoneEvent.OnAux, "lunch"), Arrays.asList(listener.calls.get(0)));
	}

	@Test
	public void userDataGoesToTheProviderUnderTheCallsID() {
		TestPhone phone = new TestPhone(null);
		assertNull(phone.getUserData()); // no provider
		MapProvider provider = new MapProvider();
		phone.setUserDataProvider(provider);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("a", 1);
		data.put("b", "x");
		phone.setUserData(data);
		// updateUserData merges into the stored map: a and b stay beside c.
		phone.updateUserData(Map.<String, Object>of("c", 3));
		assertEquals(Map.of("a", 1, "b", "x", "c", 3), phone.getUserData());
		// Asking to delete a missing key neither fails nor touches the other keys.
		phone.delUserData(new HashSet<String>(Arrays.asList("a", "missing")));
		assertEquals(Map.of("b", "x", "c", 3), provider.getMap("call-1"));
		// Consult data is kept under consult-1, apart from call-1's data; once cleared, an empty
		// map, not null, is read back.
		phone.setConsultUserData(data);
		phone.clearConsultUserData();
		assertEquals(Map.of(), phone.getConsultUserData());
		phone.userDataID = null;
		assertNull(phone.getUserData());
	}

	@Test
	public void providerReadsValuesAndDeletesOnlyExistingKeys() {
		MapProvider provider = new MapProvider();
		// With no map stored, getValue answers null, and delValues reports true without asking
		// delValue, which would throw here.
		assertNull(provider.getValue("call-1", "a")); // no map
		assertTrue(provider.delValues("call-1", new HashSet<String>(Arrays.asList("a"))));
		provider.replaceMap("call-1", Map.<String, Object>of("a", 12, "b", "x"));
		// getValue answers text: the stored Integer 12 reads back as "12".
		assertEquals("12", provider.getValue("call-1", "a"));
		assertNull(provider.getValue("call-1", "missing"));
		// A null key set is accepted and deletes nothing.
		assertTrue(provider.delValues("call-1", null));
		assertTrue(provider.delValues("call-1", new HashSet<String>(Arrays.asList("a", "missing"))));
		// Only a, the key that existed, reached delValue; missing was skipped.
		assertEquals(Set.of("a"), provider.deleted);
		assertEquals(Map.of("b", "x"), provider.getMap("call-1"));
	}
}
