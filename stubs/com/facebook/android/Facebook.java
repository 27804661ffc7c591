// Stands in for the Facebook Android SDK's Facebook class: keeps the token, but sign-in is not
// rebuilt, so nobody is ever signed in.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

public class Facebook {

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
		System.out.println("@@ Facebook stand-in, app id=" + appId);
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		System.out.println("@@ Facebook sign-in is not rebuilt: cancelled");
		listener.onCancel();
	}

	/**
	 * Throws even with a valid token, while the SDK sends a Graph API call.
	 */
	public String request(String graphPath, Bundle parameters) throws IOException {
		throw new IOException("Not signed in to Facebook: cannot request " + graphPath);
	}

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}
}
