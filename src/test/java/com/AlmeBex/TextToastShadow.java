package com.AlmeBex;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast its view, as a device does for an app that targets an SDK below 30: the app
 * reads android.R.id.message from Toast.getView().
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		if (context.getApplicationInfo().targetSdkVersion < 30) {
			toast.setView(ToastPresenter.getTextToastView(context, text));
		}
		return toast;
	}
}
