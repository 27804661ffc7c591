package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.HttpResponse;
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
	public String getDataFrmUrl(String url) {
		String str = null;
		try {
			DefaultHttpClient hc = getClient();
			ResponseHandler<String> res = new BasicResponseHandler();
			str = hc.execute(new HttpGet(url), res);
		} catch (Exception e) {
			System.out.println("getDataFrmUrl failed for " + url + ": " + e);
		}
		return str;
	}

	// The image at url, or null when it can't be downloaded or decoded.
	public Bitmap getImageFromUrl(String url) {
		try {
			DefaultHttpClient hc = getClient();
			HttpResponse response = hc.execute(new HttpGet(url));
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			System.out.println("getImageFromUrl failed for " + url + ": " + e);
			return null;
		}
	}
}
