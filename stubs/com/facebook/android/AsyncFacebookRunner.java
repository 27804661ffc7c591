// Stands in for the Facebook Android SDK's AsyncFacebookRunner: only logout, done at once.
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Calls back at once on this thread; the SDK uses a background thread.
	 */
	public void logout(Context context, RequestListener listener) {
		facebook.setAccessToken(null);
		facebook.setAccessExpires(0);
		listener.onComplete("true");
	}

	public interface RequestListener {
		void onComplete(String response);
		void onFacebookError(FacebookError e);
		void onFileNotFoundException(FileNotFoundException e);
		void onIOException(IOException e);
		void onMalformedURLException(MalformedURLException e);
	}
}
