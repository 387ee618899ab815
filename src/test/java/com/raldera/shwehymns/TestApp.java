package com.raldera.shwehymns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.database.DatabaseReference;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app as its launcher does, lets its real-time timers run, and sends songs to it. */
final class TestApp {
	
	/** Lets real time pass, running the main thread's work, until the condition holds. */
	static void waitUntil(BooleanSupplier _condition) throws InterruptedException {
		// A 10 s cap; after it, the assert fails with the condition still false.
		long deadline = System.currentTimeMillis() + 10000;
		while (!_condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			// Sleeping lets timers and background threads progress; idle runs what they posted.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(_condition.getAsBoolean());
	}
	
	/** MainActivity once its cover is gone. */
	static MainActivity launch() throws InterruptedException {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> activity.findViewById(R.id.main).getVisibility() == View.VISIBLE);
		return activity;
	}
	
	/** Stores a song as Add Lyrics does. */
	static void send(DatabaseReference _lyrics, String _title, String _verses) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("title", _title);
		map.put("artist", "Test Artist");
		map.put("verses", _verses);
		// Each push key sorts after earlier ones, so listeners see songs in send order once the
		// main looper idles.
		_lyrics.push().updateChildren(map);
	}
}
