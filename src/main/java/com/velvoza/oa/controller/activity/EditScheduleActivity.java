/*
 * Creates or edits one schedule entry. initView reads the launching Intent's "action" extra, then
 * either prefills times, content, type and priority for an edit or proposes the next half-hour
 * slot for a new entry, and stores the parsed hours and minutes that seed the time pickers. The
 * date and time pickers write their choices into the button labels, and saving reads those labels.
 * Saving rejects a start later than the end, optionally adds a device calendar event, packs the
 * form into a Schedule holding one ScheduleItem and passes it to SchedulePresenter; setOK and
 * setError report the outcome using the same action value.
 */
package com.velvoza.oa.controller.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.bean.Schedule;
import com.velvoza.oa.model.presenter.SchedulePresenter;
import com.velvoza.oa.utils.CalanderTools;
import com.velvoza.oa.utils.DateUtil;
import com.velvoza.oa.utils.T;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_edit_schedule)
public class EditScheduleActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Dialog ids for the Activity's managed-dialog mechanism: showDialog(int) passes them to
     * onCreateDialog to pick the start or end time picker.
     */
    private static final int STARTTIME_DIALOG_ID = 1;
    private static final int ENDTIME_DIALOG_ID = 2;

    private ArrayAdapter<String> adapter;

    private SchedulePresenter presenter;

    /**
     * Priority label text taken from the Intent; initView matches it against the spinner labels to
     * preselect an item.
     */
    private String level;

    private String type;

    /**
     * Identifier of the entry being edited; stays null for a new entry and is sent as "" on save.
     */
    private String q_id;

    private String action = "";

    /**
     * Start and end times as "HH:mm" strings. Both start empty, so initView can tell whether an
     * edit supplied times.
     */
    private String cal_time = "", end_time = "";

    /**
     * Entry type code, "1" for the first radio button and "2" for the second. Save falls back to
     * "1" when no button set it.
     */
    private String cal_type_temp;

    /**
     * Hour and minute values that seed the two TimePickerDialogs when they are first created.
     */
    private int intstarthour, intstartminute, intendhour, intendminute;

    @ViewInject(R.id.edit_schedul_title)
    private TextView tvTitle;

    @ViewInject(R.id.edit_schedule_radio1)
    private RadioButton radio1;
    @ViewInject(R.id.edit_schedule_radio2)
    private RadioButton radio2;

    @ViewInject(R.id.edit_schedule_spinner2)
    private Spinner spinner;
    @ViewInject(R.id.edit_schedule_togglebtn)
    private ToggleButton tbOpen;

    @ViewInject(R.id.edit_schedule_editStart)
    private Button editstarttime;

    @ViewInject(R.id.edit_schedule_editEnd)
    private Button editendtime;

    @ViewInject(R.id.edit_schedule_editContent)
    private EditText editcontent;

    @ViewInject(R.id.edit_schedule_editDate)
    private Button editdate;

    @ViewInject(R.id.edit_schedule_togglebtn)
    private ToggleButton togglebtn;

    @Override
    public void initView() {
        presenter = new SchedulePresenter(this);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        if (action.equals("edit")) {
            tvTitle.setText("编辑日程");
            editSchedule(intent);
        } else if (action.equals("new")) {
            tvTitle.setText("新建");
        }
        // Both strings are still empty for "new", and for "edit" only if the Intent brought empty
        // times. In that case a slot is proposed; otherwise the else branch prefills the rest of
        // the form from the Intent.
        if (cal_time.length() == 0 && end_time.length() == 0) {
            //添加新日程时，时间设置为当前时间更加合理
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String curr_time = sdf.format(new Date());
            // Fixed positions work because the "HH:mm:ss" pattern always yields a two-digit hour
            // at 0–1 and minutes at 3–4.
            String curr_hour = curr_time.substring(0, 2);
            String curr_min = curr_time.substring(3, 5);
            //如果当前时间的小时数所在半个小时内
            if (Integer.parseInt(curr_min) < 30) {
                // Example: at 09:12 the start is "09:30" and the end is "10:00". At 09:40 the else
                // branch gives "10:00" and "10:30". The "% 24" wraps 23:45 to "0:00" and "0:30",
                // which are padded further down.
                cal_time = curr_hour + ":30";
                end_time = (String.valueOf((Integer.parseInt(curr_hour) + 1) % 24) + ":00");
            } else {
                //如果当前时间的小时数在半个小时之外
                cal_time = String.valueOf((Integer.parseInt(curr_hour) + 1) % 24) + ":00";
                end_time = String.valueOf((Integer.parseInt(curr_hour) + 1) % 24) + ":30";
            }
        } else {
            editstarttime.setText(cal_time);
            editendtime.setText(end_time);
            editcontent.setText(intent.getStringExtra("content"));
            type = intent.getStringExtra("type");
            level = intent.getStringExtra("level_desc");
            // The type arrives as the localized label text, so it is compared with the string
            // resources. The checked radio button gets white text and the other black, matching
            // the radio click handlers.
            if (type.equals(getString(R.string.worktransaction))) {
                radio1.setChecked(true);
                cal_type_temp = "1";
                radio1.setTextColor(0xffffffff);
                radio2.setTextColor(0xff000000);
            } else if (type.equals(getString(R.string.personalaffairs))) {
                radio2.setChecked(true);
                cal_type_temp = "2";
                radio2.setTextColor(0xffffffff);
                radio1.setTextColor(0xff000000);
            }
        }
        // Times built with String.valueOf can have a one-digit hour, such as "0:30". Prefixing "0"
        // gives "00:30", so substring(0, 2) and substring(3, 5) below read the hour and the
        // minute.
        if (cal_time.substring(0, cal_time.indexOf(":")).length() < 2) {
            cal_time = "0" + cal_time;
        }
        intstarthour = Integer.parseInt(cal_time.substring(0, 2));//得到小时
        intstartminute = Integer.parseInt(cal_time.substring(3, 5));//得到分钟
        if (end_time.substring(0, end_time.indexOf(":")).length() < 2) {
            end_time = "0" + end_time;
        }
        intendhour = Integer.parseInt(end_time.substring(0, 2));//得到小时
        intendminute = Integer.parseInt(end_time.substring(3, 5));//得到分钟
        editstarttime.setText(cal_time);//设置开始时间
        editendtime.setText(end_time);//设置结束时间
        // The date is shown exactly as the Intent's "cal_data" extra carries it. For a new entry
        // this stays whatever the Intent holds until the user picks a date.
        editdate.setText(intent.getStringExtra("cal_data"));
        // The label order from getPriority fixes the spinner positions 0–4, and save stores that
        // position as the level.
        adapter = new ArrayAdapter<>(this, R.layout.spinnerstyle, getPriority());
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);//设置spinner的适配器
        // Preselects the spinner item whose label equals the incoming level text. If nothing
        // matches, the spinner keeps position 0. The return only ends the search, since nothing
        // else follows in initView.
        if (level != null && level.length() > 0) {
            for (int i = 0; i < getPriority().size(); i++) {
                if (getPriority().get(i).toString().equals(level)) {
                    //设置spinner的默认值项
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }

    /**
     * 编辑日程
     */
    private void editSchedule(Intent intent) {
        // Reads only the id and the two times here. initView reads content, type and level later,
        // and only when times were supplied.
        q_id = intent.getStringExtra("q_id");
        cal_time = intent.getStringExtra("cal_time");
        end_time = intent.getStringExtra("end_time");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case STARTTIME_DIALOG_ID:
                dialog = new TimePickerDialog(EditScheduleActivity.this, startTimeSetListener,
                        intstarthour, intstartminute, true);
                break;
            case ENDTIME_DIALOG_ID:
                dialog = new TimePickerDialog(EditScheduleActivity.this, endTimeSetListener2,
                        intendhour, intendminute, true);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Builds a fresh list of the five priority labels on every call. Their order defines the index
     * saved as the level, with 0 meaning not specified.
     */
    private List<String> getPriority() {
        String not_specified = getString(R.string.not_specified);
        String important_urgent = getString(R.string.important_urgent);
        String important_noturgent = getString(R.string.important_noturgent);
        String notimportant_turgent = getString(R.string.notimportant_turgent);
        String notimportant_notturgent = getString(R.string.notimportant_notturgent);
        List<String> data = new ArrayList<>();
        data.add(not_specified);
        data.add(important_urgent);
        data.add(important_noturgent);
        data.add(notimportant_turgent);
        data.add(notimportant_notturgent);
        return data;
    }

    /**
     * Opens a date picker preset to today rather than to the date already shown. Its listener
     * writes the date as "year-month-day" without zero padding: month index 2 and day 5 become
     * "<year>-3-5", because DatePicker months are 0-based.
     */
    private void showDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog date = new DatePickerDialog(EditScheduleActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int
                            monthOfYear, int dayOfMonth) {
                        editdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, monthOfYear, dayOfMonth);
        date.show();
    }

    @OnCompoundButtonCheckedChange(R.id.edit_schedule_togglebtn)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            togglebtn.setBackgroundResource(R.mipmap.open);
            togglebtn.setGravity(Gravity.CENTER);
        } else {
            togglebtn.setBackgroundResource(R.mipmap.close);
            togglebtn.setGravity(Gravity.CENTER);
        }
    }

    @OnClick({R.id.edit_schedule_save, R.id.edit_schedule_editDate,
            R.id.edit_schedule_radio1, R.id.edit_schedule_radio2,
            R.id.edit_schedule_editStart, R.id.edit_schedule_editEnd
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_schedule_save:
                // Both labels hold two-digit "HH:mm" text, so they parse to times on the same day
                // and compare directly. Equal times pass. A start of "10:30" with an end of
                // "10:00" shows the warning, and break skips saving.
                DateFormat df = new SimpleDateFormat("HH:mm");
                try {
                    Date dt1 = df.parse(editstarttime.getText().toString());
                    Date dt2 = df.parse(editendtime.getText().toString());
                    if (dt1.getTime() > dt2.getTime()) {
                        T.show(EditScheduleActivity.this, "结束时间不能小于起始时间", Toast.LENGTH_SHORT);
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //如果要在行事历中显示的话
                if (tbOpen.isChecked()) {
                    String curr_starttime = editstarttime.getText().toString();
                    String curr_endtime = editendtime.getText().toString();
                    String curr_date = editdate.getText().toString();

                    CalanderTools.addEvent(EditScheduleActivity.this,
                            editcontent.getText().toString(),
                            DateUtil.parseDateToLong(curr_date + " " + curr_starttime),
                            DateUtil.parseDateToLong(curr_date + " " + curr_endtime),
                            null);
                }
                Schedule schedule = new Schedule();
                schedule.setCal_date(editdate.getText().toString());
                Schedule.ScheduleItem item = new Schedule.ScheduleItem();
                if (q_id == null) {
                    q_id = "";
                }
                item.setQ_id(q_id);
                // Stores the spinner position as a string, for example "2" for the third label,
                // not the label text that initView matches on when editing.
                item.setCal_level_desc("" + spinner.getSelectedItemPosition());
                item.setCal_time(editstarttime.getText().toString());
                item.setEnd_time(editendtime.getText().toString());
                item.setContent(editcontent.getText().toString());
                if (TextUtils.isEmpty(cal_type_temp)) {
                    cal_type_temp = "1";
                }
                item.setCal_type(cal_type_temp);
                // The Schedule carries the date once, and this single item holds the rest of the
                // form.
                schedule.getCal_content().add(item);
                presenter.saveSchedule(schedule);
                break;
            case R.id.edit_schedule_screen:
                //点击空白区域自动收起软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.edit_schedule_radio1:
                cal_type_temp = "1";
                radio1.setTextColor(0xffffffff);
                radio2.setTextColor(0xff000000);
                break;
            case R.id.edit_schedule_radio2:
                cal_type_temp = "2";
                radio2.setTextColor(0xffffffff);
                radio1.setTextColor(0xff000000);
                break;
            case R.id.edit_schedule_editDate:
                showDialog();
                break;
            case R.id.edit_schedule_editStart:
                // The Activity's showDialog(int) overload, which goes through onCreateDialog. The
                // no-argument showDialog above opens the date picker instead.
                showDialog(STARTTIME_DIALOG_ID);
                break;
            case R.id.edit_schedule_editEnd:
                showDialog(ENDTIME_DIALOG_ID);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a success toast chosen by action, returns result code 100 to the launching screen and
     * closes.
     */
    public void setOK() {
        if (action.equals("edit")) {
            T.show(this, "修改成功", Toast.LENGTH_SHORT);
        } else if (action.equals("new")) {
            T.show(this, "新建成功", Toast.LENGTH_SHORT);
        }
        setResult(100);
        finish();
    }

    /**
     * Shows a failure toast but leaves the screen open with the form intact, so the user can save
     * again.
     */
    public void setError() {
        if (action.equals("edit")) {
            T.show(this, "修改失败", Toast.LENGTH_SHORT);
        } else if (action.equals("new")) {
            T.show(this, "新建失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Zero-pads hour and minute so the label stays "HH:mm" for the parse on save. For example, 7
     * and 5 become "07:05". Only the label changes; intstarthour and intstartminute keep their
     * initial values.
     */
    private final TimePickerDialog.OnTimeSetListener startTimeSetListener = new TimePickerDialog
            .OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String starttimecache;
            String starthour, startminute;
            if (hourOfDay >= 10) {
                starthour = String.valueOf(hourOfDay);
            } else {
                starthour = "0" + String.valueOf(hourOfDay);
            }
            if (minute >= 10) {
                startminute = String.valueOf(minute);
            } else {
                startminute = "0" + String.valueOf(minute);
            }
            starttimecache = starthour + ":" + startminute;
            editstarttime.setText(starttimecache);
        }
    };

    /**
     * Same padding as the start listener, writing to the end-time label. For example, 18 and 0
     * become "18:00".
     */
    private final TimePickerDialog.OnTimeSetListener endTimeSetListener2 = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String endhour, endminute, endtimecache;
            if (hourOfDay >= 10) {
                endhour = String.valueOf(hourOfDay);
            } else {
                endhour = "0" + String.valueOf(hourOfDay);
            }
            if (minute >= 10) {
                endminute = String.valueOf(minute);
            } else {
                endminute = "0" + String.valueOf(minute);
            }
            endtimecache = endhour + ":" + endminute;
            editendtime.setText(endtimecache);
        }
    };
}
