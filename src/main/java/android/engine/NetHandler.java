package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetHandler {

	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	private DefaultHttpClient getClient() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);
		return new DefaultHttpClient(httpParameters);
	}

	// The body of a GET on url, or null when the server can't be reached or answers an error.
	public String getDataFrmUrl(final String url) {
		final String[] str = new String[1];
		runAside(new Runnable() {
			public void run() {
				try {
					DefaultHttpClient hc = getClient();
					ResponseHandler<String> res = new BasicResponseHandler();
					str[0] = hc.execute(new HttpGet(url), res);
				} catch (Exception e) {
					System.out.println("getDataFrmUrl failed for " + url + ": " + e);
				}
			}
		});
		return str[0];
	}

	// The image at url, or null when it can't be downloaded or decoded.
	public Bitmap getImageFromUrl(final String url) {
		final Bitmap[] bmp = new Bitmap[1];
		runAside(new Runnable() {
			public void run() {
				try {
					DefaultHttpClient hc = getClient();
					HttpResponse response = hc.execute(new HttpGet(url));
					byte[] data = EntityUtils.toByteArray(response.getEntity());
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
						bmp[0] = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					System.out.println("getImageFromUrl failed for " + url + ": " + e);
				}
			}
		});
		return bmp[0];
	}

	// Android refuses network calls on the UI thread, so each call runs on a thread of its own
	// while the caller waits for it.
	private void runAside(Runnable call) {
		Thread thread = new Thread(call);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
