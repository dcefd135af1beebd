/*
 * Shows a paged list of news articles and opens a tapped article in SeoBodyWebActivity. The first
 * load comes from onCreate and a reload from a header pull, both through reloadFromFirstPage. A
 * footer pull calls loadMore. Every path ends in requestNews, and onEventMainThread handles
 * replies for the article-list tag by filling the static newsList the adapter reads. Inherited
 * paging state is advanced only by that reply handler.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.NewsListAdapter;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.NewsInfo;
import com.bradavik.recins.request.ArticleRequest;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this screen and outlives it. Only a first-page
     * reply clears it.
     */
    public static ArrayList<NewsInfo> newsList = new ArrayList<>();
    private void initViews() {

        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("新闻资讯");

        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.brand_new_refresh_id);
        listView = (ListView) findViewById(R.id.lv_new_list);
        addFooter();

        adapter = new NewsListAdapter(this,
                newsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions past the data, such as a footer row, have no article behind them and
                // are ignored.
                if (position >= newsList.size()) return;
                NewsInfo info = newsList.get(position);
                if(info == null){
                    return;
                }
                // The web screen gets the news html type and the tapped article's id.
                Intent intent = new Intent(activity, SeoBodyWebActivity.class);
                intent.putExtra("html_type", "html_type_new");
                intent.putExtra("id", info.getArticle_id());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);

        initRefresh();

    }

    private void reloadFromFirstPage() {
        // requestNews runs only when restartPaging returns true for the article-list tag.
        if (restartPaging("services/article/getArticlesList")) {
            requestNews();
        }
    }

    @Override
    protected void loadMore() {
        requestNews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        initViews();
        // The first load happens here rather than in onResume, so returning to this screen does
        // not reload the list.
        reloadFromFirstPage();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onEventMainThread(MessageInfo info) {
        if ("services/article/getArticlesList".equals(info.getTag())) {

            if (MessageInfo.RequestStatus.REQUEST_OK == info.getStatus()) {
                if (info.getObj() != null) {
                    ArrayList<NewsInfo> list = (ArrayList<NewsInfo>) info
                            .getObj();
                    // A first-page reply replaces the list and decides whether the empty-data
                    // layout shows.
                    if (pageIndex == 1) {
                        newsList.clear();
                        pageLayout.setVisibility(View.GONE);
                        if (list.size() == 0) {
                            pageLayout.setVisibility(View.VISIBLE);
                        } else if (list.size() > pageSize) {
                            // Raising pageSize to a larger first batch keeps the full-page test
                            // below true for that batch. With pageSize 10 and 15 rows returned,
                            // pageSize becomes 15 and pageIndex moves to 2.
                            pageSize = list.size();
                        }
                    }
                    // a full page means more data may follow
                    if (list.size() == pageSize) {
                        pageIndex++;
                    } else {
                        // A short page, such as 4 rows against 10, keeps pageIndex, sets isLoading
                        // and shows the no-more-data footer.
                        isLoading = true;
                        showNoMoreData();
                    }
                    newsList.addAll(list);

                } else {
                    pageLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (!TextUtils.isEmpty(info.getErrorMsg())) {
                    ToastUtil2.showToast(info.getErrorMsg());
                }
                // A failed request toasts the server message if there is one and sets isLoading,
                // leaving the list unchanged.
                isLoading = true;
            }
            // Both pull indicators are completed whichever one started the request.
            pullToRefresh.onHeaderComplete();
            pullToRefresh.onFooterComplete();
            hideLoading();
        }
    }

    protected void initRefresh() {
        pullToRefresh
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        loadMore();
                    }
                });
        pullToRefresh
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        reloadFromFirstPage();
                    }
                });
    }

    public void requestNews() {
        // The indicator is shown before the pending check. A call made while isPending reports
        // this tag returns with it still showing until that reply arrives.
        showLoading();
        ArticleRequest request = new ArticleRequest();
        String tag = "services/article/getArticlesList";
        if (request.isPending(tag)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // User and department ids are added only when user info is present, so the request can
        // also go out without them.
        if(RecInsApplication.hasUserInfo){
            params.put("user_id", RecInsApplication.userInfo.getUser_id());
            params.put("dept_id", RecInsApplication.userInfo.getDept_id());
        }
        params.put("currentPage", pageIndex + "");
        params.put("pageNumber", pageSize + "");

        request.getArticleList(params, addRequestTag(tag));
    }
}
