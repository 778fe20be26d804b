/*
 * Holds URL templates for the document-store REST API. The {host}, {port} and {contentId}
 * placeholders must be filled in before a request is made.
 */
package com.elrino.integration.ehd.utils;

public class PathConstants {
    public final static String EHD_GET_DOC_URL = "http://{host}:{port}/udsapi/v1/documents/contents/1/stream";
    /**
     * {contentId} selects which content's stream is written.
     */
    public final static String EHD_PUT_DOC_CONTENT_URL = "http://{host}:{port}/udsapi/v1/documents/contents/{contentId}/stream";
    public final static String EHD_POST_DOC_HEADER_URL = "http://{host}:{port}/udsapi/v1/documents/contents";
    /**
     * filterAll and filter are separate POST endpoints, so callers pick the one whose result set
     * they need.
     */
    public final static String EHD_POST_DOC_RELATIONSHIP_ALL_URL = "http://{host}:{port}/udsapi/v1/relationships/filterAll";
    public final static String EHD_POST_DOC_RELATIONSHIP_URL = "http://{host}:{port}/udsapi/v1/relationships/filter";
    public final static String EHD_PUT_DOC_RELATIONSHIP_URL = "http://{host}:{port}/udsapi/v1/relationships/visible";
    public final static String EHD_GET_DOCUMENT_DESCRIPTOR_URL = "http://{host}:{port}/udsapi/v1/documents";
}
