/*
 * Static helpers shared by the screens. It holds a Gson that reads only @Expose fields and the
 * reply checks built on it, network and text validators, MD5 and PBKDF2 digests, joining and
 * splitting id and name lists, and date conversion. It also builds small dialogs, reads local
 * files and copies the bundled database. The only shared state is the Gson, the WebViewClient and
 * the character pattern, none of which change after class loading. The dialog helpers take an
 * Activity because they start screens, find views or finish it.
 */
package com.dorlevel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.activity.LoginActivity;
import com.dorlevel.myjob.activity.ResumeManageActivity;
import com.dorlevel.myjob.pojo.Jobinhe;
import com.dorlevel.net.Base;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * @discription 公用工具方法
 */
public class CommonUtil {

	/**
	 * Only fields marked @Expose are read: the pojos leave their table-only fields unmarked.
	 */
	public static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	/**
	 * 解析服务器的回复；回复不是JSON（如服务器的出错页面）时返回null，调用处按解析失败处理
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		// Only JsonSyntaxException is caught; Gson returns null for a null or empty string without
		// throwing, so callers still get null in those cases.
		try {
			return gson.fromJson(json, classOfT);
		} catch (JsonSyntaxException e) {
			LogUtils.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 简历各项提交修改的回复：服务器拒绝或回复不是JSON时，隐藏进度框，提示errorMsg或"提交修改信息失败"，返回true
	 */
	public static boolean isSubmitRefused(Context context, String result) {
		// Goes through fromJson, so base is null both for text that is not JSON and for an empty
		// reply.
		Base base = fromJson(result, Base.class);
		if (base != null && "0".equals(base.errorCode)) {
			return false;
		}
		// The dialog is hidden here so a caller can return at once on true; on false the caller
		// still owns the dialog.
		ProgressUtil.hide();
		showToast(context, base == null ? "提交修改信息失败" : base.errorMsg);
		return true;
	}

	/**
	 * Keeps the links of a page inside the WebView that shows it.
	 */
	public static final WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in the same view and returning true keeps the system from passing
			// the link to another app.
			view.loadUrl(url);
			return true;
		}
	};

	/**
	 * Punctuation that stringFilter deletes. Inside the class, [ ] and \ are escaped, and the Java
	 * string doubles each backslash; . , - and _ are not listed, so they are kept.
	 */
	private static final Pattern SPECIAL_CHARS = Pattern.compile("[`~!@#$%^&*()+=|{}':;\"\\[\\]<>/?\\\\]");

	private CommonUtil() {
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkStatusOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 过滤特殊字符
	 */
	public static String stringFilter(String str) {
		// null maps to "", so callers can use the result without a null check.
		if (str == null) {
			return "";
		}
		// Deletes each match, then trims: " a<b>c! " loses <, > and ! and becomes "abc".
		return SPECIAL_CHARS.matcher(str).replaceAll("").trim();
	}

	public static boolean isOnlyCharOrNumber(String str) {
		// matches needs the whole string to match, and + rejects ""; "ab12" passes, "ab 12" fails.
		return str != null && str.matches("[A-Za-z0-9]+");
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String str) {
		// "1", then a digit from 3 to 9, then nine more digits, 11 in all: "13800000000" passes,
		// "12800000000" fails.
		return str != null && str.matches("1[3-9]\\d{9}");
	}

	/**
	 * md5加密，小写十六进制
	 */
	public static String md5(String str) {
		try {
			// UTF-8 makes the digest the same for non-ASCII input on every device; a null str
			// throws NullPointerException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255 so %02x always gives two digits: -1
				// gives "ff", 10 gives "0a"; the 16 bytes become 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 本地保存的密码校验值，不保存密码本身：以用户ID加盐的PBKDF2，Base64
	 */
	public static String pwdDigest(String userId, String pwd) {
		try {
			// 10000 iterations, a 160-bit key and the salt "myjob:" + userId, so the same password
			// gives a different value for each user; the 20 bytes encode to 28 Base64 characters,
			// with padding kept and no line breaks.
			byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
					pwd.toCharArray(), ("myjob:" + userId).getBytes(StandardCharsets.UTF_8), 10000, 160)).getEncoded();
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * ids joined by "," in list order; "" for an empty list
	 */
	public static String getJointIds(List<Jobinhe> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Jobinhe item : list) {
				// The comma goes in whenever sb is not empty; ids 3 and 7 give "3,7".
				sb.append(sb.length() == 0 ? "" : ",").append(item.id);
			}
		}
		return sb.toString();
	}

	/**
	 * names joined by "," in list order; "" for an empty list
	 */
	public static String getJointNames(List<Jobinhe> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Uses the index rather than sb's length, because an empty first name would leave
				// sb empty and drop the next comma; a null name is appended as "null".
				sb.append(i == 0 ? "" : ",").append(list.get(i).name);
			}
		}
		return sb.toString();
	}

	/**
	 * The inverse of getJointIds/getJointNames: pairs the i-th id with the i-th name ("" where names
	 * run out).
	 */
	public static ArrayList<Jobinhe> getSplit(String ids, String names) {
		ArrayList<Jobinhe> list = new ArrayList<Jobinhe>();
		if (TextUtils.isEmpty(ids)) {
			return list;
		}
		String[] l_ids = ids.split(",");
		// Empty names give no names at all, so every item gets "". split drops trailing empty
		// strings: ids "1,2,3" with names "x,y" give (1,x), (2,y) and (3,"").
		String[] l_names = TextUtils.isEmpty(names) ? new String[0] : names.split(",");
		for (int i = 0; i < l_ids.length; i++) {
			Jobinhe item = new Jobinhe();
			// trim allows "1, 2"; an id that is not a number throws NumberFormatException, which
			// is not caught here.
			item.id = Long.parseLong(l_ids[i].trim());
			item.name = i < l_names.length ? l_names[i] : "";
			list.add(item);
		}
		return list;
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String CalToStr(Calendar cal) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
	}

	/**
	 * Parses yyyy-MM-dd; text that is no date gives the current time.
	 */
	public static Calendar StrToCal(String str) {
		// Starts at the current time, which is what remains when parsing fails; a null str throws
		// NullPointerException, which is not caught.
		Calendar cal = Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// into a later date instead of failing.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str));
		} catch (ParseException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return cal;
	}

	public static Calendar getNewTime() {
		return Calendar.getInstance();
	}

	/**
	 * 0 for null, empty or non-numeric text
	 */
	public static long StringToLong(String str) {
		try {
			// A null str fails in trim with NullPointerException, and bad text fails with
			// NumberFormatException; both are RuntimeExceptions, so one catch returns 0 for both.
			return Long.parseLong(str.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * A date dialog starting from cal; a pick sets cal in place to the start of the picked day, as
	 * StrToCal gives it, and writes it into tv. The caller shows it.
	 */
	public static Dialog showDatePickerDialog(Context context, final TextView tv, final Calendar cal, String title) {
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// clear zeroes the hour, minutes and the rest, so the result is midnight as
				// StrToCal gives it; without it the old time of day would stay. month is 0-based
				// like Calendar's, so it passes through unchanged.
				cal.clear();
				cal.set(year, month, dayOfMonth);
				tv.setText(CalToStr(cal));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.setTitle(title);
		return dialog;
	}

	public static void showLoginDialog(Activity activity) {
		showGoDialog(activity, "您还没有登录，是否登录？", LoginActivity.class);
	}

	/**
	 * 提示用户去完善简历
	 */
	public static void ShowResumeManageDialog(Activity activity) {
		showGoDialog(activity, "您还没有简历，是否去完善简历？", ResumeManageActivity.class);
	}

	/**
	 * Asks the question; "确定" opens the target screen.
	 */
	private static void showGoDialog(final Activity activity, String message, final Class<?> target) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(activity, target));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Unsaved changes on leaving an editor: "保存" runs the editor's own save button, "不保存"
	 * closes it.
	 */
	public static void showStoreDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("信息已修改，是否保存？")
				.setPositiveButton("保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Needs a view with id R.id.txt_save in the activity's layout;
						// performClick runs its click handler as if it had been tapped.
						activity.findViewById(R.id.txt_save).performClick();
					}
				}).setNegativeButton("不保存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	/**
	 * The whole file, or null when it cannot be read.
	 */
	public static byte[] getLoacalBytes(String path) {
		File file = new File(path);
		// Sized from the length at open time; a missing file has length 0, and FileInputStream
		// then throws FileNotFoundException, an IOException, so the method returns null.
		byte[] data = new byte[(int) file.length()];
		try (InputStream in = new FileInputStream(file)) {
			int off = 0;
			// read may return fewer bytes than asked, so the loop runs until the array is full or
			// the stream ends.
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			LogUtils.e(e.getMessage(), e);
			return null;
		}
	}

	public static Bitmap getLoacalBitmap(String path) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The last path segment of a URL; "" for a null or empty URL.
	 */
	public static String getFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// Without a slash, lastIndexOf gives -1 and +1 returns the whole string; "a/b/c.png" gives
		// "c.png", and a trailing slash gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Copies the bundled database to Const.DATABASES_DIR, keeping an existing copy unless force is
	 * set, and sends msg with arg1 0 on success, 1 on failure.
	 */
	public static void copyDatabaseFile(Context context, boolean force, Message msg) {
		File target = new File(Const.DATABASES_DIR, Const.DATABASE_NAME);
		// Starts at 0, so a call that keeps an existing copy also reports success.
		msg.arg1 = 0;
		if (force || !target.exists()) {
			target.getParentFile().mkdirs();
			// The data goes to a .tmp file and is renamed only after a full copy, so a failed copy
			// never leaves a partial database under the real name.
			File temp = new File(Const.DATABASES_DIR, Const.DATABASE_NAME + ".tmp");
			try (InputStream in = context.getResources().openRawResource(R.raw.myjob);
					OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				LogUtils.e(e.getMessage(), e);
				msg.arg1 = 1;
			}
			// renameTo reports failure by returning false rather than throwing, so it is checked
			// here and turned into a failure code.
			if (msg.arg1 == 0 && !temp.renameTo(target)) {
				msg.arg1 = 1;
			}
		}
		// Sent in every case, so the handler gets exactly one message per call; msg needs a target
		// Handler for sendToTarget to deliver it.
		msg.sendToTarget();
	}
}
