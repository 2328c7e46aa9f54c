/*
 * One static ProgressDialog shared by every caller: show closes any open one first, and hide
 * closes it and forgets it.
 */
package com.dorlevel.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * @discription 加载中的进度框，同一时间只显示一个
 */
public class ProgressUtil {

	private static ProgressDialog dialog;

	private ProgressUtil() {
	}

	public static void show(Context context, String message) {
		hide();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Not cancelable, so the back key cannot close it; only hide does, so every request path
		// must call hide.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hide() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Cleared even when it is no longer showing, so the next show starts fresh.
			dialog = null;
		}
	}
}
