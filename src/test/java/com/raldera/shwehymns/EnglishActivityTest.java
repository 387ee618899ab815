/*
 * Covers the English list opened from MainActivity's english tile: its 74 titles, a search that
 * narrows them, and the cancel button that clears the search. It also checks that a tapped title
 * opens TextActivity with that title. Records are stored through TestApp.send, and the page fills
 * in artist and verses only from a record with a matching title.
 */
package com.raldera.shwehymns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnglishActivityTest {
	
	@Test
	public void englishTileListsTheTitlesAndSearchFiltersThem() throws Exception {
		MainActivity main = TestApp.launch();
		main.findViewById(R.id.english).performClick();
		// The intent the tile started is used to build EnglishActivity, so the list starts from
		// what the tile sent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		EnglishActivity activity = Robolectric.buildActivity(EnglishActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listview);
		// Positions 0, 35, 36 and 73 check the first title, a neighbouring pair in the middle, and
		// the last of the 74.
		assertEquals(74, list.getCount());
		assertEquals("Above All Powers", list.getItemAtPosition(0));
		assertEquals("I’m Trading My Sorrows", list.getItemAtPosition(35));
		assertEquals("In Christ Alone", list.getItemAtPosition(36));
		assertEquals("You Are Amazing God", list.getItemAtPosition(73));
		
		EditText search = activity.findViewById(R.id.search);
		View cancel = activity.findViewById(R.id.cancel_button);
		assertEquals(View.GONE, cancel.getVisibility());
		search.setText("amazing");
		// The cancel button appears as soon as text is typed, before the list has been filtered.
		assertEquals(View.VISIBLE, cancel.getVisibility());
		// The filter is applied later, so the test waits. The lowercase "amazing" matches "Amazing
		// Grace" and "You Are Amazing God", so the match ignores case.
		TestApp.waitUntil(() -> list.getCount() == 2);
		assertEquals("Amazing Grace", list.getItemAtPosition(0));
		assertEquals("You Are Amazing God", list.getItemAtPosition(1));
		
		cancel.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, cancel.getVisibility());
		TestApp.waitUntil(() -> list.getCount() == 74);
	}
	
	@Test
	public void tappedTitleOpensItsSongPage() throws Exception {
		EnglishActivity english = Robolectric.buildActivity(EnglishActivity.class).setup().get();
		// Position 3 of the full list holds "Amazing Grace", as the extra checked below confirms.
		shadowOf((ListView) english.findViewById(R.id.listview)).performItemClick(3);
		Intent intent = shadowOf(english).getNextStartedActivity();
		assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Amazing Grace", intent.getStringExtra("text"));
		
		TextActivity page = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
		TextView verses = page.findViewById(R.id.verses);
		assertEquals("Amazing Grace", ((TextView) page.findViewById(R.id.title)).getText().toString());
		DatabaseReference lyrics = FirebaseDatabase.getInstance().getReference("user/lyrics");
		TestApp.send(lyrics, "Another Song", "Other Verses");
		shadowOf(Looper.getMainLooper()).idle();
		// The first record's title differs from the page's, so verses stay empty after its event
		// is delivered.
		assertEquals("", verses.getText().toString());
		TestApp.send(lyrics, "Amazing Grace", "Verse one");
		shadowOf(Looper.getMainLooper()).idle();
		// "Test Artist" is the artist that TestApp.send stores with every song.
		assertEquals("Test Artist", ((TextView) page.findViewById(R.id.artist)).getText().toString());
		assertEquals("Verse one", verses.getText().toString());
	}
}
