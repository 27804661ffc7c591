/*
 * Fetches the engine settings once, in the constructor, through a blocking NetHandler download. It
 * parses them into a name-to-value map and nine parallel vectors, where the same index in each
 * vector belongs to the same upgraded app. Callers build the object, read the menu flags, button
 * text and app lists from its getters, then call close(). If the download gives null, nothing is
 * parsed: every flag reads false, the text and image getters return null, and the app count is 0.
 */
package android.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import billing.Billing;

import java.util.HashMap;
import java.util.Vector;

// Reads the engine settings that the vendor's server gives for this app: lines of name=value,
// with one "app" line per upgraded app.
public class EngineIO {

	Context context;
	NetHandler netHandler;
	HashMap<String, String> settings = new HashMap<String, String>();

	/**
	 * readSettings fills these vectors together, so index i in each describes one app.
	 * getUpgradedAppCount reads only appName.
	 */
	Vector<String> appName = new Vector<String>();
	Vector<String> appIcon = new Vector<String>();
	Vector<String> smallDesc = new Vector<String>();
	Vector<String> longDesc = new Vector<String>();
	Vector<String> screenShot1 = new Vector<String>();
	Vector<String> screenShot2 = new Vector<String>();
	Vector<String> price = new Vector<String>();
	Vector<String> rating = new Vector<String>();
	Vector<String> buyLinks = new Vector<String>();

	public EngineIO(Context context) {
		this.context = context;
		Config.isAppRunning = true;
		netHandler = new NetHandler(context);
		String data = netHandler.getDataFrmUrl(AppConstants.engine_settings_url);
		System.out.println("engine settings = " + data);
		if (data != null)
			readSettings(data);
	}

	private void readSettings(String data) {
		// Each line is cut at its first '='; a line without one is skipped. A later line with the
		// same name replaces the earlier value, and trimming also drops a trailing carriage
		// return.
		for (String line : data.split("\n")) {
			int pos = line.indexOf('=');
			if (pos < 0)
				continue;
			String name = line.substring(0, pos).trim();
			String value = line.substring(pos + 1).trim();
			if (!name.equals("app")) {
				settings.put(name, value);
				continue;
			}
			// name|icon|short text|long text|screenshot 1|screenshot 2|price|rating|buy link
			String[] app = value.split("\\|", -1);
			// The -1 limit keeps trailing empty fields, so a line that ends in an empty buy link
			// still counts nine fields. A line with fewer than nine fields is dropped, and any
			// field after the ninth is ignored.
			if (app.length < 9)
				continue;
			appName.add(app[0]);
			appIcon.add(app[1]);
			smallDesc.add(app[2]);
			longDesc.add(app[3]);
			screenShot1.add(app[4]);
			screenShot2.add(app[5]);
			price.add(app[6]);
			rating.add(app[7]);
			buyLinks.add(app[8]);
		}
	}

	/**
	 * Only the exact value "1" turns a setting on; a missing name, "0" or "true" all read as off.
	 */
	private boolean isOn(String name) {
		return "1".equals(settings.get(name));
	}

	public boolean getBuyAppEnableStatus() {
		return isOn("buy_app");
	}

	public boolean getFreeAppEnableStatus() {
		return isOn("free_app");
	}

	public boolean isAddEnable() {
		return isOn("adds");
	}

	public String getFreeAppButtonText() {
		// Null when the server sent no free_app_text line.
		return settings.get("free_app_text");
	}

	// The free-apps button's image from the server, or null when it gives none.
	public Drawable getFreeAppButtonImage() {
		String url = settings.get("free_app_image");
		if (url == null || url.length() == 0)
			return null;
		// Downloads again on each call, with the same blocking wait as the settings fetch.
		Bitmap bmp = netHandler.getImageFromUrl(url);
		if (bmp == null)
			return null;
		return new BitmapDrawable(context.getResources(), bmp);
	}

	public int getUpgradedAppCount() {
		return appName.size();
	}

	/**
	 * Each getter returns the live vector, not a copy, so close() also empties whatever a caller
	 * still holds.
	 */
	public Vector<String> getAppName() {
		return appName;
	}

	public Vector<String> getAppIcon() {
		return appIcon;
	}

	public Vector<String> getSmallDesc() {
		return smallDesc;
	}

	public Vector<String> getLongDesc() {
		return longDesc;
	}

	public Vector<String> getScreenShot1() {
		return screenShot1;
	}

	public Vector<String> getScreenShot2() {
		return screenShot2;
	}

	public Vector<String> getPrice() {
		return price;
	}

	public Vector<String> getRating() {
		return rating;
	}

	public Vector<String> getUpgradedAppBuyLinks() {
		return buyLinks;
	}

	public void handleBuyApp(Activity activity) {
		// Only a true result from Billing.purchase sets the purchased flag; otherwise the flag
		// keeps its value and only a toast shows.
		if (Billing.purchase(Config.PID)) {
			AppConstants.appPurchased = true;
			Toast.makeText(activity, "Thank you for buying the app.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "The purchase was not made.", Toast.LENGTH_SHORT).show();
		}
	}

	// Opens the list of upgraded apps when the engine lists any.
	public void showUpgradedAppList(Activity activity) {
		showUpgradedApps(activity, "Entry");
	}

	private boolean showUpgradedApps(Activity activity, String appState) {
		// Returns false and starts nothing when no app is listed, so the exit path can finish the
		// activity itself. The AppState extra tells the list whether it opened on entry or on
		// exit.
		if (getUpgradedAppCount() == 0)
			return false;
		Intent intent = new Intent(activity, UpgradedApps.class);
		intent.putExtra("AppState", appState);
		activity.startActivity(intent);
		return true;
	}

	public void showBackPressedDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(new Config(activity).getAppName());
		builder.setMessage("Do you want to exit?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				UpdateDialog.exitApp = true;
				// With upgraded apps the list shows first; the menu closes when it resumes.
				if (!showUpgradedApps(activity, "Exit"))
					activity.finish();
			}
		});
		// The null listener means No only dismisses the dialog.
		builder.setNegativeButton("No", null);
		builder.show();
	}

	public void close() {
		// Clears the parsed data only; the fetch runs just in the constructor, so fresh settings
		// need a new EngineIO.
		settings.clear();
		appName.clear();
		appIcon.clear();
		smallDesc.clear();
		longDesc.clear();
		screenShot1.clear();
		screenShot2.clear();
		price.clear();
		rating.clear();
		buyLinks.clear();
	}
}
