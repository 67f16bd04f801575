/*
 * Runs the timer screens on the Robolectric main looper: single exercise, single set, the part
 * timer of a workout and the run workout list. Ui.idle moves the looper's clock forward, and the
 * checks read labels, coloured timer boxes, wake locks and media players. Settings are either
 * seeded into default SharedPreferences before a screen is built, or changed on the real settings
 * screen reached through its Settings button. A return from settings is simulated by calling
 * onActivityResult with the screen's request constant and RESULT_CANCELED, or by receiveResult on
 * the recorded intent. Waits are often one second longer than a phase, because a running timer
 * reads 00:51 rather than 00:50 ten seconds after Start.
 */
package com.AlmeBex;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

	/**
	 * Builds a new main menu on each call, so every timer comes from its own menu screen.
	 */
	static <T extends Activity> T fromMenu(int button, Class<T> timer) {
		return Ui.tap(Robolectric.setupActivity(menu_activity.class), button, timer);
	}

	/** Taps Settings and opens the screen its implicit action resolves to. */
	static <T extends PreferenceActivity> T settings(Activity timer, Class<T> prefs) {
		// The Settings button starts an implicit intent. The assertion checks that the manifest
		// resolves it to the expected preference screen, which is then built with that same
		// intent.
		timer.findViewById(R.id.SettingsButton).performClick();
		Intent started = shadowOf(timer).getNextStartedActivity();
		assertEquals(prefs.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(started, 0).activityInfo.name);
		return Robolectric.buildActivity(prefs, started).setup().get();
	}

	/**
	 * INVISIBLE and GONE both count as not shown.
	 */
	static boolean shown(Activity screen, int box) {
		return screen.findViewById(box).getVisibility() == View.VISIBLE;
	}

	static void start(Activity timer) {
		timer.findViewById(R.id.StartButton).performClick();
		// Zero seconds runs only the work already due, so the labels the click sets are in place
		// without any time passing.
		Ui.idle(0);
	}

	static SharedPreferences.Editor settings() {
		// Callers commit the edit before building a screen, so the screen reads the seeded values
		// when it is created.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/** The part timer for one part of a new workout, as the run workout screen starts it. */
	static runpart_activity part(int sets, int settime, int prep) {
		// Builds the part timer straight from a partid extra, skipping the run workout list. The
		// arguments after the exercise are sets, set time, extend 5, the preparation flag,
		// preparation 10 and rest 30. So part(2, 60, 1) gives two 60 s sets after 10 s of
		// preparation, and part(1, 10, 0) gives one 10 s set without preparation.
		DBAdapter db = ExercisesTest.db();
		int w = (int) db.insertWorkout("Legs", 1, sets * settime);
		int p = (int) db.insertWorkoutPart(w, (int) db.insertExercise("Squat", "s", "Legs"), sets, settime, 5, prep, 10, 30);
		db.close();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), runpart_activity.class).putExtra("partid", p);
		return Robolectric.buildActivity(runpart_activity.class, i).setup().get();
	}

	@Test
	public void singleExerciseRunsItsSetsWithRestOnlyBetweenThem() {
		// The default settings give 4 sets of 60 s; rest comes only between sets, so the fourth
		// set ends the exercise at once.
		singleexe_activity exe = fromMenu(R.id.SEButton, singleexe_activity.class);
		assertEquals("Completed 0 of 4 Sets", Ui.text(exe, R.id.Rounds));
		assertEquals("01:00", Ui.text(exe, R.id.Timer));
		start(exe);
		for (int set = 1; set <= 3; set++) {
			assertEquals("Workout Time", Ui.text(exe, R.id.TimeTitle));
			assertEquals("Set " + set + " of 4", Ui.text(exe, R.id.Rounds));
			assertTrue(shown(exe, R.id.TimerBoxGreen));
			assertFalse(shown(exe, R.id.TimerBoxRed));
			// 61 s carries the set one second past its 60 s.
			Ui.idle(61);
			assertEquals("Rest Time", Ui.text(exe, R.id.TimeTitle));
			assertEquals("Completed " + set + " of 4 Sets", Ui.text(exe, R.id.Rounds));
			assertTrue(shown(exe, R.id.TimerBoxRed));
			// 121 s covers the default rest plus the extra second, so the next loop turn starts on
			// the next set.
			Ui.idle(121);
		}
		assertEquals("Set 4 of 4", Ui.text(exe, R.id.Rounds));
		Ui.idle(61);
		assertEquals("Exercise Ended", Ui.text(exe, R.id.TimeTitle));
		assertEquals("All 4 Sets Completed", Ui.text(exe, R.id.Rounds));
		assertEquals("Start New Exercise", Ui.text(exe, R.id.StartButton));
		// Five more minutes leave it ended; nothing restarts on its own.
		Ui.idle(300);
		assertEquals("Exercise Ended", Ui.text(exe, R.id.TimeTitle));
	}

	@Test
	public void pauseResumeAndExtendKeepTheTimeLeft() {
		singleexe_activity exe = fromMenu(R.id.SEButton, singleexe_activity.class);
		start(exe);
		Ui.idle(10);
		assertEquals("00:51", Ui.text(exe, R.id.Timer));
		start(exe);
		assertEquals("|| Paused ||", Ui.text(exe, R.id.TimeTitle));
		assertEquals("Resume", Ui.text(exe, R.id.StartButton));
		assertTrue(shown(exe, R.id.TimerBoxPaused));
		Ui.idle(30);
		// While paused for 30 s, the time left does not move.
		assertEquals("00:51", Ui.text(exe, R.id.Timer));
		start(exe);
		assertEquals("Workout Time", Ui.text(exe, R.id.TimeTitle));
		Ui.idle(1);
		// After resuming, the first second counts down normally.
		assertEquals("00:50", Ui.text(exe, R.id.Timer));
		// Extend adds 10 s to the running set: 00:50 becomes 01:00.
		exe.findViewById(R.id.ExtendSC).performClick();
		Ui.idle(0);
		assertEquals("01:00", Ui.text(exe, R.id.Timer));
		Ui.idle(60);
		assertEquals("Rest Time", Ui.text(exe, R.id.TimeTitle));

		// Reset returns to the first set, and the 200 s wait shows that no countdown is left
		// running.
		exe.findViewById(R.id.Reset).performClick();
		assertEquals("01:00", Ui.text(exe, R.id.Timer));
		assertEquals("Start", Ui.text(exe, R.id.StartButton));
		assertEquals("Completed 0 of 4 Sets", Ui.text(exe, R.id.Rounds));
		Ui.idle(200);
		assertEquals("01:00", Ui.text(exe, R.id.Timer));

		// Back stops the span and lets the screen sleep again.
		exe.findViewById(R.id.ScreenCB).performClick();
		// This is the lock the screen took when the screen box was clicked.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		start(exe);
		Ui.idle(5);
		exe.onBackPressed();
		assertTrue(exe.isFinishing());
		assertFalse(lock.isHeld());
		Ui.idle(60);
		assertEquals("01:00", Ui.text(exe, R.id.Timer));
	}

	@Test
	public void changedSettingsAreInForceOnReturn() {
		singleexe_activity exe = fromMenu(R.id.SEButton, singleexe_activity.class);
		singleexeprefs prefs = settings(exe, singleexeprefs.class);
		// The single exercise screen's set count defaults to 4.
		assertEquals("4", ((ListPreference) prefs.findPreference("setnum")).getValue());
		((ListPreference) prefs.findPreference("setnum")).setValue("2");
		((ListPreference) prefs.findPreference("settimeSE")).setValue("30");
		((CheckBoxPreference) prefs.findPreference("preptimecheckSE")).setChecked(true);
		// Called directly because the settings screen is never finished; the screen reads back the
		// values just set.
		exe.onActivityResult(singleexe_activity.SSE_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals("Completed 0 of 2 Sets", Ui.text(exe, R.id.Rounds));
		// With preparation on, the timer first shows the preparation length of 10 s.
		assertEquals("00:10", Ui.text(exe, R.id.Timer));

		start(exe);
		assertEquals("Preparation Time", Ui.text(exe, R.id.TimeTitle));
		assertTrue(shown(exe, R.id.TimerBoxPrep));
		// Start stays disabled while preparation runs.
		assertFalse(exe.findViewById(R.id.StartButton).isEnabled());
		Ui.idle(10);
		assertEquals("Workout Time", Ui.text(exe, R.id.TimeTitle));
		assertEquals("Set 1 of 2", Ui.text(exe, R.id.Rounds));
		assertFalse(shown(exe, R.id.TimerBoxPrep));
		Ui.idle(1);
		// One second into the set, the timer shows the new 30 s length.
		assertEquals("00:30", Ui.text(exe, R.id.Timer));
	}

	@Test
	public void singleSetRunsOneSetWithItsSettings() {
		singleset_activity set = fromMenu(R.id.SSButton, singleset_activity.class);
		// Extend before Start adds 10 s to the 60 s default.
		set.findViewById(R.id.ExtendSC).performClick();
		assertEquals("01:10", Ui.text(set, R.id.Timer));
		start(set);
		assertEquals("Workout Time", Ui.text(set, R.id.TimeTitle));
		// 71 s covers the 70 s set and the one-second lag.
		Ui.idle(71);
		assertEquals("Countdown Timer Ended", Ui.text(set, R.id.TimeTitle));
		assertEquals("Start New Timer", Ui.text(set, R.id.StartButton));
		assertFalse(shown(set, R.id.TimerBoxGreen));

		// An extension counts for its own set only: the next set has the configured length.
		start(set);
		Ui.idle(30);
		set.findViewById(R.id.ExtendSC).performClick();
		// After 30 s, the extension brings the set to 70 s, so 41 more seconds end it.
		Ui.idle(41);
		assertEquals("Countdown Timer Ended", Ui.text(set, R.id.TimeTitle));
		start(set);
		Ui.idle(1);
		// One second into the next run it shows the full 01:00, not 01:10.
		assertEquals("01:00", Ui.text(set, R.id.Timer));

		set.findViewById(R.id.MuteCB).performClick();
		assertEquals("Mute ON", ShadowToast.getTextOfLatestToast());
		// MuteAll is the public flag the mute box sets, and the toast confirms it.
		assertTrue(set.MuteAll);
		set.findViewById(R.id.ScreenCB).performClick();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		singlesetprefs prefs = settings(set, singlesetprefs.class);
		((ListPreference) prefs.findPreference("settime")).setValue("20");
		// The new 20 s set time is shown at once, together with a toast.
		set.onActivityResult(singleset_activity.SSS_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals("Settings Have Been Updated", ShadowToast.getTextOfLatestToast());
		assertEquals("00:20", Ui.text(set, R.id.Timer));

		set.onBackPressed();
		assertTrue(set.isFinishing());
		// Back releases the wake lock that the screen box took.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aSpanThatPrepStartsWhileSettingsAreOpenStopsOnReturn() {
		// Both preparation keys are switched on, and part(2, 60, 1) stores preparation in its row,
		// so all three timers begin with 10 s of preparation.
		settings().putBoolean("preptimecheckSE", true).putBoolean("preptimecheck", true).commit();
		Activity[] timers = { fromMenu(R.id.SEButton, singleexe_activity.class),
				fromMenu(R.id.SSButton, singleset_activity.class), part(2, 60, 1) };
		for (Activity timer : timers) {
			start(timer);
			// Settings is opened while preparation is running.
			timer.findViewById(R.id.SettingsButton).performClick();
			Intent settings = shadowOf(timer).getNextStartedActivity();
			// 15 s pass while settings are open, longer than the 10 s of preparation.
			Ui.idle(15);
			// receiveResult hands the recorded intent back with RESULT_CANCELED, reaching
			// onActivityResult with the request code the screen used.
			shadowOf(timer).receiveResult(settings, Activity.RESULT_CANCELED, null);
			Ui.idle(5);
			// Five seconds after the return, the timer still shows the preparation length and
			// offers Start, so the span was stopped and reset. The class name given as the message
			// tells which timer failed.
			assertEquals(timer.getClass().getSimpleName(), "00:10", Ui.text(timer, R.id.Timer));
			assertEquals("Start", Ui.text(timer, R.id.StartButton));
		}
	}

	@Test
	public void settingsScreensKeepTheChosenRingsOnBack() {
		String ring = "content://media/internal/audio/media/7";
		// The rings are seeded only into default SharedPreferences.
		settings().putString("StartRing", ring).putString("EndSER", ring).putString("StartSSR", ring).commit();
		Context app = RuntimeEnvironment.getApplication();

		runprefs run = Robolectric.setupActivity(runprefs.class);
		run.onBackPressed();
		assertTrue(run.isFinishing());
		// After Back, runprefs's own preferences file holds the seeded start ring. EndRing, which
		// was never seeded, is stored as an empty string.
		assertEquals(ring, app.getSharedPreferences("com.AlmeBex.runprefs", 0).getString("StartRing", null));
		assertEquals("", app.getSharedPreferences("com.AlmeBex.runprefs", 0).getString("EndRing", null));

		Robolectric.setupActivity(singleexeprefs.class).onBackPressed();
		assertEquals(ring, app.getSharedPreferences("com.AlmeBex.singleexeprefs", 0).getString("EndSER", null));
		// The single exercise settings keep the seeded end ring and store the default set count of
		// 4.
		assertEquals("4", app.getSharedPreferences("com.AlmeBex.singleexeprefs", 0).getString("setnum", null));

		Robolectric.setupActivity(singlesetprefs.class).onBackPressed();
		assertEquals(ring, app.getSharedPreferences("com.AlmeBex.singlesetprefs", 0).getString("StartSSR", null));
	}

	@Test
	public void partTimerReleasesOldPlayersButLetsTheLastEndRingPlay() {
		Uri ring = Uri.parse("content://media/internal/audio/media/7");
		// Gives the shadow player a length of 3000 ms for the ring URI, so the player can be
		// prepared and later completes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ring),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		settings().putString("StartRing", ring.toString()).putString("EndRing", ring.toString()).commit();
		runpart_activity part = part(1, 10, 0);
		// Read before Reset, so the test still holds the player that Reset released.
		MediaPlayer start = part.mpstart;
		part.findViewById(R.id.Reset).performClick();
		// END is the shadow's state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(start).getState());

		// Read before Start, so the assertions follow the end player that exists at that point.
		MediaPlayer end = part.mpend;
		start(part);
		// 11 s runs the 10 s set with its one-second lag.
		Ui.idle(11);
		assertEquals("Exercise Ended", Ui.text(part, R.id.TimeTitle));
		// The end ring is still playing when the part ends.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(end).getState());
		Ui.idle(3);
		// Once its 3000 ms are over, the end player is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(end).getState());
	}

	@Test
	public void runWorkoutTimesEachPartAndEndsWhenNoneIsLeft() {
		DBAdapter db = ExercisesTest.db();
		// The stored total of 65 s is the sum of both parts: the plank takes 2 x 20 + 10 rest + 5
		// preparation = 55 s, and the jump takes 10 s.
		int w = (int) db.insertWorkout("Circuit", 2, 65);
		db.insertWorkoutPart(w, (int) db.insertExercise("Jump", "j", "Legs"), 1, 10, 5, 0, 5, 10);
		db.insertWorkoutPart(w, (int) db.insertExercise("Plank", "p", "Abs"), 2, 20, 15, 1, 5, 10);
		db.close();

		workoutsList_activity list = WorkoutsTest.workouts();
		Ui.tapRow(list, R.id.WorkoutList, 0);
		// The neutral button of the workout row dialog starts the workout.
		Ui.dialog(BUTTON_NEUTRAL);
		runworkout_activity run = Ui.next(list, runworkout_activity.class);
		// Workout names are shown in capitals.
		assertEquals("CIRCUIT", Ui.text(run, R.id.WPLabel));
		assertEquals("Time Left: 1 Mins 5 Secs", Ui.text(run, R.id.TotalTime));
		assertEquals(2, Ui.rows(run, R.id.PartsList));

		// The plank: two sets of 20 s with 10 s of rest, after 5 s of preparation.
		Ui.tapRow(run, R.id.PartsList, 0);
		runpart_activity part = Ui.next(run, runpart_activity.class);
		assertEquals("Completed 0 of 2 Sets", Ui.text(part, R.id.Rounds));
		assertEquals("Extend 15 Seconds", Ui.text(part, R.id.ExtendSC));
		assertEquals("00:05", Ui.text(part, R.id.Timer));
		start(part);
		assertTrue(shown(part, R.id.TimerBoxPrep));
		// Preparation gives way to set 1 after exactly its 5 s.
		Ui.idle(5);
		assertEquals("Set 1 of 2", Ui.text(part, R.id.Rounds));
		// 21 s and 11 s each carry a phase one second past its 20 s or 10 s.
		Ui.idle(21);
		assertEquals("Rest Time", Ui.text(part, R.id.TimeTitle));
		Ui.idle(11);
		assertEquals("Set 2 of 2", Ui.text(part, R.id.Rounds));
		Ui.idle(21);
		assertEquals("Exercise Ended", Ui.text(part, R.id.TimeTitle));
		// Only checks that the part timer's Settings button resolves to runprefs; that screen's
		// result is never delivered.
		settings(part, runprefs.class);
		part.findViewById(R.id.ScreenCB).performClick();
		part.onBackPressed();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The run screen reloads on return: the finished part leaves the list, and its 55 s leave
		// the time.
		run.onActivityResult(runworkout_activity.SOK_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals(1, Ui.rows(run, R.id.PartsList));
		assertTrue(Ui.row(run, R.id.PartsList, 0).startsWith("JUMP\n"));
		assertEquals("Time Left: 0 Mins 10 Secs", Ui.text(run, R.id.TotalTime));

		Ui.tapRow(run, R.id.PartsList, 0);
		runpart_activity jump = Ui.next(run, runpart_activity.class);
		// Jump is backed out of without being started, yet it leaves the list on return as well.
		jump.onBackPressed();
		assertTrue(jump.isFinishing());
		run.onActivityResult(runworkout_activity.SOK_REQUEST, Activity.RESULT_CANCELED, null);
		assertEquals(0, Ui.rows(run, R.id.PartsList));
		// With no part left, a Workout Completed dialog appears, and its positive button finishes
		// the run screen.
		assertEquals("Workout Completed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Ui.dialog(BUTTON_POSITIVE);
		assertTrue(run.isFinishing());
	}
}
