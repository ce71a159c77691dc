/*
 * Settings screen for footprint recording, which starts FootLocationService for a time window and
 * remembers that window in the app's data store. initView reads the stored "foot_record_type": if
 * it is "open", the saved start and end times are shown; otherwise the setup controls are shown.
 * The checkbox handler keeps the interval mode and the custom-time mode mutually exclusive. The
 * send button builds start and end "HH:MM" strings, either from now plus 3, 5 or 8 hours or from
 * the two picker buttons. It then passes them to the service as "starttime" and "endtime", stores
 * the type, start and end time, and closes the screen.
 */
package com.velvoza.oa.controller.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.service.FootLocationService;
import com.velvoza.oa.utils.T;

import java.util.Calendar;

/**
 * 足迹留档设置界面
 */
@ContentView(R.layout.av_foot_record)
public class FootRecordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared calendar, reassigned to the current time at the start of each entry point before
	 * fields are read from it.
	 */
	Calendar c = null;
	@ViewInject(R.id.foot_record_open)
	private CheckBox cbOpen;
	@ViewInject(R.id.foot_record_period_time)
	private CheckBox cbTimespace;
	@ViewInject(R.id.foot_record_customer_time)
	private CheckBox cbCustomerTime;
	@ViewInject(R.id.foot_record_start_time)
	private Button btnStart;
	@ViewInject(R.id.foot_record_end_time)
	private Button btnEnd;
	@ViewInject(R.id.foot_record_one)
	private CheckBox cbThree;
	@ViewInject(R.id.foot_record_two)
	private CheckBox cbFive;
	@ViewInject(R.id.foot_record_three)
	private CheckBox cbEight;
	@ViewInject(R.id.foot_recored_time_ll)
	private LinearLayout timeSpaceLL;
	@ViewInject(R.id.foot_record_customer_timell)
	private LinearLayout customerLL;

	@ViewInject(R.id.foot_show_time)
	private LinearLayout llShowTime;
	@ViewInject(R.id.foot_set_time)
	private LinearLayout llSetTime;
	@ViewInject(R.id.foot_record_start)
	private TextView tvStart;
	@ViewInject(R.id.foot_record_end)
	private TextView tvEnd;
	private Dialog startDialog;
	private Dialog endDialog;
	private String type;

	@Override
	public void initView() {
		c = Calendar.getInstance();
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		// Both picker buttons default to the current time, e.g. 9:05 gives "09:05".
		String str = converTime(currentHour) + ":"
				+ converTime(currentMinute);
		btnStart.setText(str);
		btnEnd.setText(str);
		type = app.getData("foot_record_type").toString();
		if (type.equals("open")) {
			String startStr = app.getData("foot_record_start_time").toString();
			String endStr = app.getData("foot_record_end_time").toString();
			llShowTime.setVisibility(View.VISIBLE);
			llSetTime.setVisibility(View.GONE);
			// Reads the end hour up to the colon; timeSpace stores hours past 23 unwrapped, so a
			// stored "25:30" is shown as the next-day label followed by "1:30".
			int temp = Integer.valueOf(endStr.substring(0, endStr.indexOf(":")));
			if (temp >= 24) {
				endStr = "次日" + (temp-24) + endStr.substring(endStr.indexOf(":"));
			}
			tvStart.setText(startStr);
			tvEnd.setText(endStr);
			cbOpen.setChecked(true);
		} else {
			llShowTime.setVisibility(View.GONE);
			llSetTime.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(value = { R.id.on_send, R.id.foot_record_start_time,
			R.id.foot_record_end_time })
	@Override
	public void onClick(View v) {
		// Refreshes the calendar so each picker opens at the current time.
		c = Calendar.getInstance();
		switch (v.getId()) {
		case R.id.on_send:
			// Interval mode is checked first, and the first checked interval box wins; the
			// checkbox handler keeps at most one of them checked.
			if (cbTimespace.isChecked()) {
				if (cbThree.isChecked()) {
					timeSpace(3);
				} else if (cbFive.isChecked()) {
					timeSpace(5);
				} else if (cbEight.isChecked()) {
					timeSpace(8);
				} else {
					T.show(this, "请设置一个时间段", Toast.LENGTH_SHORT);

				}
			} else if (cbCustomerTime.isChecked()) {
				// Custom times come from the button labels, which initView and the two listeners
				// always write in zero-padded "HH:MM" form.
				customerTime(btnStart.getText().toString(), btnEnd.getText()
						.toString());
			} else {
				T.show(this, "请设置一个时间段", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.foot_record_start_time:
			// Opens a 24-hour picker whose result otslStart writes back into the start button.
			startDialog = new TimePickerDialog(this, otslStart,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			startDialog.show();
			break;
		case R.id.foot_record_end_time:
			endDialog = new TimePickerDialog(this, otslEnd,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			endDialog.show();
			break;
		}
	}

	/**
	 * Overload bound to the checkboxes through the xUtils annotation; by the time it runs,
	 * isChecked already reflects the state after the click.
	 */
	@OnClick(value = { R.id.foot_record_open, R.id.foot_record_period_time,
			R.id.foot_record_one, R.id.foot_record_two, R.id.foot_record_three,
			R.id.foot_record_customer_time })
	// 监听checkbox的点击事件
	public void onClick(CheckBox buttonView) {
		switch (buttonView.getId()) {
		case R.id.foot_record_open:
			// Switching on enables both modes and defaults to interval mode.
			if (buttonView.isChecked()) {
				cbTimespace.setEnabled(true);
				cbCustomerTime.setEnabled(true);
				cbTimespace.setChecked(true);
				timeSpaceLL.setVisibility(View.VISIBLE);
			} else {
				// Switching off stops the running location component through the service's static
				// reference, stores "close", and resets the screen to the setup layout with both
				// modes cleared and disabled.
				if (FootLocationService.footLocation != null) {
					FootLocationService.footLocation.onDestroy();
				}
				app.putData("foot_record_type", "close");
				cbTimespace.setChecked(false);
				cbCustomerTime.setChecked(false);
				timeSpaceLL.setVisibility(View.GONE);
				customerLL.setVisibility(View.GONE);
				cbTimespace.setEnabled(false);
				cbCustomerTime.setEnabled(false);
				llShowTime.setVisibility(View.GONE);
				llSetTime.setVisibility(View.VISIBLE);
			}
			break;
		// Unchecking one mode checks the other, so while recording is enabled exactly one mode
		// panel is visible.
		case R.id.foot_record_period_time:
			if (buttonView.isChecked()) {
				timeSpaceLL.setVisibility(View.VISIBLE);
				cbCustomerTime.setChecked(false);
				customerLL.setVisibility(View.GONE);
			} else {
				timeSpaceLL.setVisibility(View.GONE);
				cbCustomerTime.setChecked(true);
				customerLL.setVisibility(View.VISIBLE);
			}
			break;
		// The three interval boxes act as a radio group, but unchecking the active one leaves none
		// selected, which the send branch rejects with a prompt.
		case R.id.foot_record_one:
			if (buttonView.isChecked()) {
				cbFive.setChecked(false);
				cbEight.setChecked(false);
			}
			break;
		case R.id.foot_record_two:
			if (buttonView.isChecked()) {
				cbThree.setChecked(false);
				cbEight.setChecked(false);
			}
			break;
		case R.id.foot_record_three:
			if (buttonView.isChecked()) {
				cbThree.setChecked(false);
				cbFive.setChecked(false);
			}
			break;
		case R.id.foot_record_customer_time:
			if (buttonView.isChecked()) {
				customerLL.setVisibility(View.VISIBLE);
				cbTimespace.setChecked(false);
				timeSpaceLL.setVisibility(View.GONE);
			} else {
				customerLL.setVisibility(View.GONE);
				cbTimespace.setChecked(true);
				timeSpaceLL.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Formats the picked time as zero-padded "HH:MM", e.g. 7 and 5 give "07:05", matching what
	 * calTime expects.
	 */
	TimePickerDialog.OnTimeSetListener otslStart = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			btnStart.setText(new StringBuilder()
					.append(hourOfDay >= 10 ? hourOfDay : "0" + hourOfDay)
					.append(":")
					.append(minute >= 10 ? minute : "0" + minute).toString());
		}
	};

	TimePickerDialog.OnTimeSetListener otslEnd = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			btnEnd.setText(new StringBuilder()
					.append(hourOfDay >= 10 ? hourOfDay : "0" + hourOfDay)
					.append(":")
					.append(minute >= 10 ? minute : "0" + minute).toString());
		}
	};

	/**
	 * Start is the current time. End adds the interval to the hour without wrapping past midnight,
	 * so 22:30 with 3 gives "25:30", the form initView later decodes.
	 */
	public void timeSpace(int timespace) {
		c = Calendar.getInstance();
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		String start = converTime(currentHour) + ":"
				+ converTime(currentMinute);

		currentHour += timespace;
		String end = "";

		String h = (currentHour >= 10 ? currentHour : "0" + currentHour) + "";
		String m = converTime(currentMinute);
		end = h + ":" + m;

		// Stores the state before finishing so that reopening the screen shows the saved window
		// instead of the setup controls.
		Intent in = new Intent(FootRecordActivity.this,
				FootLocationService.class);
		in.putExtra("starttime", start);
		in.putExtra("endtime", end);
		startService(in);
		T.show(this, "定位开始", Toast.LENGTH_SHORT);
		app.putData("foot_record_type", "open");
		app.putData("foot_record_start_time", start);
		app.putData("foot_record_end_time", end);
		finish();
	}

	public void customerTime(String start, String end) {
		int s = calTime(start);
		int e = calTime(end);
		// Compares minutes since midnight, so the window cannot cross midnight and equal times are
		// rejected, e.g. "09:00" to "08:30" gives 540 >= 510.
		if (s >= e) {
			T.show(this, "开始时间不能小于等于结束时间", Toast.LENGTH_SHORT);
		} else {
			Intent in = new Intent(FootRecordActivity.this,
					FootLocationService.class);
			in.putExtra("starttime", start);
			in.putExtra("endtime", end);
			startService(in);
			T.show(this, "定位开始", Toast.LENGTH_SHORT);
			app.putData("foot_record_type", "open");
			app.putData("foot_record_start_time", start);
			app.putData("foot_record_end_time", end);
			finish();
		}
	}

	/**
	 * Expects the hour at positions 0–1 and minutes at 3–4, e.g. "09:05" gives 9*60+5 = 545.
	 */
	public int calTime(String date) {
		int h = Integer.valueOf(date.substring(0, 2));
		int m = Integer.valueOf(date.substring(3, 5));
		int time = h * 60 + m;
		return time;
	}

	/**
	 * Pads 0–9 with a leading zero so hours and minutes stay two digits wide.
	 */
	public String converTime(int date) {
		return date >= 10 ? "" + date : "0" + date;
	}

}
