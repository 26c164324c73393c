/*
 * Sends HTTP requests with HttpURLConnection: the four public methods fix the verb and delegate to
 * send. send applies the caller's headers, writes params as a JSON body when given, and returns
 * the UTF-8 response body under "result" and the "guid" response header under "guid". An
 * IOException or IllegalArgumentException yields null instead of a map, so callers must check for
 * null.
 */
package com.jalmetec.caf.huawei;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 向AgentGateway发送http请求，返回map：result为响应内容，guid为响应头guid；请求无法发送时返回null
 */
public class HttpClient {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public Map<String, String> sendGet(String url, Map<String, String> headers) {
		return send("GET", url, null, headers);
	}

	public Map<String, String> sendDelete(String url, Map<String, String> headers) {
		return send("DELETE", url, null, headers);
	}

	public Map<String, String> sendPost(String url, Map<String, Object> params, Map<String, String> headers) {
		return send("POST", url, params, headers);
	}

	public Map<String, String> sendPut(String url, Map<String, Object> params, Map<String, String> headers) {
		return send("PUT", url, params, headers);
	}

	private Map<String, String> send(String method, String url, Map<String, Object> params,
			Map<String, String> headers) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// GET and DELETE pass null params and so never send a body; this Content-Type replaces
			// any value set from the caller's headers.
			if (params != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(MAPPER.writeValueAsBytes(params));
				}
			}
			Map<String, String> resultMap = new HashMap<String, String>();
			// getInputStream throws IOException for status 400 and above, so error responses
			// return null rather than their body.
			try (InputStream in = connection.getInputStream()) {
				resultMap.put("result", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			// Null when the response has no guid header.
			resultMap.put("guid", connection.getHeaderField("guid"));
			return resultMap;
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}
}
