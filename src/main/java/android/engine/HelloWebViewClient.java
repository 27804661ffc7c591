package android.engine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Keeps the links of a page inside its WebView.
public class HelloWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the link in this WebView instead of
		// handing it to a browser.
		view.loadUrl(url);
		return true;
	}
}
