/*
 * Robolectric tests of the picture calendar, reached the way a user reaches it: the menu's
 * Calendar button, after the upgraded-app list intent is set aside. They check the 6-by-7 day grid
 * against java.util.Calendar and the month arrows staying within a year either side of the
 * installation year. They also check that the picture arrows cycle twelve slides and that the
 * slide show flips on its own and follows swipes.
 */
package com.sollabex.babes.Calander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.engine.Device;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalenderTest {

	static final String LIMIT = "From the date of installation, only next and previous year's calendar will be displayed.";
	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };

	Calendar today = Calendar.getInstance();
	int year = today.get(Calendar.YEAR);

	@Before
	public void setUp() {
		Device.setUp();
		Device.register();
		// imageCounter is static, so it is zeroed for each test to start on slide_0.
		calender.imageCounter = 0;
	}

	// Opens the calendar the way the program does: the menu's Calendar button, on touch up.
	calender open() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		Device.settle();
		// Drops the UpgradedApps intent the menu starts on entry, so the next intent read is the
		// calendar's.
		shadowOf(menu).getNextStartedActivity();
		// The menu's calendar button is the field named slide_show, and it acts on touch up.
		MainMenuTest.touchUp(menu.slide_show);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(calender.class, intent).setup().get();
	}

	static int picture(calender cal) {
		return shadowOf(cal.mainImagerLayout.getBackground()).getCreatedFromResId();
	}

	@Test
	public void gridShowsTodaysMonth() {
		calender cal = open();
		assertEquals(MONTHS[today.get(Calendar.MONTH)] + " " + year, cal.monthTextview.getText().toString());
		assertEquals(R.drawable.slide_0, picture(cal));
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Weeks start on Sunday, so blanks counts the cells before the 1st. A month that starts on
		// a Wednesday has DAY_OF_WEEK 4 and three blanks.
		int blanks = first.get(Calendar.DAY_OF_WEEK) - 1;
		int last = today.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Cell c of the 42 sits in grid row 2 + c / 7 and column 1 + c % 7. With three blanks, day
		// 1 lands in cell 3, which is dateButton[2][4], and cells outside the month show empty
		// text.
		for (int cell = 0; cell < 42; cell++) {
			int day = cell - blanks + 1;
			String text = day >= 1 && day <= last ? "" + day : "";
			assertEquals(text, cal.dateButton[2 + cell / 7][1 + cell % 7].getText().toString());
		}
		int cell = blanks + today.get(Calendar.DAY_OF_MONTH) - 1;
		ColorDrawable background = (ColorDrawable) cal.dateButton[2 + cell / 7][1 + cell % 7].getBackground();
		assertEquals(Color.YELLOW, background.getColor());
	}

	@Test
	public void monthsStepWithinAYearOfTheInstallation() {
		calender cal = open();
		// Counts the steps to December of next year; from March (MONTH 2) that is 9 + 12 = 21
		// clicks.
		int steps = 11 - today.get(Calendar.MONTH) + 12;
		for (int i = 0; i < steps; i++)
			cal.nextImage.performClick();
		assertEquals("December " + (year + 1), cal.monthTextview.getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		cal.nextImage.performClick();
		assertEquals("December " + (year + 1), cal.monthTextview.getText().toString());
		assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());

		// Thirty-five steps back from December of next year land on January of last year, the
		// lower bound, with no toast on the way.
		for (int i = 0; i < 12 * 3 - 1; i++)
			cal.previosImage.performClick();
		assertEquals("January " + (year - 1), cal.monthTextview.getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());
		// With lastUpdate zeroed, the limit toast shows again at the lower bound.
		cal.lastUpdate = 0;
		cal.previosImage.performClick();
		assertEquals("January " + (year - 1), cal.monthTextview.getText().toString());
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void pictureArrowsCycleTheSlides() {
		calender cal = open();
		// nextMonth and precMonth change the picture, not the month. Twelve steps forward return
		// to slide_0, and one step back from it wraps to slide_11.
		cal.nextMonth.performClick();
		assertEquals(R.drawable.slide_1, picture(cal));
		for (int i = 0; i < 11; i++)
			cal.nextMonth.performClick();
		assertEquals(R.drawable.slide_0, picture(cal));
		cal.precMonth.performClick();
		assertEquals(R.drawable.slide_11, picture(cal));
		cal.precMonth.performClick();
		assertEquals(R.drawable.slide_10, picture(cal));
	}

	@Test
	public void calendarClosesFarFromTheInstallationYear() {
		// An installation year two years back puts the current month outside the allowed range, so
		// the calendar closes as it opens.
		new GameDB(RuntimeEnvironment.getApplication(), "InstallationYear.txt")
				.writeFile("InstallationYear.txt", "" + (year - 2));
		calender cal = open();
		assertTrue(cal.isFinishing());
		assertEquals(LIMIT, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slideShowFlipsAndSwipes() {
		calender cal = open();
		cal.slideshow.performClick();
		Intent intent = shadowOf(cal).getNextStartedActivity();
		SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
		ViewFlipper flipper = show.flipper;
		assertEquals(12, flipper.getChildCount());
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(flipper.isFlipping());
		assertEquals(2000, flipper.getFlipInterval());
		// After showNext the flipper is on child 1. A drag from x 10 to 200 moves forward to 2,
		// and a drag from 200 to 10 moves back to 1.
		flipper.showNext();
		show.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		show.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 100, 0));
		assertEquals(2, flipper.getDisplayedChild());
		show.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
		show.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
		assertEquals(1, flipper.getDisplayedChild());
	}
}
