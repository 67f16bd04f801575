package com.AlmeBex;

import android.app.Activity;

/**
 * Base class of every screen of the app. The screens use nothing beyond Activity itself.
 */
public class basic_activity extends Activity {
}
