/*
 * Gson adapter for Integer values: an empty string or the text "null" becomes 0, anything else is
 * read with getAsInt, and a parse failure is rethrown as Gson's JsonSyntaxException. Writing turns
 * the value back into a JSON number.
 */
package com.talvovia.tourists.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class IntegerTypeAdapter implements JsonSerializer<Integer>,
		JsonDeserializer<Integer> {

	public Integer deserialize(JsonElement je, Type type,
			JsonDeserializationContext jdc) throws JsonParseException {
		try {
			// If getAsString throws, for example on an object, the error is ignored and getAsInt
			// decides the result.
			if (je.getAsString().equals("") || je.getAsString().equals("null")) {
				return 0;
			}
		} catch (Exception ex) {

		}
		try {
			// A quoted "42" gives 42, while a quoted "4.2" fails in Integer.parseInt and ends as
			// JsonSyntaxException.
			return je.getAsInt();
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public JsonElement serialize(Integer src, Type typeOfSrc,
			JsonSerializationContext context) {
		return new JsonPrimitive(src);
	}

}
