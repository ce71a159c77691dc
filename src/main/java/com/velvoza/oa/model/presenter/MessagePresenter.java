/*
 * Sends a new description to the server and reports the result to MessageFragment. An "error" key
 * in the reply passes its integer code to onError, and any other reply counts as success.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.fragment.MessageFragment;
import com.velvoza.oa.model.network.MessageManager;
import com.velvoza.oa.model.network.impl.MessageManagerImpl;

public class MessagePresenter extends BasePresenter {
    private MessageFragment fragment;
    private MessageManager manager;

    public MessagePresenter(MessageFragment messageFragment) {
        fragment=messageFragment;
        manager=new MessageManagerImpl(this);
    }
    @Override
    protected void success(JSONObject object) throws Exception {
        if (object.containsKey("error")){
            fragment.onError(object.getIntValue("error"));
        }else {
            fragment.onSuccess();
        }

    }

    /**
     * The first argument goes through unchanged as the first argument of newDisc.
     */
    public void newDesc(String s, String desc) {
        action="newdesc";
        manager.newDisc(s,desc);
    }
}
