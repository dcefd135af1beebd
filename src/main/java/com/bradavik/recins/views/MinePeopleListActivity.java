/*
 * Shows a paged list of achievement entries for a type ("1" or "2") and a date range read from the
 * intent. loadData sends page pageIndex of size pageSize with the current user and department
 * under a tag built from the type. onEventMainThread appends each reply to the static
 * achievementList that the adapter displays. onResume and pull-down both call the inherited
 * restartPaging and then load the first page, and loadMore, driven by the inherited scroll
 * handling, loads the next one. Page-size and end-of-data bookkeeping happens in the reply
 * handler.
 */
package com.bradavik.recins.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.adapter.MinePeopleAdapter;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.request.AchievementRequest;
import com.bradavik.recins.util.LogUtil;
import com.bradavik.recins.util.ToastUtil2;
import com.bradavik.recins.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description:业绩人员列表界面
 */
public class MinePeopleListActivity extends BaseActivity implements View.OnClickListener {

    //数据
    private String logTag = "MinePeopleListActivity";

    private String type;
    private String startDate;
    private String endDate;

    /**
     * Static, so its rows outlive this activity and are shared by every instance; they are cleared
     * only when a page-1 reply arrives.
     */
    public static ArrayList<MineAchievementInfo> achievementList = new ArrayList<>();  //业绩人员列表

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("业绩查询");

        pageLayout = (LinearLayout) findViewById(R.id.ll_empty_data);
        pullToRefresh = (PullToRefreshView) findViewById(R.id.brand_goods_refresh_id);
        listView = (ListView) findViewById(R.id.lv_mine_user_list);

        addFooter();
        adapter = new MinePeopleAdapter(MinePeopleListActivity.this, achievementList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(touchListener);
        setupRefresh();
    }

    @Override
    protected void loadMore() {
        loadData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:    //返回按钮
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_list);

        // Each field is replaced only by a non-empty extra, so a missing or empty value leaves it
        // null.
        if(getIntent() != null){
            if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
                type = getIntent().getStringExtra("type");
            }
            if(!TextUtils.isEmpty(getIntent().getStringExtra("start_date"))){
                startDate = getIntent().getStringExtra("start_date");
            }
            if(!TextUtils.isEmpty(getIntent().getStringExtra("end_date"))){
                endDate= getIntent().getStringExtra("end_date");
            }
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.info(logTag, getClass().getName() + ">>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {
        // Both type tags are handled the same way; replies for other tags are ignored here,
        // including the loading-view reset.
        if ("services/achievement/getMAchievementUserList1".equals(messageInfo.getTag()) ||
                "services/achievement/getMAchievementUserList2".equals(messageInfo.getTag())) {

            if (MessageInfo.RequestStatus.REQUEST_OK == messageInfo.getStatus()) {

                if (messageInfo.getObj() != null) {
                    ArrayList<MineAchievementInfo> achievementTmpList = (ArrayList<MineAchievementInfo>) messageInfo.getObj();

                    // A page-1 reply clears the shared list before appending and shows the empty
                    // view only when the page is empty.
                    if (pageIndex == 1) {
                        achievementList.clear();
                        pageLayout.setVisibility(View.GONE);
                        //处理列表的第一页

                        if (achievementTmpList.size() == 0) {
                            pageLayout.setVisibility(View.VISIBLE);
                        } else if (achievementTmpList.size() > pageSize) {
                            pageSize = achievementTmpList.size();
                        }
                    }
                    // A full page moves on to the next page number. A short page sets isLoading
                    // and calls showNoMoreData, marking the end of the list.
                    if (achievementTmpList.size() == pageSize) {
                        pageIndex++;
                    } else {
                        isLoading = true;
                        showNoMoreData();
                    }

                    achievementList.addAll(achievementTmpList);

                } else {
                    // A successful reply with no object is treated as no data and shows the empty
                    // view, without touching the list.
                    pageLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            } else {
                if (!TextUtils.isEmpty(messageInfo.getErrorMsg())) {
                    ToastUtil2.showToast(messageInfo.getErrorMsg());
                }
                // After a failed request isLoading is set to true as well, the same as after a
                // short page.
                isLoading = true;
            }
            // Runs after both success and failure, so the pull-down animation and the loading view
            // always end.
            pullToRefresh.onHeaderComplete();
            hideLoading();
        }
    }

    /**
     * Reloads on every resume, restarting from page 1; page 1's reply clears the old rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The tag built here from type matches the one loadData picks for types 1 and 2.
        if (restartPaging("services/achievement/getMAchievementUserList" + type)) {
            loadData();
        }
    }

    /**
     * Pulling up finishes at once, since paging is driven by loadMore; pulling down restarts at
     * page 1 through the same restartPaging gate as onResume.
     */
    protected void setupRefresh() {
        pullToRefresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                pullToRefresh.onFooterComplete();
            }
        });
        pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (restartPaging("services/achievement/getMAchievementUserList" + type)) {
                    loadData();
                }
            }
        });
    }

    public void loadData() {
        // Any type other than "1" or "2" leaves the tag empty, and the request goes out under that
        // empty tag.
        String tag = "";
        if("1".equals(type)) {
            tag = "services/achievement/getMAchievementUserList1";
        }
        else if("2".equals(type)) {
            tag = "services/achievement/getMAchievementUserList2";
        }
        // The loading view is shown before the pending check, so an ignored duplicate call still
        // shows it until a reply for that tag arrives.
        showLoadingView();
        final AchievementRequest achievementRequest = new AchievementRequest();
        // A request with the same tag already in flight makes this call return without sending, so
        // rapid scrolls or pulls do not fetch the same page twice.
        if (achievementRequest.isPending(tag)) {
            return;
        }

        HashMap<String, String> requestInfo = new HashMap<>();
        requestInfo.put("user_id", RecInsApplication.userInfo.getUser_id());               //用户id
        requestInfo.put("dept_id", RecInsApplication.userInfo.getDept_id());                 //机构ID
        requestInfo.put("start_date", startDate);                        //开始日期
        requestInfo.put("end_date", endDate);                            //结束日期
        // The page number and size are sent as strings; after the first page they reflect any
        // pageSize change made in the reply handler.
        requestInfo.put("currentPage", "" + pageIndex);                               //当前页码
        requestInfo.put("pageNumber", "" + pageSize);                                   //页大小

        achievementRequest.getAchievementList(requestInfo, addRequestTag(tag));

    }

}
