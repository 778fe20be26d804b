/*
 * Holds the string keys used as field names, map keys and cache names across the integration code.
 * Several constants share a value: TYPE and ZAYAV_TYPE are both "type". Equal values mean lookups
 * through either name hit the same entry.
 */
package com.elrino.integration.ehd.utils;

public class FieldsConstant {
    public static final String PAYLOAD = "payload";
    public static final String ERRORS = "errors";
    public static final String RELATION_ID = "relationId";
    public static final String DOCUMENT1_ID = "document1Id";
    public static final String DOCUMENT2_ID = "document2Id";
    public static final String DOCUMENT2_NAME = "document2Name";
    public static final String TYPE = "type";
    /**
     * The value is "name", not "documentName", so it matches a field literally called name.
     */
    public static final String DOCUMENT_NAME = "name";
    public static final String REGISTRATION_NUMBER = "registrationNumber";
    public static final String DOCUMENT_NUMBER = "documentNumber";
    public static final String REGISTRATION_DATE = "registrationDate";
    public static final String ACCEPT_DATE = "acceptDate";
    public static final String PFR_FROM = "from";
    public static final String RECEIVER = "receiver";
    /**
     * Unlike the other keys this is a Russian word, not a camelCase identifier, so it matches text
     * content rather than a field name.
     */
    public static final String CONTAIN = "Содержит";

    public static final String UPP_ERROR_ID = "errorId";
    public static final String UPP_ERROR_PATH = "errorPath";

    /**
     * These keys name entries in shared maps or caches rather than JSON fields.
     */
    public static final String STATEMENT_CACHE = "statements";
    public static final String INSERT_RESULT = "insertResult";
    public static final String UPP_MAP = "uppMap";
    public static final String UPP_FOR_INSERT = "uppForInsert";
    public static final String ROW_FOR_INSERT = "rowForInsert";
    public static final String SOURCE_MAP = "sourceMap";

    public static final String ZAYAV_ID = "zayavId";
    public static final String ZAYAV_TYPE = "type";
}
