/*
 * Runs the app's launch screen. It shows a full-screen cover image for 1.5 seconds, then swaps in
 * the toolbar, the info button and the two hymn category tiles. Tapping a tile starts the worship
 * or English hymn screen, and the info button opens an About dialog. The side drawer links to a
 * social page, messenger and email, and offers a delayed jump to the add-lyrics screen. Back and
 * the toolbar's navigation button both raise an exit dialog, and three shared Intent fields are
 * rewritten by the listeners before each start.
 */
package com.raldera.shwehymns;

import adrt.ADRTLogCatReader;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * One Timer serves both the cover delay and the delay before opening the add-lyrics screen.
	 * Its tasks run on the timer's own background thread, not on the UI thread, until the screen
	 * is destroyed.
	 */
	private Timer _timer = new Timer();
	
	private double check = 0;
	private double Exit = 0;
	
	private ArrayList<String> slide_list = new ArrayList<String>();
	
	/**
	 * Shared by the worship, English and add-lyrics launches; each one only calls setClass, so
	 * every start replaces the previous target.
	 */
	private Intent page = new Intent();
	/**
	 * Shared by the three drawer links; each sets both action and data before starting, so an
	 * earlier URI never carries over.
	 */
	private Intent mail = new Intent();
	/**
	 * Holds the one-shot task that ends the cover; it is scheduled once from initializeLogic.
	 */
	private TimerTask ani;
	/**
	 * Each add-lyrics tap overwrites this with a new task, but earlier tasks stay scheduled on the
	 * timer and still run.
	 */
	private TimerTask tm;
	/**
	 * Used by both Rate Us buttons; it is pinned to the store package on every use.
	 */
	private Intent in = new Intent();
	private DrawerLayout _drawer;
	private Toolbar _toolbar;
	private FloatingActionButton _fab;
	private AlertDialog.Builder about_app;
	private AlertDialog.Builder exit;
	private LinearLayout main;
	private ImageView cover;
	private LinearLayout categories;
	private LinearLayout worship;
	private LinearLayout english;
	private ImageView worship_img;
	private TextView worship_text;
	private ImageView english_img;
	private TextView english_text;
	private LinearLayout _drawer_linear;
	private LinearLayout _drawer_up_linear;
	private LinearLayout _drawer_fb_like;
	private LinearLayout _drawer_add_lyrics_linear;
	private ImageView _drawer_dev_img;
	private LinearLayout _drawer_email_linear;
	private ImageView _drawer_email;
	private ImageView _drawer_messenger;
	private ImageView _drawer_fb_like_img;
	private TextView _drawer_fb_like_text;
	private ImageView _drawer_add_lyrics_img;
	private TextView _drawer_add_lyrics_text;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		// initializeLogic reads the view fields bound here, so this call must come first, and both
		// need setContentView to have run.
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		_toolbar = (Toolbar) findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		_fab = (FloatingActionButton) findViewById(R.id._fab);
		_drawer = (DrawerLayout) findViewById(R.id._drawer);
		// The app name serves as both the open and close description; syncState makes the icon
		// match the drawer's current state.
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(MainActivity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		_toggle.syncState();
		// Set after the toggle, this replaces the toggle's own navigation click handling, so the
		// navigation button opens the exit dialog instead of the drawer.
		_toolbar.setNavigationOnClickListener(new NavigationClickListener());
		
		LinearLayout _nav_view = (LinearLayout) findViewById(R.id._nav_view);
		
		main = (LinearLayout) findViewById(R.id.main);
		cover = (ImageView) findViewById(R.id.cover);
		categories = (LinearLayout) findViewById(R.id.categories);
		worship = (LinearLayout) findViewById(R.id.worship);
		english = (LinearLayout) findViewById(R.id.english);
		worship_img = (ImageView) findViewById(R.id.worship_img);
		worship_text = (TextView) findViewById(R.id.worship_text);
		english_img = (ImageView) findViewById(R.id.english_img);
		english_text = (TextView) findViewById(R.id.english_text);
		// Drawer views are looked up inside the nav panel, which limits the search to that
		// subtree.
		_drawer_linear = (LinearLayout) _nav_view.findViewById(R.id.linear);
		_drawer_up_linear = (LinearLayout) _nav_view.findViewById(R.id.up_linear);
		_drawer_fb_like = (LinearLayout) _nav_view.findViewById(R.id.fb_like);
		_drawer_add_lyrics_linear = (LinearLayout) _nav_view.findViewById(R.id.add_lyrics_linear);
		_drawer_dev_img = (ImageView) _nav_view.findViewById(R.id.dev_img);
		_drawer_email_linear = (LinearLayout) _nav_view.findViewById(R.id.email_linear);
		_drawer_email = (ImageView) _nav_view.findViewById(R.id.email);
		_drawer_messenger = (ImageView) _nav_view.findViewById(R.id.messenger);
		_drawer_fb_like_img = (ImageView) _nav_view.findViewById(R.id.fb_like_img);
		_drawer_fb_like_text = (TextView) _nav_view.findViewById(R.id.fb_like_text);
		_drawer_add_lyrics_img = (ImageView) _nav_view.findViewById(R.id.add_lyrics_img);
		_drawer_add_lyrics_text = (TextView) _nav_view.findViewById(R.id.add_lyrics_text);
		// Both builders are kept and reconfigured each time their dialog is shown.
		about_app = new AlertDialog.Builder(this);
		exit = new AlertDialog.Builder(this);
		
		worship.setOnClickListener(new WorshipClickListener());
		english.setOnClickListener(new EnglishClickListener());
		_fab.setOnClickListener(new AboutClickListener());
		_drawer_linear.setOnClickListener(new DrawerToggleClickListener());
		_drawer_fb_like.setOnClickListener(new FacebookClickListener());
		_drawer_add_lyrics_linear.setOnClickListener(new AddLyricsClickListener());
		_drawer_email.setOnClickListener(new EmailClickListener());
		_drawer_messenger.setOnClickListener(new MessengerClickListener());
	}
	
	private void initializeLogic() {
		// On API levels above 19, the status bar is made fully transparent (alpha 0) while the
		// cover shows.
		if (Build.VERSION.SDK_INT > 19) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); getWindow().setStatusBarColor(0x00FFFFFF);
		}
		// Each tile gets a white fill with a 2-pixel black border and 15-pixel rounded corners.
		android.graphics.drawable.GradientDrawable worship_img_boundary = new android.graphics.drawable.GradientDrawable(); worship_img_boundary.setColor(0xFFFFFFFF); worship_img_boundary.setStroke(2, 0xFF000000); worship_img_boundary.setCornerRadius(15); worship.setBackground(worship_img_boundary);
		android.graphics.drawable.GradientDrawable english_img_boundary = new android.graphics.drawable.GradientDrawable(); english_img_boundary.setColor(0xFFFFFFFF); english_img_boundary.setStroke(2, 0xFF000000); english_img_boundary.setCornerRadius(15); english.setBackground(english_img_boundary);
		// Sets the toolbar height to 45 dp in pixels, for example 135 px at density 3.0;
		// requestLayout makes the new height take effect.
		AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams)_toolbar.getLayoutParams(); lp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()); _toolbar.setLayoutParams(lp); _toolbar.requestLayout();
		// Everything but the cover starts hidden, and the cover task flips these four
		// visibilities.
		_fab.setVisibility(View.GONE);
		_toolbar.setVisibility(View.GONE);
		cover.setVisibility(View.VISIBLE);
		main.setVisibility(View.GONE);
		// Show the cover first, then reveal the main content after a short delay
		ani = new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run off the UI thread, so all view and window changes are posted
				// back to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (Build.VERSION.SDK_INT > 19) {
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
							getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
							// After the cover, the status bar switches to an opaque color to match
							// the revealed screen.
							getWindow().setStatusBarColor(0xFF330033);
						}
						_fab.setVisibility(View.VISIBLE);
						_toolbar.setVisibility(View.VISIBLE);
						cover.setVisibility(View.GONE);
						main.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		// Runs once, 1500 ms after creation.
		_timer.schedule(ani, 1500);
		_fab.setImageResource(R.drawable.ic_info_white);
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#607D8B")));
		// Both labels load their font from the bundled asset file, so
		// that file must exist under assets/fonts.
		worship_text.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"),Typeface.NORMAL);
		english_text.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/zawgyi_one.ttf"),Typeface.NORMAL);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending cover or add-lyrics task ends with this screen.
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// The builder is reconfigured on every press, and create() builds a fresh dialog each time
		// with the same three buttons.
		exit.setTitle("Exit from Shwe Hyms?");
		exit.setMessage("If yes, press Ok!");
		exit.setPositiveButton("Ok", new ExitOkListener());
		exit.setNegativeButton("Cancel", new ExitCancelListener());
		exit.setNeutralButton("Rate Us!", new ExitRateUsListener());
		exit.create().show();
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not depend on this screen staying alive.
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
		// Both bounds are inclusive: for min 1 and max 6, nextInt(6) yields 0 to 5, and adding 1
		// gives 1 to 6. nextInt rejects a bound of zero or less, so max must be at least min.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions that are no longer checked as false entries, so only
		// true values are added.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// For example, 45 dp at density 2.0 gives 90.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	
	class NavigationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// Routes the toolbar's navigation button to the same exit dialog as the back key.
			MainActivity.this.onBackPressed();
		}
	}
	
	class WorshipClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			 // Starts from the application context using the shared Intent, with only its target
			 // class changed.
			 page.setClass(getApplicationContext(), WorshipActivity.class);
			 startActivity(page);
		}
	}
	
	class EnglishClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			 page.setClass(getApplicationContext(), EnglishActivity.class);
             startActivity(page);
		}
	}
	
	class AboutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// Title, message and buttons are set again on each tap before a new dialog is created.
			about_app.setTitle("About App!");
			about_app.setMessage("Version - 1.0.0\n\nThis app was created for Christians in Myanmar. \n\n   ✝️May GOD Bless Myanmar!✝️");
			about_app.setPositiveButton("Ok", new AboutOkListener());
			about_app.setNeutralButton("Rate Us!", new AboutRateUsListener());
			about_app.create().show();
		}
		
		/**
		 * Needs no code, because pressing an AlertDialog button already dismisses the dialog.
		 */
		class AboutOkListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		}
		
		class AboutRateUsListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				in.setAction(Intent.ACTION_VIEW);
				in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.raldera.shwehymns"));
				// Restricting the package makes the store app handle the link instead of a
				// browser.
				in.setPackage("com.android.vending");
				startActivity(in);
			}
		}
	}
	
	class DrawerToggleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// Enables the category tiles when the drawer is open and disables them when it is
			// closed, based on the state at the moment of the tap.
			if (_drawer.isDrawerOpen(GravityCompat.START)) {
				worship.setEnabled(true);
				english.setEnabled(true);
			}
			else {
				worship.setEnabled(false);
				english.setEnabled(false);
			}
		}
	}
	
	class FacebookClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// Overwrites the shared Intent's action and data, then closes the drawer after the
			// external view is started.
			mail.setAction(Intent.ACTION_VIEW);
			mail.setData(Uri.parse("http://facebook.com/sampledeveloper"));
			startActivity(mail);
			_drawer.closeDrawer(GravityCompat.START);
		}
	}
	
	class AddLyricsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			// Indeterminate and not cancelable, so the spinner stays up until the scheduled task
			// dismisses it.
			final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
			dialog.setMax(100);
			dialog.setMessage("Checking connection!");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			tm = new TimerTask() {
				@Override
				public void run() {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							page.setClass(getApplicationContext(), AddLyricsActivity.class);
							startActivity(page);
						}
					});
				}
			};
			// After 3000 ms the task closes the dialog on the UI thread and opens the add-lyrics
			// screen. If the screen is destroyed first, the timer cancel drops the task.
			_timer.schedule(tm, 3000);
			// The drawer closes at once while the dialog is still showing.
			_drawer.closeDrawer(GravityCompat.START);
		}
	}
	
	class EmailClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			mail.setAction(Intent.ACTION_VIEW);
			// The mailto URI carries a preset subject line in its query part.
			mail.setData(Uri.parse("mailto:feedback@mail.example?subject=Feedback for Shwe Hymns Application"));
			startActivity(mail);
			_drawer.closeDrawer(GravityCompat.START);
		}
	}
	
	class MessengerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View _view) {
			mail.setAction(Intent.ACTION_VIEW);
			// Like the other drawer links, this reuses the shared Intent and closes the drawer
			// afterwards.
			mail.setData(Uri.parse("http://m.me/sampledeveloper"));
			startActivity(mail);
			_drawer.closeDrawer(GravityCompat.START);
		}
	}
	
	class ExitOkListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface _dialog, int _which) {
			// Finishes only this activity; any other screens in the task are not touched here.
			finish();
		}
	}
	
	/**
	 * Empty because the button press alone dismisses the dialog and leaves the screen open.
	 */
	class ExitCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface _dialog, int _which) {
			
		}
	}
	
	class ExitRateUsListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface _dialog, int _which) {
			// Same store link as the About dialog's Rate Us button, using the same shared Intent.
			in.setAction(Intent.ACTION_VIEW);
			in.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.raldera.shwehymns"));
			in.setPackage("com.android.vending");
			startActivity(in);
		}
	}
	
}
