/*
 * Static helpers that act as a user. next and tap pair a click with the screen it started, check
 * it by class name and build it with its own intent, so its extras arrive. The readers cast a view
 * id to TextView, Spinner or ListView and throw ClassCastException on any other kind. dialog and
 * idle move the main looper, so anything a click posts runs before the next assertion.
 */
package com.AlmeBex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on a screen: taps, typing, and reading what is shown. */
final class Ui {

	/** Builds the screen that the last tap started, with its intent, after checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Consumes the intent; if nothing was started, the intent is null and the next line
		// throws.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// setup takes the screen through create, start and resume.
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	static <T extends Activity> T tap(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return next(from, screen);
	}

	static void type(Activity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
	}

	static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	static void choose(Activity screen, int spinner, String item) {
		Spinner s = (Spinner) screen.findViewById(spinner);
		// Matches on each item's toString; the first match wins, and no match fails the test.
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).toString().equals(item)) {
				s.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	static int rows(Activity screen, int list) {
		// Counts adapter items, so rows that are not laid out still count.
		return ((ListView) screen.findViewById(list)).getAdapter().getCount();
	}

	static String row(Activity screen, int list, int position) {
		return ((ListView) screen.findViewById(list)).getAdapter().getItem(position).toString();
	}

	static void tapRow(Activity screen, int list, int position) {
		ListView l = (ListView) screen.findViewById(list);
		// The row view is built from the adapter, and the position is passed as the row id as
		// well.
		View row = l.getAdapter().getView(position, null, l);
		l.performItemClick(row, position, position);
	}

	/** Taps a button of the dialog on show: BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
	static void dialog(int button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		// Runs whatever the button's handler posted, such as the start of another screen.
		idle(0);
	}

	static void idle(int seconds) {
		// Moves the main looper's clock forward and runs every task due by then; zero runs only
		// the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
