/*
 * Runs the app's start-up under Robolectric against the AppServer that TestServer starts and
 * StartApi serves. The main test follows the MainService area download, the launcher's permission
 * request, the first-run guide, and each of the four main tabs until server data shows. The other
 * tests cover the update dialog and download, a failed update check, and the guide appearing only
 * once. Robolectric records started services without running them, so services are built by hand
 * from their intents. Asynchronous results are awaited with TestServer.waitFor, which idles the
 * main looper between checks for up to ten seconds.
 */
package com.bradavik.recins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.adapter.TabFragmentAdapter;
import com.bradavik.recins.download.service.UpdateService;
import com.bradavik.recins.server.AppServer;
import com.bradavik.recins.server.StartApi;
import com.bradavik.recins.service.MainService;
import com.bradavik.recins.util.PrefsUtil;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.views.MainActivity;
import com.bradavik.recins.views.NetExceptionActivity;
import com.bradavik.recins.views.SplashActivity;
import com.bradavik.recins.widget.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

/** The start as a phone runs it: application, launcher, guide, main screen and its four tabs, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * These are the two permissions the launcher must request; they are used both to grant on the
     * shadow application and as the list handed to onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    /**
     * TestServer.start runs before every test, not once, because besides starting the server on
     * the first call it clears FileProvider's cached roots and Volley's pending tags left by the
     * previous test.
     */
    @Before
    public void setUp() throws Exception {
        StartApi.register(TestServer.start());
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startLeadsThroughGuideToTabsShowingServerData() throws Exception {
        // the service RecInsApplication started stores the areas
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records the startService call, so MainService is built from that same
        // intent and given one start command (flags 0, start id 1) by hand.
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        ServiceController<MainService> mainService = Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        // The service is destroyed and the rows counted only after isUp goes false, so the counts
        // are not read while it is still working.
        TestServer.waitFor(() -> !MainService.isUp);
        mainService.destroy();
        // Only the district count is asserted; the province and city counts are printed for the
        // log.
        assertEquals(4, RecInsDatabase.countRows(app, "SELECT * FROM T_DISTRICT", null));
        System.out.println("MainService stored areas: " + RecInsDatabase.countRows(app, "SELECT * FROM T_PROVINCE", null)
                + " provinces, " + RecInsDatabase.countRows(app, "SELECT * FROM T_CITY", null) + " cities, 4 districts");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Permissions are not granted yet, so setup leads the launcher to request both, and the
        // recorded request is what gets checked.
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Robolectric does not answer permission requests, so the result is delivered by hand; 0
        // in each slot is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(0, PERMISSIONS, new int[]{0, 0});
        ViewPager guide = splash.findViewById(R.id.guide_viewpager_id);
        // The guide adapter appears only once the launcher chooses the guide, which it must do on
        // this fresh start.
        TestServer.waitFor(() -> guide.getAdapter() != null);
        System.out.println("Splash: guide of " + guide.getAdapter().getCount() + " pages");
        Intent next = finishGuide(guide, splash);

        // MainActivity is started from the intent finishGuide returned, with whatever extras the
        // launcher put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        List<List<String>> shown = new ArrayList<>();
        // Each pass selects tab i by clicking the parent of its custom view, which is the tab's
        // own view, as a tap would, and assumes the adapter's fragment list is in tab order.
        for (int i = 0; i < 4; i++) {
            ((View) tabs.getTabAt(i).getCustomView().getParent()).performClick();
            Fragment tab = ((TabFragmentAdapter) pager.getAdapter()).fragments.get(i);
            // A tab counts as loaded only when ready sees its server-backed content, not merely
            // when its view exists.
            TestServer.waitFor(() -> tab.getView() != null && ready((ViewGroup) tab.getView()));
            shown.add(new ArrayList<>());
            View dots = tab.getView().findViewById(R.id.ll_loop_adver_index_id);
            // Only the banner tab has the dot row, with one dot per banner, so its child count is
            // recorded as the banner count.
            if (dots != null) {
                shown.get(i).add(((ViewGroup) dots).getChildCount() + " banners");
            }
            texts(tab.getView(), shown.get(i));
            System.out.println("Tab " + i + ": " + String.join(" | ", shown.get(i)));
        }
        // The last tab clicked was index 3, so the pager must have followed the tab clicks.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(shown.get(0).containsAll(List.of("3 banners", "购车投保", "新闻资讯")));
        // The product tab's first collected text is skipped, and the next three must be these
        // entries in this order.
        assertEquals(List.of("车险", "交强险、商业险一站比价", "意外险"), shown.get(1).subList(1, 4));
        assertTrue(shown.get(2).containsAll(List.of("服务", "违章查询")));
        assertTrue(shown.get(3).containsAll(List.of("登录", "可用积分: 0", "V1.0")));
    }

    /** Each tab is ready once its server data shows: banners, products, (fixed tiles), user message. */
    private static boolean ready(ViewGroup root) {
        List<String> t = new ArrayList<>();
        texts(root, t);
        View dots = root.findViewById(R.id.ll_loop_adver_index_id);
        // The check depends on what the tab shows. A dot row means the banner tab and needs at
        // least one dot. The text 产品 means the product tab and needs all four products. Any other
        // tab is ready once 服务 or the integral line appears. Example: a product tab showing only
        // 车险 and 意外险 returns false, so waitFor keeps polling.
        return dots != null ? ((ViewGroup) dots).getChildCount() > 0
                : t.contains("产品") ? t.containsAll(List.of("车险", "意外险", "健康险", "旅游险"))
                : t.contains("服务") || t.contains("可用积分: 0");
    }

    /**
     * Collects the text of each visible, non-empty TextView under v, depth first; an invisible or
     * gone view is skipped together with its whole subtree.
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ListView) {
            ListView list = (ListView) v;
            // Rows are built through the adapter with no recycled view, so rows that are not laid
            // out on screen are collected too.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), out);
            }
        } else if (v instanceof ViewGroup) {
            int skip = v instanceof PullToRefreshView ? 1 : 0; // its pull header and footer are out of sight
            // Example: a PullToRefreshView with four children is read at indices 1 and 2 only.
            for (int i = skip; i < ((ViewGroup) v).getChildCount() - skip; i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Goes to the last guide page and taps it; returns the screen it opens. */
    private static Intent finishGuide(ViewPager guide, Activity splash) throws Exception {
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        // Clicking waits until the pager holds three child views, so the last page is attached
        // before the listener search.
        TestServer.waitFor(() -> guide.getChildCount() == 3);
        // ViewPager's child order need not match page order, so every child with a click listener
        // is clicked instead of picking one by index.
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                guide.getChildAt(i).performClick();
            }
        }
        // Tapping must finish the launcher; getNextStartedActivity then removes the intent it
        // started from the shadow's queue, so a second call would not return it again.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The launcher with the permissions granted, once its update check has led somewhere. */
    private SplashActivity launch() throws Exception {
        // Granting before setup skips the permission request, so the launcher goes straight on.
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager guide = splash.findViewById(R.id.guide_viewpager_id);
        // Either outcome ends the wait: a guide adapter on a first start, or any started activity
        // such as MainActivity or the network error screen.
        TestServer.waitFor(() -> guide.getAdapter() != null || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** A later start (guide seen), up to the main screen's check of the cached update answer. */
    private void launchMain() throws Exception {
        // Setting this flag in the operate_record_name preferences makes the launcher skip the
        // guide and start MainActivity.
        PrefsUtil.putValue(app, "operate_record_name", "helpUsed", true);
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Dialogs are looked for only after AsyncTask's shared pool has no running or queued work,
        // so anything the main screen started there has finished.
        TestServer.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    @Test
    public void newerBuildIsOfferedAsOptionalUpdate() throws Exception {
        // The release fields describe a newer version 1.1 whose package AppServer serves for
        // download.
        StartApi.release.put("version_data", "2");
        StartApi.release.put("version_no", "1.1");
        byte[] apk = new byte[50000];// 不是本应用签名的安装包
        // The fixed seed gives the same package bytes on every run.
        new Random(7).nextBytes(apk);
        StartApi.release.put("version_url", AppServer.store("upload/recins-1.1.apk", apk));
        launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is built from version_no, and the cancel label 以后再说 shows that the update can
        // be put off.
        assertEquals("发现新版本v1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.dialog_cancel_bt_id)).getText().toString());
        // External storage must read as mounted before the confirm click, because that click
        // starts the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.dialog_confirm_bt_id).performClick(); // 立即升级: the download starts
        // The file name saved in the update preferences is the last segment of the stored path:
        // upload/recins-1.1.apk gives recins-1.1.apk.
        assertEquals("recins-1.1.apk", app.getSharedPreferences("update", 0).getString("fileName", null));
        Intent download = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();// MainService 在前
        }
        // Like MainService, UpdateService only runs when it is built by hand from its recorded
        // intent.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("DownLoadUpdateReceiver").stream()
                .anyMatch(l -> l.msg.equals("apk package or signature does not match the installed app")));// 收到下载完成，包检查拒绝了它
        // The rejected file still lies in the recorded download directory and holds exactly the
        // bytes that were served.
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(app.getSharedPreferences("update", 0).getString("download-dir", null),
                "recins-1.1.apk")));
    }

    @Test
    public void currentBuildIsNotOfferedAnUpdate() throws Exception {
        // With the release fields left unchanged by this test, no dialog may have been shown once
        // the main screen's background work has settled.
        launchMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedUpdateCheckOpensNetworkErrorScreen() throws Exception {
        // An empty release map makes the update check fail, and the launcher must then open
        // NetExceptionActivity and finish.
        StartApi.release.clear();
        SplashActivity splash = launch();
        assertEquals(NetExceptionActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideIsShownOnlyOnFirstStart() throws Exception {
        // The first launch shows the guide, and finishing the guide leads to MainActivity.
        SplashActivity first = launch();
        ViewPager guide = first.findViewById(R.id.guide_viewpager_id);
        assertEquals(MainActivity.class.getName(), finishGuide(guide, first).getComponent().getClassName());
        // State stored by the first launch persists within the test, so the second launch leaves
        // the guide without an adapter and goes straight to MainActivity.
        SplashActivity second = launch();
        assertNull(((ViewPager) second.findViewById(R.id.guide_viewpager_id)).getAdapter());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
