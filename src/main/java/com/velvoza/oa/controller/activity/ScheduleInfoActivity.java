/*
 * Shows one schedule entry from the extras ScheduleActivity puts on its intent and offers an edit
 * button that passes the same values to EditScheduleActivity. initView copies every extra into
 * fields, tints the level text with the colour extra and fills the views; onClick reuses those
 * fields. Whatever the editor returns, onActivityResult sets result 100 and finishes, which makes
 * ScheduleActivity reload its list.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;

import java.util.StringTokenizer;

@ContentView(R.layout.activity_schedule_info)
public class ScheduleInfoActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.schedule_info_textDate)
	private TextView textDate;
	@ViewInject(R.id.schedule_info_typeText)
	private TextView typeText;
	@ViewInject(R.id.schedule_info_level_descText)
	private TextView level_descText;
	@ViewInject(R.id.schedule_info_end_timeText)
	private TextView end_timeText;
	@ViewInject(R.id.schedule_info_cal_timeText)
	private TextView cal_timeText;
	@ViewInject(R.id.schedule_info_contentText)
	private EditText contentText;
	private String cal_date;
	private String cal_time;
	private String end_time;
	private String content;
	private String level_desc;
	private String type;
	private String color;
	private String q_id;
	@Override
	public void initView() {
		Intent intentCheck=getIntent();
		q_id=intentCheck.getStringExtra("q_id");
		cal_time=intentCheck.getStringExtra("cal_time");
		cal_date=intentCheck.getStringExtra("cal_date");
		end_time=intentCheck.getStringExtra("end_time");
		content=intentCheck.getStringExtra("content");

		level_desc=intentCheck.getStringExtra("level_desc");
		type=intentCheck.getStringExtra("type");
		color=intentCheck.getStringExtra("color");

		// The tokenizer splits on '#', dropping a leading hash; the first six characters of the
		// first token are read as two-digit hex red, green and blue, so "#FF8000" becomes rgb(255,
		// 128, 0). The colour needs at least six hex characters after the hash.
		if(color!=null&&color.length()>0){

			String jinghao="#";
			StringTokenizer token = new StringTokenizer(color, jinghao);
			String cal_color= token.nextToken();
			level_descText.setTextColor(Color.rgb(Integer.valueOf(
							cal_color.substring(0, 2), 16).intValue(), Integer
							.valueOf(cal_color.substring(2, 4), 16).intValue(),
							Integer.valueOf(cal_color.substring(4, 6), 16)
									.intValue()));
		}
		typeText.setText(type);
		level_descText.setText(level_desc);
		cal_timeText.setText(cal_time);
		end_timeText.setText(end_time);
		contentText.setText(content);
		textDate.setText(cal_date);
		
		

	}

	@OnClick(R.id.schedule_info_edit)
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(this,EditScheduleActivity.class);
		intent.putExtra("q_id",q_id);
		intent.putExtra("action","edit");
		intent.putExtra("cal_time",cal_time);
		intent.putExtra("end_time",end_time);
		intent.putExtra("content",content);
		intent.putExtra("level_desc",level_desc);
		intent.putExtra("type",type);
		// The date goes out under cal_data, the key ScheduleActivity also uses when opening the
		// editor; the colour extra is not forwarded.
		intent.putExtra("cal_data",cal_date);
		startActivityForResult(intent,1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request and result codes are ignored: returning from the editor in any way closes this
		// screen with 100 so the caller refreshes.
		setResult(100);
		finish();

	}



}
