/*
 * Shows the user's schedule as an expandable list of date groups and copies entries between it and
 * the phone calendar in both directions. initView creates a SchedulePresenter, starts a fetch and
 * shows a progress dialog; setData then stores the groups in schedules, hands them to the adapter
 * and dismisses that dialog. Tapping an item opens ScheduleInfoActivity with request code 2, and
 * creating an entry opens EditScheduleActivity with request code 1; a result of 100 from either
 * triggers a fresh fetch. phoneToOa and oaToPhone run on background threads that read schedules,
 * so they depend on setData having run.
 */
package com.velvoza.oa.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ScheduleAdapter;
import com.velvoza.oa.model.bean.Schedule;
import com.velvoza.oa.model.presenter.SchedulePresenter;
import com.velvoza.oa.utils.CalanderTools;
import com.velvoza.oa.utils.DateUtil;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 日程安排
 */
@ContentView(R.layout.activity_schedule)
public class ScheduleActivity extends BaseActivity implements View.OnClickListener,ExpandableListView.OnChildClickListener{



    /**
     * Created with no data in initView and filled by setData; its group positions are the indexes
     * used into schedules.
     */
    private ScheduleAdapter mAdapter;
    @ViewInject(R.id.schedule_elv)
    private ExpandableListView elv;
    /**
     * The manager menu built by createDialog; null until the menu is first opened, which is why
     * each menu action checks it before dismissing.
     */
    private Dialog dialog;
    private SchedulePresenter presenter;
    /**
     * Groups from the last setData call, indexed in the same order as the adapter's groups; read
     * by onChildClick, addSchedume and both sync threads.
     */
    private List<Schedule> schedules;

    /**
     * Replaces both the list and the adapter data together so that a group or child position from
     * a click indexes the same item in schedules. It also closes the progress dialog opened by
     * initView or onActivityResult.
     */
    public void setData(List<Schedule> datas) {
        this.schedules=datas;
        mAdapter.setSchedules(datas);
        DialogUtils.getInstance().dismissDialog();
    }

    @Override
    public void initView() {

        presenter=new SchedulePresenter(this);
        presenter.getSchedule();
        // The adapter starts empty; its addSchedume listener receives a group position when the
        // adapter's own add control is used.
        mAdapter = new ScheduleAdapter(this, null,new addSchedume());
        elv.setAdapter(mAdapter);
        // Passing null removes the default expand/collapse arrow drawn beside each group.
        elv.setGroupIndicator(null);
        DialogUtils.getInstance().showProgressDialog(this,"加载中...",false);

    }

    @OnChildClick(R.id.schedule_elv)
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Group position picks the date group and child position the item inside its cal_content
        // list.
        Schedule.ScheduleItem item=schedules.get(groupPosition).getCal_content().get(childPosition);

        // Only items with a non-empty q_id open the detail screen; any other item does nothing.
        // The extra keys match the ones ScheduleInfoActivity reads, with the date taken from the
        // group rather than the item.
        if(item.getQ_id()!=null&&item.getQ_id().length()>0){

            Intent intent=new Intent(this,ScheduleInfoActivity.class);
            intent.putExtra("q_id",item.getQ_id());
            intent.putExtra("cal_time", item.getCal_time());
            intent.putExtra("end_time",item.getEnd_time());
            intent.putExtra("content",item.getContent());
            intent.putExtra("level_desc", item.getCal_level_desc());
            intent.putExtra("type", item.getCal_type());
            intent.putExtra("color", item.getCal_level_color());

            String cal_date=schedules.get(groupPosition).getCal_date();
            intent.putExtra("cal_date",cal_date);

                    // Request code 2 is handled by onActivityResult, which reloads when
                    // ScheduleInfoActivity returns 100.
                    startActivityForResult(intent,2);

        }
        // Returning false leaves the click unconsumed.
        return false;
    }

    public void showToast() {

        T.show(this,"同步成功",Toast.LENGTH_SHORT);
    }

    /**
     * The manager button lives in the activity layout, while the other three ids are the menu
     * entries, which createDialog also wires to this listener on the dialog's own views.
     */
    @OnClick({R.id.schedule_manager,R.id.new_schedule,R.id.phone_to_oa,R.id.oa_to_phone})
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.schedule_manager:
                createDialog();
                break;
            case R.id.new_schedule:
                if (dialog!=null){
                    dialog.dismiss();}
                Intent in=new Intent(this,EditScheduleActivity.class);
                in.putExtra("action","new");
                // A new entry defaults to today's date formatted as yyyy-MM-dd, passed under the
                // same cal_data key addSchedume uses with a group's date.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                String cal_data=df.format(new Date());
                in.putExtra("cal_data",cal_data);
                // Request code 1: a result of 100 from the editor reloads the list.
                startActivityForResult(in,1);
                break;
            case R.id.phone_to_oa:
                if (dialog!=null){
                    dialog.dismiss();}
                phoneToOa();
                break;
            case R.id.oa_to_phone:
                if (dialog!=null){
                    dialog.dismiss();}
                oaToPhone();
                break;
        }
    }

    //弹出dialog
    private void createDialog() {
        // A new dialog is built on every open and replaces the previous reference.
        dialog = new Dialog(this,  R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_schedule_manager);
        dialog.findViewById(R.id.new_schedule).setOnClickListener(this);
        dialog.findViewById(R.id.phone_to_oa).setOnClickListener(this);
        dialog.findViewById(R.id.oa_to_phone).setOnClickListener(this);
        dialog.setTitle(null);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchors the menu to the top-right corner; the dp sizes below are multiplied by the
        // screen density, so at density 2.0 it sits 100 px from the top and is 280 px wide and 272
        // px tall.
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
        lp.x = 0;
        lp.y = (int) (50 * d.density);
        lp.width = (int) (140 * d.density);
        lp.height = (int) (136 * d.density);
        // Alpha 0.9 leaves the menu slightly see-through.
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way: only result 100 reloads the schedule and
        // shows the progress dialog again, and any other result leaves the list as it was.
        if(requestCode==1&&resultCode==100){
            presenter.getSchedule();
            DialogUtils.getInstance().showProgressDialog(this,"加载中...",false);
        }
        if(requestCode==2&&resultCode==100){
            presenter.getSchedule();
            DialogUtils.getInstance().showProgressDialog(this,"加载中...",false);
        }
    super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter callback whose position is a group index; it opens the editor in new mode preset to
     * that group's date, reusing request code 1 so a saved entry reloads the list.
     */
    class addSchedume extends ScheduleAdapter.myClickListener {

        @Override
        public  void myOnClick(View view, int position) {
            Intent in=new Intent(ScheduleActivity.this,EditScheduleActivity.class);
            in.putExtra("action","new");
            String cal_data=schedules.get(position).getCal_date();
            in.putExtra("cal_data",cal_data);
            startActivityForResult(in,1);
        }
    }
    /**
     * Reads every event CalanderTools returns from the phone calendar and, for those passing the
     * dateCompare1 check against the system time, looks for a schedule item with the same content
     * in a group whose date passes dateCompare2. Unmatched events are appended to four
     * comma-joined strings sent in one presenter.phoneToOa call from the background thread.
     */
    public void phoneToOa() {

        new Thread(){
            @Override
            public void run() {
                List<com.velvoza.oa.model.bean.CalenderModel> list = CalanderTools
                        .getAllEvents(ScheduleActivity.this);

                // Each append adds a leading comma, so two events with contents A and B give
                // ",A,B", which substring(1) turns into "A,B" before sending.
                String all_content="";
                String all_end_time="";
                String all_cal_time="";
                String all_cal_date="";
                for (int i = 0; i < list.size(); i++) {
                    com.velvoza.oa.model.bean.CalenderModel calender = list.get(i);
                    // Reset for each phone event; inside the group loop it is rewritten each time
                    // a same-date group is scanned, so it holds the outcome of the last such
                    // group.
                    boolean isOAExist=false;

                    if(!DateUtil.dateCompare1(DateUtil.getSystemTime(), calender.getCal_date())){

                        for (int j = 0; j < schedules.size(); j++) {

                            List<Schedule.ScheduleItem> map = schedules.get(j)
                                    .getCal_content();

                            // Groups that hold no item are left out of the comparison.
                            if (map.size() == 0) {

                                continue;
                            } else {

                                if (DateUtil.dateCompare2(calender.getCal_date(),
                                        schedules.get(j).getCal_date())) {

                                    for (Schedule.ScheduleItem item : map) {
                                        if (calender.getContent().equals(item.getContent())) {
                                            isOAExist=true;
                                            break;
                                        }else{

                                            isOAExist=false;
                                        }
                                    }

                                }
                                continue;
                            }

                        }
                        if(!isOAExist){

                            all_content=all_content+","+calender.getContent();
                            all_end_time=all_end_time+","+calender.getEnd_time();
                            all_cal_time=all_cal_time+","+calender.getCal_time();
                            all_cal_date=all_cal_date+","+calender.getCal_date();

                        }

                    }
                }

                // The strings are only non-empty when at least one event went unmatched; with no
                // such event nothing is sent.
                if(!TextUtils.isEmpty(all_cal_time)&&!TextUtils.isEmpty(all_end_time)&&!TextUtils.isEmpty(all_content)&&!TextUtils.isEmpty(all_cal_date)){


                    presenter.phoneToOa(all_cal_time.substring(1),all_end_time.substring(1),all_content.substring(1),all_cal_date.substring(1));

                }

            }
        }.start();


    }
    /**
     * For each schedule item other than the "nodata" placeholder, in groups passing the
     * dateCompare1 check, with both a start and an end time, the date and time are parsed to
     * milliseconds and an event is added to the phone calendar unless one already has the same
     * date, title, start time and end time. The success toast is posted to the UI thread when the
     * loop ends, whether or not anything was added.
     */
    public void oaToPhone() {
        new Thread() {

            @Override
            public void run() {

                for (int i = 0; i < schedules.size(); i++) {

                    // Declared once per group, not per item, and only changed inside the
                    // comparison loop over phone events.
                    boolean isExist = false;
                    List<Schedule.ScheduleItem> map = schedules.get(i)
                            .getCal_content();
                    for (Schedule.ScheduleItem item : map) {
                        // Items whose content is the literal "nodata" are skipped as placeholders.
                        if (item.getContent().equals("nodata")) {
                            continue;
                        } else {
                            String date = schedules.get(i).getCal_date()
                                    .toString();

                            if(!DateUtil.dateCompare1(DateUtil.getSystemTime(), date)){

                                String cal_time = item.getCal_time().toString();
                                String end_time = item.getEnd_time().toString();

                                if (!TextUtils.isEmpty(cal_time)) {
                                    // The date and the time are joined with a space before
                                    // parsing, so a group date and a start time of 09:30 become
                                    // "<date> 09:30".
                                    long startMillis = DateUtil
                                            .parseDateToLong(date + " " + cal_time);

                                    if (!TextUtils.isEmpty(end_time)) {
                                        long endMillis = DateUtil.parseDateToLong(date
                                                + " " + end_time);
                                        String eventTitle = item.getContent().toString();
                                        // The phone calendar is read again for each item, so
                                        // events added for earlier items in this loop are included
                                        // in the comparison.
                                        List<com.velvoza.oa.model.bean.CalenderModel> list = CalanderTools
                                                .getAllEvents(ScheduleActivity.this);
                                        // With an empty calendar there is nothing to compare
                                        // against, so the event is added directly.
                                        if (list.size() == 0) {

                                            CalanderTools.addEvent(
                                                    ScheduleActivity.this, eventTitle,
                                                    startMillis, endMillis, null);
                                            continue;
                                        }
                                        for (int j = 0; j < list.size(); j++) {
                                            com.velvoza.oa.model.bean.CalenderModel calender = list
                                                    .get(j);
                                            if (DateUtil.dateCompare2(
                                                    calender.getCal_date(), date)) {
                                                // A match needs the title, start time string and end
                                                // time string all to be equal, and is only checked
                                                // against phone events whose date passes
                                                // dateCompare2 with the group date.
                                                if (calender.getContent().equals(
                                                        eventTitle)
                                                        && calender.getCal_time()
                                                        .equals(item
                                                                .getCal_time())
                                                        && calender.getEnd_time()
                                                        .equals(item
                                                                .getEnd_time())) {
                                                    isExist = true;
                                                    break;
                                                } else {

                                                    isExist = false;
                                                }
                                            }
                                            continue;
                                        }

                                        if (!isExist) {


                                            CalanderTools.addEvent(
                                                    ScheduleActivity.this, eventTitle,
                                                    startMillis, endMillis, null);
                                        }
                                    }
                                }

                            }


                        }
                    }
                }
                // Toasts must be shown from the UI thread, so the message is posted there from the
                // worker thread.
                ScheduleActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        T.show(ScheduleActivity.this,"同步成功",Toast.LENGTH_SHORT);

                    }
                });

            }
        }.start();
    }
}
