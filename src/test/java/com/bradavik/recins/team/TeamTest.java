/*
 * Drives the team results, team order list, team member list and customer screens under
 * Robolectric against TestServer, checking the figures they show and the static lists their
 * activities fill. Each test builds its first screen, follows clicks through next, which checks
 * and launches the activity the click started, and waits with TestServer.waitFor for answers to
 * arrive before asserting. setUp starts the server and logs a user in before every test.
 */
package com.bradavik.recins.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.TestServer;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.views.CustomerDetailsActivity;
import com.bradavik.recins.views.CustomerListActivity;
import com.bradavik.recins.views.MinePeopleListActivity;
import com.bradavik.recins.views.MinePeopleOrderListActivity;
import com.bradavik.recins.views.UserResultsActivity;

import com.android.volley.toolbox.RequestQueues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Team results and customers through the screens against the server replacement (each test a new user with the seeded team). */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /**
     * Runs before every test, so each one starts with the server up and a user logged in;
     * unknownUserIsToldToLogIn replaces that user afterwards.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.logIn();
    }

    private static String text(Activity a, int id) {
        // Searches the whole window's decor view, so any TextView the activity shows can be read
        // by its id.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // Throws a NullPointerException if the id is not found and a ClassCastException if the
        // view is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the oldest start the activity recorded and removes it, so each call sees the next
        // one; with none recorded the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Passes the same intent on, so extras the first screen put in it reach the new activity;
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void resultsThenTeamOrdersPagedToTheEnd() throws Exception {
        UserResultsActivity results = Robolectric.buildActivity(UserResultsActivity.class).setup().get();
        TestServer.waitFor(() -> text(results, R.id.tv_results_one_man_num).equals("3"));
        assertEquals("¥13030.50", text(results, R.id.tv_results_order_num));// 近7天：本人两单
        assertEquals("¥13218.00", text(results, R.id.tv_results_one_num));// 一级三人各四单
        // Second level: one member, with no order amount.
        assertEquals("1", text(results, R.id.tv_results_two_man_num));
        assertEquals("¥0.00", text(results, R.id.tv_results_two_num));

        results.findViewById(R.id.rl_results_item3).performClick();
        MinePeopleOrderListActivity orders = next(results, MinePeopleOrderListActivity.class);
        ListView list = orders.findViewById(R.id.lv_mine_user_list);
        // The first page holds 10 orders, which is a full page.
        TestServer.waitFor(() -> MinePeopleOrderListActivity.orderList.size() == 10);
        // 滑到底：满页之后取第二页，短页结束分页
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Arguments are first visible 0, 10 visible and 11 in total: the 10 orders plus the footer
        // row, which the adapter also counts.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 11);
        // The second page adds 2 orders, fewer than a full page of 10, giving 12 in all.
        TestServer.waitFor(() -> MinePeopleOrderListActivity.orderList.size() == 12);
        TestServer.waitFor(() -> "只有这么多了～".equals(text(orders, R.id.tv_footerview)));
        // Minus one for the footer row.
        assertEquals(12, list.getAdapter().getCount() - 1);
        // 从别的页面回来：从第一页重新取，不把最后一页再接一遍（列表里没有重复的订单）
        new Instrumentation().callActivityOnResume(orders);
        // pendingTags loses a tag when its request finishes or is cancelled, so an empty set means
        // the reload started by resume has completed.
        TestServer.waitFor(RequestQueues.pendingTags::isEmpty);
        // The two counts are equal only when no order id appears twice.
        assertEquals(MinePeopleOrderListActivity.orderList.size(),
                MinePeopleOrderListActivity.orderList.stream().map(MineAchievementInfo::getBx_order_id).distinct().count());

        results.findViewById(R.id.rl_results_item2).performClick();
        next(results, MinePeopleListActivity.class);
        TestServer.waitFor(() -> MinePeopleListActivity.achievementList.size() == 3);
        assertEquals("王芳", MinePeopleListActivity.achievementList.get(0).getUser_name_true());
    }

    @Test
    public void widerDatesCountOlderOrders() throws Exception {
        UserResultsActivity results = Robolectric.buildActivity(UserResultsActivity.class).setup().get();
        TestServer.waitFor(() -> text(results, R.id.tv_results_order_num).equals("¥13030.50"));
        results.findViewById(R.id.start_date).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -60);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like DatePicker's month, so it passes straight through.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets whatever the click queued on the main thread run before the query button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        results.findViewById(R.id.tv_select).performClick();
        // Sixty days back count 13030.50 + 4200.00 = 17230.50, so the older orders add 4200.00.
        TestServer.waitFor(() -> text(results, R.id.tv_results_order_num).equals("¥17230.50"));
    }

    @Test
    public void noSecondLevelOrdersShowsEmpty() throws Exception {
        // Type "2" over 2000 to 2999 covers any date, so an empty list means no second-level
        // orders at all rather than a narrow window.
        Intent intent = new Intent().putExtra("type", "2").putExtra("start_date", "2000-01-01").putExtra("end_date", "2999-12-31");
        MinePeopleOrderListActivity orders = Robolectric.buildActivity(MinePeopleOrderListActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), MinePeopleOrderListActivity.class)).setup().get();
        TestServer.waitFor(() -> orders.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertEquals(0, MinePeopleOrderListActivity.orderList.size());
    }

    @Test
    public void customersThenDetails() throws Exception {
        CustomerListActivity customers = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        TestServer.waitFor(() -> CustomerListActivity.customerList.size() == 2);
        ListView list = customers.findViewById(R.id.lv_customer_list);
        // Drops starts recorded during setup, so the null check below can only be failed by a
        // start from the footer click.
        shadowOf(customers).clearNextStartedActivities();
        list.performItemClick(null, 2, 0);// 底部“只有这么多了”不是客户
        assertNull(shadowOf(customers).getNextStartedActivity());
        // Position 0 is the first customer.
        list.performItemClick(null, 0, 0);
        CustomerDetailsActivity details = next(customers, CustomerDetailsActivity.class);
        TestServer.waitFor(() -> text(details, R.id.tv_car_num).equals("车牌号码:  沪A  12345"));
        assertEquals(2, CustomerDetailsActivity.bxOrderList.size());
        assertEquals("投保次数:  2", text(details, R.id.tv_recins_num));
        assertEquals(View.GONE, details.findViewById(R.id.iv_card_import).getVisibility());
    }

    @Test
    public void unknownUserIsToldToLogIn() throws Exception {
        // Replaces the logged-in user's id after setUp with one the server does not know.
        RecInsApplication.userInfo.setUser_id("nobody");
        Robolectric.buildActivity(CustomerListActivity.class).setup();
        // The toast uses a custom view, so its text is read from toast_text inside that view.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null
                && "请先登录".equals(text(ShadowToast.getLatestToast().getView(), R.id.toast_text)));
    }
}
