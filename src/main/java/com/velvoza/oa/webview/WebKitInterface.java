package com.velvoza.oa.webview;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 功能:网页界面基类
 * <p>
 * The layout holds the header views header_title (tvTitle) and header_right_tv_menu (tvRight);
 * the subclass sets webView in initView and calls registerHandler() before loading the page. The
 * page can then call the bridge handlers "setHeaderTitle" (data: a JSON array of strings, or one
 * plain string) and "setRight" (data: the text for the right of the header).
 */
public abstract class WebKitInterface extends BaseActivity {
    protected BridgeWebView webView;
    protected TextView tvTitle;
    protected TextView tvRight;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        tvTitle = (TextView) findViewById(R.id.header_title);
        tvRight = (TextView) findViewById(R.id.header_right_tv_menu);
    }

    protected void registerHandler() {
        webView.registerHandler("setHeaderTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setHeaderTitle(titles(data), function);
            }
        });
        webView.registerHandler("setRight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setRight(data, function);
            }
        });
    }

    /**
     * Always at least one entry: "[]" or no data gives {""}.
     */
    private static String[] titles(String data) {
        if (data != null && data.trim().startsWith("[")) {
            List<String> list = JSON.parseArray(data, String.class);
            if (!list.isEmpty()) {
                return list.toArray(new String[list.size()]);
            }
        }
        return new String[]{data == null || data.trim().startsWith("[") ? "" : data};
    }

    public abstract void setHeaderTitle(String[] title, CallBackFunction function);

    /**
     * Shows data on the right of the header (hidden when empty); a tap on it replies data to the
     * page through function.
     */
    protected void setRight(final String data, final CallBackFunction function) {
        if (data == null || data.length() == 0) {
            tvRight.setVisibility(View.GONE);
            return;
        }
        tvRight.setText(data);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                function.onCallBack(data);
            }
        });
    }

    /**
     * The server's reply to a picture upload, passed on to the page.
     */
    public void uploadPicSuccess(JSONObject object) {
        webView.send(object.toJSONString());
    }

    /**
     * The server's reply to an attachment upload, passed on to the page.
     */
    public void uploadAttaSuccess(JSONObject object) {
        webView.send(object.toJSONString());
    }

    /**
     * Opens a file the page had downloaded.
     */
    public void onDownLoadSuccess(File file) {
        startActivity(FileUtils.openFile(file));
    }
}
