/*
 * onCreate runs initialize, which finds the three views and adds a child listener to user/lyrics,
 * and then initializeLogic, which reads the "text" extra into text and sets the status bar colour
 * and fonts. The listener passes each record it is handed, whether added or changed, to _Show.
 * _Show fills the page only from a record whose title equals text. onDestroy removes the listener,
 * so the page stops receiving records once it is gone.
 */
package com.raldera.shwehymns;

import adrt.ADRTLogCatReader;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.HashMap;

/**
 * Song page. It shows the title that it is handed in the "text" extra, and the artist and verses
 * of the record under user/lyrics that has that title.
 */
public class TextActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	private String text = "";
	
	private TextView title;
	private TextView artist;
	private TextView verses;
	
	private DatabaseReference lyrics = _firebase.getReference("user/lyrics");
	/**
	 * Kept in a field so onDestroy can remove the same instance that was added to lyrics.
	 */
	private ChildEventListener _lyrics_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.text);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		title = (TextView) findViewById(R.id.title);
		artist = (TextView) findViewById(R.id.artist);
		verses = (TextView) findViewById(R.id.verses);
		
		_lyrics_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				// The anonymous subclass keeps the map's generic type, so getValue can hand back
				// the record as a HashMap<String, Object>.
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				_Show(_param1.getValue(_ind));
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				_Show(_param1.getValue(_ind));
			}
			
			// Moved, removed and cancelled events are ignored, so a record deleted while the page
			// is open leaves its artist and verses on screen.
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
		lyrics.addChildEventListener(_lyrics_child_listener);
	}
	
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF330033);
		}
		// _Show compares each record against this value, so a record handed over before this line
		// would be checked against the initial empty string. With no extra, text is null, and
		// String.valueOf(...).equals(null) is false for every record, so nothing is filled in.
		text = getIntent().getStringExtra("text");
		title.setText(text);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.BOLD);
		artist.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		verses.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		lyrics.removeEventListener(_lyrics_child_listener);
	}
	
	private void _Show(HashMap<String, Object> _song) {
		// String.valueOf turns a missing field into "null". A record without a title therefore
		// matches only the text "null", and one without an artist shows "null". When several
		// records share the title, the last one handed over wins.
		if (String.valueOf(_song.get("title")).equals(text)) {
			artist.setText(String.valueOf(_song.get("artist")));
			verses.setText(String.valueOf(_song.get("verses")));
		}
	}
}
