/*
 * Checks the exercise library end to end under Robolectric. Rows are seeded straight through
 * DBAdapter, then the screens are reached as a user reaches them: main menu, then tools, then the
 * library. They are read back through the Ui helpers. The static helpers db, library and browse
 * are shared with the timer and workout tests. Seeding tests close their adapter before driving
 * the screens. The ids they assert, such as 1 for the first exercise created, expect each test to
 * start from an empty database.
 */
package com.AlmeBex;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

	/**
	 * Opens a new adapter on the Robolectric application; callers close it once they have seeded
	 * their rows.
	 */
	static DBAdapter db() {
		return new DBAdapter(RuntimeEnvironment.getApplication()).open();
	}

	/** The exercise library as Main menu -> Tools -> Exercises opens it. */
	static exercises_activity library() {
		Activity menu = Robolectric.setupActivity(menu_activity.class);
		// Each Ui.tap asserts the class of the screen the tap started before building it, so a
		// wrong menu route fails here rather than later.
		return Ui.tap(Ui.tap(menu, R.id.ToolsButton, tools_activity.class), R.id.ExercisesButton, exercises_activity.class);
	}

	/**
	 * Picks the category by its shown text, then taps View. Every call builds a new menu chain, so
	 * two calls in one test return two separate list screens.
	 */
	static exercisesList_activity browse(String category) {
		exercises_activity library = library();
		Ui.choose(library, R.id.categories, category);
		return Ui.tap(library, R.id.ViewButton, exercisesList_activity.class);
	}

	@Test
	public void browseListsTheChosenGroupOrAll() {
		DBAdapter db = db();
		long bench = db.insertExercise("Bench Press", "Push the bar up", "Chest");
		long curl = db.insertExercise("Curl", "Bend the arm", "Biceps");
		db.close();

		exercisesList_activity chest = browse("Chest");
		assertEquals("Viewing Exercises for: Chest", ShadowToast.getTextOfLatestToast());
		assertEquals("Chest Exercises", Ui.text(chest, R.id.EClabel));
		assertEquals(1, Ui.rows(chest, R.id.exelist));
		// A row reads a space, the group, a colon, two spaces and the name, then the exercise id
		// on its own line; for the seeded row that is " Chest:  Bench Press" followed by its id.
		assertEquals(" Chest:  Bench Press\n" + bench, Ui.row(chest, R.id.exelist, 0));

		exercisesList_activity all = browse("View All");
		assertEquals("All Exercises", Ui.text(all, R.id.EClabel));
		assertEquals(2, Ui.rows(all, R.id.exelist));
		// The full list puts Curl, inserted second, at row 0, so it is not in insertion order.
		assertEquals(" Biceps:  Curl\n" + curl, Ui.row(all, R.id.exelist, 0));
	}

	@Test
	public void viewOpensTheExercisePageAndItsTimer() {
		DBAdapter db = db();
		db.insertExercise("Squat", "Bend the knees", "Legs");
		db.close();

		exercisesList_activity list = browse("Legs");
		// A row tap opens a dialog whose positive button is View; Ui.dialog clicks it and runs the
		// looper so the page's start intent is recorded.
		Ui.tapRow(list, R.id.exelist, 0);
		Ui.dialog(BUTTON_POSITIVE);
		exepage_activity page = Ui.next(list, exepage_activity.class);
		assertEquals("Squat", Ui.text(page, R.id.Elabel));
		assertEquals("\n Muscle Group: Legs", Ui.text(page, R.id.Group));
		assertEquals("Exercise Description:\n\nBend the knees", Ui.text(page, R.id.Desc));
		// Do It is expected to open the single exercise timer.
		Ui.tap(page, R.id.DOITButton, singleexe_activity.class);
	}

	@Test
	public void deleteIsRefusedWhileAWorkoutPartUsesTheExercise() {
		DBAdapter db = db();
		int used = (int) db.insertExercise("Row", "Pull", "Back");
		db.insertExercise("Pull Up", "Pull up", "Back");
		// The part links Row to a workout, which is what makes its delete be refused below.
		db.insertWorkoutPart((int) db.insertWorkout("Day", 1, 60), used, 1, 60, 10, 0, 10, 10);
		db.close();

		exercisesList_activity list = browse("Back");
		// Row was inserted first yet shows at row 1, under Pull Up.
		assertEquals(" Back:  Row\n" + used, Ui.row(list, R.id.exelist, 1));
		Ui.tapRow(list, R.id.exelist, 1);
		// The negative button of the row dialog is Delete.
		Ui.dialog(BUTTON_NEGATIVE);
		assertEquals("Could Not Delete This Exercise, Because It Is Used As Part Of A Workout!", ShadowToast.getTextOfLatestToast());
		// The refused delete leaves both rows in the list.
		assertEquals(2, Ui.rows(list, R.id.exelist));

		Ui.tapRow(list, R.id.exelist, 0);
		Ui.dialog(BUTTON_NEGATIVE);
		assertEquals("Exercise Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Ui.rows(list, R.id.exelist));
		// After Pull Up is deleted the list is reloaded, and Row moves up to row 0.
		assertEquals(" Back:  Row\n" + used, Ui.row(list, R.id.exelist, 0));
	}

	@Test
	public void createdExerciseIsListedUnderItsGroupAndAll() {
		createNewExe_activity create = Ui.tap(library(), R.id.CreateNE, createNewExe_activity.class);
		Ui.type(create, R.id.Enameinput, "Dip");
		// Save is clicked directly rather than with Ui.tap, because on success it finishes the
		// screen instead of starting another.
		create.findViewById(R.id.SaveButton).performClick();
		assertEquals("You need to fill in the exercise name and description in order to create a new exercise",
				ShadowToast.getTextOfLatestToast());
		// With the description missing, the screen stays open.
		assertFalse(create.isFinishing());

		Ui.type(create, R.id.Edescinput, "Lower and push");
		Ui.choose(create, R.id.SpinCats, "Triceps");
		create.findViewById(R.id.SaveButton).performClick();
		assertEquals("Exercise Has Been Created", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());

		// The new exercise gets id 1, as no other row exists, and shows both under its group and
		// under View All.
		assertEquals(" Triceps:  Dip\n1", Ui.row(browse("Triceps"), R.id.exelist, 0));
		assertEquals(" Triceps:  Dip\n1", Ui.row(browse("View All"), R.id.exelist, 0));
	}

	@Test
	public void categoryQueryAndInUseCheck() {
		DBAdapter db = db();
		int a = (int) db.insertExercise("A", "a", "Abs");
		int b = (int) db.insertExercise("B", "b", "Abs");
		db.insertExercise("C", "c", "Legs");
		// The returned cursor is read without moveToFirst, so it comes back on its first row.
		// Column 1 is the name, and B leads although A was inserted first.
		Cursor abs = db.getExercisesCategory("Abs");
		assertEquals(2, abs.getCount());
		assertEquals("B", abs.getString(1));
		// A category with no exercise gives an empty cursor.
		assertEquals(0, db.getExercisesCategory("Back").getCount());

		db.insertWorkoutPart(1, a, 1, 30, 5, 0, 5, 5);
		// getIfpart yields a row only for an exercise that some part references.
		assertTrue(db.getIfpart(a).moveToFirst());
		assertFalse(db.getIfpart(b).moveToFirst());
		// deleteExercise reports whether a row was removed: true the first time, false once the
		// row is gone.
		assertTrue(db.deleteExercise(b));
		assertFalse(db.deleteExercise(b));
		db.close();
	}
}
