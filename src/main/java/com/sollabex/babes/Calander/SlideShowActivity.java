/*
 * Full-screen activity that shows a ViewFlipper slideshow, advancing automatically every two
 * seconds, and lets a horizontal swipe step forward or back. onCreate configures the window,
 * inflates the layout and starts flipping. onResume writes a static state string on AddManager and
 * finishes when either static flag on UpdateDialog is set. onPause also finishes, so leaving the
 * screen ends the activity.
 */
package com.sollabex.babes.Calander;

import android.app.Activity;
import android.app.Dialog;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class SlideShowActivity extends Activity {
	ViewFlipper flipper;
	Button slideshow;
	ImageView imageView;
	Dialog dialog;
	/**
	 * Flip interval in milliseconds, so 2000 shows each slide for two seconds.
	 */
	int duration = 2000;
	float downXValue;
	float currentXValue;
	AddManager addManager;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this precedes it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
		setContentView(R.layout.image_slider);
		addManager = new AddManager(this);
        flipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
        slideshowOn();
}
		@Override
		protected void onResume() {
			super.onResume();
			
			AddManager.activityState = "Resumed";
			if (UpdateDialog.exitApp || UpdateDialog.installUpdate) 
				finish();
			
			addManager.init(7);
		}
		
		
		@Override
		protected void onPause() {
			super.onPause();
			AddManager.activityState = "Paused";
			// Because of this finish, a return to the slideshow needs a fresh instance that runs
			// onCreate again.
			finish();
		}
		public void onDetachedFromWindow() {
	        try {
	            super.onDetachedFromWindow();
	        } catch( IllegalArgumentException e ) {
	        	flipper.stopFlipping();
	        }
	    }
        
		public void slideshowOn(){
			// Both on and play start flipping and then set the interval from duration.
			flipper.startFlipping();
			flipper.setFlipInterval(duration);
		}
		public void slideshowPlay(){
			flipper.startFlipping();
			flipper.setFlipInterval(duration);
		}
		public void slideshowStop(){
			flipper.stopFlipping();
		}
		public void slideshowPause(){
			flipper.stopFlipping();
		}
		private void animate() {
			
			ImageView imgview=(ImageView) this.findViewById(R.id.ImageView02);
			ScaleAnimation anim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);
			anim.setFillAfter(true);
			anim.setDuration(500);
			imgview.startAnimation(anim);

		}
		@Override
		public boolean onTouchEvent(MotionEvent touchevent) {
			switch (touchevent.getAction()) {
			// when user first touches the screen we get the x coordinate
			case MotionEvent.ACTION_DOWN: {
				downXValue = touchevent.getX();
				System.out.println("DOWNVALUE IS 1 " + downXValue);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				break;
			
			case MotionEvent.ACTION_UP: {

				// A swipe must exceed 50 pixels: down at 100 and up at 160 shows next, 200 to 120
				// shows previous, and 100 to 140 does nothing.
				currentXValue = touchevent.getX();

				System.out.println("DOWNVALUE IS 2 " + currentXValue);

				// from left to right
				if (downXValue + 50.0f < currentXValue) {

				
				flipper.setAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_right));
				
				flipper.showNext();
				}

				// from right to left
				else if (downXValue > currentXValue + 50.0f) {
					
					flipper.setAnimation(AnimationUtils.loadAnimation(this,
							R.anim.slide_left));
					
					flipper.showPrevious();

				}
				break;
			}

			}
			// Every action, move included, is reported as consumed.
			return true;
		}
}
