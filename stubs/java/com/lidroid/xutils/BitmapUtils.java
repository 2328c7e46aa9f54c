// Stand-in for xUtils 2's BitmapUtils: display() downloads the picture on a background thread,
// decodes it with BitmapFactory and sets it on the main thread, only if the view's tag still
// names that url (a recycled view may have been rebound meanwhile). No cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils {
	private static final int TIMEOUT = 15 * 1000;

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView container, final String uri) {
		container.setTag(uri);
		if (uri == null) {
			return;
		}
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(() -> {
			try {
				URLConnection conn = new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				byte[] data;
				try (InputStream in = conn.getInputStream()) {
					data = in.readAllBytes();
				}
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					main.post(() -> {
						if (uri.equals(container.getTag())) {
							container.setImageBitmap(bitmap);
						}
					});
				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage(), e);
			}
		}, "BitmapUtils");
		t.setDaemon(true);
		t.start();
	}
}
