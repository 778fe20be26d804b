/*
 * Pairs each MIME type with a file format string.
 */
package com.elrino.integration.ehd.utils;

public enum MimeTypes {
    XML("application/xml", "xml"),
    /**
     * JSON maps to "txt", not "json", so code that builds file names from getFormat gets a .txt
     * extension.
     */
    JSON("application/json", "txt"),
    ZIP("application/zip", "zip"),
    GZIP("application/gzip", "gzip");


    private String type;
    private String format;

    MimeTypes(String type, String format) {
        this.format = format;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }
}
