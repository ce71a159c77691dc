/*
 * Owns the connection to the message server. It turns the address JSON into a SocketThread, frames
 * each request with a header and a sequence number, and sends every incoming packet either to the
 * listener waiting on that sequence number or to IMPacketDispatcher by module id. The connect flow
 * runs reqMsgServerAddrs, then connectMsgServer; onMsgServerConnected restarts the listener queue
 * and asks IMLoginManager to log in. The shared state is msgServerThread, currentMsgAddress and
 * socketStatus, and every triggerEvent call also updates socketStatus. Sending requires a live
 * thread; otherwise sendRequest fails through its listener.
 */
package com.velvoza.oa.imservice.manager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.imservice.callback.ListenerQueue;
import com.velvoza.oa.imservice.callback.Packetlistener;
import com.velvoza.oa.imservice.event.SocketEvent;
import com.velvoza.oa.imservice.network.MsgServerHandler;
import com.velvoza.oa.imservice.network.SocketThread;
import com.velvoza.oa.protobuf.base.DefaultHeader;
import com.velvoza.oa.protobuf.base.Header;
import com.velvoza.oa.protobuf.base.MyImBase;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

public class IMSocketManager extends IMManager {

    private static IMSocketManager inst = new IMSocketManager();
    private ListenerQueue listenerQueue = ListenerQueue.instance();

    public static IMSocketManager instance() {
        return inst;
    }

    @Override
    public void doOnStart() {

        socketStatus = SocketEvent.NONE;
    }

    @Override
    public void reset() {
        // The thread is closed and the address dropped, so a later reconnectMsg goes through
        // relogin instead of a direct reconnect.
        disconnectMsgServer();
        socketStatus = SocketEvent.NONE;
        currentMsgAddress = null;

    }

    /**
     * 消息服务器地址
     */
    private MsgServerAddrsEntity currentMsgAddress = null;
    /**
     * Null while disconnected; replaced on every connect.
     */
    private SocketThread msgServerThread;
    /**
     * Holds the last event passed to triggerEvent.
     */
    private SocketEvent socketStatus = SocketEvent.NONE;

    /**
     * connectMsgServer reads only priorIP and port from this entity.
     */
    private class MsgServerAddrsEntity {

        int code;
        String msg;
        String priorIP;
        String backupIP;
        int port;

        @Override
        public String toString() {
            return "LoginServerAddrsEntity{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", priorIP='" + priorIP + '\'' +
                    ", backupIP='" + backupIP + '\'' +
                    ", port=" + port +
                    '}';
        }
    }


    /**
     * 触发一个事件
     *
     * @param event
     */
    public void triggerEvent(SocketEvent event) {
        // The status is set before posting, so a subscriber that calls getSocketStatus sees the
        // new value. Sticky posting keeps the latest event of each type for subscribers that
        // register later.
        setSocketStatus(event);
        EventBus.getDefault().postSticky(event);
    }
    
	public void sendRequest(MyImBase requset,int sid, int cid) {
		sendRequest(requset, sid, cid, null);
	}
    
	/** 
     * 是否需要对这个packet的返回做出相应的处理
     * 
     */
	public void sendRequest(MyImBase requset,int sid, int cid,
			Packetlistener packetlistener) {
		// Initialised so the catch block has a number to pop even if the failure came before the
		// header was built.
		int seqNo = 0;
		try {
			Header header = new DefaultHeader(sid, cid);
			
			int bodySize = requset.getSize();
			// 包头长度为16字节
			header.setLength(bodySize + 16);
			seqNo = header.getSeqnum();
			// The listener is pushed before sending, so a fast reply already finds it in the
			// queue.
			listenerQueue.push(seqNo, packetlistener);
			msgServerThread.sendRequest(requset, header);
		} catch (Exception e) {
			// Any failure, including a null msgServerThread when not connected, calls onFaild
			// synchronously on the caller's thread and drops the listener.
			e.printStackTrace();
			if (packetlistener != null) {
				packetlistener.onFaild();
			}
			listenerQueue.pop(seqNo);
		}
	}

    

	public void packetDispatch(byte[] bytes) throws UnsupportedEncodingException{
		// The header is decoded from the front of the packet, but the full bytes are passed on.
		// That is why the handlers index past the header.
		Header header = new Header();
		header.decode(bytes);
		int commandId = header.getCommandId();
		int moduleId = header.getModuleId();
		int seqNo = header.getSeqnum();
		
		
		// A waiting listener takes precedence: the packet goes to it even if its command is one
		// the dispatchers handle. pop removes the listener, so a later packet with the same
		// sequence number is dispatched.
		Packetlistener packetlistener = listenerQueue.pop(seqNo);
		if (packetlistener != null) {
			packetlistener.onSuccess(bytes);
		} else {
			// Module 3 carries chat packets and module 4 group packets; other modules are dropped.
			switch (moduleId) {
			case 3:
				IMPacketDispatcher.msgPacketDispatcher(commandId,
						bytes);
				break;
			case 4:
				IMPacketDispatcher.groupPacketDispatcher(commandId,
						bytes);
				break;
			default:
				break;
			}
		}
	}

    /**
     * 请求msg address, 当开启消息服务的时候
     * 1 加入事件循环
     * 2 和 msg server 连接
     */
    public void reqMsgServerAddrs(JSONObject jsonObject) throws JSONException {

        // A null object or a non-zero code posts FAILED. Otherwise CONNECTING is posted and then
        // SUCCESS, so socketStatus ends as REQ_MSG_SERVER_ADDRS_SUCCESS while the thread is still
        // connecting.
        MsgServerAddrsEntity msgServerAddrsEntity = onRepLoginServerAddrs(jsonObject);
        if (msgServerAddrsEntity == null) {
            triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED);
        } else {
            connectMsgServer(msgServerAddrsEntity);
            triggerEvent(SocketEvent.REQ_MSG_SERVER_ADDRS_SUCCESS);
        }
    }

    /**
     * 连接msg server
     * 连接是耗时操作 != UI线程
     */
    private void connectMsgServer(MsgServerAddrsEntity msgServerAddrs) {
        triggerEvent(SocketEvent.CONNECTING_MSG_SERVER);
        // Kept so that reconnectMsg can reconnect without asking for the address again.
        currentMsgAddress = msgServerAddrs;
        String priorIP = currentMsgAddress.priorIP;
        int port = currentMsgAddress.port;
        // 判断是否是重新连接
        if (msgServerThread != null) {
        	// The old thread is closed first, so at most one SocketThread is held at a time.
        	msgServerThread.close();
        	msgServerThread = null;
        }
        msgServerThread = new SocketThread(priorIP, port,new MsgServerHandler());
        msgServerThread.start();

        // 此时不能发送数据
    }

    /**
     * 断开与消息服务器的连接
     */
    public void disconnectMsgServer() {
        // The listener queue is stopped before the thread closes. currentMsgAddress is kept, so
        // reconnectMsg can reuse it.
        listenerQueue.onDestory();
        if (msgServerThread != null) {
        	msgServerThread.close();
        	msgServerThread = null;
        }
    }
    
	public boolean isSocketConnect() {
        return msgServerThread != null && !msgServerThread.isClose();
    }

    /**
     * msg loginsocket 连接成功
     * 1. 启动事件轮询队列
     * 2. 开启登陆请求
     */
    public void onMsgServerConnected() {
        // Restarts the queue that disconnectMsgServer stopped, before the login request is queued.
        listenerQueue.onStart();
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_SUCCESS);
        IMLoginManager.instance().reqLoginMsgServer();
    }

    /**
     * 与消息服务器的连接断开
     */
    public void onMsgServerDisconn() {
        // 设置为null。防止被继续使用
        // 清理，event会重新设定
        disconnectMsgServer();
        // The address survives this, so a following reconnectMsg connects directly.
        triggerEvent(SocketEvent.MSG_SERVER_DISCONNECTED);
    }

    /**
     * 有地址时直接重连，
     * 地址为null的时候，需要重新登陆拉取msgaddress
     */
    public void reconnectMsg() {
        // This locks the class object, but the other methods take no lock, so only concurrent
        // reconnectMsg calls are serialised.
        synchronized (IMSocketManager.class) {
            if (currentMsgAddress != null) {
                connectMsgServer(currentMsgAddress);
            } else {
                disconnectMsgServer();
                IMLoginManager.instance().relogin();
            }
        }
    }

    public void onConnectMsgServerFail() {
        // 修改页面状态
        triggerEvent(SocketEvent.CONNECT_MSG_SERVER_FAILED);
    }

    /**
     * 退出登录，断开连接
     */
    public void LoginOut() {
        // When a thread is open, the address is cleared too, so a later reconnectMsg goes through
        // relogin.
        listenerQueue.onDestory();
        if (msgServerThread != null) {
        	msgServerThread.close();
        	msgServerThread = null;
        	currentMsgAddress = null;
        }
    }

    private MsgServerAddrsEntity onRepLoginServerAddrs(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        MsgServerAddrsEntity entity = null;
        // fastjson's getIntValue returns 0 for a missing key, so a response without code counts as
        // success, and a missing port gives port 0.
        int code = jsonObject.getIntValue("code");
        if (code != 0) {
            return null;
        }
        String priorIP = jsonObject.getString("priorIP");
        String backupIP = jsonObject.getString("backupIP");
        int port = jsonObject.getIntValue("port");
        entity = new MsgServerAddrsEntity();
        entity.priorIP = priorIP;
        entity.backupIP = backupIP;
        entity.port = port;
        return entity;
    }

    public SocketEvent getSocketStatus() {
        return socketStatus;
    }

    public void setSocketStatus(SocketEvent socketStatus) {
        this.socketStatus = socketStatus;
    }
}
