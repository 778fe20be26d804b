/*
 * Gives the two reply outcomes. Each is written to JSON as its lower-case code through @JsonValue
 * and read back through ReplyStatusDeserializer.
 */
package com.elrino.integration.vio.model;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.elrino.integration.vio.utils.ReplyStatusDeserializer;

@JsonDeserialize(using = ReplyStatusDeserializer.class)
public enum ReplyStatus {
    OK("ok"),
    FAILED("failed");

    private String code;

    ReplyStatus(String code) {
        this.code = code;
    }

    @JsonValue
    public String getCode() {
        return code;
    }
}
