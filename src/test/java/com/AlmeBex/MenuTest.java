package com.AlmeBex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static void assertOpens(Activity from, int button, Class<?> target) {
		from.findViewById(button).performClick();
		assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainMenuButtonsOpenTheirScreens() {
		Activity menu = Robolectric.setupActivity(menu_activity.class);
		assertOpens(menu, R.id.WorkoutsButton, workoutsList_activity.class);
		assertOpens(menu, R.id.SEButton, singleexe_activity.class);
		assertOpens(menu, R.id.SSButton, singleset_activity.class);
		assertOpens(menu, R.id.ToolsButton, tools_activity.class);
	}

	@Test
	public void toolsMenuButtonsOpenTheirScreens() {
		Activity tools = Robolectric.setupActivity(tools_activity.class);
		assertOpens(tools, R.id.ExercisesButton, exercises_activity.class);
		assertOpens(tools, R.id.BMIButton, bmi_activity.class);
		assertOpens(tools, R.id.StopwatchButton, stopwatch_activity.class);
		assertOpens(tools, R.id.WeightButton, weightconverter_activity.class);
	}
}
