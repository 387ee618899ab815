/*
 * Stores two songs, opens WorshipActivity from the worship tile, and checks that the two songs
 * fill the last two rows. It then taps the last row and checks that TextActivity shows that song's
 * verses.
 */
package com.raldera.shwehymns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorshipActivityTest {
	
	@Test
	public void worshipTileListsTheSentSongsAndOpensOne() throws Exception {
		DatabaseReference lyrics = FirebaseDatabase.getInstance().getReference("user/lyrics");
		TestApp.send(lyrics, "Worship One", "First song's verse");
		TestApp.send(lyrics, "Worship Two", "Second song's verse");
		MainActivity main = TestApp.launch();
		main.findViewById(R.id.worship).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		WorshipActivity activity = Robolectric.buildActivity(WorshipActivity.class, intent).setup().get();
		// Idling delivers the stored children, which are posted when the listener is added.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.listview);
		// Records already stored may come first, so only the last two rows are checked. The later
		// push sorts last.
		int last = list.getCount() - 1;
		assertEquals("Worship One", list.getItemAtPosition(last - 1));
		assertEquals("Worship Two", list.getItemAtPosition(last));
		
		// populateItems lays out the rows, so getChildAt returns a view. Its index is the position
		// minus the first visible position.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(last - list.getFirstVisiblePosition()), last, last);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("Worship Two", intent.getStringExtra("text"));
		TextActivity page = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Second song's verse", ((TextView) page.findViewById(R.id.verses)).getText().toString());
	}
}
