/*
 * Covers the MainActivity screens: the cover that gives way to the category tiles, the About
 * dialog and its buttons, and the exit confirmation reached by back or by the toolbar's navigation
 * icon. It also covers the drawer's three links, the Add Lyrics entry that checks the connection
 * before opening the form, and the drawer header that toggles the tiles. Most tests start from
 * TestApp.launch, which waits until the cover is gone. Dialogs are read through Robolectric's
 * shadows and their buttons clicked, then the main looper is idled so each click's work runs
 * before results are checked.
 */
package com.raldera.shwehymns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * The Play Store page that every Rate Us button is expected to open.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.raldera.shwehymns";
	
	@Test
	public void launchShowsTheCoverThenTheCategories() throws Exception {
		// The cover's 1500 ms run from onCreate, so the cover is looked at before the slower
		// first layout.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity activity = controller.get();
		// Before start, only the cover is shown. The main area, toolbar and info button are all
		// still gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cover).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id._toolbar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id._fab).getVisibility());
		controller.start().resume().visible();
		
		TestApp.waitUntil(() -> activity.findViewById(R.id.main).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.cover).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id._toolbar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id._fab).getVisibility());
		assertTrue(activity.findViewById(R.id.worship).isShown());
		assertTrue(activity.findViewById(R.id.english).isShown());
		// Confirms that the same dark purple status bar colour set by the song screens is applied
		// here.
		assertEquals(0xFF330033, activity.getWindow().getStatusBarColor());
	}
	
	@Test
	public void infoButtonShowsAboutWithOkAndRateUs() throws Exception {
		MainActivity activity = TestApp.launch();
		activity.findViewById(R.id._fab).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About App!", shadowOf(about).getTitle().toString());
		// OK closes the About dialog.
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
		// OK starts no activity, unlike Rate Us.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		
		// A second About dialog is opened to check its Rate Us button.
		activity.findViewById(R.id._fab).performClick();
		assertRateUs(activity, ShadowAlertDialog.getLatestAlertDialog());
	}
	
	@Test
	public void backAndNavigationIconAskBeforeExit() throws Exception {
		MainActivity activity = TestApp.launch();
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit from Shwe Hyms?", shadowOf(exit).getTitle().toString());
		// The negative button only closes the exit dialog, so the activity keeps running.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		
		activity.onBackPressed();
		assertRateUs(activity, ShadowAlertDialog.getLatestAlertDialog());
		
		Toolbar toolbar = activity.findViewById(R.id._toolbar);
		// The loop clicks each ImageButton child of the toolbar, which is where the navigation
		// icon sits.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("Exit from Shwe Hyms?", shadowOf(exit).getTitle().toString());
		// The positive button finishes the activity.
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
	
	private static void assertRateUs(MainActivity _activity, AlertDialog _dialog) {
		// Rate Us is the neutral button in both the About and exit dialogs. It starts a view of
		// STORE aimed at the Play Store app's package.
		_dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE, rate.getDataString());
		assertEquals("com.android.vending", rate.getPackage());
	}
	
	@Test
	public void drawerLinksOpenTheirAddressAndCloseTheDrawer() throws Exception {
		MainActivity activity = TestApp.launch();
		DrawerLayout drawer = activity.findViewById(R.id._drawer);
		// items and uris are matched by index, so each drawer entry is checked against its own
		// address.
		int[] items = {R.id.fb_like, R.id.email, R.id.messenger};
		String[] uris = {"http://facebook.com/sampledeveloper", "mailto:feedback@mail.example?subject=Feedback for Shwe Hymns Application", "http://m.me/sampledeveloper"};
		for (int i = 0; i < items.length; i++) {
			// Passing false opens the drawer at once, without animation, so each click lands on an
			// open drawer.
			drawer.openDrawer(GravityCompat.START, false);
			activity.findViewById(items[i]).performClick();
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(uris[i], view.getDataString());
			// The drawer slides shut as it is drawn: let the slide's time pass, then draw it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		}
	}
	
	@Test
	public void addLyricsChecksTheConnectionThenOpensTheForm() throws Exception {
		MainActivity activity = TestApp.launch();
		activity.findViewById(R.id.add_lyrics_linear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		// While the check runs, the dialog is shown and no activity has started yet.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		
		TestApp.waitUntil(() -> !dialog.isShowing());
		// AddLyricsActivity starts only once the check's dialog has closed.
		assertEquals(AddLyricsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void drawerHeaderEnablesTilesOnlyWhileTheDrawerIsOpen() throws Exception {
		MainActivity activity = TestApp.launch();
		DrawerLayout drawer = activity.findViewById(R.id._drawer);
		// A click on the header while the drawer is closed disables both tiles. A click while it
		// is open enables them again.
		activity.findViewById(R.id.linear).performClick();
		assertFalse(activity.findViewById(R.id.worship).isEnabled());
		assertFalse(activity.findViewById(R.id.english).isEnabled());
		
		drawer.openDrawer(GravityCompat.START, false);
		activity.findViewById(R.id.linear).performClick();
		assertTrue(activity.findViewById(R.id.worship).isEnabled());
		assertTrue(activity.findViewById(R.id.english).isEnabled());
	}
}
