/*
 * initialize wires the list's tap handler, which opens TextActivity with the tapped row's text,
 * and builds a child listener. initializeLogic sets an adapter over songs and only then adds that
 * listener to user/lyrics. Each added record's title is appended to songs and the adapter is told
 * to redraw. Changed, moved and removed records are ignored, so rows only accumulate while the
 * screen is open. onDestroy removes the listener.
 */
package com.raldera.shwehymns;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Worship songs: the titles of the lyrics sent through Add Lyrics, in the order that the database
 * hands them.
 */
public class WorshipActivity extends AppCompatActivity {
	
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Backs the adapter. The listener appends to this same list, which is why notifying the
	 * adapter is enough to show a new row.
	 */
	private ArrayList<String> songs = new ArrayList<>();
	
	private TextView page_title;
	private ListView listview;
	
	/**
	 * One Intent is reused for every tap. putExtra replaces the previous "text" value, so each
	 * launch carries only the latest tapped title.
	 */
	private Intent to_text = new Intent();
	private DatabaseReference lyrics = _firebase.getReference("user/lyrics");
	private ChildEventListener _lyrics_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.worship);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		page_title = (TextView) findViewById(R.id.page_title);
		listview = (ListView) findViewById(R.id.listview);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					// The row view is the TextView built in the adapter's getView, so its text is
					// exactly the title stored in songs at that position.
					to_text.putExtra("text", ((TextView)_param2).getText().toString());
					to_text.setClass(getApplicationContext(), TextActivity.class);
					startActivity(to_text);
				}
			});
		
		_lyrics_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				// A record without a title adds a row reading "null". Duplicate titles give
				// duplicate rows, and both open the same page, since TextActivity picks its record
				// by title alone.
				songs.add(String.valueOf(_childValue.get("title")));
				((ArrayAdapter)listview.getAdapter()).notifyDataSetChanged();
			}
			
			// An edited record keeps its old title in the list, and a deleted one keeps its row
			// until the screen is reopened.
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				
			}
			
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
	}
	
	private void initializeLogic() {
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF330033);
		}
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, songs)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				// super.getView builds or reuses a simple_list_item_1 row, which is a TextView.
				// The colour and font are set on every call, so a reused row gets them too.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.BLACK);
				tv.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"), Typeface.NORMAL);
				return tv;
			}
		});
		// The adapter is set first, so each title that the listener hands over can be shown.
		lyrics.addChildEventListener(_lyrics_child_listener);
		page_title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"), Typeface.NORMAL);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the listener would keep appending to songs and notifying an adapter whose
		// screen is gone.
		lyrics.removeEventListener(_lyrics_child_listener);
	}
}
