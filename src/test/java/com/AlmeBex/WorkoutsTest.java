/*
 * Checks the workout list and the workout page: creating, deleting and opening workouts, and
 * adding, editing and removing their parts through the real screens. Each change is read back from
 * the stored workout row, where column 2 holds the part count and column 3 the total seconds. Then
 * come the labels the page shows after its onActivityResult reload. A part's time is sets times
 * set time, plus one rest fewer than sets, plus preparation when it is on.
 */
package com.AlmeBex;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {

	/** The workouts list as Main menu -> Workouts opens it. */
	static workoutsList_activity workouts() {
		return Ui.tap(Robolectric.setupActivity(menu_activity.class), R.id.WorkoutsButton, workoutsList_activity.class);
	}

	/** Workouts -> tap the workout's row -> View/Edit. */
	static workoutpage_activity page(int row) {
		workoutsList_activity list = workouts();
		Ui.tapRow(list, R.id.WorkoutList, row);
		Ui.dialog(BUTTON_POSITIVE);
		return Ui.next(list, workoutpage_activity.class);
	}

	static Cursor workout(long id) {
		// Opens an adapter per call; the cursor is read without moveToFirst, so it comes back on
		// the workout's row.
		return ExercisesTest.db().getWorkout((int) id);
	}

	static void create(workoutsList_activity list, String name) {
		list.findViewById(R.id.CreateButton).performClick();
		// The create dialog's view is the name field.
		EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		input.setText(name);
		Ui.dialog(BUTTON_POSITIVE);
	}

	@Test
	public void createdWorkoutsAreListedWithCountAndDuration() {
		DBAdapter db = ExercisesTest.db();
		// 3725 s is 1 h 2 min 5 s, shown with the singular Hour; 7384 s is 2 h 3 min 4 s.
		db.insertWorkout("Long", 2, 3725);
		db.insertWorkout("Longer", 5, 7384);
		db.close();

		workoutsList_activity list = workouts();
		create(list, "");
		// The empty name is refused; the count of 3 below confirms nothing was added for it.
		assertEquals("You need to give a workout name in order to create a new workout", ShadowToast.getTextOfLatestToast());
		create(list, "Legs Day");
		assertEquals(3, Ui.rows(list, R.id.WorkoutList));
		// Sorted by name, last first.
		assertEquals("LONGER\nNumber of Exercises: 5\nDuration: 2 Hours 3 Mins 4 Secs\n2", Ui.row(list, R.id.WorkoutList, 0));
		assertEquals("LONG\nNumber of Exercises: 2\nDuration: 1 Hour 2 Mins 5 Secs\n1", Ui.row(list, R.id.WorkoutList, 1));
		// A new workout starts with no parts and 0 Mins 0 Secs, here with id 3.
		assertEquals("LEGS DAY\nNumber of Exercises: 0\nDuration: 0 Mins 0 Secs\n3", Ui.row(list, R.id.WorkoutList, 2));
	}

	@Test
	public void deleteRemovesTheWorkoutAndItsParts() {
		DBAdapter db = ExercisesTest.db();
		int w = (int) db.insertWorkout("Gone", 1, 60);
		db.insertWorkoutPart(w, (int) db.insertExercise("Curl", "c", "Biceps"), 1, 60, 10, 0, 10, 10);
		db.close();

		workoutsList_activity list = workouts();
		Ui.tapRow(list, R.id.WorkoutList, 0);
		// The negative button of the row dialog is Delete.
		Ui.dialog(BUTTON_NEGATIVE);
		assertEquals("Workout Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Ui.rows(list, R.id.WorkoutList));
		// The workout's parts are gone too, not only its row.
		assertEquals(0, ExercisesTest.db().getWorkoutPartsWO(w).getCount());
	}

	@Test
	public void addedPartRaisesTheWorkoutCountAndTotal() {
		DBAdapter db = ExercisesTest.db();
		long w = db.insertWorkout("Push", 0, 0);
		int e = (int) db.insertExercise("Bench", "b", "Chest");
		db.close();

		workoutpage_activity page = page(0);
		assertEquals("PUSH", Ui.text(page, R.id.WPLabel));
		addexercise_activity add = Ui.tap(page, R.id.ADDbutton, addexercise_activity.class);
		Ui.choose(add, R.id.categories, "Chest");
		addexercisesList_activity exercises = Ui.tap(add, R.id.ViewButton, addexercisesList_activity.class);
		// Tapping the exercise row opens the part form directly, with no dialog.
		Ui.tapRow(exercises, R.id.exelist, 0);
		createpart_activity part = Ui.next(exercises, createpart_activity.class);
		assertEquals("Bench", Ui.text(part, R.id.EditTitle));
		Ui.choose(part, R.id.SpinSets, "3 Sets");
		Ui.choose(part, R.id.SpinSet, "1 Minute");
		Ui.choose(part, R.id.SpinRest, "30 Seconds");
		Ui.choose(part, R.id.SpinPrep, "10 Seconds");
		// Preparation counts toward the total only when this toggle is on.
		part.PrepOnOff.setChecked(true);
		part.Save.performClick();
		assertEquals("Exercise Has Been Added To Workout", ShadowToast.getTextOfLatestToast());
		assertTrue(part.isFinishing());

		// Three sets of 60 s, two rests of 30 s between them, and 10 s of preparation.
		Cursor stats = workout(w);
		assertEquals(1, stats.getInt(2));
		assertEquals(250, stats.getInt(3));
		Cursor stored = ExercisesTest.db().getWorkoutPartsWO((int) w);
		// Column 2 of the part row is its exercise id.
		assertEquals(e, stored.getInt(2));

		page.onActivityResult(workoutpage_activity.SOK_REQUEST, Activity.RESULT_CANCELED, null);
		// 250 s is shown as 4 Mins 10 Secs.
		assertEquals("4 Mins 10 Secs", Ui.text(page, R.id.TotalTime));
		// A part row holds the name in capitals, then the sets, set time and rest, then the part
		// id; Min is singular, and Secs is followed by a space.
		assertEquals("BENCH\nNumber of sets: 3\nSet time: 1 Min 0 Secs \nRest time: 30 Secs \n" + stored.getInt(0),
				Ui.row(page, R.id.PartsList, 0));
	}

	/** A workout of 400 s whose part "Row" takes 3 x 60 s + 2 x 30 s + 10 s of preparation. */
	static long workoutWithPart() {
		// The count of 2 and total of 400 s are stored directly, so 150 s and one part belong to
		// no part row. The arguments after the exercise are sets, set time, extend 15, preparation
		// on, preparation 10 and rest 30, as the edit form reads them back.
		DBAdapter db = ExercisesTest.db();
		long w = db.insertWorkout("Pull", 2, 400);
		db.insertWorkoutPart((int) w, (int) db.insertExercise("Row", "r", "Back"), 3, 60, 15, 1, 10, 30);
		db.close();
		return w;
	}

	@Test
	public void editLoadsThePartAndMovesTheTotalByTheDifference() {
		long w = workoutWithPart();
		workoutpage_activity page = page(0);
		Ui.tapRow(page, R.id.PartsList, 0);
		Ui.dialog(BUTTON_POSITIVE);
		editpart_activity edit = Ui.next(page, editpart_activity.class);
		// Each spinner of the edit form is loaded from the stored part.
		assertEquals("3 Sets", ((Spinner) edit.findViewById(R.id.SpinSets)).getSelectedItem());
		assertEquals("1 Minute", ((Spinner) edit.findViewById(R.id.SpinSet)).getSelectedItem());
		assertEquals("30 Seconds", ((Spinner) edit.findViewById(R.id.SpinRest)).getSelectedItem());
		assertEquals("15 Seconds", ((Spinner) edit.findViewById(R.id.SpinExtend)).getSelectedItem());
		assertEquals("10 Seconds", ((Spinner) edit.findViewById(R.id.SpinPrep)).getSelectedItem());
		assertTrue(((ToggleButton) edit.findViewById(R.id.PrepOnOff)).isChecked());

		Ui.choose(edit, R.id.SpinSets, "4 Sets");
		edit.PrepOnOff.setChecked(false);
		edit.Save.performClick();
		assertEquals("Exercise Settings Have Been Updated", ShadowToast.getTextOfLatestToast());
		// 400 - 250 + (4 x 60 + 3 x 30), the preparation now off.
		Cursor stats = workout(w);
		assertEquals(2, stats.getInt(2));
		// The count stays at 2, since an edit changes time and not the number of parts.
		assertEquals(480, stats.getInt(3));

		page.onActivityResult(workoutpage_activity.SOK_REQUEST, Activity.RESULT_CANCELED, null);
		// 480 s is shown as 8 Mins 0 Secs.
		assertEquals("8 Mins 0 Secs", Ui.text(page, R.id.TotalTime));
		assertTrue(Ui.row(page, R.id.PartsList, 0).contains("Number of sets: 4"));
	}

	@Test
	public void removeTakesThePartAndItsTimeOff() {
		long w = workoutWithPart();
		workoutpage_activity page = page(0);
		Ui.tapRow(page, R.id.PartsList, 0);
		Ui.dialog(BUTTON_NEGATIVE);
		assertEquals("Exercise Removed From Workout", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Ui.rows(page, R.id.PartsList));
		// 400 - 250 = 150 s, shown as 2 Mins 30 Secs.
		assertEquals("2 Mins 30 Secs", Ui.text(page, R.id.TotalTime));
		Cursor stats = workout(w);
		// The count drops by one.
		assertEquals(1, stats.getInt(2));
		assertEquals(150, stats.getInt(3));
		assertFalse(ExercisesTest.db().getWorkoutPartsWO((int) w).moveToFirst());
	}
}
