/*
 * Supplies the pages of an auto-scrolling ad carousel. It reports a huge page count and wraps each
 * position onto the ad list with a modulo, so the carousel appears endless. Each page loads its ad
 * image from a URL through xUtils BitmapUtils. A tap on a page opens CompanyDetailActivity for
 * that ad's company.
 */
package com.dorlevel.myjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlevel.autoscrollviewpager.RecyclingPagerAdapter;
import com.dorlevel.myjob.R;
import com.dorlevel.myjob.activity.CompanyDetailActivity;
import com.dorlevel.myjob.pojo.AttentionMeAd;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdPagerAdapter extends RecyclingPagerAdapter {
	
	private List<AttentionMeAd> list = new ArrayList<AttentionMeAd>();
	private Context context;
	private LayoutInflater layoutInflater;
	private BitmapUtils bu;
	/**
	 * Set to true in the constructor and never changed in this class, so wrap-around is always on.
	 */
	private boolean isInfiniteLoop; 
	
	public CompanyAdPagerAdapter(Context context, List<AttentionMeAd> list){
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		bu = new BitmapUtils(this.context);
		isInfiniteLoop = true;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the pager scroll practically without end; real positions are
		// recovered with a modulo.
		return isInfiniteLoop ? Integer.MAX_VALUE : this.list.size();
	}
	
	/**
	 * Maps a pager position onto the ad list, for example position 7 with 3 ads gives ad 1.
	 */
	public int getPosition(int position){
		return isInfiniteLoop ? position % this.list.size() : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.attentionme_ad_pager_item, null);
			holder.img = (ImageView)view.findViewById(R.id.img_ad);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// Uses the same modulo as getPosition. The click listener is replaced on every bind
		// because a recycled page view may still hold the previous ad's company.
		AttentionMeAd ama = list.get(position % list.size());
		bu.display(holder.img, ama.adsUrl);
		view.setOnClickListener(new OnClickAdListener(ama.companyID));
		return view;
	}
	
	class ViewHolder{
		ImageView img;
	}
	
	/**
	 * Captures the companyID at bind time and passes it as the "companyId" extra to the detail
	 * screen.
	 */
	private class OnClickAdListener implements View.OnClickListener{
		
		public OnClickAdListener(String companyId){
			this.companyId = companyId;
		}

		private String companyId;
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CompanyDetailActivity.class);
			intent.putExtra("companyId", companyId);
			context.startActivity(intent);
		}
		
	}

}
