/*
 * Parses the text HttpClient returns under "result" as JSON and judges success. checkResult is
 * true only when the map is non-null, its result parses to an object, and that object's retcode is
 * the string "0".
 */
package com.jalmetec.caf.huawei;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 解析AgentGateway返回的json
 */
public class ObjectUtil {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * json转map，嵌套对象为LinkedHashMap，数组为List；非json返回null
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> jsonToMap(String json) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, HashMap.class);
		} catch (JsonProcessingException e) {
			return null;
		}
	}

	/**
	 * 请求结果的retcode为"0"时返回true
	 */
	public boolean checkResult(Map<String, String> resultMap) {
		if (resultMap == null) {
			return false;
		}
		Map<String, Object> result = jsonToMap(resultMap.get("result"));
		// A numeric 0 retcode parses as an Integer and so fails this string comparison.
		return result != null && "0".equals(result.get("retcode"));
	}
}
