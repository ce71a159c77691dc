/*
 * Base for presenters that receive GetDataCallback results. A successful reply is passed straight
 * to the subclass's success. An error only dismisses the shared dialog from DialogUtils, so a
 * subclass must override onError for any further handling.
 */
package com.velvoza.oa.base;

import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.utils.DialogUtils;

public abstract class BasePresenter implements GetDataCallback {

    /**
     * Empty by default; it is available to subclasses.
     */
    protected String action = "";

    @Override
    public void onSuccess(JSONObject object) throws Exception {
        success(object);
    }

    @Override
    public void onError(String errorMessage) {
        DialogUtils.getInstance().dismissDialog();
    }




    protected abstract void success(JSONObject object) throws Exception;


}
