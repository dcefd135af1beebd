/*
 * Opens product lists, product and news pages, sharing, the advert pop-up and the network-error
 * screen with Robolectric, and checks what each screen loads or starts. setUp registers a started
 * `TestServer` with `StartApi` and with `ProductApi` and grants camera and storage permissions.
 * Each test builds screens with `open` and reads the static result lists of `ProductActivity` and
 * `NewsActivity`. `WebView` loads are read through their shadows, and toasts through `toast`.
 * Server-fed state is always awaited with `TestServer.waitFor` before assertions.
 */
package com.bradavik.recins.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavik.recins.R;
import com.bradavik.recins.TestServer;
import com.bradavik.recins.model.AdvertisingInfo;
import com.bradavik.recins.server.ProductApi;
import com.bradavik.recins.server.StartApi;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.views.ActiveWindowDialogActivity;
import com.bradavik.recins.views.ImageActivity;
import com.bradavik.recins.views.MainActivity;
import com.bradavik.recins.views.NetExceptionActivity;
import com.bradavik.recins.views.NewsActivity;
import com.bradavik.recins.views.ProductActivity;
import com.bradavik.recins.views.SeoBodyWebActivity;
import com.bradavik.recins.views.SeoWebActivity;
import com.bradavik.recins.widget.PullToRefreshView;
import com.bradavik.recins.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Products, news, their web pages with sharing, the advert pop-up and the network-error screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * Expected page and image URLs are built on this prefix, so they follow
     * `AppConstants.baseUrl`.
     */
    private static final String PICS = AppConstants.baseUrl + "upload/";

    @Before
    public void setUp() throws Exception {
        // a known update state for the network-error screen's check
        StartApi.register(TestServer.start());
        ProductApi.register(TestServer.start());
        // With both permissions granted up front, screens that check them go on without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pagesTheProductsOfATypeAndOpensOne() throws Exception {
        // The `type` extra selects which product type the list loads.
        ProductActivity list = open(ProductActivity.class, new Intent().putExtra("type", "1"));
        ListView lv = list.findViewById(R.id.lv_product_list);
        // `products` is a static list; the first page fills it with 10 items.
        TestServer.waitFor(() -> ProductActivity.products.size() == 10);
        // a person scrolls down the list: the second page comes, short, and ends the list
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moving to row 9, the last of the first page, asks for the next page.
        lv.setSelection(9);
        // The second page adds only 2, for 12 in all, and the short page ends paging with the
        // footer text below.
        TestServer.waitFor(() -> ProductActivity.products.size() == 12);
        assertEquals("只有这么多了～", ((TextView) list.findViewById(R.id.tv_footerview)).getText().toString());
        // the footer row is no product
        lv.performItemClick(null, 12, 0);
        // Position 12 is one past the 12 products, so it is the footer and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Position 11 is the 12th product, whose page is an outside address loaded with `loadUrl`.
        lv.performItemClick(null, 11, 0);
        // the 12th product's page is an outside link
        WebView page = webOf(open(SeoBodyWebActivity.class, shadowOf(list).getNextStartedActivity()));
        // The page loads after the product's data arrives, so the test waits for a loaded URL
        // before comparing it.
        TestServer.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(PICS + "goods112.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void sharesAProductPage() throws Exception {
        // `html_type` and `id` pick product 101; its page comes back as HTML passed to
        // `loadDataWithBaseURL`, which is why `data` is checked instead of a URL.
        Intent intent = new Intent().putExtra("html_type", "html_type_product").putExtra("id", "101");
        SeoBodyWebActivity web = open(SeoBodyWebActivity.class, intent);
        WebView page = webOf(web);
        TestServer.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("车险基础款"));
        assertEquals("产品详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        web.findViewById(R.id.iv_share).performClick();
        // The share window is a `PopupWindow`, found through the application shadow as the latest
        // one shown.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // Neither QQ nor WeChat is installed on the test device, so both share buttons end in
        // their "not installed" toasts.
        share.getContentView().findViewById(R.id.share_qq_id).performClick();
        assertEquals("未安装QQ，无法分享", toast());
        share.getContentView().findViewById(R.id.share_wechat_id).performClick();
        assertEquals("您未安装微信，请安装后重试！", toast());
        // WeChat's answer comes back through its callback screen
        Activity entry = open(WXEntryActivity.class, new Intent().putExtra("errCode", 0));
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());
        // Handling that success also dismisses the share window still open from above.
        assertTrue(!share.isShowing());
    }

    @Test
    public void readsAnArticleCountsTheViewAndShowsItsImages() throws Exception {
        NewsActivity news = open(NewsActivity.class, new Intent());
        // `newsList` is static; its first page holds 10 articles, the first being 保险资讯第12期.
        TestServer.waitFor(() -> NewsActivity.newsList.size() == 10);
        assertEquals("保险资讯第12期", NewsActivity.newsList.get(0).getArticle_name());
        ((ListView) news.findViewById(R.id.lv_new_list)).performItemClick(null, 0, 0);
        SeoBodyWebActivity web = open(SeoBodyWebActivity.class, shadowOf(news).getNextStartedActivity());
        WebView page = webOf(web);
        TestServer.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("保险资讯第12期"));

        // the page's script hands over its images; a tap on one shows them all from that one
        SeoBodyWebActivity.JsBridge js = web.new JsBridge(web);
        js.readImageUrl(PICS + "a.jpg");
        js.readImageUrl(PICS + "b.jpg");
        // a.jpg is handed over twice; the assertion on the count below expects it to be kept once.
        js.readImageUrl(PICS + "a.jpg");
        js.openImage(PICS + "b.jpg");
        ImageActivity image = open(ImageActivity.class, shadowOf(web).getNextStartedActivity());
        ViewPager pager = image.findViewById(R.id.vp_image);
        assertEquals(2, pager.getAdapter().getCount());
        // Images are a.jpg then b.jpg in the order first seen, so tapping b.jpg opens the pager at
        // index 1.
        assertEquals(1, pager.getCurrentItem());
        // A tap on a page closes the image screen.
        pager.getChildAt(0).performClick();
        assertTrue(image.isFinishing());

        // pulled down, the list shows the article read once
        ((PullToRefreshView) news.findViewById(R.id.brand_new_refresh_id)).setRefreshing();
        // After the pull-down reload, the first article's `browse_data` reads "1" from the single
        // view above.
        TestServer.waitFor(() -> NewsActivity.newsList.size() == 10 && "1".equals(NewsActivity.newsList.get(0).getBrowse_data()));
    }

    @Test
    public void advertPopUpOpensItsPageOrCloses() throws Exception {
        AdvertisingInfo advert = new AdvertisingInfo();
        advert.setPic_url(PICS + "banner3.jpg");
        advert.setShareUrl(PICS + "news3.html");
        ActiveWindowDialogActivity popup = open(ActiveWindowDialogActivity.class, new Intent().putExtra("ADVERT", advert));
        // Tapping the advert image closes the pop-up and starts a web screen that loads `shareUrl`
        // as its address.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_advert).performClick();
        assertTrue(popup.isFinishing());
        WebView page = webOf(open(SeoBodyWebActivity.class, shadowOf(popup).getNextStartedActivity()));
        assertEquals(PICS + "news3.html", shadowOf(page).getLastLoadedUrl());

        // A second pop-up with the same advert checks the cancel path: it closes and starts
        // nothing.
        popup = open(ActiveWindowDialogActivity.class, new Intent().putExtra("ADVERT", advert));
        ShadowDialog.getLatestDialog().findViewById(R.id.v_cancel).performClick();
        assertTrue(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());
    }

    @Test
    public void webPageNeedsAnAddressOrContent() throws Exception {
        // Given a `url` extra, the screen loads it directly.
        WebView page = webOf(open(SeoWebActivity.class, new Intent().putExtra("url", PICS + "lpSearch.html")));
        assertEquals(PICS + "lpSearch.html", shadowOf(page).getLastLoadedUrl());
        // With no extras the screen has neither an address nor content and only shows the error
        // toast.
        open(SeoWebActivity.class, new Intent());
        assertEquals("参数异常请重试！", toast());
    }

    @Test
    public void netErrorScreenRetriesToTheMainScreen() throws Exception {
        NetExceptionActivity error = open(NetExceptionActivity.class, new Intent());
        // The retry tap finishes the error screen once the check completes, and starts
        // `MainActivity`.
        error.findViewById(R.id.view_refresh_net).performClick();
        TestServer.waitFor(error::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // `setup()` takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webOf(Activity web) {
        // Every web screen used here keeps its `WebView` under the same id, `wv_promotion_id`.
        return web.findViewById(R.id.wv_promotion_id);
    }

    private static String toast() {
        // Null when no toast was shown; otherwise the text of the toast view's `toast_text` field.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
