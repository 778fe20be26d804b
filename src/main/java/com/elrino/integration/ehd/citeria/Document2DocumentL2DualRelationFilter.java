package com.elrino.integration.ehd.citeria;

/**
 * Фильтр отношений документа: id документа и, при необходимости, имя связи.
 */
public class Document2DocumentL2DualRelationFilter {
	private Long documentId;
	private String name;

	public Long getDocumentId() {
		return documentId;
	}

	public void setDocumentId(Long documentId) {
		this.documentId = documentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
