/*
 * Checks the BMI calculator, the weight converter and the stopwatch. Each is opened through the
 * tools menu or built directly, then driven by typing into fields and clicking. The checks read
 * the result labels, the toasts and the public view fields the screens expose. Each input check
 * expects the same toast for an empty field and for one holding only a dot, with the last result
 * left in place.
 */
package com.AlmeBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/** Opens a tool the way the tools menu does. */
	static <T extends Activity> T openTool(int button, Class<T> tool) {
		// Builds a new tools menu on each call.
		return Ui.tap(Robolectric.setupActivity(tools_activity.class), button, tool);
	}

	@Test
	public void bmiFromWeightAndHeightInCentimetres() {
		bmi_activity bmi = openTool(R.id.BMIButton, bmi_activity.class);
		bmi.findViewById(R.id.CalculateButton).performClick();
		// Both fields are still empty here.
		assertEquals("Please insert your weight and height to calculate your BMI", ShadowToast.getTextOfLatestToast());

		Ui.type(bmi, R.id.WeightInp, "70");
		Ui.type(bmi, R.id.HeightInp, "175");
		bmi.findViewById(R.id.CalculateButton).performClick();
		// 70 / 1.75² = 22.857, shown as 22.9.
		assertEquals("22.9", Ui.text(bmi, R.id.ResultBMI));

		// A field that holds no number gets the same request, and the last result stays.
		Ui.type(bmi, R.id.WeightInp, ".");
		bmi.findViewById(R.id.CalculateButton).performClick();
		// Two toasts in all: the empty attempt and this one; the successful calculation showed
		// none.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please insert your weight and height to calculate your BMI", ShadowToast.getTextOfLatestToast());
		assertEquals("22.9", Ui.text(bmi, R.id.ResultBMI));

		bmi.findViewById(R.id.BMIInfo).performClick();
		assertEquals("What is the BMI", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void bmiColourFollowsItsBand() {
		bmi_activity bmi = Robolectric.setupActivity(bmi_activity.class);
		// A height of 100 cm makes the BMI equal to the typed weight, so each weight is the BMI
		// under test.
		Ui.type(bmi, R.id.HeightInp, "100");
		String[][] bands = { { "18.4", "#0000FF" }, { "18.5", "#00FF00" }, { "24.9", "#00FF00" },
				{ "25", "#FF00FF" }, { "29.9", "#FF00FF" }, { "30", "#FF0000" } };
		for (String[] band : bands) {
			Ui.type(bmi, R.id.WeightInp, band[0]);
			bmi.findViewById(R.id.CalculateButton).performClick();
			// The band value is the assertion message, naming the failing case.
			assertEquals(band[0], Color.parseColor(band[1]), bmi.Result.getCurrentTextColor());
		}
	}

	@Test
	public void weightConverterGoesTheWayTheRadioButtonsSay() {
		weightconverter_activity conv = openTool(R.id.WeightButton, weightconverter_activity.class);
		conv.findViewById(R.id.ConvertButton).performClick();
		assertEquals("Please give a weight value to convert it", ShadowToast.getTextOfLatestToast());

		Ui.type(conv, R.id.WeightInp, "80");
		conv.findViewById(R.id.ConvertButton).performClick();
		// Kilograms to pounds is the starting direction: 80 kg is about 176.37 lb, shown to one
		// decimal.
		assertEquals("176.4", Ui.text(conv, R.id.ResultW));
		assertEquals("The corresponding weight in Lbs is:", Ui.text(conv, R.id.WR));

		conv.findViewById(R.id.LbstoKg).performClick();
		assertEquals("Please enter weight in Lbs:", Ui.text(conv, R.id.Enter));
		// The two radio buttons exclude each other.
		assertFalse(conv.K2L.isChecked());
		Ui.type(conv, R.id.WeightInp, "100");
		conv.findViewById(R.id.ConvertButton).performClick();
		// 100 lb is about 45.36 kg.
		assertEquals("45.4", Ui.text(conv, R.id.ResultW));
		assertEquals("The corresponding weight in Kgs is:", Ui.text(conv, R.id.WR));

		Ui.type(conv, R.id.WeightInp, ".");
		conv.findViewById(R.id.ConvertButton).performClick();
		// Again two toasts: the empty attempt and the dot.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please give a weight value to convert it", ShadowToast.getTextOfLatestToast());
		assertEquals("45.4", Ui.text(conv, R.id.ResultW));

		conv.findViewById(R.id.KgtoLbs).performClick();
		assertEquals("Please enter weight in Kgs:", Ui.text(conv, R.id.Enter));
		assertFalse(conv.L2K.isChecked());
	}

	// Instrumenting the app's classes points its System.currentTimeMillis calls at the looper's clock.
	@Test
	@Config(instrumentedPackages = "com.AlmeBex")
	public void stopwatchCountsLapsAndLeavesPausesOut() {
		stopwatch_activity sw = openTool(R.id.StopwatchButton, stopwatch_activity.class);
		// Start doubles as Pause while running.
		sw.Start.performClick();
		assertEquals("Pause", sw.Start.getText().toString());
		Ui.idle(5);
		sw.Interval.performClick();
		String lap1 = Ui.row(sw, R.id.listView1, 0);
		// Only the prefix up to whole seconds is compared, not the milliseconds.
		assertTrue(lap1, lap1.startsWith("Lap 1: 00:00:05."));

		// Two pauses inside the next lap: neither counts, in the lap or in the total.
		for (int pause = 0; pause < 2; pause++) {
			// Each turn runs 1 s and then pauses 3 s, so the two turns count 2 s and leave out 6
			// s.
			Ui.idle(1);
			sw.Start.performClick();
			assertEquals("Resume", sw.Start.getText().toString());
			// Lap is disabled while paused.
			assertFalse(sw.Interval.isEnabled());
			Ui.idle(3);
			sw.Start.performClick();
		}
		Ui.idle(1);
		sw.Interval.performClick();
		String lap2 = Ui.row(sw, R.id.listView1, 0);
		// Lap 2 counts 1 + 1 + 1 = 3 s, and the bracketed total is 5 + 3 = 8 s.
		assertTrue(lap2, lap2.startsWith("Lap 2: 00:00:03.") && lap2.contains("[00:00:08."));
		// The newest lap goes on top, and lap 1 moves to row 1 unchanged.
		assertEquals(lap1, Ui.row(sw, R.id.listView1, 1));

		sw.Reset.performClick();
		assertEquals(0, Ui.rows(sw, R.id.listView1));
		assertEquals("00:00:00.000", Ui.text(sw, R.id.Timer));
		assertEquals("Start", sw.Start.getText().toString());
		sw.Start.performClick();
		Ui.idle(2);
		sw.Interval.performClick();
		// After Reset, both the lap numbering and the time restart from zero.
		assertTrue(Ui.row(sw, R.id.listView1, 0).startsWith("Lap 1: 00:00:02."));
	}

	@Test
	public void stopwatchScreenToggleHoldsTheWakeLockUntilBack() {
		stopwatch_activity sw = Robolectric.setupActivity(stopwatch_activity.class);
		// The lock exists right after setup, before any toggle, so the same object is checked
		// throughout.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		sw.ScreenCB.performClick();
		assertTrue(lock.isHeld());
		assertEquals("Screen Will Stay Awake", ShadowToast.getTextOfLatestToast());
		sw.ScreenCB.performClick();
		// A second click releases the lock.
		assertFalse(lock.isHeld());

		sw.ScreenCB.performClick();
		sw.onBackPressed();
		// Back releases a held lock and finishes the screen.
		assertFalse(lock.isHeld());
		assertTrue(sw.isFinishing());
	}
}
