/*
 * Loads announcements for one activity in three modes: the first page, newer items and more items.
 * Each public request method stores a tag in the inherited action field and then calls the
 * manager, which was built with this presenter; success later switches on that tag. So the tag
 * must be set before the request, and a newer request replaces the tag of an earlier one whose
 * reply has not arrived.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.AnnouncementActivity;
import com.velvoza.oa.model.bean.Announcement;
import com.velvoza.oa.model.network.AnnouncementManager;
import com.velvoza.oa.model.network.impl.AnnouncementManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementPresenter extends BasePresenter {
	
	private AnnouncementManager manager=new AnnouncementManagerImpl(this);
	private List<Announcement> announceList;
	private AnnouncementActivity announcement;
	/**
	 * announcement stays null here, and every branch of success calls it, so only the activity
	 * constructor gives an instance that can handle replies.
	 */
	public AnnouncementPresenter(){
		
	}
	public AnnouncementPresenter(AnnouncementActivity announcement) {
		this();
		this.announcement=announcement;
	}
	
	
	@Override
	protected void success(JSONObject object) throws Exception {
		// Reset for each reply; each branch that parses "data" then replaces it with the parsed
		// list.
		announceList=new ArrayList<>();
		switch (action) {
			case "getdata":
				announceList=JSONArray.parseArray(object.getJSONArray("data").toString(),Announcement.class);
				announcement.setData(announceList,object.getString("update_time"));
				break;
			case "getnew":
				// a "status" key means there is nothing new
				if(object.containsKey("status")){
					announcement.toast(0);
					
				}
				else{
					announceList=JSONArray.parseArray(object.getJSONArray("data").toString(),Announcement.class);
					announcement.toast(announceList.size());
					announcement.setNewEmailDate(announceList,object.getString("update_time"));
				}
				break;
			case "getmore":
				if(object.containsKey("status")){
					announcement.toast(0);
				}
				else{
					announceList=JSONArray.parseArray(object.getJSONArray("data").toString(),Announcement.class);
					announcement.toast(announceList.size());
					announcement.setMoreEmailDAte(announceList,object.getString("update_time"));
				}
				
				break;
		}
	}
	
	public void getData() {
		action = "getdata";
		manager.getAnnouncement();
	}
	
	public void getMore(int sizelist) {
		action = "getmore";
		manager.getMoreAnnouncement(sizelist);
	}
	
	public void getNew(int last,String update_time) {
		action = "getnew";
		manager.getNewAnnouncement(last,update_time);
	}
	
	
}
