/*
 * Checks, under Robolectric, the parts the screens build on: how MessageInfo judges a server
 * reply, how BaseRequest joins a url, how a request stays pending until its result is posted, the
 * retry setup of RequestManager, and rows and typed values kept by RecInsDatabase and PrefsUtil.
 * The test object subscribes to EventBus itself. onEvent stores only messages tagged "core" into
 * received, and one test polls that field through TestServer.waitFor. The cart test empties its
 * table before it starts, and the region test deletes only its own rows.
 */
package com.bradavik.recins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.bradavik.recins.model.AppSettingInfo;
import com.bradavik.recins.model.City;
import com.bradavik.recins.model.DestinationInfo;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MessageInfo.RequestStatus;
import com.bradavik.recins.request.AppSettingRequest;
import com.bradavik.recins.request.BaseRequest;
import com.bradavik.recins.request.RequestManager;
import com.bradavik.recins.util.PrefsUtil;
import com.bradavik.recins.util.RecInsDatabase;
import com.bradavik.recins.views.ChooseDeliverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import de.greenrobot.event.EventBus;

/** The non-screen rules the screens rest on: response check, request url and path, cart and region tables, preferences. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set from the EventBus delivery and read by the waitFor poll. It stays null until a message
     * tagged "core" arrives.
     */
    private MessageInfo received;

    public void onEvent(MessageInfo message) {
        // The tag filter keeps events posted for other tags from filling received early.
        if ("core".equals(message.getTag())) {
            received = message;
        }
    }

    @Test
    public void responseWithFlagOneAndMsgIsOk() {
        MessageInfo m = new MessageInfo("t");
        // A reply passes only when flag is "1" and msg is present. Here msg is an object, and
        // getMsg hands back its JSON text rather than a parsed value.
        assertTrue(m.checkResponseCode("{\"flag\":\"1\",\"msg\":{\"a\":1},\"error\":\"注意\"}"));
        assertEquals(RequestStatus.REQUEST_OK, m.getStatus());
        assertEquals("{\"a\":1}", m.getMsg());
        // The error text is kept even on a successful reply.
        assertEquals("注意", m.getErrorMsg());
    }

    @Test
    public void otherFlagNullOrNonJsonFailsKeepingTheErrorText() {
        MessageInfo m = new MessageInfo("t");
        // Any flag other than "1" fails, but the error text is still kept so a screen can show it.
        assertFalse(m.checkResponseCode("{\"flag\":\"0\",\"msg\":\"x\",\"error\":\"密码错误\"}"));
        assertEquals(RequestStatus.REQUEST_FAILD, m.getStatus());
        assertEquals("密码错误", m.getErrorMsg());
        // Null and text that is not JSON both give false instead of throwing.
        assertFalse(new MessageInfo("t").checkResponseCode(null));
        assertFalse(new MessageInfo("t").checkResponseCode("<html>"));
    }

    @Test
    public void responseWithoutMsgFails() {
        MessageInfo m = new MessageInfo("t");
        // A flag of "1" alone is not enough: with no msg field the status is set to failed.
        assertFalse(m.checkResponseCode("{\"flag\":\"1\"}"));
        assertEquals(RequestStatus.REQUEST_FAILD, m.getStatus());
    }

    /**
     * Subclass that exposes the buildUrl helper of BaseRequest, with a fixed base of "api".
     */
    static class Url extends BaseRequest {
        String of(Map<String, String> params) {
            return buildUrl("api", params);
        }
    }

    @Test
    public void urlJoinsParamsWithQuestionMarkThenAmpersands() {
        // A LinkedHashMap keeps insertion order, so the joined string is predictable. An empty map
        // gives the base with no '?'.
        Map<String, String> params = new LinkedHashMap<>();
        assertEquals("api", new Url().of(params));
        params.put("a", "1");
        params.put("b", "2");
        assertEquals("api?a=1&b=2", new Url().of(params));
    }

    @Test
    public void requestIsPendingUntilItsResultIsPosted() throws Exception {
        TestServer.start();
        // Registering before the request is sent means the result event cannot be missed.
        EventBus.getDefault().register(this);
        AppSettingRequest request = new AppSettingRequest();
        request.fetchAppSetting(new HashMap<>(), "core");
        // The request counts as pending under its tag from the moment it is sent.
        assertTrue(request.isPending("core"));
        TestServer.waitFor(() -> received != null);
        // Unregistering here keeps later tests from writing into this instance.
        EventBus.getDefault().unregister(this);
        // By the time the event has been delivered, the tag is no longer pending.
        assertFalse(request.isPending("core"));
        assertEquals(RequestStatus.REQUEST_OK, received.getStatus());
        assertEquals("area", ((AppSettingInfo) received.getObj()).getSetting_name());
    }

    @Test
    public void aRequestWithRetriesKeepsATimeoutAndRetries() throws Exception {
        // Port 1 on the loopback address serves nothing, and the request is cancelled right after
        // it is queued, so no reply is involved.
        StringRequest request = new StringRequest(Request.Method.GET, "http://127.0.0.1:1/", null, null);
        RequestManager.getInstance().addRequestWithRetry(request, "retry", 2);
        RequestManager.getInstance().cancelRequest("retry");
        // Queuing with retries has given the request a positive timeout.
        assertTrue(request.getTimeoutMs() > 0);
        // With 2 retries allowed, the first timeout is still inside the retry budget.
        request.getRetryPolicy().retry(new TimeoutError());// 还有重试，不抛出
    }

    @Test
    public void cartAddsToAnExistingRowSaveSetsItAndDeleteRemovesIt() {
        // Starts from an empty cart, because the table persists across calls within the run.
        RecInsDatabase.execInTransaction(context, "delete from t_shopping_car", null);
        assertEquals(0, RecInsDatabase.getCartTotalQuantity(context));
        GoodsInfo goods = new GoodsInfo();
        goods.setGoods_id("g1");
        // A second add for g1 goes into the existing row, so g1 holds 2 + 3 = 5.
        assertTrue(RecInsDatabase.addGoodsQuantity(context, goods, "2"));
        assertTrue(RecInsDatabase.addGoodsQuantity(context, goods, "3"));
        assertTrue(RecInsDatabase.saveCartItems(context, "g2,g3", "4,1"));
        // 5 for g1, plus 4 for g2 and 1 for g3, gives 10.
        assertEquals(10, RecInsDatabase.getCartTotalQuantity(context));
        // saveCartItems sets the quantity rather than adding to it, so g1 drops from 5 to 1.
        assertTrue(RecInsDatabase.saveCartItems(context, "g1", "1"));
        // Two ids with one quantity do not match, so the call returns false and changes nothing.
        // The total is 1 + 4 + 1 = 6 across 3 rows.
        assertFalse(RecInsDatabase.saveCartItems(context, "g2,g3", "9"));
        assertEquals(6, RecInsDatabase.getCartTotalQuantity(context));
        assertEquals(3, RecInsDatabase.countRows(context, "select * from t_shopping_car", null));
        // One call carrying three ids is expected to remove all three rows.
        RecInsDatabase.execInTransaction(context, "delete from t_shopping_car where goods_id=?", new String[]{"g1", "g2", "g3"});
        assertEquals(0, RecInsDatabase.getCartTotalQuantity(context));
    }

    /** A region row as the server sends it: id, name, parent id, car, grade. */
    private static DestinationInfo region(String... f) {
        // Gson accepts the unquoted keys and single quotes. The Object[] cast spreads the five
        // fields over the five %s slots, so exactly five arguments are needed.
        return new Gson().fromJson(String.format("{region_id:'%s',local_name:'%s',p_region_id:'%s',car:'%s',region_grade:'%s'}", (Object[]) f),
                DestinationInfo.class);
    }

    @Test
    public void regionsAreFoundByGradeParentAndId() {
        // Every id starts with 'x', which lets the cleanup at the end remove only these rows.
        RecInsDatabase.replaceRows(context, "T_PROVINCE", ChooseDeliverActivity.toContentValues(Arrays.asList(
                region("x31", "上海", "0", "沪", "1"), region("x44", "广东", "0", "粤", "1"))));
        RecInsDatabase.replaceRows(context, "T_CITY", ChooseDeliverActivity.toContentValues(Arrays.asList(
                region("x4403", "深圳", "x44", "B", "2"), region("x3101", "上海市", "x31", "A", "2"))));
        RecInsDatabase.replaceRows(context, "T_DISTRICT", ChooseDeliverActivity.toContentValues(Arrays.asList(
                region("x440305", "南山", "x4403", "", "3"))));
        RecInsDatabase db = RecInsDatabase.getInstance(context);
        assertTrue(db.queryProvinces().stream().map(p -> p.getProvinceId() + " " + p.getProvinceName() + " " + p.getCar())
                .collect(Collectors.toList()).containsAll(Arrays.asList("x31 上海 沪", "x44 广东 粤")));
        // Cities are found by their parent province id, so x44 yields only the one city under it.
        City city = db.queryCities("x44").get(0);
        assertEquals("1 深圳 B", db.queryCities("x44").size() + " " + city.getCityName() + " " + city.getCar());
        assertEquals("南山", db.queryCountries("x4403").get(0).getCountryName());
        // A city with no district rows gives an empty list, not null.
        assertEquals(0, db.queryCountries("x3101").size());
        assertEquals("广东 深圳 南山", db.queryProvinceName("x44") + " " + db.queryCityName("x4403") + " " + db.queryCountryName("x440305"));
        // An id that is in none of the tables gives null from all three name lookups.
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(db.queryProvinceName("x9"), db.queryCityName("x9"), db.queryCountryName("x9")));
        for (String table : new String[]{"T_PROVINCE", "T_CITY", "T_DISTRICT"}) {
            RecInsDatabase.execInTransaction(context, "delete from " + table + " where REGION_ID like 'x%'", null);// 地区表为各测试共用
        }
    }

    @Test
    public void prefsGiveBackEachTypeAndDefaultsForMissingKeys() {
        // Each value is written and read back under a key built from its class name, so the five
        // types do not overwrite each other.
        for (Object v : new Object[]{"v", true, 7, 8L, 1.5f}) {
            PrefsUtil.putValue(context, "core", "k" + v.getClass().getSimpleName(), v);
            assertEquals(v, PrefsUtil.getValue(context, "core", "k" + v.getClass().getSimpleName(), v.getClass()));
        }
        PrefsUtil.putValue(context, "core", "kDouble", 2.5);
        // A Double is not stored as a number here: reading it with Double.class gives back its
        // text.
        assertEquals("2.5", PrefsUtil.getValue(context, "core", "kDouble", Double.class));
        // A missing key yields each type's default: null for String, false, 0, 0L and 0f.
        assertEquals(Arrays.asList(null, false, 0, 0L, 0f), Stream.of(String.class, Boolean.class, Integer.class, Long.class, Float.class)
                .map(t -> PrefsUtil.getValue(context, "core", "missing", t)).collect(Collectors.toList()));
    }
}
