package android.engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class UpdateDialog {

	// Set when the user chose to leave the app; each screen closes on resume.
	public static boolean exitApp = false;

	// Set when an update has been downloaded; MainMenu installs it on resume.
	public static boolean installUpdate = false;

	/**
	 * Fixed path on shared storage, built once when the class loads.
	 */
	public static String updateFile = Environment.getExternalStorageDirectory()
			+ "/download/update.apk";

	// Opens the downloaded update package with the package installer.
	public static void installUpdatedFile(Activity activity) {
		// Cleared first, so a later resume does not start the installer again.
		installUpdate = false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(updateFile)),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
