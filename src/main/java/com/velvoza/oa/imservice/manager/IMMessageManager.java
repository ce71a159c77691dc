/*
 * Sends chat messages through IMSocketManager and turns chat packets into EventBus events for the
 * UI. sendMessage frames the entity as module 3, command 769. Its callback overwrites the entity's
 * Q_id with the id the server returns and posts an ACK event that also carries the old id. The
 * handlers for incoming packets are called from IMPacketDispatcher. Each parses the bytes with
 * MyIMMessage, tags the entity "odain", picks a message type from bracket markers in the content
 * and posts a PriorityEvent. The only state is the singleton and the socket manager it holds.
 */
package com.velvoza.oa.imservice.manager;

import com.velvoza.oa.controller.chat.BaseMessageBean;
import com.velvoza.oa.controller.chat.odain.MessageBean;
import com.velvoza.oa.event.MessageEvent1;
import com.velvoza.oa.imservice.callback.Packetlistener;
import com.velvoza.oa.imservice.event.MessageEvent;
import com.velvoza.oa.imservice.event.PriorityEvent;
import com.velvoza.oa.model.bean.ReadFlag;
import com.velvoza.oa.protobuf.zzr.MyIMMessage;
import com.velvoza.oa.utils.ByteConvert;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class IMMessageManager extends IMManager{
    private static IMMessageManager inst = new IMMessageManager();
	public static IMMessageManager instance() {
		return inst;
	}
	
	/**
	 * Resolved once, when the singleton is created; every send goes through this socket manager.
	 */
	private IMSocketManager imSocketManager = IMSocketManager.instance();

	
	@Override
	public void doOnStart() {
		
	}

	@Override
	public void reset() {
		

	}
	
	public void onLoginSuccess(){
		
	}
	
    /**
     * Posts non-sticky, unlike IMSocketManager.triggerEvent, so subscribers that register later do
     * not get earlier events.
     */
    public void triggerEvent(Object event) {
        EventBus.getDefault().post(event);
    }
    
    public void sendMessage(final MessageBean entity){
    	// The ids are unboxed with intValue, so a null from or to id throws before anything is
    	// sent.
    	MyIMMessage msgData = new MyIMMessage(entity.getQ_id(),entity.getFromId().intValue(),entity.getToId().intValue(),entity.getContent());
    	// Module 3 is the module packetDispatch routes to msgPacketDispatcher, and 769 is also the
    	// command that dispatcher treats as an incoming message.
    	int sid = 3;
    	int cid = 769;
    	// Kept before the callback replaces Q_id, so that the success event can carry both ids.
    	final int oldMessageId = entity.getQ_id();
    	imSocketManager.sendRequest(msgData,sid,cid,new Packetlistener(){

			@Override
			public void onSuccess(Object response) {
				// The response is the whole raw packet including its 16-byte header, so offsets 30
				// to 33 are body bytes 14 to 17. A reply shorter than 34 bytes throws inside this
				// callback.
				byte[] bytes = (byte[])response;
				// 解析服务器返回的数据，如果返回了消息Id,那么意味着发送成功
				byte[] message = new byte[]{bytes[30], bytes[31], bytes[32], bytes[33]};
				entity.setQ_id(ByteConvert.lBytesToInt(message));
				// The entity now holds the server id, and oldMessageId lets subscribers find the
				// local copy.
				triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK, entity, oldMessageId));
			}

			@Override
			public void onFaild() {
				// onSuccess did not run, so Q_id is still the local id. This may also be called
				// synchronously from the catch block in sendRequest.
				triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, entity.getQ_id()));

			}

			@Override
			public void onTimeout() {
				triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_TIME_OUT, entity.getQ_id()));

			}
    		
    	});    	
    }
    
    /**
     * Null input is ignored. Only the [im] marker is checked here: marked content becomes type 7
     * and is posted as an other-message event. All other content keeps its parsed type and is
     * posted as a normal message. Either way a MessageEvent1 follows.
     */
    public void onRecvMessage(byte[] imMsgData) throws IOException{
    	if(imMsgData != null){
    		BaseMessageBean entity = MyIMMessage.parseEntity(imMsgData);
    		entity.setMessageType("odain");
    	    if(entity.getContent().startsWith("[im]") && entity.getContent().endsWith("[/im]")){
    	    	entity.setMsgType(7);
    			// 通知主页面刷新界面
				PriorityEvent notifyEvent = new PriorityEvent();
				notifyEvent.object = entity;
				notifyEvent.event = PriorityEvent.Event.MSG_RECEIVED_OTHER_MESSAGE;
				triggerEvent(notifyEvent);
    	    }else{
				PriorityEvent notifyEvent = new PriorityEvent();
				notifyEvent.event = PriorityEvent.Event.MSG_RECEIVED_MESSAGE;
				notifyEvent.object = entity;
				triggerEvent(notifyEvent);
    	    }
    	    triggerEvent(new MessageEvent1(1, "IMService"));
    	}
    } 
    
    /**
     * There is no null check. Parse failures propagate to msgPacketDispatcher, which catches them.
     */
    public void onReadFlag(byte[] imMsgData) throws IOException{
    	ReadFlag flag = MyIMMessage.parseReadFlag(imMsgData);
		MessageEvent event = new MessageEvent(flag);
		event.setEvent(MessageEvent.Event.MESSAGE_READ_FLAG);
		triggerEvent(event);
	}

    
    // 接收并处理其他类型的消息
    public void recvOtherMessag(byte[] bytes){
    	// If parsing throws, entity stays null and a PriorityEvent with a null object is still
    	// posted, so subscribers must handle null.
    	BaseMessageBean entity = null;
		try {
			entity = MyIMMessage.parseOtherEntity(bytes);
			entity.setMessageType("odain");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	// 通知主页面刷新界面
		PriorityEvent notifyEvent = new PriorityEvent();
		notifyEvent.object = entity;
		notifyEvent.event = PriorityEvent.Event.MSG_RECEIVED_OTHER_MESSAGE;
		triggerEvent(notifyEvent);
		triggerEvent(new MessageEvent1(1, "IMService"));
    }
    
    // 向服务器发送消息已读状态
    public void sendReadState(int packType,int packId,int srcId,int destId,int minMsgId,int maxMsgId){
    	// This uses the read-state constructor, which takes a min/max message id range.
    	MyIMMessage msgData = new MyIMMessage(packId,srcId,destId,packType,minMsgId,maxMsgId);
    	int sid = 3;
    	int cid = 771;
    	// Because a non-null listener is registered, the server's reply with this sequence number
    	// is taken by the empty onSuccess and never reaches the dispatchers.
    	imSocketManager.sendRequest(msgData,sid,cid,new Packetlistener(){

			@Override
			public void onSuccess(Object response) {
			}

			@Override
			public void onFaild() {

			}

			@Override
			public void onTimeout() {

			}
    		
    	}); 
    }
    
    /**
     * Command 770 packets that reach this method are dropped.
     */
    public void sendMessageSuccess(byte[] bytes){
    }
    
    /**
     * Unlike recvOtherMessag, this posts only the PriorityEvent and no MessageEvent1. Unlike
     * onRecvMessage, it maps [im] to 2 rather than 7.
     */
    public void onMeMessage(byte[] bytes){
    	BaseMessageBean entity = null;
		try {
			entity = MyIMMessage.parseOtherEntity(bytes);
			entity.setMessageType("odain");
			// [im] maps to type 2 and [fm] to type 4, as on the group path. Unmarked content is
			// type 1. If parsing throws, a null entity is still posted below.
			if(entity.getContent().startsWith("[im]") && entity.getContent().endsWith("[/im]")){
    			entity.setMsgType(2);
    		}else if(entity.getContent().startsWith("[vm]") && entity.getContent().endsWith("[/vm]")){
    			// 语言消息
    			    entity.setMsgType(3);
    		}else if(entity.getContent().startsWith("[lm]") && entity.getContent().endsWith("[/lm]")){
    			// 地理位置
    			    entity.setMsgType(5);
    		}else if(entity.getContent().startsWith("[fm]") && entity.getContent().endsWith("[/fm]")){
    			// 文件
    			    entity.setMsgType(4);
    		}else{
    				entity.setMsgType(1);
    		}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

    	PriorityEvent notifyEvent = new PriorityEvent();
		notifyEvent.object = entity;
		notifyEvent.event = PriorityEvent.Event.MSG_RECEIVED_OTHER_MESSAGE;
		triggerEvent(notifyEvent);
    }
}
