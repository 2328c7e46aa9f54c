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

import com.dorlevel.myjob.MyjobApplication;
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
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

/**
 * Built once in onCreate and refilled from the database on each onResume.
 */
public class LookedPositionActivity extends Activity {
	@ViewInject(R.id.lv_position)
	private ListView m_lVi_postition;
	/**
	 * Kept so the anonymous request callbacks can reach this activity as a Context.
	 */
	private final Context m_context = this;
	private PositionAdapter m_pa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_looked_position);
		ViewUtils.inject(this);
		// The adapter is created with an empty list, and onResume supplies the rows later.
		m_pa = new PositionAdapter(m_context, true, true, false);
		m_lVi_postition.setAdapter(m_pa);
	}
	//回退
	@OnClick(R.id.iB_title)
	public void onClickBack(View v){
		finish();
	}
	@Override
	protected void onResume() {
		try{
			// Runs on every resume, so positions viewed on other screens show up when the user
			// returns. Rows are filtered by the user id saved under "logined_userId" and ordered
			// by id with the desc flag true, so higher ids come first.
			List<PositionSimple> l_lsPs = MyjobApplication.getDb().findAll(Selector.from(PositionSimple.class).where("user_id", "=", ShareData.getShareStringData("logined_userId")).orderBy("id", true));
			// With no rows, only a toast is shown and the adapter keeps whatever list it already
			// had.
			if(l_lsPs != null && l_lsPs.size() != 0){
				m_pa.setList(l_lsPs);
			} else{
				CommonUtil.showToast(m_context, "您还没有浏览过职位");
			}
		} catch(DbException e){
			//打印异常信息
			LogUtils.e(e.getMessage(), e.getCause());
		}
		super.onResume();
	}
	//点击查看企业的详细信息
	@OnItemClick(R.id.lv_position)
	public void onItemClickPosition(AdapterView<?> parent, View view, int position, long id){
		// The adapter's items are PositionSimple rows, so the cast matches what onResume loaded.
		PositionSimple l_ps = (PositionSimple)parent.getItemAtPosition(position);
		Intent intent = new Intent(this, PositionCompanyDetailActivity.class);
		intent.putExtra("positionId", l_ps.positionID);
		intent.putExtra("enterpriseId", l_ps.companyID);
		startActivity(intent);
	}
	//收藏职位
	@OnClick(R.id.tV_collect)
	public void onClickCollectPosition(View v){
		//网络是否正常
		if(!CommonUtil.isNetworkStatusOK(this)){
			CommonUtil.showToast(this, "当前网络不可用");
		} else{
			// Only rows the user ticked in the adapter are sent. An empty selection skips the
			// request and shows the toast at the end.
			List<PositionSimple> l_lsP = m_pa.getSelectedList();
			if(l_lsP.size() != 0){
				StringBuilder l_sbPositionId = new StringBuilder();
				StringBuilder l_sbEnterpriseId = new StringBuilder();
				for(int i = 0; i < l_lsP.size(); i++){
					PositionSimple l_ps = l_lsP.get(i);
					// The first id gets no comma, so ids 12, 34, 56 become "12,34,56". Company ids
					// are joined in the same pass, so the nth entries of both strings belong to
					// the same row.
					if(i == 0){
						l_sbPositionId.append(l_ps.positionID);
						l_sbEnterpriseId.append(l_ps.companyID);
					} else{
						l_sbPositionId.append("," + l_ps.positionID);
						l_sbEnterpriseId.append("," + l_ps.companyID);
					}
				}
				
				RequestParams params = new RequestParams();//http 参数
				HttpUtils http = new HttpUtils();
				String l_strUrl = Const.COLLECT_POSITION_URL;
				
				params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
				params.addQueryStringParameter("positionID", l_sbPositionId.toString());
				// The joined company ids are sent under the key "EnterpriseName".
				params.addQueryStringParameter("EnterpriseName", l_sbEnterpriseId.toString());
				LogUtils.v(l_strUrl+"?userId="+ShareData.getShareStringData("logined_userId")+"&positionId="+l_sbPositionId.toString()+"&EnterpriseName="+l_sbEnterpriseId.toString());
				//设置缓存过期时间
				http.configCurrentHttpCacheExpiry(1000 * 30);
				//显示正在加载数据的进度条
				ProgressUtil.show(this, "正在收藏");
				//发送请求
				http.send(HttpRequest.HttpMethod.POST, l_strUrl, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						//隐藏进度条
						ProgressUtil.hide();
						CommonUtil.showToast(m_context, "收藏失败");
						//打印异常信息
						LogUtils.e(msg, error.getCause());
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						//隐藏进度条
						ProgressUtil.hide();
						if(TextUtils.isEmpty(response.result)){
							CommonUtil.showToast(m_context, "收藏失败");
							LogUtils.v("result is null...");
						} else{
							LogUtils.i(response.result);
							// Unlike the login screen, parsing goes through CommonUtil.fromJson
							// with no try block here, and a null result is handled by the next
							// check.
							Base base = CommonUtil.fromJson(response.result, Base.class);
							if(base == null){
								CommonUtil.showToast(m_context, "收藏失败");
								LogUtils.v("base is null...");
							} else{
								if("0".equals(base.errorCode)){
									//收藏成功信息提示
									CommonUtil.showToast(m_context, "收藏成功");
								} else{
									CommonUtil.showToast(m_context, base.errorMsg);
								}
							}
						}
					}
				});
			} else{
				CommonUtil.showToast(m_context, "您还没有选择职位");
			}
		}
	}
	//申请职位
	@OnClick(R.id.tV_apply)
	public void onClickApplyPosition(View v){
		//网络是否正常
		if(!CommonUtil.isNetworkStatusOK(this)){
			CommonUtil.showToast(this, "当前网络不可用");
			return ;
		}
		// The resume id saved at login under LOGINED_RESUMEID. When it is empty, the user is sent
		// to the resume dialog and no request is made.
		String l_strResumeId = ShareData.getShareStringData(ShareData.LOGINED_RESUMEID);
		if(TextUtils.isEmpty(l_strResumeId)){
			//显示提示框，提示用户去完善简历
			CommonUtil.ShowResumeManageDialog(this);
		} else{
			List<PositionSimple> l_lsP = m_pa.getSelectedList();
			if(l_lsP.size() != 0){
				StringBuilder l_sbPositionId = new StringBuilder();
				// Only position ids are joined here. The resume id goes as one value for every
				// selected position.
				for(int i = 0; i < l_lsP.size(); i++){
					PositionSimple l_ps = l_lsP.get(i);
					if(i == 0){
						l_sbPositionId.append(l_ps.positionID);
					} else{
						l_sbPositionId.append("," + l_ps.positionID);
					}
				}
				
				RequestParams params = new RequestParams();//http 参数
				HttpUtils http = new HttpUtils();
				String l_strUrl = Const.APPLY_POSITION_URL;
				
				params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
				params.addQueryStringParameter("positionID", l_sbPositionId.toString());
				params.addQueryStringParameter("resumeId", l_strResumeId);
				// Logs the request as a readable query string built from the same values as the
				// parameters above.
				LogUtils.v(l_strUrl+"?userId="+ShareData.getShareStringData("logined_userId")+"&positionId="+l_sbPositionId.toString()+"&resumeId="+l_strResumeId);
				//设置缓存过期时间
				http.configCurrentHttpCacheExpiry(1000 * 30);
				//显示正在加载数据的进度条
				ProgressUtil.show(this, "正在申请");
				//发送请求
				http.send(HttpRequest.HttpMethod.POST, l_strUrl, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						//隐藏进度条
						ProgressUtil.hide();
						CommonUtil.showToast(m_context, "申请失败");
						//打印异常信息
						LogUtils.e(msg, error.getCause());
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						//隐藏进度条
						ProgressUtil.hide();
						// Same checks as the collect reply: an empty body or a null Base means
						// failure, and only errorCode "0" counts as success.
						if(TextUtils.isEmpty(response.result)){
							CommonUtil.showToast(m_context, "申请失败");
							LogUtils.v("result is null...");
						} else{
							LogUtils.i(response.result);
							Base base = CommonUtil.fromJson(response.result, Base.class);
							if(base == null){
								CommonUtil.showToast(m_context, "申请失败");
								LogUtils.v("base is null...");
							} else{
								if("0".equals(base.errorCode)){
									//申请成功信息提示
									CommonUtil.showToast(m_context, "申请成功");
								} else{
									CommonUtil.showToast(m_context, base.errorMsg);
								}
							}
						}
					}
				});
			} else{
				CommonUtil.showToast(m_context, "您还没有选择职位");
			}
		}
	}
}
