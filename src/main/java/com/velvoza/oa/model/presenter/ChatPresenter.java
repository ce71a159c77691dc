/*
 * Runs chat screens for one-to-one chat, groups, discussions and discussion membership. Each
 * constructor binds one activity and builds a ChatManager for JSON requests and, except for the
 * membership screen, a ChatFileManager for uploads and downloads; both call back into this
 * presenter. Request methods store a tag in action first. success handles the JSON replies, while
 * uploadSuccess, downLoadSuccess and downLoadIng arrive through FileUploadCallBack and pick the
 * target activity by the tag and by which activity field is non-null. Because action is one field,
 * a request started before an earlier reply arrives changes how that earlier reply is routed.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.callback.FileUploadCallBack;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.chat.disc.DiscItemActivity;
import com.velvoza.oa.controller.chat.disc.DiscItemEntity;
import com.velvoza.oa.controller.chat.disc.DiscManagerActivity;
import com.velvoza.oa.controller.chat.group.GroupItemActivity;
import com.velvoza.oa.controller.chat.group.GroupItemEntity;
import com.velvoza.oa.controller.chat.odain.ChatActivity;
import com.velvoza.oa.controller.chat.odain.MessageBean;
import com.velvoza.oa.model.network.ChatFileManager;
import com.velvoza.oa.model.network.ChatManager;
import com.velvoza.oa.model.network.impl.ChatFileManagerImpl;
import com.velvoza.oa.model.network.impl.ChatManagerImpl;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ChatPresenter extends BasePresenter implements FileUploadCallBack {
	private ChatActivity chat;
	private ChatManager manager;
	private ChatFileManager fileManager;
	private List<GroupItemEntity> groupList;
	private GroupItemActivity group;
	private DiscItemActivity disc;
	private DiscManagerActivity discManager;

	public ChatPresenter(ChatActivity activity) {
		this.chat = activity;
		manager = new ChatManagerImpl(this);
		fileManager = new ChatFileManagerImpl(this);
	}
	public ChatPresenter(GroupItemActivity  group) {
		this.group = group;
		manager = new ChatManagerImpl(this);
		fileManager = new ChatFileManagerImpl(this);
	}
	public ChatPresenter(DiscItemActivity  discItemActivity) {
		this.disc = discItemActivity;
		manager = new ChatManagerImpl(this);
		fileManager = new ChatFileManagerImpl(this);
	}
	/**
	 * No ChatFileManager is built here, so the send and download methods need one of the other
	 * constructors.
	 */
	public ChatPresenter(DiscManagerActivity discManagerActivity) {
		this.discManager = discManagerActivity;
		manager = new ChatManagerImpl(this);
	}

	public void getDiscPersonList(int discId, String type) {
		action = "discpersonlist";
		manager.getDiscPersonList(discId, type);
	}

	public void exitDisc(int discId) {
		action = "exitdisc";
		manager.exitDisc(discId);
	}

	public void addPersonForDisc(String ids, String discId) {
		action = "addpersonfordisc";
		manager.addPersonForDisc(ids, discId);
	}

	@Override
	protected void success(JSONObject object) throws Exception {
		switch (action){
			case "discpersonlist":
				// "ids" stays a single string, while "names" becomes a string array for the
				// membership screen.
				discManager.setDate(object.getString("ids"), object.getJSONArray("names").toArray(new String[0]));
				break;
			case "exitdisc":
				discManager.exitSuccess();
				break;
			case "addpersonfordisc":
				// "num" is the member limit, sent when the addition would pass it.
				if (object.containsKey("num")) {
					discManager.setAddError(object.getString("num"));
				} else {
					discManager.setAddSuccess(object.getString("ids"));
				}
				break;
			case "getMessageList":
				// The list is reversed before display, so the activity gets it in the opposite of
				// the server's order; "odainmore" below passes its list unreversed.
				List<MessageBean> entityList = JSON.parseArray(object.getString("data").toString(), MessageBean.class);
				Collections.reverse(entityList);
				chat.getAdapterDatas(entityList);
				break;
			case "groupmessage":
				// Group and discussion first pages and their "more" pages all parse the "data"
				// string into entity lists; first pages go to setGroupData and later pages to
				// setMoreData.
				groupList= JSON.parseArray(object.getString("data"),GroupItemEntity.class);
				group.setGroupData(groupList);
				break;
			case "groupmore":
				List<GroupItemEntity> list=JSON.parseArray(object.getString("data").toString(),GroupItemEntity.class);
				group.setMoreData(list);
				break;
			case "discmessage":
				List<DiscItemEntity> discList=JSON.parseArray(object.getString("data"),DiscItemEntity.class);
				disc.setGroupData(discList);
				break;
			case "discmore":
				List<DiscItemEntity> discMoreList=JSON.parseArray(object.getString("data").toString(),DiscItemEntity.class);
				disc.setMoreData(discMoreList);
			break;
			case "odainmore":
				List<MessageBean> beanMoreList=JSON.parseArray(object.getString("data"),MessageBean.class);
				chat.setMoreData(beanMoreList);
				break;
		}
	}
	
	public void getMessageList(String q_uid) {
		action = "getMessageList";
		manager.getMessageList(q_uid);
	}
	
	/**
	 * The "sendVoice" tag matches only the chat branch of uploadSuccess; group and discussion
	 * screens must use sendGroupVoice so the reply maps to a kind.
	 */
	public void sendVoice(int msg_id, int destUid, int duration, String voicePath) {
		action = "sendVoice";
		fileManager.uploadVoice(msg_id,destUid,duration,voicePath);
	}
	public void sendGroupVoice(int msg_id, int destUid, int duration, String voicePath,String type) {
		action = "sendgroupvoice";
		fileManager.uploadGroupVoice(msg_id,destUid,duration,voicePath,type);
	}
	public void sendPic(int msg_id, Integer destUid, String picPath) {
		action = "sendPic";
		fileManager.uploadPic(msg_id,destUid,picPath);
	}
	public void sendGroupPic(int msg_id, Integer destUid, String picPath,String type) {
		action = "sendgrouppic";
		fileManager.uploadGroupPic(msg_id,destUid,picPath,type);
	}
	
	public void sendAttachment(int messageId, Integer destUid, String attachmentPath) {
		action = "sendAttachment";
		fileManager.uploadAttachment(messageId,destUid,attachmentPath);
	}
	public void sendGroupAttachment(int messageId, Integer destUid, String attachmentPath,String type) {
		action = "sendgroupattachment";
		fileManager.uploadGroupAttachment(messageId,destUid,attachmentPath,type);
	}
	
	public void sendLocation(int messageId, int uid, String content, String filePath) {
		action = "sendLocation";
		// The location file path is placed under FileConstant.map, so "p.png" becomes
		// FileConstant.map + "/p.png".
		fileManager.uploadLocation(messageId,uid, FileConstant.map+"/"+filePath,content);
	}
	public void sendGroupLocation(int messageId, int uid, String content, String filePath,String type) {
		action = "sendgrouplocation";
		fileManager.uploadGroupLocation(messageId,uid, FileConstant.map+"/"+filePath,content,type);
	}
	
	/**
	 * The caller's flag becomes the tag, and downLoadSuccess uses it to choose the view and the
	 * play side; "group_v_r", for example, ends in group.playMusicR.
	 */
	public void downVoice(int msgId, String id, String attachmentName, String flag) {
		action = flag;
		fileManager.downVoice(msgId,id,attachmentName);
	}
	
	public void downImage(int messageId, String id, String attachmentName) {
		action = "downImage";
		fileManager.downImage(messageId,id,attachmentName);
	}
	
	/**
	 * Fetched with downImage like a picture, but the separate tag sends the result to
	 * downLocationSuccess instead of downImageSuccess.
	 */
	public void downLocation(int messageId, String id, String attachmentName) {
		action = "downLocation";
		fileManager.downImage(messageId,id,attachmentName);
	}
	
	/**
	 * flag must be "chat_f", "group_f" or "disc_f" for downLoadSuccess to open the file; any other
	 * value leaves the finished download unhandled.
	 */
	public void downFile(int messageId, String id, String attachmentName, String flag) {
		action = flag;
		fileManager.downAttachment(messageId,id,attachmentName);
	}
	
	/**
	 * Maps the send tag to a kind, then updates the sent message through xiugai with the server's
	 * reply and the message id. group is checked first, then chat, then disc; groups and
	 * discussions share the "sendgroup" tags, and only a one-to-one location goes to
	 * xiugaiLocation. If action is not a send tag for that view, t stays -1 and nothing is
	 * updated.
	 */
	@Override
	public void uploadSuccess(String msg, int messageId) {
		// t: 0 voice, 1 attachment, 2 location, 3 picture
		int t=-1;
		if(group!=null) {
			switch (action) {
				case "sendgroupvoice":
					t = 0;
					break;
				case "sendgroupattachment":
					t=1;
					break;
				case "sendgrouplocation":
					t=2;
					break;
				case "sendgrouppic":
					t=3;
					break;
			}
			switch (t){
				case 0:
					group.xiugai(msg,messageId);
					break;
				case 1:
					group.xiugai(msg,messageId);
					break;
				case 2:
					group.xiugai(msg,messageId);
					break;
				case 3:
					group.xiugai(msg,messageId);
					break;
			}
		}else if(chat != null){
			switch (action) {
				case "sendVoice":
					t = 0;
					break;
				case "sendAttachment":
					t=1;
					break;
				case "sendLocation":
					t=2;
					break;
				case "sendPic":
					t=3;
					break;
			}
			switch (t){
				case 0:
					chat.xiugai(msg,messageId);
					break;
				case 1:
					chat.xiugai(msg,messageId);
					break;
				case 2:
					chat.xiugaiLocation(msg,messageId);
					break;
				case 3:
					chat.xiugai(msg,messageId);
					break;
			}
		}else if(disc!=null){
			switch (action) {
				case "sendgroupvoice":
					t = 0;
					break;
				case "sendgroupattachment":
					t=1;
					break;
				case "sendgrouplocation":
					t=2;
					break;
				case "sendgrouppic":
					t=3;
					break;
			}
			switch (t){
				case 0:
					disc.xiugai(msg,messageId);
					break;
				case 1:
					disc.xiugai(msg,messageId);
					break;
				case 2:
					disc.xiugai(msg,messageId);
					break;
				case 3:
					disc.xiugai(msg,messageId);
					break;
			}
		}
	}
	
	@Override
	public void uploadError(String message, int messageId) {
	
	}
	
	@Override
	public void uploadOnLoading(long total, long current, boolean isUploading, int messageId) {
	
	}
	
	/**
	 * Routes a finished download by tag. Image and location results try chat, disc and group in
	 * that order, but the voice and file cases call the named view directly, so their flag must
	 * name the view this presenter was built for. Voice and file results are used only when the
	 * file exists.
	 */
	@Override
	public void downLoadSuccess(File file, int messageId) {
		switch (action) {
			case "downImage":
				if (chat != null) {
					chat.downImageSuccess(file.getAbsolutePath(), messageId);
				} else if (disc != null) {
					disc.downImageSuccess(file.getAbsolutePath(), messageId);
				} else if (group != null) {
					group.downImageSuccess(file.getAbsolutePath(), messageId);
				}
				break;
			case "downLocation":
				if (chat != null) {
					chat.downLocationSuccess(file.getAbsolutePath(), messageId);
				} else if (disc != null) {
					disc.downLocationSuccess(file.getAbsolutePath(), messageId);
				} else if (group != null) {
					group.downLocationSuccess(file.getAbsolutePath(), messageId);
				}
				break;
			case "chat_v_l":
				if (file.exists()) {
					chat.playMusicL(file.getAbsolutePath());
				}
				break;
			case "chat_v_r":
				if (file.exists()) {
					chat.playMusicR(file.getAbsolutePath());
				}
				break;
			case "group_v_l":
				if (file.exists()) {
					group.playMusicL(file.getAbsolutePath());
				}
				break;
			case "group_v_r":
				if (file.exists()) {
					group.playMusicR(file.getAbsolutePath());
				}
				break;
			case "disc_v_r":
				if (file.exists()) {
					disc.playMusicR(file.getAbsolutePath());
				}
				break;
			case "disc_v_l":
				if (file.exists()) {
					disc.playMusicL(file.getAbsolutePath());
				}
				break;
			case "group_f":
				if (file.exists()) {
					group.readFile(file.getAbsolutePath());
				}
				break;
			case "disc_f":
				if (file.exists()) {
					disc.readFile(file.getAbsolutePath());
				}
				break;
			case "chat_f":
				if (file.exists()) {
					chat.readFile(file.getAbsolutePath());
				}
				break;
		}
	}
	
	@Override
	public void downLoadError(String message) {
	
	}
	
	@Override
	public void downLoadIng(long total, long current, boolean isUploading, int messageId) {
		// Percentage as a double, then truncated: current 512 of total 2048 gives 25.0 and shows
		// 25. With total 0 the division yields NaN or infinity, which the int cast turns into 0 or
		// Integer.MAX_VALUE.
		double temp = current * 1.0 / total * 100;
		// Only downloads report progress to a view; uploadOnLoading does nothing.
		if (chat != null) {
			chat.updateProgress((int) temp);
		} else if (disc != null) {
			disc.updateProgress((int) temp);
		} else if (group != null) {
			group.updateProgress((int) temp);
		}
	}
	public void getGroupMessageList(String type,String groupId,int messageId){
		action="groupmessage";
		manager.getGroupMessageList(type,groupId,messageId);
	}
	
	/**
	 * Fetches another group page under the "groupmore" tag; the reply goes to group.setMoreData.
	 */
	public void getMessageListMore(int u_useId,int q_id){
		action="groupmore";
		manager.getGroupMessageMore(u_useId,q_id);
	}
	
	public void getOdainMessageMore(int u_userId, int q_id) {
		action = "odainmore";
		manager.getOdainMessageMore(u_userId,q_id);
	}
	public void getDiscMessageList(String groupId,int messageId){
		action="discmessage";
		manager.getDiscMessageList(groupId,messageId);
	}
	public void getDiscMessageMore(int groupId,int q_id){
		action="discmore";
		manager.getDiscMessageMore(groupId,q_id);
	}
}
