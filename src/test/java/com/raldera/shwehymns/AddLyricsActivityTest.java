/*
 * Covers three parts of AddLyricsActivity: the connection check that reveals the form and its
 * refresh icon, the red borders and toasts for blank fields, and sending a filled form to
 * user/lyrics. Each test drives the activity through its lifecycle and waits with
 * TestApp.waitUntil or idleAfter, which let real time pass and then run the main looper's queued
 * work. The send test listens on user/lyrics itself, so the stored record can be read back field
 * by field.
 */
package com.raldera.shwehymns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs online: .ci/run points google.com at this machine, so the app's ping answers. */
@RunWith(RobolectricTestRunner.class)
public class AddLyricsActivityTest {
	
	/**
	 * Opaque ARGB stroke colours, compared with the stroke of each field's GradientDrawable
	 * border.
	 */
	private static final int RED = 0xFFFF0000;
	private static final int BLACK = 0xFF000000;
	
	@Test
	public void openedOnlineShowsTheFormAndRefreshChecksAgain() throws Exception {
		// Only create runs here, so the form's state before the check has answered can be seen.
		ActivityController<AddLyricsActivity> controller = Robolectric.buildActivity(AddLyricsActivity.class).create();
		AddLyricsActivity activity = controller.get();
		// The screen is up before ping answers, so nothing is decided yet.
		assertEquals(View.GONE, activity.findViewById(R.id.all).getVisibility());
		// Running the rest of the lifecycle lets the first check finish and reveal the form.
		controller.start().resume().visible();
		TestApp.waitUntil(() -> activity.findViewById(R.id.all).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id._fab).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.connection).getVisibility());
		assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
		
		View refresh = activity.findViewById(R.id.refresh_img);
		// The count taken before the tap lets the wait end on the toast from this check, not on
		// the earlier "Connected!".
		int toasts = ShadowToast.shownToastCount();
		refresh.performClick();
		// The icon is disabled as soon as its check starts.
		assertFalse(refresh.isEnabled());
		TestApp.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		// A positive rotation shows that the icon spun while the check ran.
		assertTrue(refresh.getRotation() > 0);
		assertEquals("Connected!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.all).getVisibility());
		// The spin ends with the check, and the icon takes another tap.
		assertTrue(refresh.isEnabled());
		float rotation = refresh.getRotation();
		// After 300 ms more of real time, an unchanged rotation shows that the spin stopped when
		// the check ended.
		idleAfter(300);
		assertEquals(rotation, refresh.getRotation(), 0);
		
		// Leaving the screen during a check ends its tasks.
		refresh.performClick();
		// The screen is destroyed while the second check is still running.
		controller.pause().stop().destroy();
		int left = ShadowToast.shownToastCount();
		// Any task left running would show a toast within this wait and raise the count.
		idleAfter(2500);
		assertEquals(left, ShadowToast.shownToastCount());
	}
	
	/**
	 * Unlike TestApp.waitUntil, this sleeps a fixed time, runs what the main looper holds once,
	 * and asserts nothing.
	 */
	private static void idleAfter(long _millis) throws InterruptedException {
		Thread.sleep(_millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** The screen once its first connection check has shown the form. */
	private static AddLyricsActivity open() throws InterruptedException {
		// setup runs create, start, resume and visible in one call.
		final AddLyricsActivity activity = Robolectric.buildActivity(AddLyricsActivity.class).setup().get();
		TestApp.waitUntil(() -> activity.findViewById(R.id.all).getVisibility() == View.VISIBLE);
		return activity;
	}
	
	@Test
	public void blankTitleOrVersesAreMarkedRed() throws Exception {
		AddLyricsActivity activity = open();
		View send = activity.findViewById(R.id._fab);
		// Both fields are blank, so both borders turn red and the toast names both blanks.
		send.performClick();
		assertBorders(activity, RED, RED, "Please fill BLANKS!");
		
		((EditText) activity.findViewById(R.id.verses)).setText("Verse");
		send.performClick();
		// With only verses filled, the title border stays red and the verses border returns to
		// black.
		assertBorders(activity, RED, BLACK, "Please fill the TITLE blank!");
		
		((EditText) activity.findViewById(R.id.title)).setText("Title");
		((EditText) activity.findViewById(R.id.verses)).setText("");
		send.performClick();
		assertBorders(activity, BLACK, RED, "Please fill the VERSES blank!");
		// No dialog appeared in any blank case, so none of them started a send.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
	
	private static void assertBorders(AddLyricsActivity _activity, int _title, int _verses, String _message) {
		// title_linear and verses_vscroll carry the borders. Their strokes are read through
		// Robolectric's GradientDrawable shadow.
		assertEquals(_title, shadowOf((GradientDrawable) _activity.findViewById(R.id.title_linear).getBackground()).getStrokeColor());
		assertEquals(_verses, shadowOf((GradientDrawable) _activity.findViewById(R.id.verses_vscroll).getBackground()).getStrokeColor());
		assertEquals(_message, ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void filledFormIsSentThenCleared() throws Exception {
		final List<HashMap<String, Object>> songs = new ArrayList<>();
		// The listener is added before the screen opens. The new record is then expected at index
		// before, so every child already stored must have been delivered while open() idled the
		// looper.
		FirebaseDatabase.getInstance().getReference("user/lyrics").addChildEventListener(new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _snapshot, String _previous) {
				songs.add(_snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
			}
			@Override public void onChildChanged(DataSnapshot _snapshot, String _previous) {}
			@Override public void onChildMoved(DataSnapshot _snapshot, String _previous) {}
			@Override public void onChildRemoved(DataSnapshot _snapshot) {}
			@Override public void onCancelled(DatabaseError _error) {}
		});
		AddLyricsActivity activity = open();
		int before = songs.size();
		EditText title = activity.findViewById(R.id.title);
		EditText artist = activity.findViewById(R.id.artist);
		EditText verses = activity.findViewById(R.id.verses);
		title.setText("Sent Song");
		artist.setText("Sent Artist");
		verses.setText("Sent verse");
		activity.findViewById(R.id._fab).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The progress dialog is showing while the send is under way.
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		// Idling delivers the onChildAdded that the send posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, songs.size());
		HashMap<String, Object> song = songs.get(before);
		assertEquals("Sent Song", song.get("title"));
		assertEquals("Sent Artist", song.get("artist"));
		assertEquals("Sent verse", song.get("verses"));
		
		TestApp.waitUntil(() -> !dialog.isShowing());
		// The concatenation equals "" only when all three fields were cleared after the dialog
		// closed.
		assertEquals("", title.getText().toString() + artist.getText() + verses.getText());
		assertEquals("Successfully Sent! Thanks.", ShadowToast.getTextOfLatestToast());
	}
}
