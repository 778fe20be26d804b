package com.elrino.integration.ehd.services;

import com.elrino.integration.ehd.citeria.Document2DocumentL2DualRelationFilter;
import com.elrino.integration.ehd.citeria.Document2DocumentL2RelationData;
import com.elrino.integration.ehd.utils.FieldsConstant;
import com.elrino.integration.ehd.utils.PathConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Сервис для работы с отношением документов в ЕХД.
 * <p>
 * - Создание и получение отношения документа.
 * <p>
 * - Связывание документа.
 * 
 * @throws IllegalStateException
 *             Ошибка возникает при ошибках взаимодействия с ЕХД. 
 */
public class RelationshipService extends EhdCommonService {

	public RelationshipService(String host, String port) {
		super(host, port);
	}

	/**
	 * Создать отношение с наименованием "Содержит".
	 * <p>
	 * 
	 * @param parentDocId
	 *            - id документа для привязки
	 * @param childDocId
	 *            - id документа - добавляемого в связь
	 * @return id отношения документа
	 */
	public String createLinkWithContain(Long parentDocId, Long childDocId) {
		return createLink(parentDocId, childDocId, FieldsConstant.CONTAIN);
	}

	/**
	 * Создать отношение.
	 * <p>
	 * 
	 * @param parentDocId
	 *            - id документа для привязки
	 * @param childDocId
	 *            - id документа - добавляемого в связь
	 * @return id отношения документа
	 */
	public String createLink(Long parentDocId, Long childDocId) {
		return createLink(parentDocId, childDocId, null);
	}

	/**
	 * Создать отношение документа.
	 * <p>
	 * 
	 * @param parentDocId
	 *            - id документа для привязки
	 * @param childDocId
	 *            - id документа - добавляемого в связь
	 * @param name
	 *            - имя связи
	 * @return id отношения документа
	 * @throws IllegalStateException
	 */
	public String createLink(Long parentDocId, Long childDocId, String name) {
		try {
			HttpURLConnection con = getURLConnection(
					getEhdUrl(PathConstants.EHD_PUT_DOC_RELATIONSHIP_URL));
			// The relation is created with PUT to the "visible" endpoint; the response must
			// contain relationId.
			con.setRequestMethod("PUT");
			con.setRequestProperty("Content-Type", "application/json;charset=utf-8");

			Document2DocumentL2RelationData relationshipRequest = new Document2DocumentL2RelationData();
			relationshipRequest.setBaseDocumentId(parentDocId);
			relationshipRequest.setRelatedDocumentId(childDocId);

			// An empty or null name is left unset, so the relation is created without a name.
			if (name != null && !name.equals(""))
				relationshipRequest.setName(name);

			try (OutputStream out = con.getOutputStream()) {
				IOUtils.write(JSON_MAPPER.writeValueAsBytes(relationshipRequest), out);
			}

			try (InputStream is = con.getInputStream()) {
				return getParamFromJson(IOUtils.toByteArray(is), FieldsConstant.RELATION_ID);
			}

		} catch (IOException ie) {
			throw new IllegalStateException(ie);
		}
	}

	/**
	 * Получить список связанных документов со всеми связями.
	 * 
	 * @param docId
	 *            - id документа
	 * @return разобранный json-ответ со списком документов.
	 */
	public Map<String, Object> getRelatedDocuments(Long docId) {
		// Unlike getRelatedDocument, this posts to filterAll with only the document id and no
		// name.
		try {
			HttpURLConnection con = getURLConnection(
					getEhdUrl(PathConstants.EHD_POST_DOC_RELATIONSHIP_ALL_URL));
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json;charset=utf-8");

			Document2DocumentL2DualRelationFilter filter = new Document2DocumentL2DualRelationFilter();
			filter.setDocumentId(docId);

			try (OutputStream out = con.getOutputStream()) {
				IOUtils.write(JSON_MAPPER.writeValueAsBytes(filter), out);
			}

			try (InputStream is = con.getInputStream()) {
				return getJsonData(IOUtils.toByteArray(is));
			}
		} catch (Exception ie) {
			throw new IllegalStateException(ie);
		}
	}

	/**
	 * Получить связанный документ.
	 * 
	 * @param docId
	 *            - id документа
	 * @param name
	 *            - имя связи, может быть не задано
	 * @return разобранный json-ответ со связанными документами.
	 */
	public Map<String, Object> getRelatedDocument(Long docId, String name) {
		try {
			HttpURLConnection con = getURLConnection(
					getEhdUrl(PathConstants.EHD_POST_DOC_RELATIONSHIP_URL));
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json;charset=utf-8");

			Document2DocumentL2DualRelationFilter filter = new Document2DocumentL2DualRelationFilter();
			filter.setDocumentId(docId);
			if (name != null && !name.equalsIgnoreCase(""))
				filter.setName(name);

			try (OutputStream out = con.getOutputStream()) {
				IOUtils.write(JSON_MAPPER.writeValueAsBytes(filter), out);
			}

			try (InputStream is = con.getInputStream()) {
				return getJsonData(IOUtils.toByteArray(is));
			}
		} catch (Exception ie) {
			throw new IllegalStateException(ie);
		}
	}

}
