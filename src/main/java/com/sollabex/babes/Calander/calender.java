/*
 * Shows a month calendar grid over a changeable background image, limited to the year before
 * through the year after the first year the app ran. onCreate stores that year through GameDB,
 * binds the grid of buttons and draws the current month. generateCalender sets the shared year and
 * month fields and the first weekday, then passes the day count to insertdata, which fills the
 * grid and highlights today. The nextImage and previosImage listeners step the month within the
 * allowed range, while nextMonth and precMonth cycle the background through twelve drawables.
 * IntializeButtonArray must run before generateCalender, because it binds the grid and the month
 * label.
 */
package com.sollabex.babes.Calander;

import android.app.Activity;
import android.content.Intent;
import android.engine.AddManager;
import android.engine.UpdateDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class calender extends Activity {

	Calendar cal; // calender for todays data

	int year;

	int month;

	int currentdate;

	/**
	 * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11 for December.
	 */
	String monthNames[] = { "January", "February", "March", "April", "May",
			"June", "July", "August", "September", "October", "November",
			"December" };

	Button nextMonth;

	Button precMonth;
	Button slideshow;
	Button previosImage;
	Button nextImage;

	TextView monthTextview;

	int dow;

	/**
	 * Only rows 2 to 7 and columns 1 to 7 are bound, giving six weeks of seven days; row and
	 * column 0 and 1 of the first index stay null.
	 */
	Button[][] dateButton;

	Calendar now;
	Calendar oldcalender;
	AddManager addManager;
	/**
	 * Static, so the chosen background index outlives a single activity instance and is reused
	 * when the activity is created again.
	 */
	static int imageCounter = 0;
	boolean prevImageCounter;
	boolean nextImageCounter;
	long lastUpdate;
	LinearLayout mainImagerLayout;
	/**
	 * Has 13 slots, but only indices 0 to 11 are filled, and the cycling listeners never go past
	 * 11.
	 */
	int ImagesId[];
	// provides an unique id for each slideshow images

	Calendar c;

	int dirtybitsI;
	int dirtbitsJ;
	boolean displayToast = false;
	/**
	 * Set by generateCalender when the shown month and year match the creation time, then cleared
	 * by insertdata once today's cell is painted, so the highlight is applied at most once per
	 * draw.
	 */
	boolean CurrentDateCounter = false;
	boolean allowdrawing = false;

	GameDB YearDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		cal = Calendar.getInstance();

		displayToast = true;
		// The stored text is either the year written here or "Default" when nothing has been saved
		// yet; on that first run the current year becomes the installation year.
		YearDb = new GameDB(getApplicationContext(), "InstallationYear.txt");
		String pname = YearDb.readFile("InstallationYear.txt");
		if (pname.equalsIgnoreCase("Default")) {
			year = cal.get(Calendar.YEAR);
			YearDb.writeFile("InstallationYear.txt", year + "");

		}
		int years = cal.get(Calendar.YEAR);
		// parseInt throws if the file holds anything but an integer. With an installation year Y,
		// the current year must lie between Y-1 and Y+1.
		int cheackyear = Integer.parseInt(YearDb
				.readFile("InstallationYear.txt"));
		// only the year before and after the installation year may be shown
		if (years > (cheackyear + 1) || years < (cheackyear - 1)) {
			if (displayToast) {
				displayToast = false;
				Toast
						.makeText(
								this,
								"From the date of installation, only next and previous year's calendar will be displayed.",
								Toast.LENGTH_SHORT).show();
			}
			// finish() only asks for the activity to close, so the rest of onCreate still runs
			// after it.
			finish();
		}

		setContentView(R.layout.main);

		oldcalender = Calendar.getInstance();
		addManager = new AddManager(calender.this);

		mainImagerLayout = (LinearLayout) findViewById(R.id.mainLinearLayout_app);
		slideshow = (Button) findViewById(R.id.slideshow);
		previosImage = (Button) findViewById(R.id.previousImage);
		nextImage = (Button) findViewById(R.id.nextImage);
		// Sized 8 by 8 so the layout's R21 to R77 ids can be stored at matching indices without
		// any offset.
		dateButton = new Button[8][8];
		ImagesId = new int[13];

		YearDb = new GameDB(getApplicationContext(), "InstallationYear.txt");
		pname = YearDb.readFile("InstallationYear.txt");
		if (pname.equalsIgnoreCase("Default")) {
			year = cal.get(Calendar.YEAR);
			YearDb.writeFile("InstallationYear.txt", year + "");

		}

		IntializeButtonArray();

		generatrimageId();

		// Resets year to today, so the first draw always shows the current month and records the
		// highlighted cell before any navigation click clears it.
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		currentdate = cal.get(Calendar.DAY_OF_MONTH);
		System.out.println("todays is " + currentdate);

		mainImagerLayout.setBackgroundResource(ImagesId[imageCounter]);

		// Must follow IntializeButtonArray, which binds monthTextview and the grid buttons this
		// call writes to.
		generateCalender(year, month);

		nextImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("cii year " + year);
				System.out.println("cii month " + month);

				// The upper bound is the installation year plus one, so with installation year Y
				// the latest reachable month is December of Y+1.
				int fixedYear = Integer.parseInt(YearDb
						.readFile("InstallationYear.txt")) + 1;
				// Steps the month forward and rolls December over to January of the next year.
				if (year <= fixedYear) {
					++month;
					if (month > 11) {
						month = 0;
						++year;

					}
				}

				System.out.println("currentABBB next image before year is  "
						+ year);
				System.out.println("current next image before " + month);
				System.out.println("current next image before" + currentdate);
				// Example with installation year Y: from December of Y+1 the step gives January of
				// Y+2, which fails this test, so the else branch restores December of Y+1.
				if (year <= fixedYear) {
					displayToast = true;
					// Clears today's yellow highlight before redrawing, since the buttons are
					// reused for every month.
					dateButton[dirtybitsI][dirtbitsJ]
							.setBackgroundResource(R.drawable.transp);
					System.out.println("current next image after year is  "
							+ year);
					System.out.println("current next image after" + month);
					System.out.println("current next image after "
							+ currentdate);
					generateCalender(year, month);
				} else {
					long curTime = System.currentTimeMillis();
					--year;
					month = 11;

					// Shows the toast at most once per second, so repeated taps at the limit don't
					// stack toasts; lastUpdate is shared with the backward listener.
					if (curTime - lastUpdate > 1000) {
						lastUpdate = curTime;
						Toast
								.makeText(
										calender.this,
										"From the date of installation, only next and previous year's calendar will be displayed.",
										Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		slideshow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(calender.this, SlideShowActivity.class);
				startActivity(it);

			}
		});

		previosImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The lower bound is the installation year minus one, so the earliest reachable
				// month is January of Y-1.
				int fixedYear = Integer.parseInt(YearDb
						.readFile("InstallationYear.txt")) - 1;
				if (year >= fixedYear) {
					--month;
					if (month < 0) {
						month = 11;
						--year;
					}
				}

				if (year >= fixedYear) {
					displayToast = true;
					dateButton[dirtybitsI][dirtbitsJ]
							.setBackgroundResource(R.drawable.transp);
					generateCalender(year, month);
				} else {
					// Undoes the step that went past the limit: from January of Y-1 the step gave
					// December of Y-2, and this restores January of Y-1.
					++year;
					month = 0;
					long curTime = System.currentTimeMillis();
					if (curTime - lastUpdate > 1000) {
						lastUpdate = curTime;
						Toast
								.makeText(
										calender.this,
										"From the date of installation, only next and previous year's calendar will be displayed.",
										Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

		nextMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Wraps from 11 back to 0, so the background cycles through the twelve filled
				// slots of ImagesId.
				if (imageCounter < 11) {
					++imageCounter;
				} else {
					imageCounter = 0;
				}
				mainImagerLayout.setBackgroundResource(ImagesId[imageCounter]);

			}
		});

		precMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Wraps from 0 to 11 in the other direction.
				if (imageCounter >= 1) {
					--imageCounter;
				} else {
					imageCounter = 11;
				}
				System.out.println("imagecointer us " + imageCounter);
				mainImagerLayout.setBackgroundResource(ImagesId[imageCounter]);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("current resume year is  " + year);
		System.out.println("current resume month " + month);
		System.out.println("current resume date " + currentdate);
		// Closes the activity when either UpdateDialog flag is set; init and activityState still
		// run afterwards in the same call.
		if (UpdateDialog.exitApp || UpdateDialog.installUpdate)
			finish();
		addManager.init(2);
		AddManager.activityState = "Resumed";

	}

	@Override
	protected void onPause() {
		super.onPause();
		AddManager.activityState = "Paused";
		System.out.println("current pause year is  " + year);
		System.out.println("current pause month " + month);
		System.out.println("current pause date " + currentdate);
	}

	/**
	 * Stores the arguments in the year and month fields, so the navigation listeners read back
	 * whatever month was drawn last.
	 */
	public void generateCalender(int Year, int Month) {

		year = Year;
		month = Month;
		// Moves cal to the first day of the month, so the weekday read below is the month's first
		// weekday and getActualMaximum returns that month's length.
		cal.set(year, Month, 1);
		int maxdayofthemonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dow-1 is the number of blank
		// cells before day 1.
		dow = cal.get(Calendar.DAY_OF_WEEK);
		monthTextview.setText(monthNames[cal.get(Calendar.MONTH)] + " "
				+ year);

		// oldcalender holds the moment the activity was created, so only that month gets a
		// highlighted date.
		if (oldcalender.get(Calendar.MONTH) == month
				&& oldcalender.get(Calendar.YEAR) == year) {
			CurrentDateCounter = true;
		}

		System.out.println("invoked");

		insertdata(maxdayofthemonth);

	}

	/**
	 * Fills the grid row by row, using p as the last day written. Example: a 31-day month whose
	 * first day is Saturday (dow 7) blanks columns 1 to 6 of row 2 and puts 1 in [2][7], and the
	 * remaining 30 days fit in rows 3 to 7.
	 */
	public void insertdata(int totaldays) {
		System.out.println("current inderting year is  " + year);
		System.out.println("current inserting month " + month);
		System.out.println("current inserting date " + currentdate);

		int p = 0;
		prevImageCounter = false;
		nextImageCounter = false;
		for (int i = 2; i < 8; i++) {

			for (int j = 1; j < 8; j++) {

				// Blank cells are the leading offset in the first row and every cell after the
				// last day, so text left over from a longer month is overwritten.
				if ((i == 2 && j <= dow - 1) || p >= totaldays) {
					dateButton[i][j].setText("");
				} else {
					++p;
					dateButton[i][j].setText("" + p);

					// Paints the cell yellow only when the displayed month is the creation month
					// and the day number equals today's date.
					if (p == currentdate && CurrentDateCounter) {
						dateButton[i][j].setBackgroundColor(Color.YELLOW);
						// remember the highlighted cell so it can be cleared later
						dirtybitsI = i;
						dirtbitsJ = j;
						CurrentDateCounter = false;
					}

				}
			}
		}
	}

	/**
	 * Maps each background index 0 to 11 to a drawable resource, for the cycling listeners and the
	 * initial background.
	 */
	public void generatrimageId() {

		ImagesId[0] = R.drawable.slide_0;
		ImagesId[1] = R.drawable.slide_1;
		ImagesId[2] = R.drawable.slide_2;
		ImagesId[3] = R.drawable.slide_3;
		ImagesId[4] = R.drawable.slide_4;
		ImagesId[5] = R.drawable.slide_5;
		ImagesId[6] = R.drawable.slide_6;
		ImagesId[7] = R.drawable.slide_7;
		ImagesId[8] = R.drawable.slide_8;
		ImagesId[9] = R.drawable.slide_9;
		ImagesId[10] = R.drawable.slide_10;
		ImagesId[11] = R.drawable.slide_11;

	}

	/**
	 * Binds the grid cells by layout id in row-column order, then binds the two background-cycling
	 * buttons and the month label.
	 */
	public void IntializeButtonArray() {

		dateButton[2][1] = (Button) findViewById(R.id.R21);
		dateButton[2][2] = (Button) findViewById(R.id.R22);
		dateButton[2][3] = (Button) findViewById(R.id.R23);
		dateButton[2][4] = (Button) findViewById(R.id.R24);
		dateButton[2][5] = (Button) findViewById(R.id.R25);
		dateButton[2][6] = (Button) findViewById(R.id.R26);
		dateButton[2][7] = (Button) findViewById(R.id.R27);

		dateButton[3][1] = (Button) findViewById(R.id.R31);
		dateButton[3][2] = (Button) findViewById(R.id.R32);
		dateButton[3][3] = (Button) findViewById(R.id.R33);
		dateButton[3][4] = (Button) findViewById(R.id.R34);
		dateButton[3][5] = (Button) findViewById(R.id.R35);
		dateButton[3][6] = (Button) findViewById(R.id.R36);
		dateButton[3][7] = (Button) findViewById(R.id.R37);

		dateButton[4][1] = (Button) findViewById(R.id.R41);
		dateButton[4][2] = (Button) findViewById(R.id.R42);
		dateButton[4][3] = (Button) findViewById(R.id.R43);
		dateButton[4][4] = (Button) findViewById(R.id.R44);
		dateButton[4][5] = (Button) findViewById(R.id.R45);
		dateButton[4][6] = (Button) findViewById(R.id.R46);
		dateButton[4][7] = (Button) findViewById(R.id.R47);

		dateButton[5][1] = (Button) findViewById(R.id.R51);
		dateButton[5][2] = (Button) findViewById(R.id.R52);
		dateButton[5][3] = (Button) findViewById(R.id.R53);
		dateButton[5][4] = (Button) findViewById(R.id.R54);
		dateButton[5][5] = (Button) findViewById(R.id.R55);
		dateButton[5][6] = (Button) findViewById(R.id.R56);
		dateButton[5][7] = (Button) findViewById(R.id.R57);

		dateButton[6][1] = (Button) findViewById(R.id.R61);
		dateButton[6][2] = (Button) findViewById(R.id.R62);
		dateButton[6][3] = (Button) findViewById(R.id.R63);
		dateButton[6][4] = (Button) findViewById(R.id.R64);
		dateButton[6][5] = (Button) findViewById(R.id.R65);
		dateButton[6][6] = (Button) findViewById(R.id.R66);
		dateButton[6][7] = (Button) findViewById(R.id.R67);


		dateButton[7][1] = (Button) findViewById(R.id.R71);
		dateButton[7][2] = (Button) findViewById(R.id.R72);
		dateButton[7][3] = (Button) findViewById(R.id.R73);
		dateButton[7][4] = (Button) findViewById(R.id.R74);
		dateButton[7][5] = (Button) findViewById(R.id.R75);
		dateButton[7][6] = (Button) findViewById(R.id.R76);
		dateButton[7][7] = (Button) findViewById(R.id.R77);

		nextMonth = (Button) findViewById(R.id.nextmonth);
		precMonth = (Button) findViewById(R.id.prevmonth);

		monthTextview = (TextView) findViewById(R.id.monthtextview);

	}
}
