/*
 * Writes a VioProcessType as the bare JSON string from getProcess instead of the enum name,
 * matching what VioProcessTypeDeserializer reads.
 */
package com.elrino.integration.vio.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.elrino.integration.vio.model.VioProcessType;

import java.io.IOException;

public class VioProcessTypeSerializer extends JsonSerializer<VioProcessType>
{
    @Override
    public void serialize(VioProcessType vioProcessType, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException, JsonProcessingException
    {
        // The value is a plain string, with no surrounding object.
        jsonGenerator.writeString(vioProcessType.getProcess());
    }
}
