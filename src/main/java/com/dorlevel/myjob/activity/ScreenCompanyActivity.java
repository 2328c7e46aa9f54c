/*
 * Shows the logged-in user's blocked companies and lets the user add one. onCreate attaches an
 * empty ArrayAdapter to the list and calls loadScreenCompany, which POSTs the user id to
 * SCREENED_COMPANY_URL and replaces the adapter's contents with the names in the reply. The add
 * row opens a dialog whose text goes to addScreenCompany. That method POSTs the user id and the
 * name to SCREEN_COMPANY_URL and, on errorCode "0", reloads the whole list from the server instead
 * of appending locally. Both requests use the single ProgressUtil dialog, hidden at the start of
 * every callback.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlevel.myjob.R;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 屏蔽企业: the user's blocked companies, one row per name under the add row.
 */
public class ScreenCompanyActivity extends Activity {

	@ViewInject(R.id.lv_screen_company)
	private ListView m_lVi_screenCompany;

	/**
	 * Holds only the company names; a successful load clears it before refilling, so repeated
	 * loads do not pile up duplicates.
	 */
	private ArrayAdapter<String> m_adapter;

	private final Context m_context = ScreenCompanyActivity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen_company);
		ViewUtils.inject(this);

		// simple_list_item_1 shows each String in one TextView; the adapter starts empty, so the
		// list stays blank until the first load succeeds.
		m_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		m_lVi_screenCompany.setAdapter(m_adapter);
		// Called after injection and after the adapter is attached, because its callback writes
		// into m_adapter.
		loadScreenCompany();
	}

	@OnClick(R.id.imgVi_back)
	public void onClickBack(View v) {
		finish();
	}

	/**
	 * 添加屏蔽企业: asks for the company's name.
	 */
	@OnClick(R.id.ll_add_screen_company)
	public void onClickAddScreenCompany(View v) {
		// Final so the button listener can reach it; its text is read when "确定" is pressed, not
		// when the dialog is built.
		final EditText l_edtTxt_name = new EditText(m_context);
		new AlertDialog.Builder(m_context).setTitle("添加屏蔽企业").setView(l_edtTxt_name)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed here, and addScreenCompany rejects the empty result, so a name
						// made only of spaces is refused with a toast.
						addScreenCompany(l_edtTxt_name.getText().toString().trim());
					}
				}).setNegativeButton("取消", null).show();
	}

	private void addScreenCompany(String companyName) {
		// The network check comes before the name check, so with no network even an empty name
		// gets the network toast.
		if (!CommonUtil.isNetworkStatusOK(m_context)) {
			CommonUtil.showToast(m_context, "当前网络不可用");
			return;
		}
		if (TextUtils.isEmpty(companyName)) {
			CommonUtil.showToast(m_context, "企业名称不能为空");
			return;
		}

		/* userId:用户ID companyName:屏蔽的企业名称 */
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
		params.addQueryStringParameter("companyName", companyName);
		http.configCurrentHttpCacheExpiry(30 * 1000);

		ProgressUtil.show(m_context, "正在屏蔽");
		http.send(HttpRequest.HttpMethod.POST, Const.SCREEN_COMPANY_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				ProgressUtil.hide();
				CommonUtil.showToast(m_context, "屏蔽失败");
				LogUtils.e(message, exception.getCause());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				if (TextUtils.isEmpty(responseInfo.result)) {
					CommonUtil.showToast(m_context, "屏蔽失败");
					LogUtils.v("result is null...");
					return;
				}

				LogUtils.i(responseInfo.result);

				Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
				if (base == null) {
					CommonUtil.showToast(m_context, "屏蔽失败");
					LogUtils.v("base is null...");
				} else if ("0".equals(base.errorCode)) {
					CommonUtil.showToast(m_context, "屏蔽成功");
					// Reloads from the server so the list shows the server's own list, including
					// the new name; the dialog from this request was already hidden above, so the
					// reload shows a fresh one.
					loadScreenCompany();
				} else {
					CommonUtil.showToast(m_context, base.errorMsg);
				}
			}
		});
	}

	/**
	 * Asks the server for the user's blocked companies and shows their names.
	 */
	private void loadScreenCompany() {
		if (!CommonUtil.isNetworkStatusOK(m_context)) {
			CommonUtil.showToast(m_context, "当前网络不可用");
			return;
		}

		// Only the user id is sent; the reply's info is expected to wrap an object whose data
		// field is a JSON array of names.
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
		http.configCurrentHttpCacheExpiry(30 * 1000);

		ProgressUtil.show(m_context, "正在加载数据");
		http.send(HttpRequest.HttpMethod.POST, Const.SCREENED_COMPANY_URL, params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				ProgressUtil.hide();
				CommonUtil.showToast(m_context, "加载数据失败");
				LogUtils.e(message, exception.getCause());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressUtil.hide();
				if (TextUtils.isEmpty(responseInfo.result)) {
					CommonUtil.showToast(m_context, "加载数据失败");
					LogUtils.v("result is null...");
					return;
				}

				LogUtils.i(responseInfo.result);

				// Unlike the other requests, this one calls gson directly, so a reply that is not
				// JSON throws; the catch turns that, and a missing info or data, into the same
				// failure toast.
				try {
					Base base = CommonUtil.gson.fromJson(responseInfo.result, Base.class);
					if (base == null) {
						CommonUtil.showToast(m_context, "加载数据失败");
					} else if ("0".equals(base.errorCode)) {
						// a null info makes l_d null, and the catch below reports it
						Data l_d = CommonUtil.gson.fromJson(base.info, Data.class);
						// data is kept as a JsonElement and converted only here; the anonymous
						// TypeToken subclass keeps the element type String at runtime, which a
						// plain List.class could not carry.
						List<String> l_lsName = CommonUtil.gson.fromJson(l_d.data,
								new TypeToken<List<String>>() {
								}.getType());
						m_adapter.clear();
						m_adapter.addAll(l_lsName);
					} else {
						CommonUtil.showToast(m_context, base.errorMsg);
					}
				} catch (Exception e) {
					CommonUtil.showToast(m_context, "加载数据失败");
					LogUtils.e(e.getMessage(), e.getCause());
				}
			}
		});
	}

	private class Data {
		@Expose
		public JsonElement data;
	}
}
