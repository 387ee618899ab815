// Stand-in for Firebase's Realtime Database client: one child's key and fields.
package com.google.firebase.database;

import java.util.HashMap;

public class DataSnapshot {
	
	private final String key;
	private final HashMap<String, Object> value;
	
	DataSnapshot(String _key, HashMap<String, Object> _value) {
		key = _key;
		value = _value;
	}
	
	public String getKey() {
		return key;
	}
	
	/** The child's fields as a map, the one shape that this app reads. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> _type) {
		// Ignores _type, unlike Firebase, which converts to it.
		return (T) new HashMap<>(value);
	}
}
