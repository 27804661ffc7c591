package android.engine;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import billing.Billing;

import com.sollabex.babes.Calander.MainMenu;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import vendor.VendorServer;

// The host's part for the tests and the start: the vendor server replacement, a device with an
// IMEI, and a fresh state of the engine's flags.
public class Device {

	public static final String IMEI = "356938035643809";

	/**
	 * Copied at class load, before any test edits the server's list, so setUp can restore the
	 * defaults.
	 */
	static final List<String> settings = new ArrayList<String>(VendorServer.settings);

	public static void setUp() {
		VendorServer.start();
		// Tests add, replace or remove lines, so each run starts from the default settings.
		VendorServer.settings.clear();
		VendorServer.settings.addAll(settings);
		VendorServer.registrations.clear();
		Billing.setPaid(false);
		UpdateDialog.exitApp = false;
		UpdateDialog.installUpdate = false;
		AppConstants.appPurchased = false;
		AddManager.addsRemoved = false;
		AddManager.currentActivityCode = 1;
		MainMenu.mainMenuStarted = false;
		Application app = RuntimeEnvironment.getApplication();
		// With the phone permission and a set device ID, Config.getIMEI gives IMEI instead of an
		// empty string.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	// Marks this device as registered on the server, as an earlier sign-up would have.
	public static void register() {
		VendorServer.registrations.put(Config.PID + "|" + IMEI, "user@mail.example|sollabex");
	}

	// Runs what waits on the main thread, waits until the engine's background threads (registration
	// check, sign-up, icon downloads) are done, then runs what they posted to it.
	public static void settle() {
		// Gives up after 20 s, so a stuck thread cannot hang the suite.
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (engineThreadRunning() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean engineThreadRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Matches by the thread's class name, so only Thread subclasses declared in this
			// package count.
			if (thread.isAlive() && thread.getClass().getName().startsWith("android.engine."))
				return true;
		}
		return false;
	}
}
