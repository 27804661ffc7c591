/*
 * Robolectric tests of the main menu as the engine settings, the purchase state and the exit and
 * update flags drive it. Each test resets and registers the device so no sign-up dialog opens, and
 * start() builds the menu and lets its background work settle. With upgraded apps listed, the menu
 * starts the UpgradedApps list on entry, so tests that look for a later intent first read and drop
 * that one. banner() finds the ad as the last child of the content view, where AddManager adds it.
 */
package com.sollabex.babes.Calander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AppConstants;
import android.engine.Device;
import android.engine.UpdateDialog;
import android.engine.UpgradedApps;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import billing.Billing;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() {
		Device.setUp();
		Device.register();
	}

	ActivityController<MainMenu> start() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		Device.settle();
		return controller;
	}

	static void touchUp(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	static ImageView banner(MainMenu menu) {
		ViewGroup content = (ViewGroup) menu.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		// Null when the last child is not an ImageView; this is how the tests see that no banner
		// was added.
		return last instanceof ImageView ? (ImageView) last : null;
	}

	@Test
	public void menuFollowsTheEngineSettings() {
		MainMenu menu = start().get();
		assertEquals("Calendar", menu.slide_show.getText());
		assertEquals("About", menu.about.getText());
		assertEquals(View.VISIBLE, menu.buyApp.getVisibility());
		assertEquals(View.VISIBLE, menu.more_apps.getVisibility());
		assertEquals("Free Apps", menu.more_apps.getText());
		// the server's button image, not the bundled one
		assertNotEquals(R.drawable.more_apps, shadowOf(menu.more_apps.getBackground()).getCreatedFromResId());
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals(UpgradedApps.class.getName(), list.getComponent().getClassName());
		assertEquals("Entry", list.getStringExtra("AppState"));
		ImageView banner = banner(menu);
		assertEquals(R.drawable.staticadd1, shadowOf(banner.getDrawable()).getCreatedFromResId());

		// Rewrites the server's lines so the next start reads buy_app=0, a new button label and
		// adds=0. The menu already built keeps what it showed.
		VendorServer.settings.replaceAll(line -> line.replace("buy_app=1", "buy_app=0")
				.replace("free_app_text=Free Apps", "free_app_text=More Games")
				.replace("adds=1", "adds=0"));
		menu = start().get();
		assertEquals(View.GONE, menu.buyApp.getVisibility());
		assertEquals("More Games", menu.more_apps.getText());
		assertNull(banner(menu));
	}

	@Test
	public void menuOpensWithoutTheServer() {
		// With the server down the settings fetch gives nothing. Every server-driven button is
		// then hidden and no list opens, while the Calendar button still shows.
		VendorServer.stop();
		MainMenu menu = start().get();
		assertEquals(View.VISIBLE, menu.slide_show.getVisibility());
		assertEquals(View.GONE, menu.buyApp.getVisibility());
		assertEquals(View.GONE, menu.more_apps.getVisibility());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void aboutOpensTheAboutScreen() {
		MainMenu menu = start().get();
		shadowOf(menu).getNextStartedActivity();
		touchUp(menu.about);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(AboutUsMenu.class.getName(), intent.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(AboutUsMenu.class, intent).setup().get());
	}

	@Test
	public void freeAppsButtonOpensTheFreeAppsPage() {
		MainMenu menu = start().get();
		shadowOf(menu).getNextStartedActivity();
		touchUp(menu.more_apps);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(AppConstants.free_apps_url, intent.getDataString());
	}

	@Test
	public void buyingRemovesTheBuyButtonAndTheAds() {
		ActivityController<MainMenu> controller = start();
		MainMenu menu = controller.get();
		// setUp made Billing refuse, so this purchase fails and the resume after it leaves both
		// the buy button and the banner in place.
		menu.buyApp.performClick();
		assertEquals("The purchase was not made.", ShadowToast.getTextOfLatestToast());
		controller.pause().resume();
		assertEquals(View.VISIBLE, menu.buyApp.getVisibility());
		assertNotNull(banner(menu));

		// Once Billing accepts, the next resume hides the buy button and removes the banner.
		Billing.setPaid(true);
		menu.buyApp.performClick();
		controller.pause().resume();
		assertEquals(View.GONE, menu.buyApp.getVisibility());
		assertNull(banner(menu));
	}

	@Test
	public void backThenYesShowsTheUpgradedAppsAndCloses() {
		ActivityController<MainMenu> controller = start();
		MainMenu menu = controller.get();
		shadowOf(menu).getNextStartedActivity();
		// The back key shows the exit dialog instead of closing the menu.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(dialog).getMessage());
		assertFalse(menu.isFinishing());
		// Yes sets exitApp and, because apps are listed, opens the list with AppState Exit. That
		// list's cancel button then reads Exit instead of Back.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();
		assertTrue(UpdateDialog.exitApp);
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals("Exit", list.getStringExtra("AppState"));
		Button exit = (Button) Robolectric.buildActivity(UpgradedApps.class, list).setup().get()
				.findViewById(R.id.Button_cancel_upgraded_app);
		assertEquals("Exit", exit.getText());
		// The menu finishes only on its next resume. A calender or SlideShowActivity built
		// afterwards finishes at once, because exitApp is still set.
		controller.pause().resume();
		assertTrue(menu.isFinishing());
		assertTrue(Robolectric.buildActivity(calender.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(SlideShowActivity.class).setup().get().isFinishing());
	}

	@Test
	public void backThenYesWithoutUpgradedAppsCloses() {
		// With no app= line the upgraded-app count is 0, so Yes finishes the menu directly and
		// starts nothing.
		VendorServer.settings.removeIf(line -> line.startsWith("app="));
		MainMenu menu = start().get();
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.settle();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void resumeInstallsAWaitingUpdate() {
		ActivityController<MainMenu> controller = start();
		MainMenu menu = controller.get();
		shadowOf(menu).getNextStartedActivity();
		// A waiting update makes the resume start the package installer on update.apk and finish
		// the menu.
		UpdateDialog.installUpdate = true;
		controller.pause().resume();
		assertTrue(menu.isFinishing());
		Intent install = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith("update.apk"));
	}
}
