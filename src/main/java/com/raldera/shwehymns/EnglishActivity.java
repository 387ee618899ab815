/*
 * Shows a searchable list of English song titles and opens TextActivity with the tapped title.
 * onCreate sets the layout, then initialize binds views and attaches the click, search and cancel
 * listeners, and initializeLogic styles the views, attaches an adapter over songs and fills that
 * list. Typing in the search field filters the adapter on every change, and the cancel button
 * clears the field, which restores the full list. The titles are held in memory in the songs list
 * only.
 */
package com.raldera.shwehymns;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EnglishActivity extends AppCompatActivity {
	
	private String text = "";
	
	/**
	 * Backing list for the adapter; titles show in the order they are added, and a repeated title
	 * would show twice.
	 */
	private ArrayList<String> songs = new ArrayList<>();
	private Toolbar _toolbar;
	
	private LinearLayout all_linear;
	private LinearLayout page_title_linear;
	private ListView listview;
	private TextView page_title;
	private LinearLayout search_linear;
	private ImageView search_img;
	private EditText search;
	private ImageView cancel_button;
	
	/**
	 * One Intent is reused for every click; putExtra replaces the "text" extra each time, so only
	 * the latest title is sent.
	 */
	private Intent to_text = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		adrt.ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(_savedInstanceState);
		// Must come before initialize, because the findViewById calls there return null until this
		// layout is inflated.
		setContentView(R.layout.english);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// getSupportActionBar is non-null here only because setSupportActionBar was called on the
		// line before.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() { public void onClick(View v){ onBackPressed();}});
		
		all_linear = (LinearLayout) findViewById(R.id.all_linear);
		page_title_linear = (LinearLayout) findViewById(R.id.page_title_linear);
		listview = (ListView) findViewById(R.id.listview);
		page_title = (TextView) findViewById(R.id.page_title);
		search_linear = (LinearLayout) findViewById(R.id.search_linear);
		search_img = (ImageView) findViewById(R.id.search_img);
		search = (EditText) findViewById(R.id.search);
		cancel_button = (ImageView) findViewById(R.id.cancel_button);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> _param1, View _param2, int _param3, long _param4) {
					// The row view is cast straight to TextView, which holds because
					// simple_list_item_1 rows are a single TextView. Reading the shown text, not
					// the position, gives the right title even while the list is filtered.
					to_text.putExtra("text", ((TextView)_param2).getText().toString());
					to_text.setClass(getApplicationContext(), TextActivity.class);
					startActivity(to_text);
				}
			});
		
		search.addTextChangedListener(new TextWatcher() {
				// Runs on every edit, including the programmatic clear from the cancel button. An
				// empty query restores the whole list, and the button is shown only while the
				// field has text.
				@Override
				public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
					((ArrayAdapter)listview.getAdapter()).getFilter().filter(search.getText().toString());
					if (_charSeq.toString().equals("")) {
						cancel_button.setVisibility(View.GONE);
					}
					else {
						cancel_button.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
					
				}
				
				@Override
				public void afterTextChanged(Editable _param1) {
					
				}
			});
		
		cancel_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// Setting an empty string fires onTextChanged, which refilters to the full
					// list and hides this button.
					search.setText("");
				}
			});
	}
	
	private void initializeLogic() {
		// Runs only when the SDK level is above 19; on older levels the status bar is left as is
		// and the views get no elevation.
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(0xFF330033);
			// setElevation takes pixels, so the shadow depth changes with screen density.
			page_title_linear.setElevation(13);
			listview.setElevation(10);
		}
		// Each view gets its own GradientDrawable, a solid color with rounded corners given in
		// pixels, because the views are styled separately.
		android.graphics.drawable.GradientDrawable page_title_linearc = new android.graphics.drawable.GradientDrawable(); 
		page_title_linearc.setColor(Color.parseColor("#ff330033")); 
		page_title_linearc.setCornerRadius(20); 
		page_title_linear.setBackground(page_title_linearc);
		android.graphics.drawable.GradientDrawable search_linearc = new android.graphics.drawable.GradientDrawable(); 
		search_linearc.setColor(0xFFFFFFFF); 
		search_linearc.setCornerRadius(15); 
		search_linear.setBackground(search_linearc);
		android.graphics.drawable.GradientDrawable listviewc = new android.graphics.drawable.GradientDrawable(); 
		listviewc.setColor(0xFFFFFFFF); 
		listviewc.setCornerRadius(15); 
		listview.setBackground(listviewc);
		
		// This anonymous subclass overrides getView to force black text and the asset font on
		// every row it returns.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, songs)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				View view = super.getView(position, convertView, parent);
				
				TextView tv = (TextView) view.findViewById(android.R.id.text1);
				
				tv.setTextColor(Color.BLACK);
				
				// The font file must exist under assets; createFromAsset throws if it cannot load
				// it.
				tv.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"), Typeface.NORMAL);
				
				
				return view;
			}
		};
		listview.setAdapter(adapter);
		// With the toolbar gone, its back arrow is not shown and page_title serves as the header.
		// The system back button still leaves the activity.
		_toolbar.setVisibility(View.GONE);
		// The adapter was built on this same list object, so titles added here still appear,
		// because this runs before the list is first drawn.
		_All_English_Words();
		// Hidden at start because the search field begins empty.
		cancel_button.setVisibility(View.GONE);
		page_title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		search.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"), Typeface.NORMAL);
	}
	
	
	/**
	 * Only delegates. The song screen is opened with startActivity, so no result comes back here
	 * from it.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
	}
	
	/**
	 * Calls English1 then English2, adding 36 then 38 titles for 74 rows in this order.
	 */
	private void _All_English_Words() {
		_English1();
		_English2();
	}
	
	
	private void _English1() {
		songs.add("Above All Powers");
		songs.add("All Creatures Of Our God");
		songs.add("All To Jesus");
		songs.add("Amazing Grace");
		songs.add("As The Deer Panteth");
		songs.add("At The Cross");
		songs.add("Bind Us Together Lord");
		songs.add("Bless The Lord");
		songs.add("Blessed Assurance");
		songs.add("Come Thou Fount Of");
		songs.add("Count Your Blessings");
		songs.add("Father God I Wonder");
		songs.add("Forever");
		songs.add("Forever God Is Faithful");
		songs.add("Forever Reign");
		songs.add("Give Me, Giving Heart");
		songs.add("Give Thanks");
		songs.add("God Is Good All The Time");
		songs.add("Great And Mighty King");
		songs.add("Great Are You Lord");
		songs.add("Great Is Thy Faithfulness");
		songs.add("Here I Am To Worship");
		songs.add("Hide Me Now");
		songs.add("Holy Holy Holy");
		songs.add("Hosanna Hosanna");
		songs.add("How Deep The Father’s Love");
		songs.add("How Great Is Our God");
		songs.add("How Great Thou Art");
		songs.add("I Can Only Imagine");
		songs.add("I Enter The Holy Of Holies");
		songs.add("I Need Thee Every Hour");
		songs.add("I Stand Amazed");
		songs.add("I Surrender");
		songs.add("I Will Sing");
		songs.add("I Will Worship");
		songs.add("I’m Trading My Sorrows");
	}
	
	
	private void _English2() {
		songs.add("In Christ Alone");
		songs.add("It Is Well With My Soul");
		songs.add("Jesus Name Above All");
		songs.add("Jesus Paid It All");
		songs.add("Jingle Bells");
		songs.add("Joy To The World");
		songs.add("Joyful Joyful");
		songs.add("Lead Me To The Cross");
		songs.add("Lord I Lift Your Name");
		songs.add("My Maker And My King");
		songs.add("Nothing But The Blood");
		songs.add("O Come All Ye Faithful");
		songs.add("O Come To The Altar");
		songs.add("O Praise The Name");
		songs.add("O The Blood");
		songs.add("Oceans");
		songs.add("Oh! Great Is Our God");
		songs.add("Old Rugged Cross");
		songs.add("Our God Is An Awesome God");
		songs.add("Our God Is The Lion");
		songs.add("Praise The Father");
		songs.add("Revelation");
		songs.add("Shout To The Lord");
		songs.add("Showers Of Blessing");
		songs.add("Strength Will Rise");
		songs.add("Thank You Lord");
		songs.add("Thank You O My Father");
		songs.add("The God Of Angel Armies");
		songs.add("The Stand");
		songs.add("There Is Power In The Blood");
		songs.add("Trust And Obey");
		songs.add("Unfailing Love");
		songs.add("Wake The Song");
		songs.add("What A Friend");
		songs.add("What Can Wash Away");
		songs.add("When The Oceans Rise");
		songs.add("Where You Go, I’ll Go");
		songs.add("You Are Amazing God");
	}
	
	
	
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows a short toast tied to the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, both relative to the
		// window.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive. With min 1 and max 6, nextInt(6) gives 0 to 5, plus 1 gives 1
		// to 6. If max is less than min, the bound is zero or negative and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep entries whose value is false for rows that were unchecked, so
		// only true entries are added, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current density; 10 dp at density 2.0 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reports the current display metrics width in pixels, which changes with orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
