/*
 * Drives attendance screens: reading attendance settings, signing in with or without an
 * attachment, and reading a month summary or one day's records. Each constructor binds one of
 * three activities and creates the manager with this presenter. Request methods set action, and
 * success uses it to pick the matching activity. A request must therefore come from a presenter
 * built for that activity, because the other two activity fields stay null.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.AttendWithAttachmentActivity;
import com.velvoza.oa.controller.activity.MobileAttendActivity;
import com.velvoza.oa.controller.activity.MyAttendActivity;
import com.velvoza.oa.model.bean.Attend;
import com.velvoza.oa.model.network.MobileAttendManager;
import com.velvoza.oa.model.network.impl.MobileAttendManagerImpl;

import java.util.List;

public class AttendPresenter extends BasePresenter {
	private MobileAttendActivity mobile;
	private MobileAttendManager manager;
	private List<Attend> attendList;
	private MyAttendActivity myAttend;
private AttendWithAttachmentActivity attachment;
	public AttendPresenter(MobileAttendActivity mobile) {
		this.mobile = mobile;
		manager=new MobileAttendManagerImpl(this);
	}
	public AttendPresenter(MyAttendActivity myAttend){
		this.myAttend=myAttend;
		manager=new MobileAttendManagerImpl(this);
	}
	public AttendPresenter(AttendWithAttachmentActivity attachmentActivity) {
		this.attachment=attachmentActivity;
		manager=new MobileAttendManagerImpl(this);
	}
	
	@Override
	protected void success(JSONObject object) throws Exception {
		switch (action){
			case "work":
				// Five settings from the reply go straight to the activity; fastjson's getIntValue
				// gives 0 for a missing key.
				mobile.setAttendDisable(object.getIntValue("attend_disable"),object.getIntValue("attend_before_show"),object.getIntValue("attend_after_show"),object.getString("attend_before_value"),object.getString("attend_after_value"));
				break;
			case "attend":
				// Three outcomes: "ok" shows a fixed message, "failed" shows the server's "tips"
				// text, and any other status is shown as it is.
				if("ok".equals(object.get("status"))){
					mobile.showMessage("签到成功");
				}else if("failed".equals(object.get("status"))){
					mobile.showMessage(object.get("tips").toString());
				}else{
					mobile.showMessage(object.get("status").toString());
				}
				break;
			case "myattend":
				// "month" is a string list read from inside the "data" object, unlike "myrecord",
				// where "data" is itself the array.
				List<String> sList= JSON.parseArray(object.getJSONObject("data").getJSONArray("month").toString(),String.class);
				// "today" is optional. When it is absent, attendList is null and no rows are shown.
				if(object.getJSONObject("data").containsKey("today")){
					attendList=JSON.parseArray(object.getJSONObject("data").getJSONArray("today").toString(),Attend.class);
				}else{
					attendList=null;
				}
				myAttend.setData(attendList, sList);
				break;
			case "myrecord":
				attendList=JSON.parseArray(object.getJSONArray("data").toString(),Attend.class);
				myAttend.setData(attendList);
				break;
			case "attendWithAttachment":
				// Only "ok" calls sendOk; any other status value is passed to the activity as a
				// message.
				if(object.get("status").equals("ok")){
					attachment.sendOk();
				}else{
					attachment.showMessage(object.get("status"));
				}
				break;
			// Tags with no case here are ignored.
			default:
				break;
		}
		
	}
	
	public void getWork() {
		action="work";
		manager.getWork();
	}
	
	public void attendWithAttachment(String filePath, String longitude, String latitude, String address, String content, int signType, String regType) {
		action = "attendWithAttachment";
		manager.attendWithAttachment(filePath,longitude,latitude,address,content,signType,regType);
	}
	
	public void attend(String longitude, String latitude, String address, int signType, String regType) {
		action = "attend";
		manager.attend(longitude,latitude,address,signType,regType);
	}
	
	public void getMyAttend(int year, int month){
		action="myattend";
		manager.getMyAttend(year,month);
	}
	
	public void getMyAttendRecord(String day) {
		action = "myrecord";
		manager.getMyAttendRecord(day);
	}
	
}
