// Stand-in for Firebase's Realtime Database client, whose library and server can't be had here.
// One in-memory tree serves the whole process: each node is a map of its children by key.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
	
	private static final FirebaseDatabase instance = new FirebaseDatabase();
	
	final TreeMap<String, Object> root = new TreeMap<>();
	final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
	long lastPushId = 0;
	
	/**
	 * Unlike Firebase, which throws without an initialized FirebaseApp, this needs none.
	 */
	public static FirebaseDatabase getInstance() {
		return instance;
	}
	
	public DatabaseReference getReference(String _path) {
		return new DatabaseReference(this, _path);
	}
}
