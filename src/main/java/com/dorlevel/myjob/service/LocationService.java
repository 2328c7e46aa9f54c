/*
 * Performs a Baidu location lookup inside a started, unbindable Android service. Each start
 * command builds a fresh LocationClient, registers the inner listener, applies the options and
 * starts the client. When a fix contains a city name, the listener stores it in ShareData, looks
 * it up in the local City table to store that city's name and JobinheID, broadcasts
 * refresh_address, and stops the client and the service. An empty city or any exception clears
 * current_location and leaves the client running, so the next periodic fix tries again.
 */
package com.dorlevel.myjob.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dorlevel.myjob.MyjobApplication;
import com.dorlevel.myjob.pojo.City;
import com.dorlevel.util.ShareData;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;

public class LocationService extends Service {

	private LocationClient mLocationClient;
	private LocationListener mLocationListener;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes binding impossible; the service is driven only by startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stops the client from an earlier start, so repeated start commands do not leave two
		// clients delivering fixes.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationListener = new LocationListener();
		mLocationClient.registerLocationListener(mLocationListener);// 注册监听函数
		// Options must be set before start for the first request to use them.
		InitLocation();
		LogUtils.v("start locate...");
		mLocationClient.start();
		// Uses Service's default start mode, under which the system may restart the service if it
		// is killed while running.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	// 实现实位回调监听
	public class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			try {
				// A null location throws here and is handled by the catch below.
				String l_strCurrentLocation = location.getCity();
				if (!TextUtils.isEmpty(l_strCurrentLocation)) {// 当前城市不为空
					ShareData.setShareStringData("current_location",
							l_strCurrentLocation);

					// The city name from the fix must equal city_name exactly. With no match,
					// address and addressid keep their earlier values, but the broadcast below is
					// still sent.
					City l_c = MyjobApplication
							.getDb()
							.findFirst(
									Selector
											.from(City.class)
											.where("city_name",
													"=",
													l_strCurrentLocation));
					if (l_c != null) {
						ShareData.setShareStringData("address", l_c.city_name);
						ShareData.setShareStringData("addressid",
								l_c.JobinheID + "");
					}
					Intent intent = new Intent("refresh_address");
					sendBroadcast(intent);
					InitLocation();
					// Stopping the client ends the 1500 ms repeat requests. stopSelf then leads to
					// onDestroy, which calls stop on the same client again.
					mLocationClient.stop();
					LocationService.this.stopSelf();
				} else {
					// With no city yet, the client keeps running, so a later fix retries.
					ShareData.setShareStringData("current_location", "");
				}

			} catch (Exception e) {

				// Catches a null location as well as a failed database query; either way
				// current_location is cleared.
				LogUtils.e(e.getMessage(), e.getCause());
				ShareData.setShareStringData("current_location", "");
			}

		}

	}

	// 设置定位参数
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		// A nonzero span makes the client keep requesting until it is stopped, and that is what
		// gives empty results a retry.
		option.setScanSpan(1500);// 设置发起定位请求的间隔时间为1500ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
}
