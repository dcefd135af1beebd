/*
 * Keeps the local province, city and district tables in step with the server. On creation it
 * checks T_PROVINCE. When the table is empty it resets the stored version to 1 and requests the
 * area list; otherwise it requests the app setting. Results arrive in onEventMainThread, keyed by
 * request path. An area result with three non-empty lists replaces the rows of all three tables. A
 * setting result with a higher version than the stored one records that version, empties the
 * tables and requests the area list again.
 */
package com.bradavik.recins.service;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.AppSettingInfo;
import com.bradavik.recins.model.DestinationInfo;
import com.bradavik.recins.model.DestinationListInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.AppSettingRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.views.ChooseDeliverActivity;

import java.util.HashMap;
import java.util.List;

public class MainService extends BaseEventService {
	private static MainService mService;
	private static final String TAG = "MainService";

	/**
	 * Raised in onStart and not cleared by this class.
	 */
	public static boolean isRunOfService;
	public static boolean isUp;//地址请求是否进行中
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void getAddress(){
		AppSettingRequest settingRequest = new AppSettingRequest();
		// A second area request is skipped while one with this path is pending. isUp is raised
		// only when a request is actually sent.
		if (settingRequest.isPending("services/main/getarea")){
			return;
		}
		isUp = true;
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Without a logged-in user, the area request carries no user_id or dept_id.
		if (RecInsApplication.userInfo != null){
			pMap.put("user_id", RecInsApplication.userInfo.getUser_id());
			pMap.put("dept_id", RecInsApplication.userInfo.getDept_id());
		}
		settingRequest.fetchAreaList(pMap,addRequestTag("services/main/getarea"));
	}

	public void getSetting(){
		AppSettingRequest settingRequest = new AppSettingRequest();
		settingRequest.fetchAppSetting(null,addRequestTag("services/main/getAppSetting"));
	}
	@Override
	public void onCreate() {
		// super.onCreate runs first because it registers with the bus and creates the tag list
		// that getAddress and getSetting write into.
		super.onCreate();
		mService = this;

		if (RecInsDatabase.countRows(getApplicationContext(),"SELECT * FROM T_PROVINCE",null)<=0){
			//省份表中没有数据
			RecInsDatabase.setDbVersion(1);//重置版本号
			getAddress();
		}else {
			LogUtil.error("www","执行请求设置");
			getSetting();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onStart(Intent intent, int startId) {
		isRunOfService = true;
		super.onStart(intent, startId);
	}

	/**
	 * 请求结果
	 * @param event
	 */
	@Override
	public void onEventMainThread(MessageInfo event) {
		if ("services/main/getarea".equals(event.getTag())){

			if (MessageInfo.RequestStatus.REQUEST_OK == event.getStatus()){
				if (event.getObj() != null){
					DestinationListInfo info = (DestinationListInfo) event.getObj();

					List<DestinationInfo> listpro = info.getListpro();
					List<DestinationInfo> listcity = info.getListcity();
					List<DestinationInfo> listcounty = info.getListcounty();
					// All three lists must be non-empty. Otherwise nothing is written and the
					// handler returns without clearing isUp.
					if (listpro.size() <= 0){
						return;
					}
					if (listcity.size() <= 0){
						return;
					}
					if (listcounty.size() <= 0){
						return;
					}
					RecInsDatabase.replaceRows(MainService.this,"T_PROVINCE", ChooseDeliverActivity.toContentValues(listpro));
					RecInsDatabase.replaceRows(MainService.this,"T_CITY",ChooseDeliverActivity.toContentValues(listcity));
					RecInsDatabase.replaceRows(MainService.this,"T_DISTRICT",ChooseDeliverActivity.toContentValues(listcounty));
					LogUtil.error("www","服务插入");
				}
			}else {
				if (!TextUtils.isEmpty(event.getErrorMsg())){
					ToastUtil2.showToast(event.getErrorMsg());
				}
			}
			isUp = false;
		}else if ("services/main/getAppSetting".equals(event.getTag())){

			if (MessageInfo.RequestStatus.REQUEST_OK == event.getStatus()){
				if (event.getObj() != null){
					AppSettingInfo info = (AppSettingInfo) event.getObj();
					if (!TextUtils.isEmpty(info.getVersion())){
						// Integer.valueOf throws NumberFormatException for a non-numeric version.
						// Example: with stored version 3, a server value of "4" stores 4, empties
						// the three tables and fetches the area list again; a server value of "3"
						// changes nothing.
						int newVerSion = Integer.valueOf(info.getVersion());
						LogUtil.error("www","新版本号"+newVerSion+"老版本："+RecInsDatabase.getDbVersion());
						if (RecInsDatabase.getDbVersion() < newVerSion){
							RecInsDatabase.setDbVersion(newVerSion);
							RecInsDatabase.execInTransaction(MainService.this,"DELETE FROM  T_PROVINCE" , null);
							RecInsDatabase.execInTransaction(MainService.this,"DELETE FROM  T_CITY", null);
							RecInsDatabase.execInTransaction(MainService.this,"DELETE FROM  T_DISTRICT", null);
							//版本号发生变化,重新执行地址请求
							getAddress();
						}
					}
				}
			}
		}
	}

}
