package com.elrino.integration.ehd;

import com.elrino.integration.ehd.citeria.ContentRequest;
import com.elrino.integration.ehd.services.ContentService;
import com.elrino.integration.ehd.services.DescriptorService;
import com.elrino.integration.ehd.services.RelationshipService;
import com.elrino.integration.ehd.utils.FieldsConstant;
import com.elrino.integration.ehd.utils.MimeTypes;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Класс предоставляет необходимый функционал для выполнения запросов к REST службам ЕХД.
 * <ul>
 * <b>Контент файла:</b>
 * <li>#getContent(String)</li>
 * <li>#addContent(byte[], ContentRequest)</li>
 * <li>#addContent(byte[], Integer, String)</li>
 * </ul>
 * <ul>
 * <b>Создание и получение связей:</b>
 * <li>#createLink(Long, Long)</li>
 * <li>#createLinkWithContain(Long, Long)</li>
 * <li>#getRelatedDocumentByContain</li>
 * <li>#getRelatedDocument(Long)</li>
 * <li>#getRelatedDocuments(Long)</li>
 * </ul>
 * <ul>
 * <b>Получение дескрипторов документа:</b>
 * <li>#getDescriptor(String)</li>
 * </ul>
 * 
 * @throws InternalContentEhdException
 *         Ошибка возникает при ошибках взаимодействия с ЕХД.
 */
@SuppressWarnings("resource")
public class EHDClient {

	/**
	 * host and port are substituted verbatim into URL templates; port is never null after the
	 * constructor because null and the literal '' both become an empty string.
	 */
	private String host;
	private String port;

	private ContentService contentService;
	private RelationshipService relationshipService;
	private DescriptorService descriptorService;

	/**
	 * The three services are built once here and share host and port; changing the fields
	 * afterwards does not reach them.
	 */
	public EHDClient(String host, String port) {
		this.host = host;
		this.port = port;

		// FIXME: Нет порта.
		if (this.port == null || this.port.equals("''"))
			this.port = "";

		contentService = new ContentService(this.host, this.port);
		relationshipService = new RelationshipService(this.host, this.port);
		descriptorService = new DescriptorService(this.host, this.port);
	}

	/**
	 * Получить содержимое файла.
	 * 
	 * @param docId
	 *            - id документа
	 * @return содержимое файла
	 * @throws InternalContentEhdException
	 */
	public byte[] getContent(String docId) {
		// The one-argument overload always requests XML; use the MimeTypes overload for other
		// formats.
		return getContent(docId, MimeTypes.XML);
	}

	/**
	 * Получить содержимое файла в виде файла.
	 * 
	 * @param docId
	 *            - id документа
	 * @param dir
	 *            - каталог образа файла на машине.
	 * @return сохранённый файл
	 * @throws InternalContentEhdException
	 */
	public File getContent(String docId, File dir) {
		// If dir is not a directory, the file is written into its parent directory instead.
		return getContent(docId, MimeTypes.XML, dir);
	}

	/**
	 * Получить содержимое файла иного формата
	 * 
	 * @param docId
	 *            - id документа
	 * @param mimeType
	 *            - MIME-тип данных
	 * @return содержимое файла
	 * @throws InternalContentEhdException
	 */
	public byte[] getContent(String docId, MimeTypes mimeType) {
		return contentService.getByte(docId, mimeType);
	}

	/**
	 * Получить содержимое файла иного формата
	 * 
	 * @param docId
	 *            - id документа
	 * @param mimeType
	 *            - MIME-тип данных
	 * @param dir
	 *            - каталог образа файла на машине.
	 * @return сохранённый файл
	 * @throws InternalContentEhdException
	 */
	public File getContent(String docId, MimeTypes mimeType, File dir) {
		return contentService.getFile(docId, mimeType, dir);
	}

	/**
	 * Сохранение документа в ЕХД.
	 * 
	 * @param content
	 *            - содержимое файла.
	 * @param docType
	 *            - тип документа
	 * @param name
	 *            - имя документа
	 * @return Возвращает id документа
	 * @throws InternalContentEhdException
	 */
	public String addContent(byte[] content, Integer docType, String name) {
		return contentService.add(content, docType, name);
	}

	/**
	 * Сохранение документа в ЕХД.
	 * 
	 * @param content
	 *            - содержимое файла.
	 * @param request
	 *            - запрос созданный для сохранения документа.
	 * @return Возвращает id документа
	 * @throws InternalContentEhdException
	 */
	public String addContent(byte[] content, ContentRequest request) {
		return contentService.add(content, request);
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
		return relationshipService.createLink(parentDocId, childDocId);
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
		return relationshipService.createLinkWithContain(parentDocId, childDocId);
	}

	/**
	 * Получить выходящий id документа со всеми связями.
	 * 
	 * @param docId
	 *            - id документа
	 * @return id выходящий документа
	 */
	@SuppressWarnings("unchecked")
	public String getRelatedDocument(Long docId) {
		// A null name sends the filter without a relation name, so relations of any name are
		// returned.
		Map<String, Object> mapPayloads = relationshipService.getRelatedDocument(docId, null);

		// Assumes the response has a "payload" list; a missing key gives null and the loop throws
		// NullPointerException.
		List<Map<String, Object>> listDocs = (List<Map<String, Object>>) mapPayloads.get(FieldsConstant.PAYLOAD);
		for (Map<String, Object> map : listDocs) {
			// Returns the first entry that carries document2Id, or null when none does or the list
			// is empty.
			if (map.get(FieldsConstant.DOCUMENT2_ID) != null)
				return map.get(FieldsConstant.DOCUMENT2_ID).toString();

		}

		return null;
	}

	/**
	 * Получить список связанных документов со всеми связями.
	 * 
	 * @param docId
	 *            - id документа
	 * @return разобранный json-ответ со списком документов.
	 */
	public Map<String, Object> getRelatedDocuments(Long docId) {
		return relationshipService.getRelatedDocuments(docId);
	}

	/**
	 * Получить связанный документ с наименованием "Содержит".
	 * <p>
	 * 
	 * @param docId
	 *            - id документа - из которого выводится связь
	 * @return разобранный json-ответ со списком документов.
	 */
	public Map<String, Object> getRelatedDocumentByContain(Long docId) {
		// Unlike getRelatedDocument(Long), this returns the whole parsed response, not a single
		// id.
		return relationshipService.getRelatedDocument(docId, FieldsConstant.CONTAIN);
	}

	/**
	 * Получить дескрипторы документа.
	 * 
	 * @param docId
	 *            - id документа
	 * @return дескрипторы документа, разобранные из json
	 */
	public Map<String, Object> getDescriptor(String docId) {
		// Failures here surface as IllegalStateException, not InternalContentEhdException.
		return descriptorService.getDescriptor(docId);
	}

}
