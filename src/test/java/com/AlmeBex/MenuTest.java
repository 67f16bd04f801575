/*
 * Checks that each button of the main menu and of the tools menu starts the screen it names.
 */
package com.AlmeBex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void mainMenuButtonsOpenTheirScreens() {
		// One menu screen serves all four taps: Ui.tap consumes each started intent and checks it
		// against its own expected class.
		Activity menu = Robolectric.setupActivity(menu_activity.class);
		Ui.tap(menu, R.id.WorkoutsButton, workoutsList_activity.class);
		Ui.tap(menu, R.id.SEButton, singleexe_activity.class);
		Ui.tap(menu, R.id.SSButton, singleset_activity.class);
		Ui.tap(menu, R.id.ToolsButton, tools_activity.class);
	}

	@Test
	public void toolsMenuButtonsOpenTheirScreens() {
		Activity tools = Robolectric.setupActivity(tools_activity.class);
		Ui.tap(tools, R.id.ExercisesButton, exercises_activity.class);
		Ui.tap(tools, R.id.BMIButton, bmi_activity.class);
		Ui.tap(tools, R.id.StopwatchButton, stopwatch_activity.class);
		Ui.tap(tools, R.id.WeightButton, weightconverter_activity.class);
	}
}
