/*
 * Collects a title, artist and verses and pushes them as one new child under the user/lyrics node
 * of a Firebase Realtime Database, but only after a ping-based check finds the device online.
 * onCreate calls initialize to bind views and wire listeners, then initializeLogic to style the
 * form and schedule the first check on the shared Timer. The check's result, held in connected,
 * decides on the UI thread whether the form and FAB or the connection panel is shown, and the
 * refresh icon reruns the same check. Timer tasks do the blocking work and the delays, and each
 * one hands its view changes to runOnUiThread. The deprecated helpers at the end stand apart from
 * this flow.
 */
package com.raldera.shwehymns;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AddLyricsActivity extends AppCompatActivity {
	
	/**
	 * One Timer, and so one background thread, runs the spinner, the connectivity check and the
	 * post-send reset in order, until the screen is destroyed.
	 */
	private Timer _timer = new Timer();
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	
	/**
	 * Rebuilt for each send with exactly the keys title, artist and verses.
	 */
	private HashMap<String, Object> map = new HashMap<>();
	/**
	 * Written only by _Check and holds the shell command it runs.
	 */
	private String command = "";
	/**
	 * False until a check succeeds. It is written on the Timer thread and read by the UI runnable
	 * that each check posts after it returns.
	 */
	private boolean connected = false;
	
	private Toolbar _toolbar;
	
	private FloatingActionButton _fab;
	private LinearLayout all;
	private WebView webview;
	private LinearLayout connection;
	private TextView menu;
	private LinearLayout title_linear;
	private LinearLayout artist_linear;
	private ScrollView verses_vscroll;
	private TextView title_text;
	private EditText title;
	private TextView artist_text;
	private EditText artist;
	private LinearLayout verses_linear;
	private TextView verses_text;
	private EditText verses;
	private LinearLayout connection_linear;
	private ImageView connection_img;
	private TextView connection_text1;
	private TextView connection_text2;
	private TextView connection_text3;
	private ImageView refresh_img_h;
	private TextView connection_txt_up;
	private ImageView refresh_img;
	/**
	 * Holds only the most recently created task: the spin, check and reset paths all reassign it,
	 * so an earlier task can't be reached through it once a newer one exists.
	 */
	private TimerTask tm;
	
	/**
	 * Each accepted submission becomes a new child here under a key made by push(), so two sends
	 * never overwrite each other.
	 */
	private DatabaseReference lyrics = _firebase.getReference("user/lyrics");
	private ChildEventListener _lyrics_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
	adrt.ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.add_lyrics);
		initialize();
		initializeLogic();
	}
	
	/**
	 * Looks up every view, sets click and page handlers, and attaches the child listener, which
	 * onDestroy detaches again.
	 */
	private void initialize() {
		
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		// The up button calls onBackPressed, but initializeLogic hides the toolbar, so this path
		// is not reachable from the screen as it is set up.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					onBackPressed();
				}
			});
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		all = (LinearLayout) findViewById(R.id.all);
		webview = (WebView) findViewById(R.id.webview);
		// Every branch shown here sets this view to GONE, so its settings only matter if another
		// path makes it visible.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		connection = (LinearLayout) findViewById(R.id.connection);
		menu = (TextView) findViewById(R.id.menu);
		title_linear = (LinearLayout) findViewById(R.id.title_linear);
		artist_linear = (LinearLayout) findViewById(R.id.artist_linear);
		verses_vscroll = (ScrollView) findViewById(R.id.verses_vscroll);
		title_text = (TextView) findViewById(R.id.title_text);
		title = (EditText) findViewById(R.id.title);
		artist_text = (TextView) findViewById(R.id.artist_text);
		artist = (EditText) findViewById(R.id.artist);
		verses_linear = (LinearLayout) findViewById(R.id.verses_linear);
		verses_text = (TextView) findViewById(R.id.verses_text);
		verses = (EditText) findViewById(R.id.verses);
		connection_linear = (LinearLayout) findViewById(R.id.connection_linear);
		connection_img = (ImageView) findViewById(R.id.connection_img);
		connection_text1 = (TextView) findViewById(R.id.connection_text1);
		connection_text2 = (TextView) findViewById(R.id.connection_text2);
		connection_text3 = (TextView) findViewById(R.id.connection_text3);
		refresh_img_h = (ImageView) findViewById(R.id.refresh_img_h);
		connection_txt_up = (TextView) findViewById(R.id.connection_txt_up);
		refresh_img = (ImageView) findViewById(R.id.refresh_img);
		
		webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
					super.onPageStarted(_param1, _param2, _param3);
					
				}
				
				@Override
				public void onPageFinished(WebView _param1, String _param2) {
					super.onPageFinished(_param1, _param2);
					
				}
			});
		
		refresh_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The first task assigned here only spins the icon; it is replaced in tm by
					// the check task a few lines below.
					tm = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
									@Override
									public void run() {
										refresh_img.setRotation(refresh_img.getRotation() + 10);
									}
								});
						}
					};
					// The refresh icon turns 10 degrees every 30 ms, about 333 degrees a second,
					// until the check below cancels this task. The rotation is set on the UI
					// thread because views may not be touched from the Timer thread.
					_timer.scheduleAtFixedRate(tm, 0, 30);
					// A disabled view receives no clicks, so a second tap can't start another spin
					// and check while this one runs; the check task enables it again.
					refresh_img.setEnabled(false);
					// tm now points at the check task, so the spin task above is kept as spin for
					// the check to stop it and enable the icon again.
					final TimerTask spin = tm;
					tm = new TimerTask() {
						@Override
						public void run() {
							_Check();
							// Cancelling stops further 10-degree steps, and the icon keeps
							// whatever angle it had reached.
							spin.cancel();
							runOnUiThread(new Runnable() {
									@Override
									public void run() {
										refresh_img.setEnabled(true);
										if (connected) {
											_fab.setVisibility(View.VISIBLE);
											webview.setVisibility(View.GONE);
											connection.setVisibility(View.GONE);
											all.setVisibility(View.VISIBLE);
											SketchwareUtil.showMessage(getApplicationContext(), "Connected!");
										}
										else {
											_fab.setVisibility(View.GONE);
											webview.setVisibility(View.GONE);
											connection.setVisibility(View.VISIBLE);
											all.setVisibility(View.GONE);
											SketchwareUtil.showMessage(getApplicationContext(), "You are Offline!");
										}
									}
								});
						}
					};
					// The check runs 1.5 s after the tap, on the Timer thread. The UI thread then
					// shows the form and FAB when online, or the connection panel when offline.
					_timer.schedule(tm, 1500);
				}
			});
		
		// Checks the fields in a fixed order, painting a red 2 px border on each empty required
		// field and a black one otherwise. The artist field is never checked and may be sent
		// empty.
		_fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The concatenation is empty only when both title and verses are empty. For
					// example, "" plus "" gives "" and marks both red, while "" plus "Verse 1"
					// gives "Verse 1" and falls through to the per-field checks.
					if (title.getText().toString().concat(verses.getText().toString()).equals("")) {
						GradientDrawable title_border = new GradientDrawable();
						title_border.setColor(0xFFFFFFFF);
						title_border.setStroke(2, 0xFFFF0000);
						title_border.setCornerRadius(15);
						title_linear.setBackground(title_border);
						GradientDrawable verses_border = new GradientDrawable();
						verses_border.setColor(0xFFFFFFFF);
						verses_border.setStroke(2, 0xFFFF0000);
						verses_border.setCornerRadius(15);
						verses_vscroll.setBackground(verses_border);
						SketchwareUtil.showMessage(getApplicationContext(), "Please fill BLANKS!");
					}
					else {
						// Both borders are reset to black first, so a red border left by an
						// earlier failed attempt clears before each field is tested alone.
						GradientDrawable title_border = new GradientDrawable();
						title_border.setColor(0xFFFFFFFF);
						title_border.setStroke(2, 0xFF000000);
						title_border.setCornerRadius(15);
						title_linear.setBackground(title_border);
						GradientDrawable verses_border = new GradientDrawable();
						verses_border.setColor(0xFFFFFFFF);
						verses_border.setStroke(2, 0xFF000000);
						verses_border.setCornerRadius(15);
						verses_vscroll.setBackground(verses_border);
						// With title "" and verses "Verse 1", only the title turns red, and the
						// verses keep the black border set just above.
						if (title.getText().toString().equals("")) {
							GradientDrawable title_border_1 = new GradientDrawable();
							title_border_1.setColor(0xFFFFFFFF);
							title_border_1.setStroke(2, 0xFFFF0000);
							title_border_1.setCornerRadius(15);
							title_linear.setBackground(title_border_1);
							SketchwareUtil.showMessage(getApplicationContext(), "Please fill the TITLE blank!");
						}
						else {
							GradientDrawable title_border_1 = new GradientDrawable();
							title_border_1.setColor(0xFFFFFFFF);
							title_border_1.setStroke(2, 0xFF000000);
							title_border_1.setCornerRadius(15);
							title_linear.setBackground(title_border_1);
							if (verses.getText().toString().equals("")) {
								GradientDrawable verses_border_1 = new GradientDrawable();
								verses_border_1.setColor(0xFFFFFFFF);
								verses_border_1.setStroke(2, 0xFFFF0000);
								verses_border_1.setCornerRadius(15);
								verses_vscroll.setBackground(verses_border_1);
								SketchwareUtil.showMessage(getApplicationContext(), "Please fill the VERSES blank!");
							}
							else {
								// Reached only when both title and verses are non-empty.
								GradientDrawable verses_border_2 = new GradientDrawable();
								verses_border_2.setColor(0xFFFFFFFF);
								verses_border_2.setStroke(2, 0xFF000000);
								verses_border_2.setCornerRadius(15);
								verses_vscroll.setBackground(verses_border_2);
								// The dialog cannot be cancelled by the user, so it stays up until
								// the reset task dismisses it.
								final ProgressDialog dialog = new ProgressDialog(AddLyricsActivity.this);
								dialog.setMax(100);
								dialog.setMessage("Sending Lyrics to Database ...");
								dialog.setIndeterminate(true);
								dialog.setCancelable(false);
								dialog.show();
								map = new HashMap<>();
								map.put("title",title.getText().toString());
								map.put("artist",artist.getText().toString());
								map.put("verses",verses.getText().toString());
								// push() makes a fresh child reference with a generated key, and
								// updateChildren writes the three fields to it.
								lyrics.push().updateChildren(map);
								map.clear();
								tm = new TimerTask() {
									@Override
									public void run() {
										runOnUiThread(new Runnable() {
												@Override
												public void run() {
													title.setText("");
													artist.setText("");
													verses.setText("");
													dialog.dismiss();
													SketchwareUtil.showMessage(getApplicationContext(), "Successfully Sent! Thanks.");
												}
											});
									}
								};
								// The reset runs after a fixed 5 s delay on the Timer thread and
								// is not tied to when the database write completes. It then clears
								// all three fields and closes the dialog on the UI thread.
								_timer.schedule(tm, 5000);
							}
						}
					}
				}
			});
		
		// Each callback reads the snapshot's key and value, or the error code and message, and
		// does nothing further with them.
		_lyrics_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final String _childKey = _param1.getKey();
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				final int _errorCode = _param1.getCode();
				final String _errorMessage = _param1.getMessage();
				
			}
		};
		lyrics.addChildEventListener(_lyrics_child_listener);
	}
	
	private void initializeLogic() {
		// Status bar colouring and menu elevation are applied only on API levels above 19. The
		// rounded menu background and the borders below are applied on every level.
		if (Build.VERSION.SDK_INT > 19) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The same colour as the menu background and the FAB tint set below.
			window.setStatusBarColor(0xFF330033);
			menu.setElevation(20);
		}
		GradientDrawable menu_background = new GradientDrawable();
		menu_background.setColor(Color.parseColor("#330033"));
		menu_background.setCornerRadius(15);
		menu.setBackground(menu_background);
		GradientDrawable title_border = new GradientDrawable();
		title_border.setColor(0xFFFFFFFF);
		title_border.setStroke(2, 0xFF000000);
		title_border.setCornerRadius(15);
		title_linear.setBackground(title_border);
		GradientDrawable artist_border = new GradientDrawable();
		artist_border.setColor(0xFFFFFFFF);
		artist_border.setStroke(2, 0xFF000000);
		artist_border.setCornerRadius(15);
		artist_linear.setBackground(artist_border);
		GradientDrawable verses_border = new GradientDrawable();
		verses_border.setColor(0xFFFFFFFF);
		verses_border.setStroke(2, 0xFF000000);
		verses_border.setCornerRadius(15);
		verses_vscroll.setBackground(verses_border);
		// With the toolbar hidden, its navigation listener has no visible button.
		_toolbar.setVisibility(View.GONE);
		_fab.setImageResource(R.drawable.ic_add);
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#330033")));
		// The same asset is loaded separately for each of the three fields.
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		artist.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		verses.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf"), Typeface.NORMAL);
		// The form, web view and connection panel all start hidden, so the user sees none of them
		// until the first check picks one.
		all.setVisibility(View.GONE);
		webview.setVisibility(View.GONE);
		connection.setVisibility(View.GONE);
		// This first check runs on the Timer thread, so the screen appears at once and the panels
		// follow when ping returns.
		tm = new TimerTask() {
			@Override
			public void run() {
				_Check();
				runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (connected) {
								_fab.setVisibility(View.VISIBLE);
								webview.setVisibility(View.GONE);
								connection.setVisibility(View.GONE);
								all.setVisibility(View.VISIBLE);
								SketchwareUtil.showMessage(getApplicationContext(), "Connected!");
							}
							else {
								_fab.setVisibility(View.GONE);
								webview.setVisibility(View.GONE);
								connection.setVisibility(View.VISIBLE);
								all.setVisibility(View.GONE);
								SketchwareUtil.showMessage(getApplicationContext(), "You are Offline!");
							}
						}
					});
			}
		};
		// A delay of 0 runs the task as soon as the Timer thread is free.
		_timer.schedule(tm, 0);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending check, spin or reset ends with the screen, and the database lets go of it.
		_timer.cancel();
		lyrics.removeEventListener(_lyrics_child_listener);
	}
	
	// Connectivity check: a single ping decides whether the device is online
	private void _Check() {
		try {
			// The command asks for exactly one echo request, so its exit code reports a single
			// reply or none.
			command = "ping -c 1 google.com";
			// Exit status 0 means the single ping got a reply. This blocks the calling thread,
			// which is the Timer thread here, until ping ends. If exec throws, connected keeps its
			// previous value, which starts as false.
			Process ping = Runtime.getRuntime().exec(command);
			connected = ping.waitFor() == 0;
			// destroy also closes the process's streams.
			ping.destroy();
		} catch (Exception e) {
			
		}
		
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context and the short duration, so the toast does not depend on
		// this screen still being shown.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	
	public int getLocationX(View _v) {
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	
	public float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
