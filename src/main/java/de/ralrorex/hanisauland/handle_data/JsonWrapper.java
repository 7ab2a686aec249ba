/*
 * Parses JSON from an input stream with one shared Jackson ObjectMapper, into either a list of a
 * given element type or a single object. A read or parse failure gives an empty list or null
 * instead of an exception.
 */
package de.ralrorex.hanisauland.handle_data;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class JsonWrapper {

    private static ObjectMapper mapper = new ObjectMapper();

    public static <T> List<T> transformList(InputStream toParse, Class<T> type) {
        List<T> toReturn;
        try {
            // A collection type carries the element class, which the erased Class argument alone
            // cannot.
            toReturn = mapper.readValue(toParse, TypeFactory.defaultInstance().constructCollectionType(List.class, type));
        } catch (IOException e) {
            toReturn = new ArrayList<>();
        }
        return toReturn;
    }

    public static <T> T transform(InputStream toParse, Class<T> type) {
        T toReturn;
        try {
            toReturn = mapper.readValue(toParse, type);
        } catch (IOException e) {
            return null;
        }
        return toReturn;
    }

}
