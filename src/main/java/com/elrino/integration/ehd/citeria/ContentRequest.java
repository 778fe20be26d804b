package com.elrino.integration.ehd.citeria;

/**
 * Запрос на создание записи о содержимом документа: тип и имя документа.
 */
public class ContentRequest {
	private Integer type;
	private String name;

	public ContentRequest() {
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
