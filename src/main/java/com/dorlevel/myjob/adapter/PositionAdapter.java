/*
 * Lists PositionSimple job entries and can let each row select, delete or apply for its position.
 * Three constructor flags, fixed for the adapter's life, choose the row mode: the check column is
 * hidden, shows a delete icon, or shows a checked/unchecked toggle. The toggle's state lives in
 * each item's isSelected field and is read back through getSelectedList. Delete and apply clicks
 * first check the network and a stored logined_userId. They then POST to server endpoints with
 * xUtils HttpUtils while a progress dialog shows, parse the JSON reply into Base, and treat
 * errorCode "0" as success. A successful delete also removes the row from the list.
 */
package com.dorlevel.myjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevel.myjob.R;
import com.dorlevel.myjob.pojo.PositionSimple;
import com.dorlevel.net.Base;
import com.dorlevel.util.CommonUtil;
import com.dorlevel.util.Const;
import com.dorlevel.util.ProgressUtil;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PositionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<PositionSimple> list = new ArrayList<PositionSimple>();

    /**
     * Whether the check column is shown at all; only when it is does m_blnDelete choose between
     * the delete icon and the selection toggle.
     */
    private boolean m_blnShowCheckBox;
    private boolean m_blnShowSendResume;
    private boolean m_blnDelete;

    /**
     * @param context
     * @param blnShowCheckBox  是否显示check box
     * @param blnShowSendResume 是否显示投递简历
     * @param blnDelete         true:已经收藏的职位，可以删除 false:可以勾选的职位
     */
    public PositionAdapter(Context context, boolean blnShowCheckBox, boolean blnShowSendResume, boolean blnDelete) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.m_blnShowCheckBox = blnShowCheckBox;
        this.m_blnShowSendResume = blnShowSendResume;
        this.m_blnDelete = blnDelete;
    }

    /**
     * Stores the caller's list itself, so later clear and addAll calls change that same list. The
     * list must be non-null, because getCount reads its size.
     */
    public void setList(List<PositionSimple> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in place rather than replacing, so items already selected keep their isSelected
     * state.
     */
    public void addAll(List<PositionSimple> moreList) {
        list.addAll(moreList);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list of the items whose isSelected is set, in list order. With nothing selected
     * it returns an empty list, not null.
     */
    public List<PositionSimple> getSelectedList() {
        List<PositionSimple> lsSelected = new ArrayList<PositionSimple>();

        for (PositionSimple item : list) {
            if (item.isSelected) {
                lsSelected.add(item);
            }
        }

        return lsSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, not the item's positionID, so ids shift when a delete
        // removes a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated only when none is given for reuse; its holder goes into the tag
        // for later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.position_lv_item, null);

            viewHolder.imgView_check = (ImageView) convertView.findViewById(R.id.img_checked);
            viewHolder.txtPositionName = (TextView) convertView.findViewById(R.id.txt_position_name);
            viewHolder.txtSalary = (TextView) convertView.findViewById(R.id.txt_salary);
            viewHolder.txtCompanyName = (TextView) convertView.findViewById(R.id.txt_company_name);
            viewHolder.txtSendResume = (TextView) convertView.findViewById(R.id.txt_send_resume);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PositionSimple ps = list.get(position);
        viewHolder.txtPositionName.setText(ps.positionName);

        // TextUtils.isEmpty covers both null and "", so a missing wage shows the fixed text "面议"
        // instead.
        if (!TextUtils.isEmpty(ps.wage)) {
            viewHolder.txtSalary.setText(ps.wage);
        } else {
            viewHolder.txtSalary.setText("面议");
        }

        viewHolder.txtCompanyName.setText(ps.companyName);

        // Listeners are set again on every call because a reused row still holds the listener
        // bound to the item it showed before. Without this, a click would act on the wrong
        // position.
        if (this.m_blnShowCheckBox) {
            viewHolder.imgView_check.setVisibility(View.VISIBLE);
            if (this.m_blnDelete) {
                viewHolder.imgView_check.setImageResource(R.drawable.del);
                viewHolder.imgView_check.setOnClickListener(new onClickDeleteCollectedPositionListener(ps.positionID));
            } else {

                // The icon reflects isSelected at bind time. A click flips the flag and refreshes
                // the adapter, which redraws this icon through this same branch.
                if (ps.isSelected) {
                    viewHolder.imgView_check.setImageResource(R.drawable.checked);
                } else {
                    viewHolder.imgView_check.setImageResource(R.drawable.unchecked);
                }

                viewHolder.imgView_check.setOnClickListener(new onClickCheckChangeListener(ps));
            }
        } else {
            viewHolder.imgView_check.setVisibility(View.GONE);
        }

        if (this.m_blnShowSendResume) {
            viewHolder.txtSendResume.setVisibility(View.VISIBLE);
            viewHolder.txtSendResume.setOnClickListener(new onClickSendResumeListener(ps.positionID));
        } else {
            viewHolder.txtSendResume.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Deletes one saved position on the server. The position id is captured when the row is bound,
     * not read from the row at click time.
     */
    private class onClickDeleteCollectedPositionListener implements View.OnClickListener {

        private String positionId;

        public onClickDeleteCollectedPositionListener(String positionId) {
            this.positionId = positionId;
        }

        @Override
        public void onClick(View v) {
            // Both checks run before any request is built. Without a stored logined_userId the
            // login dialog opens instead, and the cast there requires the adapter's context to be
            // an Activity.
            if (!CommonUtil.isNetworkStatusOK(context)) {
                CommonUtil.showToast(context, "当前网络不可用");
                return;
            }

            if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {
                CommonUtil.showLoginDialog((Activity) context);
                return;
            }

            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
            params.addQueryStringParameter("positionID", positionId);

            LogUtils.v("http://203.0.113.10:8888/api/DeleteFavoritePosition.aspx?userId=" +
                    ShareData.getShareStringData("logined_userId") +
                    "&positionId=" + positionId);

            // Sets the HttpUtils cache expiry to 1000 * 30 = 30 000 ms for requests sent through
            // this instance.
            http.configCurrentHttpCacheExpiry(1000 * 30);
            // The progress dialog shown here is hidden first in both onFailure and onSuccess, so
            // every outcome of send closes it.
            ProgressUtil.show(context, "正在删除");
            http.send(HttpRequest.HttpMethod.POST,
                    Const.DELETE_APPLIED_POSITION_URL,
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ProgressUtil.hide();
                            CommonUtil.showToast(context, "删除失败");
                            LogUtils.e(s, e.getCause());
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            ProgressUtil.hide();
                            // An empty body and a reply that does not parse into a Base are both
                            // reported with the same failure toast. A parsed reply with another
                            // errorCode shows the server's own errorMsg.
                            if (TextUtils.isEmpty(responseInfo.result)) {
                                CommonUtil.showToast(context, "删除失败");
                                LogUtils.v("result is null...");
                            } else {
                                LogUtils.i(responseInfo.result);
                                Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
                                if (base == null) {
                                    CommonUtil.showToast(context, "删除失败");
                                    LogUtils.v("base is null...");
                                } else {
                                    if ("0".equals(base.errorCode)) {
                                        CommonUtil.showToast(context, "删除成功");

                                        // Removes only the first item with a matching id, then
                                        // breaks at once, because the for-each iterator must not
                                        // advance after the list has changed. The refresh then
                                        // drops the row from the screen.
                                        for (PositionSimple item : list) {
                                            if (positionId.equals(item.positionID)) {
                                                list.remove(item);
                                                notifyDataSetChanged();
                                                break;
                                            }
                                        }

                                    } else {
                                        CommonUtil.showToast(context, base.errorMsg);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Applies to one position with the user's stored resume. The position id is captured at bind
     * time, as in the delete listener.
     */
    private class onClickSendResumeListener implements View.OnClickListener {

        private String positionId;

        public onClickSendResumeListener(String positionId) {
            this.positionId = positionId;
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtil.isNetworkStatusOK(context)) {
                CommonUtil.showToast(context, "当前网络不可用");
                return;
            }

            if (TextUtils.isEmpty(ShareData.getShareStringData("logined_userId"))) {
                CommonUtil.showLoginDialog((Activity) context);
                return;
            }

            // Without a stored resume id no request is sent. The resume management dialog opens
            // instead, which again requires the context to be an Activity.
            String l_strResumeId = ShareData.getShareStringData(ShareData.LOGINED_RESUMEID);
            if (TextUtils.isEmpty(l_strResumeId)) {
                CommonUtil.ShowResumeManageDialog((Activity) context);
            } else {
                // userId, positionID and resumeId all go as query parameters of the POST.
                RequestParams params = new RequestParams();
                HttpUtils http = new HttpUtils();
                params.addQueryStringParameter("userId", ShareData.getShareStringData("logined_userId"));
                params.addQueryStringParameter("positionID", positionId);
                params.addQueryStringParameter("resumeId", l_strResumeId);

                LogUtils.v("http://203.0.113.10:8888/api/AppleJob.aspx?userId=" +
                        ShareData.getShareStringData("logined_userId") +
                        "&positionId=" + positionId +
                        "&resumeId=" + l_strResumeId);

                http.configCurrentHttpCacheExpiry(1000 * 30);
                ProgressUtil.show(context, "正在申请");
                http.send(HttpRequest.HttpMethod.POST,
                        Const.APPLY_POSITION_URL,
                        params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ProgressUtil.hide();
                                CommonUtil.showToast(context, "申请失败");
                                LogUtils.e(s, e.getCause());
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                ProgressUtil.hide();
                                if (TextUtils.isEmpty(responseInfo.result)) {
                                    CommonUtil.showToast(context, "申请失败");
                                    LogUtils.v("result is null...");
                                } else {
                                    LogUtils.i(responseInfo.result);
                                    Base base = CommonUtil.fromJson(responseInfo.result, Base.class);
                                    if (base == null) {
                                        CommonUtil.showToast(context, "申请失败");
                                        LogUtils.v("base is null...");
                                    } else {
                                        // Success only shows a toast; unlike delete, the list is
                                        // left unchanged.
                                        if ("0".equals(base.errorCode)) {
                                            CommonUtil.showToast(context, "申请成功");
                                        } else {
                                            CommonUtil.showToast(context, base.errorMsg);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Toggles selection on the bound item itself. The state therefore stays with the data,
     * survives row reuse, and is exactly what getSelectedList reads.
     */
    private class onClickCheckChangeListener implements View.OnClickListener {

        private PositionSimple ps;

        public onClickCheckChangeListener(PositionSimple ps) {
            this.ps = ps;
        }

        @Override
        public void onClick(View v) {
            ps.isSelected = !ps.isSelected;
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        public ImageView imgView_check;
        public TextView txtPositionName;
        public TextView txtSalary;
        public TextView txtCompanyName;
        public TextView txtSendResume;
    }

}
