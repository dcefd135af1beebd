/*
 * Runs the screen that shows the user's results for a date range, which is today and the seven
 * days before it by default. Tapping either date opens a date picker dialog, and picking a date
 * updates the stored fields and the shown "yyyy-MM-dd" text. The query sends the shown text of
 * both dates and the user's department and user ids. It runs on every resume and whenever the
 * select button is tapped, and the reply fills in the order total, two counts and two amounts.
 * Each result row opens a list screen with a type code and the current dates.
 */
package com.bradavik.recins.views;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavik.recins.R;
import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.model.MineAchievementInfo;
import com.bradavik.recins.request.AchievementRequest;
import com.bradavik.recins.util.AppConstants;
import com.bradavik.recins.util.ToastUtil2;

import java.util.Calendar;
import java.util.HashMap;

public class UserResultsActivity extends BaseActivity implements View.OnClickListener {

    private TextView startDateText;
    private TextView endDateText;

    /**
     * Picked dates with months zero-based as in Calendar. They are the initial values for the
     * dialogs and the source of the shown text.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    private TextView selectText;

    private TextView orderNumText;
    private TextView oneManNumText;
    private TextView oneNumText;
    private TextView twoManNumText;
    private TextView twoNumText;

    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;
    private RelativeLayout item4Layout;
    private RelativeLayout item5Layout;

    private void initViews() {
        findViewById(R.id.btn_more_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我的业绩");

        startDateText = (TextView) findViewById(R.id.start_date);
        startDateText.setOnClickListener(this);
        endDateText = (TextView) findViewById(R.id.end_date);
        endDateText.setOnClickListener(this);

        initDates();

        selectText = (TextView) findViewById(R.id.tv_select);
        selectText.setOnClickListener(this);

        orderNumText = (TextView) findViewById(R.id.tv_results_order_num);
        oneManNumText = (TextView) findViewById(R.id.tv_results_one_man_num);
        oneNumText = (TextView) findViewById(R.id.tv_results_one_num);
        twoManNumText = (TextView) findViewById(R.id.tv_results_two_man_num);
        twoNumText = (TextView) findViewById(R.id.tv_results_two_num);

        item1Layout = (RelativeLayout) findViewById(R.id.rl_results_item1);
        item1Layout.setOnClickListener(this);
        item2Layout = (RelativeLayout) findViewById(R.id.rl_results_item2);
        item2Layout.setOnClickListener(this);
        item3Layout = (RelativeLayout) findViewById(R.id.rl_results_item3);
        item3Layout.setOnClickListener(this);
        item4Layout = (RelativeLayout) findViewById(R.id.rl_results_item4);
        item4Layout.setOnClickListener(this);
        item5Layout = (RelativeLayout) findViewById(R.id.rl_results_item5);
        item5Layout.setOnClickListener(this);

    }

    /**
     * The end date is today and the start date is seven days earlier. Calendar.add carries across
     * month and year boundaries, so day 3 of a month goes back into the previous month.
     */
    private void initDates() {
        Calendar calendar = Calendar.getInstance();
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);

        calendar.add(Calendar.DATE, -7);
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);

        updateStartDateText();
        updateEndDateText();
    }

    /**
     * The dates are sent as the text on screen, so the query uses exactly what updateStartDateText
     * and updateEndDateText last formatted.
     */
    private void loadAchievements() {
        showLoadingView();
        AchievementRequest bankListRequest = new AchievementRequest();
        bankListRequest.isPending("services/achievement/getMineAchievementInfo");
        HashMap<String, String> entityMap = new HashMap<String, String>();
        entityMap.put("dept_id", RecInsApplication.userInfo.getDept_id());
        entityMap.put("user_id", RecInsApplication.userInfo.getUser_id());
        entityMap.put("start_date", startDateText.getText() + "");
        entityMap.put("end_date", endDateText.getText() + "");

        bankListRequest.getMineAchievementInfo(entityMap, addRequestTag("services/achievement/getMineAchievementInfo"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_return:
                this.finish();
                break;
            case R.id.start_date:
                showDialog(startDateDialogId);
                break;
            case R.id.end_date:
                showDialog(endDateDialogId);
                break;
            case R.id.tv_select:
                loadAchievements();
                break;
            // Rows 1, 3 and 5 open the order list with type "0", "1" and "2". Rows 2 and 4 open
            // the people list with type "1" and "2". Each one also passes the dates shown on
            // screen.
            case R.id.rl_results_item1:
                Intent it1 = new Intent(this,MinePeopleOrderListActivity.class);
                it1.putExtra("type","0");
                it1.putExtra("start_date",startDateText.getText());
                it1.putExtra("end_date",endDateText.getText());
                startActivity(it1);
                break;
            case R.id.rl_results_item2:
                Intent it2 = new Intent(this,MinePeopleListActivity.class);
                it2.putExtra("type","1");
                it2.putExtra("start_date",startDateText.getText());
                it2.putExtra("end_date",endDateText.getText());
                startActivity(it2);
                break;
            case R.id.rl_results_item3:
                Intent it3 = new Intent(this,MinePeopleOrderListActivity.class);
                it3.putExtra("type","1");
                it3.putExtra("start_date",startDateText.getText());
                it3.putExtra("end_date",endDateText.getText());
                startActivity(it3);
                break;
            case R.id.rl_results_item4:
                Intent it4 = new Intent(this,MinePeopleListActivity.class);
                it4.putExtra("type","2");
                it4.putExtra("start_date",startDateText.getText());
                it4.putExtra("end_date",endDateText.getText());
                startActivity(it4);
                break;
            case R.id.rl_results_item5:
                Intent it5 = new Intent(this,MinePeopleOrderListActivity.class);
                it5.putExtra("type","2");
                it5.putExtra("start_date",startDateText.getText());
                it5.putExtra("end_date",endDateText.getText());
                startActivity(it5);
                break;
            default:
                break;
        }
    }

    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog.
     */
    private final int startDateDialogId = 1;
    private final int endDateDialogId = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_results);
        showLoading();
        initViews();
    }

    /**
     * The platform calls this only the first time a given id is shown and then reuses that dialog.
     * Because of this, the year, month and day passed here only matter for the first opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case startDateDialogId:
                return new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
            case endDateDialogId:
                return new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
            default:
                break;
        }
        // An unknown id produces no dialog.
        return null;
    }

    @Override
    protected void onEventMainThread(MessageInfo msg) {
        super.onEventMainThread(msg);
        if ("services/achievement/getMineAchievementInfo".equals(msg.getTag())) {
            hideLoading();
            if (MessageInfo.RequestStatus.REQUEST_OK == msg.getStatus()) {
                // The counts and amounts change only when the reply carries an object. Each amount
                // gets the currency symbol as a prefix.
                if (msg.getObj() != null) {
                    MineAchievementInfo achievementInfo = (MineAchievementInfo) msg.getObj();

                    orderNumText.setText(AppConstants.yuanSymbol+achievementInfo.getMine_amount());
                    oneManNumText.setText(achievementInfo.getMine_count1());
                    oneNumText.setText(AppConstants.yuanSymbol+achievementInfo.getMine_amount1());
                    twoManNumText.setText(achievementInfo.getMine_count2());
                    twoNumText.setText(AppConstants.yuanSymbol+achievementInfo.getMine_amount2());
                }
            } else {
                if (!TextUtils.isEmpty(msg.getErrorMsg())) {
                    ToastUtil2.show(msg.getErrorMsg());
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from a
        // detail screen, so the figures reload for the dates then shown.
        loadAchievements();
    }

    /**
     * Pads the month and day to two digits and adds 1 to the zero-based month. For example, month
     * index 2 and day 5 give "-03-05".
     */
    public void updateStartDateText() {
        startDateText.setText(new StringBuilder().append(startYear).append("-")
                .append((startMonth + 1) < 10 ? "0" + (startMonth + 1) : (startMonth + 1)).append("-")
                .append(startDay < 10 ? "0" + startDay : startDay));
    }

    public void updateEndDateText() {
        endDateText.setText(new StringBuilder().append(endYear).append("-")
                .append((endMonth + 1) < 10 ? "0" + (endMonth + 1) : (endMonth + 1)).append("-")
                .append(endDay < 10 ? "0" + endDay : endDay));
    }

    /**
     * Stores the chosen start date and refreshes its text. The query only sends the new date on
     * the next select tap or resume.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;
            updateStartDateText();
        }
    };
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear;
            endDay = dayOfMonth;
            updateEndDateText();
        }
    };

}
