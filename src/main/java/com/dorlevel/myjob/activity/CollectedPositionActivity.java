/*
 * Loads the logged-in user's favorited positions from the server and shows them in a list, opening
 * a detail screen when one is tapped. onCreate checks the network, sends the stored user id and
 * hands the reply to an asynchronous callback. The callback unwraps three layers of JSON: an outer
 * Base with an error code and info, a Data object inside info, and the position list inside data.
 * A failure at any of these steps shows a toast and leaves the list without an adapter. Views and
 * click handlers are bound by xUtils injection, so inject must run after setContentView.
 */
package com.dorlevel.myjob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.adapter.PositionAdapter;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/***
 * 收藏职位Activity
 */
public class CollectedPositionActivity extends Activity {

	/**
	 * Holds the activity itself so the anonymous request callback, where this means the callback,
	 * can still show toasts and build the adapter.
	 */
	private final Context m_context = this;
	/**
	 * Filled by ViewUtils.inject in onCreate and null before that; the success callback attaches
	 * the adapter to it.
	 */
	@ViewInject(R.id.lv_position)
	private ListView m_lVi_postition;	// 展示职位列表的ListView

	/*
	 * 数据解析Json对象的类：
	 * 	从info中解析出的对象
	 */
	private class Data{	
		// info中的data对象
		@Expose 
		public JsonElement data;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 绑定界面视图
		setContentView(R.layout.activity_collected_position);

		// 使用xUtils框架注入所有使用了@ViewInject的控件
		ViewUtils.inject(this);

		// 检测网络
		if(!CommonUtil.isNetworkStatusOK(this)){
			// With no network the screen stays up with an empty list and no request is sent; the
			// progress dialog has not been shown yet, so nothing needs hiding.
			CommonUtil.showToast(this, "当前网络不可用");
			return;
		}

		// 准备参数
        RequestParams params = new RequestParams();         // 请求参数
		HttpUtils http = new HttpUtils();
		// The user id is read from shared storage under the login key and travels as a query
		// parameter even though the request is a POST.
		params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));

		// Only writes the request with the user id to the verbose log; the request itself goes to
		// Const.COLLECTED_POSITION_URL.
		LogUtils.v("http://203.0.113.37:8888/api/FavoritePosition.aspx?userId="
				+ ShareData.getShareStringData("logined_userId"));

		// 设置缓存时间为30s  

		http.configCurrentHttpCacheExpiry(1000 * 30);  
		// 显示对话框
		ProgressUtil.show(this, "正在加载数据");
		// 联网加载数据
		http.send(
				HttpRequest.HttpMethod.POST, 
				Const.COLLECTED_POSITION_URL,
				params, 
				new RequestCallBack<String>() {
					// Both callbacks hide the progress dialog first so it never outlives the
					// request.
					@Override
					public void onFailure(HttpException error, String msg) {
						// 关闭对话框
						ProgressUtil.hide();
						CommonUtil.showToast(m_context, "加载数据失败");
						LogUtils.e(msg, error.getCause());		
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						
						// 关闭对话框
						ProgressUtil.hide();
						
						// A null or empty body counts as failure, since parsing it would give no
						// Base to check.
						if(TextUtils.isEmpty(response.result)){
							CommonUtil.showToast(m_context, "加载数据失败");
							LogUtils.v("result is null...");
							return;
						}

						LogUtils.i(response.result);
						
						try{
							// 解析出最外层的Json对象
							Base base = null;
							base = CommonUtil.gson.fromJson(response.result, Base.class);
							if(base == null){
								CommonUtil.showToast(m_context, "加载数据失败");
								LogUtils.v("base is null...");
								return;
							}

							// 判断是否为0
							// 0，显示加载的职位，
							// 否则，显示错误信息
							if("0".equals(base.errorCode)){
								// 判断info对象
								if(JsonNull.INSTANCE.equals(base.info)){
									// An info field holding JSON null has nothing to unwrap;
									// comparing with JsonNull.INSTANCE catches that explicit null.
									CommonUtil.showToast(m_context, "加载数据失败");
									LogUtils.v("base.info is null...");
									return;
								}
								// 判断data对象
								Data l_d = null;
								l_d = CommonUtil.gson.fromJson(base.info, Data.class);
								if(l_d == null){
									CommonUtil.showToast(m_context, "加载数据失败");
									LogUtils.v("Data is null...");
									return;
								}
								// 获取职位列表
								List<PositionSimple> l_lsPs = null;
								// The TypeToken carries the generic element type so Gson builds
								// PositionSimple objects rather than untyped maps.
								l_lsPs = CommonUtil.gson.fromJson(
										l_d.data, 
										new TypeToken<List<PositionSimple>>(){}.getType());
								if(l_lsPs == null){
									CommonUtil.showToast(m_context, "加载数据失败");
									LogUtils.v("List<PositionSimple> is null...");
									return;
								}
								// 当列表为空
								if(l_lsPs.size() == 0)
									return;
								
								// 将职位列表加入ListView中
								PositionAdapter l_pa = new PositionAdapter(
										m_context, true, true, true);
								// An empty list returns before this point, so the adapter is only
								// attached when there is at least one position.
								l_pa.setList(l_lsPs);
								m_lVi_postition.setAdapter(l_pa);
							}
							else{
								// Any error code other than the text 0 shows the server's own
								// message instead of the generic one.
								CommonUtil.showToast(m_context, base.errorMsg);
							}
						}catch(Exception e){
							// A parse error from any of the three fromJson calls lands here and is
							// shown as the same generic failure.
							CommonUtil.showToast(m_context, "加载数据失败");
							LogUtils.e(e.getMessage(), e.getCause());
						}
					}
				}
		);
	}

	/**
	 * Reads the tapped PositionSimple back from the adapter and passes its position and company
	 * ids to the detail screen under the keys positionId and enterpriseId.
	 */
	@OnItemClick(R.id.lv_position)
	public void onItemClickPosition(AdapterView<?> parent, View view, int position, long id){
		// 获取item对象
		PositionSimple l_ps = (PositionSimple)parent.getItemAtPosition(position);
		Intent intent = new Intent(this, PositionCompanyDetailActivity.class);
		intent.putExtra("positionId", l_ps.positionID);
		intent.putExtra("enterpriseId", l_ps.companyID);
		startActivity(intent);
	}

	/**
	 * Bound to the back image; it only closes this screen.
	 */
	@OnClick(R.id.iv_back)
	public void onClickBack(View v){
		finish();
	}
	
}
