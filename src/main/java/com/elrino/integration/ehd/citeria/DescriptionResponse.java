/*
 * Data holder for a document descriptor: numeric codes for type, kind, status, channel and sender
 * sit beside matching name strings, ids are Long, and every date field is held as an unparsed
 * String.
 */
package com.elrino.integration.ehd.citeria;

public class DescriptionResponse {
	private Long id;
	private String registrationNumber;
	private String registrationDate;
	private String archiveDate;
	private String typeName;
	private String channelTypeName;
	private String senderTypeName;
	private String receiverTypeName;
	private String statusName;
	private String kindName;
	private Integer type;
	private Integer kind;
	private Integer channelType;
	private Integer senderType;
	private String sender;
	private String receiverType;
	private String receiver;
	private String name;
	private String documentNumber;
	private String documentDate;
	private Integer status;
	private Long parentId;
	private String description;
	private String startDate;
	private String endDate;
	private String acceptDate;
	private String reportingPeriodStartDate;
	private String reportingPeriodEndDate;
}
