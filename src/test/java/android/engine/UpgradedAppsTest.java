/*
 * Robolectric tests of the upgraded-app list as the main menu opens it on start. Each test resets
 * and registers the device so no sign-up dialog gets in the way. open() builds the menu, takes the
 * UpgradedApps intent the menu started, and builds that activity from it. Device.settle follows
 * each build so that work from background threads, such as the icon downloads, reaches the screen.
 * Rows are read through the fixed child ids 1 to 5: icon, name, short text, price and stars.
 */
package android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.babes.Calander.MainMenu;
import com.sollabex.babes.Calander.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradedAppsTest {

	@Before
	public void setUp() {
		Device.setUp();
		Device.register();
	}

	// Starts the app; the main menu opens the list of upgraded apps.
	ActivityController<UpgradedApps> open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		Device.settle();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<UpgradedApps> controller = Robolectric.buildActivity(UpgradedApps.class, intent).setup();
		Device.settle();
		return controller;
	}

	static String text(ViewGroup row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachAppAndItsDetails() {
		UpgradedApps apps = open().get();
		Button back = (Button) apps.findViewById(R.id.Button_cancel_upgraded_app);
		assertEquals("Back", back.getText());
		ExpandableListView list = (ExpandableListView) apps.findViewById(R.id.ExpandableListView_upgraded_apps);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The server's starting settings list two apps, Photo Diary first and Puzzle Time second.
		assertEquals(2, adapter.getGroupCount());

		ViewGroup row = (ViewGroup) adapter.getGroupView(0, false, null, list);
		assertEquals("Photo Diary", text(row, 2));
		assertEquals("Keep a picture for...", text(row, 3));
		assertEquals("1.99", text(row, 4));
		assertEquals(R.drawable.engine_star4, shadowOf(((ImageView) row.findViewById(5)).getDrawable()).getCreatedFromResId());
		ImageView icon = (ImageView) row.findViewById(1);
		// A downloaded icon replaces the bundled defaultIcon, so the row holds a different Bitmap
		// object.
		assertNotSame(apps.defaultIcon, ((BitmapDrawable) icon.getDrawable()).getBitmap());
		row = (ViewGroup) adapter.getGroupView(1, false, null, list);
		assertEquals("Puzzle Time", text(row, 2));
		assertEquals("Free", text(row, 4));

		// An expanded group shows one child, the app's detail view. Its buy button opens the app's
		// buy link with ACTION_VIEW.
		assertTrue(list.expandGroup(1));
		ViewGroup details = (ViewGroup) adapter.getChildView(1, 0, true, null, list);
		assertEquals("Puzzle Time", text(details, R.id.TextView_upgraded_app_name));
		assertEquals("Slide puzzles", text(details, R.id.TextView_upgraded_app_sdesc));
		details.findViewById(R.id.Button_buy_upgraded_app).performClick();
		Intent buy = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("market://details?id=com.vendor.example.puzzle", buy.getDataString());

		// The Back label belongs to a list opened on entry, and the button finishes the activity.
		back.performClick();
		assertTrue(apps.isFinishing());
	}

	@Test
	public void rowWithARatingOutsideTheStarsShowsNoStars() {
		// These apps follow the two from the starting settings, at group positions 2 and 3. Rating
		// 7 has no star image to show, and "new" is not a number at all.
		VendorServer.settings.add("app=Odd|http://scms.vendor.example/files/missing.png|Short|Long|a|b|2.50|7|market://details?id=odd");
		VendorServer.settings.add("app=New|http://scms.vendor.example/files/missing.png|Soon|Long|a|b||new|market://details?id=new");
		UpgradedApps apps = open().get();
		ExpandableListView list = (ExpandableListView) apps.findViewById(R.id.ExpandableListView_upgraded_apps);
		ViewGroup row = (ViewGroup) list.getExpandableListAdapter().getGroupView(2, false, null, list);
		assertEquals("Odd", text(row, 2));
		// The short text gets "..." appended even when it is this short.
		assertEquals("Short...", text(row, 3));
		assertNull(((ImageView) row.findViewById(5)).getDrawable());
		// a missing icon keeps the bundled one
		assertSame(apps.defaultIcon, ((BitmapDrawable) ((ImageView) row.findViewById(1)).getDrawable()).getBitmap());
		// no price and a rating that is no number still give a row
		row = (ViewGroup) list.getExpandableListAdapter().getGroupView(3, false, null, list);
		assertEquals("New", text(row, 2));
		assertEquals("", text(row, 4));
	}
}
