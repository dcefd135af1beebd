/*
 * Base fragment that takes MessageInfo replies from the default EventBus, hands each one to the
 * subclass on the UI thread, and cancels its tagged requests when it is destroyed.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.request.RequestManager;
import com.bradavik.recins.util.LogUtil;
import com.lib.bitmap.cache.BitmapCacheUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class CompereBaseFragment extends Fragment {

    public EventBus eventBus;

    private List<String> requestTags;

    protected abstract void onEventMainThread(MessageInfo response);

    /**
     * EventBus只登记public的onEvent方法：在主线程转给onEventMainThread
     */
    public void onEvent(final MessageInfo response) {
        // The reply may be posted from another thread; this relies on getActivity() being
        // non-null, so replies must arrive while the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onEventMainThread(response);
            }
        });
    }

    /**
     * Call this only after onCreate, because the list is created there.
     */
    public String addRequestTag(String tag) {
        requestTags.add(tag);
        return tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        if (requestTags == null) {
            requestTags = new ArrayList<String>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        for (String requestTag : requestTags) {
            LogUtil.info("CompereBaseActivity", getClass().getName()+">>>>>>>>>>>>>>>>>>>>关闭请求" + requestTag);
            RequestManager.getInstance().cancelRequest(requestTag);
        }
        requestTags.clear();
        // Also empties the shared bitmap cache each time any such fragment is destroyed.
        BitmapCacheUtil.entries.clear();
        super.onDestroy();
    }
}
