/*
 * Generic response envelope holding an error code, a count, a message and a typed data payload,
 * plus a Gson deserializer that fills it field by field. The deserializer takes the payload class
 * from the requested type's first type argument. Asking for BaseFiled<ConfigEntry>, for example,
 * deserializes data as ConfigEntry.
 */
package com.evnotra.pray.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class BaseFiled<T> implements JsonTag {
	
	private static final long serialVersionUID = 1L;

	public int error_code;

	public int count;

	public String error_message;

	public T data;

	public BaseFiled() { }

	public BaseFiled(int error_code, String error_message) {
		this.error_code = error_code;
		this.error_message = error_message;
	}

	@Override
	public String toString() {
		return "BaseFiledNew [error_code=" + error_code + ", count=" + count
				+ ", error_message=" + error_message + ", data=" + data + "]";
	}

	public static class BaseFiledDeserialize implements JsonDeserializer<BaseFiled> {

		@Override
		public BaseFiled deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			// A JSON null yields a null result rather than an empty envelope.
			if (json == null || json.isJsonNull()) {
				return null;
			}
			JsonObject jsonObject = json.getAsJsonObject();
			BaseFiled baseFiled = new BaseFiled();

			// A missing or null error_code becomes -1, so it is not confused with 0.
			baseFiled.error_code = jsonObject.has("error_code") && !jsonObject.get("error_code").isJsonNull() ? jsonObject.getAsJsonPrimitive("error_code").getAsInt() : -1;
			// Only a JSON object becomes data; an array, a primitive or a missing key leaves data
			// null.
			baseFiled.data = jsonObject.has("data") && jsonObject.get("data").isJsonObject() ? 
					context.deserialize(jsonObject.getAsJsonObject("data"), getClass(typeOfT,0)) : null;

			// getAsJsonPrimitive throws if these keys hold an object or array. Absent keys leave
			// the message null and the count 0.
			if(jsonObject.has("error_message") && !jsonObject.get("error_message").isJsonNull()){
				baseFiled.error_message = jsonObject.getAsJsonPrimitive("error_message").getAsString();
			}
			if(jsonObject.has("count") && !jsonObject.get("count").isJsonNull()){
				baseFiled.count = jsonObject.getAsJsonPrimitive("count").getAsInt();
			}
			return baseFiled;
		}

		/**
		 * A plain class is returned as is; a type variable resolves through its first bound and
		 * then recurses.
		 */
		private static Class getClass(Type type, int i) {
			if (type instanceof ParameterizedType) {
				return getGenericClass((ParameterizedType) type, i);
			} else if (type instanceof TypeVariable) {
				return getClass(((TypeVariable) type).getBounds()[0], 0);
			} else {
				return (Class) type;
			}
		}

		private static Class getGenericClass(ParameterizedType parameterizedType, int i) {
			Type genericClass = parameterizedType.getActualTypeArguments()[i];
			// Nested generics lose their arguments, so List<Item> resolves to List.
			if (genericClass instanceof ParameterizedType) {
				return (Class) ((ParameterizedType) genericClass).getRawType();
			} else if (genericClass instanceof GenericArrayType) {
				return (Class) ((GenericArrayType) genericClass).getGenericComponentType();
			} else if (genericClass instanceof TypeVariable) {
				return getClass(((TypeVariable) genericClass).getBounds()[0], 0);
			} else {
				return (Class) genericClass;
			}
		}
	}
}
