/*
 * Maps process types to their URN strings. Custom serializer and deserializer classes handle JSON
 * in both directions.
 */
package com.elrino.integration.vio.model;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.elrino.integration.vio.utils.VioProcessTypeDeserializer;
import com.elrino.integration.vio.utils.VioProcessTypeSerializer;

@JsonSerialize(using = VioProcessTypeSerializer.class)
@JsonDeserialize(using = VioProcessTypeDeserializer.class)
public enum VioProcessType {
    ANSWER_ON_INBOX("urn:process:4:1.0"),
    SINGLE_DOCUMENT("urn:process:5:1.0");

    private String process;

    VioProcessType(String process) {
        this.process = process;
    }

    public String getProcess() {
        return process;
    }

    /**
     * Does a linear scan of all constants comparing URNs exactly. An unknown or null argument
     * returns null, so callers must check the result before use.
     */
    public static VioProcessType findByProcess(String process) {
        for (VioProcessType type : VioProcessType.values()) {
            if (type.getProcess().equals(process)) {
                return type;
            }
        }
        return null;
    }
}
