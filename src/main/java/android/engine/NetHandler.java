package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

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
		// 15 s each for connecting and for a stalled read, so a dead server holds the waiting
		// caller about that long per stage.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
		HttpConnectionParams.setSoTimeout(httpParameters, 15000);
		return new DefaultHttpClient(httpParameters);
	}

	// The body of a GET on url, or null when the server can't be reached or answers an error.
	public String getDataFrmUrl(final String url) {
		return runAside(new Callable<String>() {
			public String call() {
				try {
					DefaultHttpClient hc = getClient();
					// BasicResponseHandler throws for status 300 and above; the catch turns that
					// into null.
					ResponseHandler<String> res = new BasicResponseHandler();
					return hc.execute(new HttpGet(url), res);
				} catch (Exception e) {
					System.out.println("getDataFrmUrl failed for " + url + ": " + e);
					return null;
				}
			}
		});
	}

	// The image at url, or null when it can't be downloaded or decoded.
	public Bitmap getImageFromUrl(final String url) {
		return runAside(new Callable<Bitmap>() {
			public Bitmap call() {
				try {
					DefaultHttpClient hc = getClient();
					HttpResponse response = hc.execute(new HttpGet(url));
					// The whole body is consumed even when the status check then rejects it.
					byte[] data = EntityUtils.toByteArray(response.getEntity());
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
						return null;
					// decodeByteArray gives null for bytes that are not an image, so null covers
					// that case too.
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					System.out.println("getImageFromUrl failed for " + url + ": " + e);
					return null;
				}
			}
		});
	}

	// Android refuses network calls on the UI thread, so each call runs on a thread of its own
	// while the caller waits for its result.
	private <T> T runAside(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		// One new thread per call, with no pool or limit.
		new Thread(task).start();
		try {
			// The caller still blocks here, the UI thread included, until the call ends or times
			// out.
			return task.get();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the result is null, as for any failure.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
}
