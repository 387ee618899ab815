// Stand-in for Firebase's Realtime Database client: a path in FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String path;
	
	DatabaseReference(FirebaseDatabase _database, String _path) {
		database = _database;
		path = _path;
	}
	
	/** A child with a new key that sorts after every key pushed before it. */
	public DatabaseReference push() {
		synchronized (database) {
			// The key here is the time in milliseconds times 1000, or one past the last key if
			// that is larger, written as 20 zero-padded digits. Firebase's own push keys are 20
			// characters drawn from a 64-character alphabet with random parts.
			database.lastPushId = Math.max(database.lastPushId + 1, System.currentTimeMillis() * 1000);
			return new DatabaseReference(database, path + "/" + String.format("%020d", database.lastPushId));
		}
	}
	
	public void updateChildren(Map<String, Object> _values) {
		final String key = path.substring(path.lastIndexOf('/') + 1);
		final String parentPath = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
		final boolean existed;
		final HashMap<String, Object> value;
		final List<ChildEventListener> targets;
		synchronized (database) {
			TreeMap<String, Object> parent = node(parentPath);
			existed = parent.containsKey(key);
			TreeMap<String, Object> child = node(path);
			child.putAll(_values);
			value = new HashMap<>(child);
			targets = new ArrayList<>(database.listeners.getOrDefault(parentPath, new ArrayList<ChildEventListener>()));
		}
		for (final ChildEventListener listener : targets) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (existed) {
						// This stub passes null as the previous child's name and tells only
						// listeners on this exact parent path. Firebase passes the preceding
						// sibling's key.
						listener.onChildChanged(new DataSnapshot(key, value), null);
					}
					else {
						listener.onChildAdded(new DataSnapshot(key, value), null);
					}
				}
			});
		}
	}
	
	/** Hands the listener each child that exists now, then each child added or changed later. */
	public ChildEventListener addChildEventListener(final ChildEventListener _listener) {
		final List<DataSnapshot> existing = new ArrayList<>();
		synchronized (database) {
			for (Map.Entry<String, Object> child : node(path).entrySet()) {
				existing.add(new DataSnapshot(child.getKey(), new HashMap<>((Map<String, Object>) child.getValue())));
			}
			database.listeners.computeIfAbsent(path, _key -> new ArrayList<>()).add(_listener);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (DataSnapshot snapshot : existing) {
					_listener.onChildAdded(snapshot, null);
				}
			}
		});
		return _listener;
	}
	
	public void removeEventListener(ChildEventListener _listener) {
		synchronized (database) {
			database.listeners.getOrDefault(path, new ArrayList<ChildEventListener>()).remove(_listener);
		}
	}
	
	private TreeMap<String, Object> node(String _path) {
		TreeMap<String, Object> node = database.root;
		for (String segment : _path.split("/")) {
			if (segment.isEmpty()) continue;
			if (!(node.get(segment) instanceof TreeMap)) {
				node.put(segment, new TreeMap<String, Object>());
			}
			node = (TreeMap<String, Object>) node.get(segment);
		}
		return node;
	}
}
