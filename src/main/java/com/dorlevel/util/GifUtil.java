/*
 * Shows the image at a URL in a GifImageView, caching it under Const.PICTRUE_PATH by the file name
 * CommonUtil.getFileName takes from the URL. A cached file is read as bytes and decoded as a
 * GifDrawable. If that throws IOException, the file is shown as a plain bitmap instead. An empty
 * name, empty bytes or a failed download show the logo drawable. Otherwise the file is downloaded
 * to the cache path, and the success callback decodes it the same way.
 */
package com.dorlevel.util;

import android.text.TextUtils;

import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifUtil {
	public static void loadShowGif(final GifImageView giv, final String gifUrl) {
		// The folder is made before any download so HttpUtils can write into it; mkdirs' result is
		// not checked.
		File pictureDir = new File(Const.PICTRUE_PATH);
		if (!pictureDir.exists()) {
			pictureDir.mkdirs();
		}
		// The cache path uses only this name, so two URLs with the same file name share one cached
		// file.
		final String fileName = CommonUtil.getFileName(gifUrl);
		if (TextUtils.isEmpty(fileName)) {
			giv.setImageDrawable(MyjobApplication.getInstance().getResources().getDrawable(R.drawable.logo));
		} else {
			final String picturePath = Const.PICTRUE_PATH + "/" + fileName;
			final File pictureFile = new File(picturePath);
			// A file already on disk is used as it is and never downloaded again.
			if (pictureFile.exists()) {
				byte[] data = CommonUtil.getLoacalBytes(picturePath);
				if (data != null && data.length > 0) {
					try {
						final GifDrawable gifFromBytes = new GifDrawable(data);
						giv.setImageDrawable(gifFromBytes);
						giv.setBackgroundColor(MyjobApplication.getInstance().getResources().getColor(R.color.myjob_black));
					} catch (IOException e) {
						LogUtils.e(e.getMessage(), e.getCause());
						try {
							giv.setImageBitmap(CommonUtil.getLoacalBitmap(picturePath));
							giv.setBackgroundColor(MyjobApplication.getInstance().getResources().getColor(R.color.myjob_black));
						} catch (Exception ex) {
							LogUtils.e(ex.getMessage(), ex.getCause());
						}
					}
				} else {
					giv.setImageDrawable(MyjobApplication.getInstance().getResources().getDrawable(R.drawable.logo));
				}
			} else {
				// A new HttpUtils is made for each call; the download writes straight to
				// picturePath, which the branch above reads on later calls.
				HttpUtils http = new HttpUtils();
				http.download(gifUrl, picturePath, new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						giv.setImageDrawable(MyjobApplication.getInstance().getResources().getDrawable(R.drawable.logo));
						LogUtils.e(msg, error.getCause());
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The callback reads the saved file from disk instead of using
						// responseInfo, repeating the cached-file branch; change both together.
						byte[] data = CommonUtil.getLoacalBytes(picturePath);
						if (data != null && data.length > 0) {
							try {
								final GifDrawable gifFromBytes = new GifDrawable(data);
								giv.setImageDrawable(gifFromBytes);
								giv.setBackgroundColor(MyjobApplication.getInstance().getResources().getColor(R.color.myjob_black));
							} catch (IOException e) {
								LogUtils.e(e.getMessage(), e.getCause());
								try {
									giv.setImageBitmap(CommonUtil.getLoacalBitmap(picturePath));
									giv.setBackgroundColor(MyjobApplication.getInstance().getResources().getColor(R.color.myjob_black));
								} catch (Exception ex) {
									LogUtils.e(ex.getMessage(), ex.getCause());
								}
							}
						} else {
							giv.setImageDrawable(MyjobApplication.getInstance().getResources().getDrawable(R.drawable.logo));
						}
					}
				});
			}
		}
	}
}
