/*
 * Gives the engine this app's fixed product codes. It also gives the app's name from the string
 * resources and the device's IMEI from the telephony service, and it keeps the context passed in
 * for those two lookups.
 */
package android.engine;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.sollabex.babes.Calander.R;

public class Config {

	// This product's codes in the vendor's system.
	static final String PID = "app_pid";
	static final String FTYPE = "app_f_type";
	static final String DUC = "app_duc";

	/**
	 * Each EngineIO sets this to true when it is built.
	 */
	public static boolean isAppRunning = false;

	Context context;

	public Config(Context context) {
		this.context = context;
	}

	public String getPID() {
		return PID;
	}

	public String getFTYPE() {
		return FTYPE;
	}

	public String getDUC() {
		return DUC;
	}

	public String getIMEI() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return telephonyManager.getDeviceId();
		} catch (Exception e) {
			// Without the phone permission the device has no IMEI to give.
			e.printStackTrace();
			return "";
		}
	}

	public String getAppName() {
		return context.getString(R.string.app_name);
	}
}
