/*
 * Reads a JSON string into the VioProcessType whose process text equals it, which is the same text
 * VioProcessTypeSerializer writes, so the two round-trip.
 */
package com.elrino.integration.vio.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.elrino.integration.vio.model.VioProcessType;

import java.io.IOException;

public class VioProcessTypeDeserializer extends JsonDeserializer<VioProcessType> {
    @Override
    public VioProcessType deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        String jsonValue = jsonParser.getText();
        for (VioProcessType enumValue : VioProcessType.values()) {
            // The match is an exact, case-sensitive comparison.
            if (enumValue.getProcess().equals(jsonValue))
                return enumValue;
        }

        // Unrecognised process text gives null, not an exception.
        return null;
    }
}
