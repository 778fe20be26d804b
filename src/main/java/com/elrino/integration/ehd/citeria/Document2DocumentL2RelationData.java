package com.elrino.integration.ehd.citeria;

/**
 * Данные отношения двух документов: базовый документ, связанный документ и имя связи.
 */
public class Document2DocumentL2RelationData {
	private Long baseDocumentId;
	private Long relatedDocumentId;
	private String name;

	public Long getBaseDocumentId() {
		return baseDocumentId;
	}

	public void setBaseDocumentId(Long baseDocumentId) {
		this.baseDocumentId = baseDocumentId;
	}

	public Long getRelatedDocumentId() {
		return relatedDocumentId;
	}

	public void setRelatedDocumentId(Long relatedDocumentId) {
		this.relatedDocumentId = relatedDocumentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
