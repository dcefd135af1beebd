/*
 * Base for screens that receive MessageInfo events from the default EventBus and cancel their
 * network requests when destroyed. Events arrive through the public onEvent and are passed on to
 * the UI thread as onEventMainThread. Request tags registered through addRequestTag are cancelled
 * through RequestManager in onDestroy. The shared static image-view listener list of the alpha
 * animation library is also cleared there.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alpha.animation.listener.AlphaAnimationAddAndRemoveListener;
import com.bradavik.recins.request.RequestManager;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.model.MessageInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class EventBusActivity extends FragmentActivity {
    /**
     * Created in onCreate, so addRequestTag must not be called before onCreate.
     */
    private List<String> requestTags;
    public EventBus eventBus;

    /**
     * Returns the tag unchanged, so it can wrap a tag where a request is built.
     */
    public String addRequestTag(String s) {
        requestTags.add(s);
        return s;
    }

    protected abstract void onEventMainThread(MessageInfo messageInfo);

    /**
     * EventBus只登记public的onEvent方法：在主线程转给onEventMainThread
     */
    public void onEvent(final MessageInfo messageInfo) {
        // Events may be posted from any thread, so subclasses always handle them on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onEventMainThread(messageInfo);
            }
        });
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // 初始化EventBus
        eventBus = EventBus.getDefault();
        // Registration happens before super.onCreate, so events can arrive as soon as the activity
        // exists.
        eventBus.register(this);
        if (requestTags == null)
            requestTags = new ArrayList<String>();
        super.onCreate(arg0);
    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops new events from reaching the activity while its requests are
        // cancelled.
        eventBus.unregister(this);
        for (String tag : requestTags) {
            LogUtil.info("CompereBaseActivity", this.getClass().getName() + "" + tag);
            RequestManager.getInstance().cancelRequest(tag);
        }
        requestTags.clear();
        // This list is static and shared, so destroying any such activity clears it for all of
        // them.
        AlphaAnimationAddAndRemoveListener.imageViewsListener.clear();
        super.onDestroy();
    }

}
