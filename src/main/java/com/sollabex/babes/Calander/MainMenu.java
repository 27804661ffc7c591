/*
 * Full-screen main menu with four buttons. On press, each touch listener resets all buttons and
 * highlights the one touched. On release it launches the calendar screen, the about screen or the
 * free-apps URL. doEngineWork uses EngineIO to show or hide the buy and free-app buttons, size the
 * scroll view for ads and show the upgraded-apps list. onResume acts on static flags set
 * elsewhere: UpdateDialog's exit and install flags and AppConstants.appPurchased. It also sets the
 * static mainMenuStarted and AddManager.activityState for other classes to read.
 */
package com.sollabex.babes.Calander;

import android.app.Activity;
import android.content.Intent;
import android.engine.AboutUsMenu;
import android.engine.AddManager;
import android.engine.AppConstants;
import android.engine.Config;
import android.engine.EngineIO;
import android.engine.FacebookHandler;
import android.engine.NetHandler;
import android.engine.UpdateDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

public class MainMenu extends Activity {

	NetHandler netHandler;
	EngineIO engineIO;
	Button slide_show, buyApp, about, more_apps;
	AddManager addManager;
	FacebookHandler facebookhandler;

	private Drawable freeAppButtonImg;

	// To inform other classes that MainMenu is started.
	public static boolean mainMenuStarted = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		mainMenuStarted = true;

		addManager = new AddManager(MainMenu.this);
		addManager.displayAdds();

		slide_show = (Button) findViewById(R.id.slide_show);
		
		buyApp = (Button) findViewById(R.id.buyApp);
		
		about = (Button) findViewById(R.id.about);
		more_apps = (Button) findViewById(R.id.more_power);
		facebookhandler = new FacebookHandler(MainMenu.this);
		
		// Finds buyApp again and gives it its click listener, which fires alongside the touch
		// listener set below.
		doEngineWork();

		buyApp.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Resets all four buttons first, so only the pressed one shows the select
					// background.
					changeButtonImg();
					buyApp.setBackgroundResource(R.drawable.select);
					break;
				case MotionEvent.ACTION_UP:
					buyApp.setBackgroundResource(R.drawable.unselect);
					break;
				}
				// Returning false leaves the event to the button's own handling, so buyApp's click
				// listener still fires on release.
				return false;
			}
		});

		slide_show.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					changeButtonImg();
					slide_show.setBackgroundResource(R.drawable.select);
					break;
				case MotionEvent.ACTION_UP:
					slide_show.setBackgroundResource(R.drawable.unselect);
					 Intent i = new Intent(MainMenu.this,
					 calender.class);
					 startActivity(i);
					break;
				}
				return false;
			}
		});

		about.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					changeButtonImg();
					about.setBackgroundResource(R.drawable.select);
					break;
				case MotionEvent.ACTION_UP:
					about.setBackgroundResource(R.drawable.unselect);
					Intent i = new Intent(MainMenu.this, AboutUsMenu.class);
					startActivity(i);
					break;
				}
				return false;
			}
		});

		more_apps.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent me) {
				int action = me.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					changeButtonImg();
					more_apps.setBackgroundResource(R.drawable.select);
					more_apps.setTextColor(Color.WHITE);
					break;
				case MotionEvent.ACTION_UP:
					// Restores the engine-supplied image when there is one, matching doEngineWork
					// and changeButtonImg.
					if(freeAppButtonImg!=null)
						more_apps.setBackgroundDrawable(freeAppButtonImg);
					else
						more_apps.setBackgroundResource(R.drawable.more_apps);
					
					more_apps.setTextColor(Color.RED);
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(AppConstants.free_apps_url));
					startActivity(intent);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Unpressed look for all buttons. The free-app button keeps its own image and red text rather
	 * than the plain unselect background.
	 */
	public void changeButtonImg() {
		buyApp.setBackgroundResource(R.drawable.unselect);
		slide_show.setBackgroundResource(R.drawable.unselect);
		about.setBackgroundResource(R.drawable.unselect);
		if(freeAppButtonImg!=null)
			more_apps.setBackgroundDrawable(freeAppButtonImg);
		else
			more_apps.setBackgroundResource(R.drawable.more_apps);
		
		more_apps.setTextColor(Color.RED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainMenuStarted = true;
		AddManager.activityState = "Resumed";
		// An exit request only finishes. An install request finishes and then calls
		// installUpdatedFile with this activity.
		if (UpdateDialog.exitApp)
			finish();
		else if (UpdateDialog.installUpdate) {
			finish();
			UpdateDialog.installUpdatedFile(MainMenu.this);
		}
		
		// If an app has been purchased
        if(AppConstants.appPurchased){
            // The flag is cleared so the buy button is hidden and ads removed only once per
            // purchase.
            AppConstants.appPurchased=false;
            buyApp.setVisibility(Button.GONE);
            addManager.removeAdds();
        }
		// Runs on every resume, after the purchase check may have removed ads.
		addManager.init(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
	}

	public void doEngineWork() {

		engineIO = new EngineIO(MainMenu.this);
		netHandler = new NetHandler(MainMenu.this);

		freeAppButtonImg = engineIO.getFreeAppButtonImage();

		// setting visibility of buy app button.
		buyApp = (Button) findViewById(R.id.buyApp);

		// The buy button shows only when EngineIO reports it enabled.
		if (engineIO.getBuyAppEnableStatus())
			buyApp.setVisibility(Button.VISIBLE);
		else
			buyApp.setVisibility(Button.GONE);

		buyApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				engineIO.handleBuyApp(MainMenu.this);
			}
		});
		
		// setting visibility of free app button.
		if (engineIO.getFreeAppEnableStatus()) {
			more_apps.setVisibility(Button.VISIBLE);
			more_apps.setText(engineIO.getFreeAppButtonText());
			if(freeAppButtonImg!=null)
				more_apps.setBackgroundDrawable(freeAppButtonImg);
			else
				more_apps.setBackgroundResource(R.drawable.more_apps);
		} else {
			
			more_apps.setVisibility(Button.GONE);
		}

		// leaves room for the ad banner when the engine has ads on
		setScrollViewHeight();

		// showing the upgraded apps list.
		engineIO.showUpgradedAppList(MainMenu.this);

	}

	// Sets the scroll view height relative to the screen height.
	public void setScrollViewHeight() {
		final ScrollView scroll_view_main_menu = (ScrollView) findViewById(R.id.ScrollView01);

		Display display = getWindowManager().getDefaultDisplay();
		int phight = display.getHeight();

		ViewGroup.LayoutParams params = scroll_view_main_menu
				.getLayoutParams();

		System.out.println("engineIO.isAddEnable() = "+engineIO.isAddEnable());
		// Example: with a screen height of 800, the view is 360 pixels tall with ads and 520
		// without, leaving room for the ad banner.
		if (engineIO.isAddEnable()) {
			params.height = (phight * 45) / 100;
		} else {
			params.height = (phight * 65) / 100;
		}

		scroll_view_main_menu.setLayoutParams(params);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key opens EngineIO's dialog instead of finishing the activity.
			engineIO.showBackPressedDialog(MainMenu.this);
			return false;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		engineIO.close();
		// Cleared so other classes can see the app is no longer running.
		Config.isAppRunning=false;
		addManager.pauseAdds();
	}

}
