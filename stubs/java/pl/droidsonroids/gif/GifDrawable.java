// Stand-in for android-gif-drawable's GifDrawable: decodes the bytes with BitmapFactory and shows
// that (first) picture, not animated (the real library decodes in native code that does not load
// under Robolectric). Bytes that are no picture throw IOException.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
	public GifDrawable(byte[] bytes) throws IOException {
		super((Resources) null, decode(bytes));
	}

	private static Bitmap decode(byte[] bytes) throws IOException {
		// The signature test comes first: Robolectric's legacy BitmapFactory may "decode" anything.
		if (bytes == null || !isPicture(bytes)) {
			throw new IOException("not a picture");
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (bitmap == null) {
			throw new IOException("cannot decode picture");
		}
		return bitmap;
	}

	/** GIF, PNG, JPEG, BMP or WebP, by the first bytes. */
	private static boolean isPicture(byte[] b) {
		return starts(b, 0, "GIF8") || starts(b, 1, "PNG") && (b[0] & 0xff) == 0x89
				|| b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff
				|| starts(b, 0, "BM") || starts(b, 0, "RIFF") && starts(b, 8, "WEBP");
	}

	private static boolean starts(byte[] b, int offset, String ascii) {
		if (b.length < offset + ascii.length()) {
			return false;
		}
		for (int i = 0; i < ascii.length(); i++) {
			if (b[offset + i] != ascii.charAt(i)) {
				return false;
			}
		}
		return true;
	}
}
