/*
 * Base for started services that get request results over the default EventBus and cancel their
 * own requests when destroyed. onCreate registers the service with the bus and creates the tag
 * list. Subclasses pass each request path through addRequestTag when they send a request, and they
 * get the results in onEventMainThread. onDestroy unregisters, cancels every recorded tag through
 * RequestManager and clears the shared pendingTags set.
 */
package com.bradavik.recins.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.RequestManager;
import com.bradavik.recins.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventService extends Service {
    public EventBus mEventBus;
    /**
     * 请求标记的地址集合
     */
    private List<String> requestTagList;

    /**
     * 添加请求标记的地址
     *
     * @param tag 请求的路径
     * @return 请求的路径
     */
    public String addRequestTag(String tag) {
        // The list is created in onCreate, so this must not be called before it. The tag comes
        // back unchanged, so it can be passed straight into a request call.
        requestTagList.add(tag);
        return tag;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    protected abstract void onEventMainThread(MessageInfo event);
    @Override
    public void onCreate() {
        // 注册事件监听
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        if (null == requestTagList) {
            requestTagList = new ArrayList<String>();
        }

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mEventBus.unregister(this);

        // 取消绑定页面所有请求
        for (String tag : requestTagList) {
            LogUtil.info("CompereBaseActivity", getClass().getName() + ">>>>>>>>>>>>>>>>>>>>" + "关闭请求" + tag);
            RequestManager.getInstance().cancelRequest(tag);
        }
        requestTagList.clear();

        // 取消绑定静态请求
        com.android.volley.toolbox.RequestQueues.pendingTags.clear();
                super.onDestroy();
    }
}
