package android.engine;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sollabex.babes.Calander.R;

// Shows the bundled static ad as a banner at the bottom of the screen while the engine has ads on.
public class AddManager {

	public static String activityState = "";

	// The screen in front: 1 the main menu (where the app opens), 2 the calendar, 7 the slide show.
	public static int currentActivityCode = 1;

	// Set for good once the ads are removed (the app was bought).
	static boolean addsRemoved = false;

	static final int FLIP_INTERVAL = 5000;

	Activity activity;
	ImageView banner;
	int addShown = 0;
	Handler handler = new Handler();

	Runnable flipAdd = new Runnable() {
		public void run() {
			// Toggles between 0 and 1, so the banner alternates between the two bundled images.
			addShown = 1 - addShown;
			banner.setImageResource(addShown == 0 ? R.drawable.staticadd1 : R.drawable.staticadd2);
			// Reposts itself, so the flip repeats every FLIP_INTERVAL ms (5 s) until pauseAdds
			// removes it.
			handler.postDelayed(flipAdd, FLIP_INTERVAL);
		}
	};

	public AddManager(Activity activity) {
		this.activity = activity;
	}

	public void init(int activityCode) {
		currentActivityCode = activityCode;
	}

	public void displayAdds() {
		if (addsRemoved)
			return;
		// Fetches the settings from the server again on every call. Ads show only for adds=1, so
		// there are none when the server can't be reached.
		EngineIO engineIO = new EngineIO(activity);
		boolean addEnable = engineIO.isAddEnable();
		engineIO.close();
		if (!addEnable)
			return;
		banner = new ImageView(activity);
		banner.setImageResource(R.drawable.staticadd1);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		banner.setAdjustViewBounds(true);
		// Laid over the activity's content, as wide as the screen and anchored at the bottom.
		activity.addContentView(banner, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		handler.postDelayed(flipAdd, FLIP_INTERVAL);
	}

	public void removeAdds() {
		addsRemoved = true;
		// Stops the flip before the banner is dropped, so no flip is left pending for it.
		pauseAdds();
		if (banner != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		banner = null;
	}

	public void pauseAdds() {
		handler.removeCallbacks(flipAdd);
	}
}
