package android.engine;

/**
 * Shared engine values. The URLs carry the same product codes as Config.PID and Config.FTYPE.
 */
public class AppConstants {

	public static String tag = "Engine";

	// Opened in the browser by the main menu's free-apps button.
	public static String free_apps_url = "http://scms.vendor.example/android/freeapps.aspx?pid=app_pid&ftype=app_f_type";

	// Lines of name=value that tell the engine which buttons, ads and upgraded apps to show.
	public static String engine_settings_url = "http://scms.vendor.example/android/enginesettings.aspx?pid=app_pid&ftype=app_f_type";

	// Set by EngineIO.handleBuyApp once the purchase is made; MainMenu reads it on resume.
	public static boolean appPurchased = false;
}
