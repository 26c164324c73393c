/*
 * Implements getValue and delValues on top of the subclass's getMap and delValue, so a concrete
 * provider only supplies the map operations.
 */
package com.jalmetec.caf.phone;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractUserDataProvider implements IUserDataProvider {
	
	@Override
	public String getValue(String userDataID, String key){
		Map<String,Object> userData = getMap(userDataID);
		if (userData == null) {
			return null;
		}
		Object value = userData.get(key);
		if(value == null){
			return null;
		}
		return value.toString();
	}
	
	@Override
	public boolean delValues(String userDataID, Set<String> keys) {
		// A null key set or a missing map counts as success, since there is nothing to delete.
		if (keys == null) {
			return true;
		}
		Map<String,Object> userData = getMap(userDataID);
		if (userData == null) {
			return true;
		}
		// 只删除已存在的key
		keys = new HashSet<String>(keys);
		// Trims a copy, leaving the caller's set unchanged.
		keys.retainAll(userData.keySet());
		boolean success = true;
		for (String key : keys) {
			if (!delValue(userDataID, key)) {
				success = false;
			}
		}
		return success;
	}
}
