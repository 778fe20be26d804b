/*
 * Fetches a document's descriptor with a GET that passes the id as the documentId query parameter,
 * and returns the JSON reply parsed into a map.
 */
package com.elrino.integration.ehd.services;

import com.elrino.integration.ehd.utils.PathConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Сервис для получения дескрипторов документов ЕХД.
 *
 */
public class DescriptorService extends EhdCommonService {
	
	public  DescriptorService(String host, String port) {
		super(host, port);
	}
	
	public Map<String, Object> getDescriptor(String docId) {
		try {
			HttpURLConnection con = getURLConnection(
					MessageFormat.format("{0}?documentId={1}",
							getEhdUrl(PathConstants.EHD_GET_DOCUMENT_DESCRIPTOR_URL), docId));
			con.setRequestMethod("GET");
			con.setRequestProperty("Content-Type", "application/json;charset=utf-8");

			try (InputStream is = con.getInputStream()) {
				return getJsonData(IOUtils.toByteArray(is));
			}

		} catch (Exception e) {
			// Unlike ContentService, any failure here, network or parsing, comes out as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

}
