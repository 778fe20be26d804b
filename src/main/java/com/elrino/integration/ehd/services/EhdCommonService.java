/*
 * Base for the EHD services: keeps host and port, fills URL templates, opens connections and
 * parses replies with one shared Jackson ObjectMapper. Subclasses call getEhdUrl, then
 * getURLConnection, and set method and headers themselves.
 */
package com.elrino.integration.ehd.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elrino.integration.ehd.utils.FieldsConstant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class EhdCommonService {
	
	private String host;
	private String port;

	public EhdCommonService(String host, String port) {
		this.host = host;
		this.port = port;
	}
	
	/**
	 * Every connection allows a request body and bypasses caches; the HTTP method is left to the
	 * caller.
	 */
	protected HttpURLConnection getURLConnection(String address) throws IOException {
		URL url = new URL(address);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestProperty("Connection", "keep-alive");

		return con;
	}

	protected static final ObjectMapper JSON_MAPPER = new ObjectMapper();
	
	protected String getParamFromJson(byte[] json, String paramName) throws IOException {
		JsonNode node = JSON_MAPPER.readTree(json);
		return node.findValue(paramName).asText();
	}
	
	@SuppressWarnings("unchecked")
	protected Map<String, Object> getJsonData(byte[] json) throws Exception {
		 return JSON_MAPPER.readValue(json, HashMap.class);
	}
	
	protected Long getContentIdFromJson(byte[] json) throws IOException {
		JsonNode node = JSON_MAPPER.readTree(json);
		// Returns inside the loop, so only the first "content" node and the first "id" under it
		// count: {"content":{"id":"42"}} gives 42; no "content" node gives null.
		for (Iterator<JsonNode> iterator = node.findValues("content").iterator(); iterator.hasNext();) {
			JsonNode content = iterator.next();
			return Long.valueOf(content.findValue("id").asText());
		}
		
		return null;
	}
	
	protected String getDocumentIdFromJson(byte[] json, String paramName) throws IOException {
		JsonNode node = JSON_MAPPER.readTree(json);
		for (Iterator<JsonNode> iterator = node.findValues(FieldsConstant.PAYLOAD).iterator(); iterator.hasNext();) {
			JsonNode content = iterator.next();
			return content.findValue(paramName).asText();
		}
		
		return null;
	}
	
	protected String getEhdUrl(String url) {
		return url.replace("{host}", host).replace("{port}", port);
	}
}
