/*
 * Writes a ReplyError as a two-field JSON object with hyphenated keys taken from its code and
 * message, e.g. {"error-code": "E1", "error-message": "Bad input"}.
 */
package com.elrino.integration.vio.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.elrino.integration.vio.model.ReplyError;

import java.io.IOException;

public class ReplyErrorSerializer extends JsonSerializer<ReplyError> {
    @Override
    public void serialize(ReplyError replyError, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
        jsonGenerator.writeStartObject();
        // Fields are always written in this fixed order: code, then message.
        jsonGenerator.writeFieldName("error-code");
        jsonGenerator.writeString(replyError.getCode());
        jsonGenerator.writeFieldName("error-message");
        jsonGenerator.writeString(replyError.getMessage());
        jsonGenerator.writeEndObject();
    }
}
