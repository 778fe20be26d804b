/*
 * Reads a JSON string back into the ReplyStatus whose code equals it, so the wire form is the
 * status code and not the enum constant name.
 */
package com.elrino.integration.vio.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.elrino.integration.vio.model.ReplyStatus;

import java.io.IOException;

public class ReplyStatusDeserializer extends JsonDeserializer<ReplyStatus> {
    @Override
    public ReplyStatus deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        String jsonValue = jsonParser.getText();
        for (ReplyStatus enumValue : ReplyStatus.values()) {
            // The match is an exact, case-sensitive comparison against each constant's code.
            if (enumValue.getCode().equals(jsonValue))
                return enumValue;
        }

        // Text that matches no code yields null, not an exception, so the field is left null.
        return null;
    }
}
