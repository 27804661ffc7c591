/*
 * Builds MainMenu under Robolectric with native graphics and reports what it shows: each visible
 * Button's text, the next activity it started, and the latest dialog's title if that dialog is
 * still showing. The decor view is then drawn into a bitmap that is saved as PNG.
 */
package com.sollabex.babes.Calander;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.engine.Device;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// The start: runs the app on this machine (mvn test -Dtest=StartApp), prints what the main menu
// shows and writes the screen to target/start.png. Not part of the test run.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.setUp();
		// setup() runs create, start and resume and makes the window visible, so the views are
		// laid out before they are read.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		Device.settle();

		View screen = menu.getWindow().getDecorView();
		printButtons(screen);
		// Peeking leaves the Intent queued, and the result is null when nothing was started.
		Intent next = shadowOf(menu).peekNextStartedActivity();
		if (next != null)
			System.out.println("Started: " + next.getComponent().getClassName() + " " + next.getExtras());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file.getAbsolutePath());
	}

	static void printButtons(View view) {
		// An INVISIBLE or GONE view ends the walk there, so buttons inside hidden layouts are
		// skipped.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof Button)
			System.out.println("Button: " + ((Button) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printButtons(((ViewGroup) view).getChildAt(i));
		}
	}
}
