/*
 * Robolectric tests of the sign-up dialogs the main menu shows when the server has no registration
 * for this device. setUp resets the device without registering it, and start() builds the menu and
 * returns the latest alert dialog, or null when none was shown. Each button press is followed by a
 * settle so replies from background threads reach the screen. Registration is checked in two
 * places: the server's map under KEY and the local IMEIRegistration.txt file.
 */
package com.sollabex.babes.Calander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.engine.Device;
import android.engine.FacebookHandler;
import android.widget.CheckBox;
import android.widget.EditText;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * The product code and the IMEI joined by '|', the same form Device.register uses.
	 */
	static final String KEY = "app_pid|" + Device.IMEI;

	MainMenu menu;

	@Before
	public void setUp() {
		Device.setUp();
	}

	AlertDialog start() {
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		Device.settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Device.settle();
	}

	// Fills the own sign-up form and sends it; answers the dialog shown after.
	static AlertDialog signUp(String mail, String password, String confirm) {
		press(fill(mail, password, confirm), DialogInterface.BUTTON_POSITIVE);
		return latest();
	}

	static AlertDialog fill(String mail, String password, String confirm) {
		AlertDialog form = latest();
		((EditText) form.findViewById(R.id.user_name)).setText(mail);
		((EditText) form.findViewById(R.id.password)).setText(password);
		((EditText) form.findViewById(R.id.confirm_password)).setText(confirm);
		return form;
	}

	static AlertDialog facebookSignUp(String mail, boolean accept) {
		AlertDialog form = latest();
		((EditText) form.findViewById(R.id.user_mail_id)).setText(mail);
		((CheckBox) form.findViewById(R.id.user_check)).setChecked(accept);
		press(form, DialogInterface.BUTTON_POSITIVE);
		return latest();
	}

	// A message's OK brings the form back.
	static void assertMessageThenForm(AlertDialog prompt, String message, int formField) {
		assertEquals(message, shadowOf(prompt).getMessage().toString());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		assertTrue(latest().isShowing());
		assertTrue(latest().findViewById(formField) != null);
	}

	boolean registeredLocally() {
		// The local file holds "yes" once this device counts as registered.
		return new GameDB(menu, "IMEIRegistration.txt").readFile("IMEIRegistration.txt").equals("yes");
	}

	@Test
	public void knownDeviceGetsNoDialog() {
		Device.register();
		assertNull(start());
		assertTrue(registeredLocally());

		// a slow server holds up no screen
		long begin = System.currentTimeMillis();
		// While the test holds VendorServer.busy, building a FacebookHandler must still return in
		// under five seconds. The settle after the block lets its server call finish.
		synchronized (VendorServer.busy) {
			new FacebookHandler(menu);
		}
		assertTrue(System.currentTimeMillis() - begin < 5000);
		Device.settle();
	}

	@Test
	public void ownSignUpChecksTheFormAndRegisters() {
		AlertDialog dialog = start();
		assertEquals("Picture Calendar", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.Button01).performClick();
		// The checks come in this order: an empty form, a mail without '@', an empty password, an
		// empty confirmation, then a mismatch. The password comparison is case-sensitive.
		assertMessageThenForm(signUp("", "", ""), "Please enter login details.", R.id.user_name);
		assertMessageThenForm(signUp("user.mail.example", "secret", "secret"), "Please enter valid email-id.", R.id.user_name);
		assertMessageThenForm(signUp("user@mail.example", "", "secret"), "Please enter password.", R.id.user_name);
		assertMessageThenForm(signUp("user@mail.example", "secret", ""), "Please enter confirm password.", R.id.user_name);
		// The form keeps the mail that was typed before the message.
		assertEquals("user@mail.example", ((EditText) latest().findViewById(R.id.user_name)).getText().toString());
		assertMessageThenForm(signUp("user@mail.example", "secret", "secreT"), "Passwords do not match.", R.id.user_name);
		assertFalse(registeredLocally());

		// the screen stays free while the server answers
		synchronized (VendorServer.busy) {
			// With VendorServer.busy held, the click and a full run of the main looper complete
			// while the local file still reads not registered. Only after settle does the server
			// hold the mail with sollabex and the file say yes.
			fill("user@mail.example", "secret", "secret").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(registeredLocally());
		}
		Device.settle();
		assertEquals("user@mail.example|sollabex", VendorServer.registrations.get(KEY));
		assertTrue(registeredLocally());
	}

	@Test
	public void facebookSignUpChecksTheEmailAndTerms() {
		// Button02 opens the Facebook form. An address with no dot after '@' and an unchecked
		// terms box are each refused before anything reaches the server.
		start().findViewById(R.id.Button02).performClick();
		assertMessageThenForm(facebookSignUp("user@mail", true), "Invalid Email Id.", R.id.user_mail_id);
		assertMessageThenForm(facebookSignUp("user@mail.example", false), "Please accept Terms & Conditions", R.id.user_mail_id);
		assertNull(VendorServer.registrations.get(KEY));

		// A valid form registers the mail as facebook on the server even though the Facebook step
		// reports that it was cancelled.
		facebookSignUp("user@mail.example", true);
		assertEquals("Authentication with Facebook cancelled!", ShadowToast.getTextOfLatestToast());
		assertEquals("user@mail.example|facebook", VendorServer.registrations.get(KEY));
	}

	@Test
	public void emailCheck() throws Exception {
		Device.register();
		start();
		// validateEmailID is private, so the test reaches it by reflection on the menu's handler.
		Method check = FacebookHandler.class.getDeclaredMethod("validateEmailID", String.class);
		check.setAccessible(true);
		String[] good = { "a@b.cd", "user.name@mail.example" };
		String[] bad = { "user.mail.example", "us@er@mail.example", "user@.mail.example",
				"us er@mail.example", "us/er@mail.example", "a@b.c", "user@mail.", "user@mail" };
		for (String mail : good)
			assertTrue(mail, (Boolean) check.invoke(menu.facebookhandler, mail));
		for (String mail : bad)
			assertFalse(mail, (Boolean) check.invoke(menu.facebookhandler, mail));
	}
}
