/*
 * Shows the about screen from the bundled engine_about layout with no title bar. The no-title
 * request has to come before setContentView.
 */
package android.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.sollabex.babes.Calander.R;

public class AboutUsMenu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.engine_about);
	}
}
