/*
 * Moves document content to and from the EHD service over HttpURLConnection, with URLs built from
 * the host and port kept by EhdCommonService. Uploading takes two requests: the ContentRequest is
 * serialised to JSON and POSTed to obtain a content id, then the raw bytes are PUT to a URL
 * holding that id, and the document id from that reply is returned. Downloading goes through get,
 * which pairs the Content-Disposition filename with the response stream; getByte reads the stream
 * into memory while getFile writes it under a directory. Every IOException reaches callers as
 * InternalContentEhdException.
 */
package com.elrino.integration.ehd.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.elrino.integration.ehd.citeria.ContentRequest;
import com.elrino.integration.ehd.exceptions.InternalContentEhdException;
import com.elrino.integration.ehd.utils.MimeTypes;
import com.elrino.integration.ehd.utils.Pair;
import com.elrino.integration.ehd.utils.PairSimpleImpl;
import com.elrino.integration.ehd.utils.PathConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Сервис для работы с содержимым документов ЕХД
 * <p>
 * - Получение содержимого документа
 * <p>
 * - Добавления документа
 *
 */
public class ContentService extends EhdCommonService {
	
	/**
	 * Used only for its name, so content-type headers end in ";charset=UTF-8".
	 */
	private static Charset UTF_8 = Charset.forName("UTF-8");
	private static final String CONTENT_TYPE = "Content-Type";
	private static final Logger logger = LoggerFactory.getLogger(ContentService.class);
	
	public  ContentService(String host, String port) {
		super(host, port);
	}
	
	public String add(byte[] content, Integer docType, String name){
		ContentRequest request = new ContentRequest();
		request.setType(docType);
		request.setName(name);
		
		return add(content, request);
	}
	
	public String add(byte[] content, ContentRequest request){
		byte[] contentRequest = createContentRequest(request);
		
		try {
			// Order matters: the content id returned by the POST is needed to build the PUT URL in
			// saveContent.
			Long contentId = postContentRequest(contentRequest);
			return saveContent(contentId, content);
		} catch (IOException e) {
			throw new InternalContentEhdException(e);
		}
	}
	
	public byte[] getByte(String docId, MimeTypes mimeType){
		// The stream from get is closed here by try-with-resources; the whole body is held in
		// memory, so a large document costs its full size in heap.
		try(InputStream is = get(docId, mimeType).getSecond()){
			return IOUtils.toByteArray(is);
		} catch (IOException e) {
			throw new InternalContentEhdException(e);
		}
	}
	
	public File getFile(String docId, MimeTypes mimeType, File dir){
		Pair<String, InputStream> pair = get(docId, mimeType);
		try(InputStream is = pair.getSecond()){
			String dirPath = null;
			// An existing directory receives the file directly; otherwise dir is read as a file
			// path and its parent is used, so dir must have a parent component (a bare name such
			// as "out.xml" has none).
			if (dir.isDirectory()) { // Это каталог
				dirPath = dir.getAbsolutePath();
			} else {
				dirPath = dir.getParentFile().getAbsolutePath();
			}
			
			// Имя файла скаченного из ЕХД.
			String filename = pair.getFirst();
			// Without a name from the header, the name becomes the current time in milliseconds, a
			// dot and the MIME type's format.
			if(filename == null) // Не задано имя файл из хеадера.
				filename = System.currentTimeMillis() + "." + mimeType.getFormat();
			
			File destFile = new File(dirPath + File.separator + filename);
			File baseDir = new File(dirPath).getCanonicalFile();
			File canonicalDest = destFile.getCanonicalFile();
			// Both paths are resolved canonically, following ".." segments and links; a header
			// name such as "../x.xml" that lands outside the directory, or an empty name that
			// resolves to the directory itself, is refused as an IOException.
			if (!canonicalDest.toPath().startsWith(baseDir.toPath()) || canonicalDest.equals(baseDir)) {
				throw new IOException("Invalid file name: " + filename);
			}
			// Сохраним в файл указанный путь.
			try(OutputStream out = new FileOutputStream(destFile)){
				// read all data
				int nread;
				// Copies one byte at a time until read returns -1 at end of stream; the
				// BufferedInputStream from get keeps this from reading the connection once per
				// byte.
				while ((nread = is.read()) != -1) {
					out.write(nread);
				}
			}
			
			return destFile;
		} catch (IOException e) {
			throw new InternalContentEhdException(e);
		}
	}
	
	private Pair<String, InputStream> get(String docId, MimeTypes mimeType) { 
		try {
			// Builds "<url>?documentId=<docId>&mimeType=<type>": the type is joined into the
			// pattern, while the URL and the id fill {0} and {1}.
			HttpURLConnection con = getURLConnection(MessageFormat.format(
					"{0}?documentId={1}&mimeType=" + mimeType.getType(),
					getEhdUrl(PathConstants.EHD_GET_DOC_URL), docId));
			con.setRequestMethod("GET");
			// The header always names XML whatever mimeType is requested; the wanted format
			// travels only in the query string.
			con.setRequestProperty(CONTENT_TYPE, MimeTypes.XML.getType() + ";charset=" + UTF_8.name());
			
			// Reading the headers sends the request; the stream stays open and the caller closes
			// it. getInputStream throws IOException for an error status, which is wrapped below.
			return new PairSimpleImpl<String, InputStream>(getFilenameFromHeader(con.getHeaderFields()), new BufferedInputStream(con.getInputStream())); 
		} catch (IOException e) { 
			throw new InternalContentEhdException(e); 
		} 
	}
	
	/**
	 * Keeps the text after the last separator of the first value: with no "/" but an "=",
	 * "attachment; filename=a.xml" splits on "=" and yields "a.xml"; with a "/" present the split
	 * is on "/". A single part, or no header, gives null.
	 */
	private String getFilenameFromHeader(Map<String, List<String>> headerFields) {
		String filename = null;

		List<String> list = headerFields.get("Content-Disposition");
		if (list != null && list.size() > 0) {
			String contentDisposition = list.get(0);
			String sep = "\\/";
			if (!contentDisposition.contains("/") && contentDisposition.contains("=")) {
				sep = "=";
			}

			String parts[] = contentDisposition.split(sep);
			if (parts.length > 1) {
				filename = parts[parts.length - 1].trim();
				logger.debug("filename: {}", filename);
			}
		}

		return filename;
	}
	
	private Long postContentRequest(byte[] contentRequest) throws IOException {
		HttpURLConnection con = getURLConnection(getEhdUrl(PathConstants.EHD_POST_DOC_HEADER_URL));
		con.setRequestMethod("POST");
		con.setRequestProperty(CONTENT_TYPE, MimeTypes.JSON.getType() + ";charset=" + UTF_8.name());
		
		try (OutputStream out = con.getOutputStream()) {
			IOUtils.write(contentRequest, out);
		}

		try (InputStream is = con.getInputStream()) {
			return getContentIdFromJson(IOUtils.toByteArray(is));
		}
	}
	
	private byte[] createContentRequest(ContentRequest request){
		try {
			return JSON_MAPPER.writeValueAsBytes(request);
		} catch (JsonProcessingException e) {
			throw new InternalContentEhdException(e);
		}
	}
	
	/**
	 * Puts the content id into the {contentId} placeholder, PUTs the raw bytes, and returns
	 * "documentId" from the first payload node of the reply.
	 */
	private String saveContent(Long contentId, byte[] content) throws IOException {
		HttpURLConnection con = getURLConnection(
				getEhdUrl(PathConstants.EHD_PUT_DOC_CONTENT_URL)
						.replace("{contentId}", contentId.toString()));
		con.setDoInput(true);
		con.setRequestMethod("PUT");
		con.setRequestProperty(CONTENT_TYPE, MimeTypes.XML.getType() + ";charset=" + UTF_8.name());

		try (OutputStream out = con.getOutputStream()) {
			IOUtils.write(content, out);
		}

		try (InputStream is = con.getInputStream()) {
			return getDocumentIdFromJson(IOUtils.toByteArray(is), "documentId");
		}
	}
	
}
