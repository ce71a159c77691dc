/*
 * Hosts a workflow page in a BridgeWebView and opens the "detail_url" extra. The page is exposed
 * to JavaScript as "Android", and gets the session cookie, only when the URL's scheme, host and
 * port match the configured server address. The page calls back through @JavascriptInterface
 * methods to close after a submit, fetch an encrypted device descriptor, capture or view a
 * handwritten signature, show a toast, or open further server pages in other activities. The
 * "type" extra decides back navigation: "true" closes the screen at once, and any other value
 * steps back through web history first. Bridge calls arrive on a WebView background thread, so the
 * methods that touch views or finish hand their work to the UI thread.
 */
package com.velvoza.oa.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.XXTEA;
import com.velvoza.oa.webview.BridgeWebView;
import com.velvoza.oa.webview.CallBackFunction;
import com.velvoza.oa.webview.WebKitInterface;
import com.velvoza.oa.widgets.IconTextView;

@ContentView(R.layout.activity_defind)
public class WorkSearchActivity extends WebKitInterface {
    /**
     * Not injected; looked up by id in initView.
     */
    private IconTextView tvBack; //返回
    @ViewInject(R.id.header_title)
    private TextView tvTitle;

    /**
     * Request code passed to startActivityForResult when opening WriteSignatureActivity.
     */
    private static final int WRITESIGNATURE_RESULT_CODE = 2; //手写签名返回码
    /**
     * Copied from the "type" extra; the back button and the back key both compare it with "true".
     */
    private String type = "";
    /**
     * Created on the main thread with the activity, so anything posted to it, as in showTips, runs
     * on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void initView() {
        Intent in = getIntent();
        // The inherited webView field is assigned here, before handlers are registered and before
        // any page loads.
        webView = (BridgeWebView) findViewById(R.id.defined_web);
        tvBack = (IconTextView) findViewById(R.id.back);
        type = getIntent().getStringExtra("type");

        registerHandler();
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown: "true" closes at once, and any other value walks web
                // history first.
                if (type.equals("true")) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        String loadUrl = in.getStringExtra("detail_url");

        if (!TextUtils.isEmpty(loadUrl)) {
            // The bridge object and the session cookie are only given to pages on the configured
            // server; any other URL loads without them.
            if (isServerUrl(loadUrl)) {
                synCookies(loadUrl, BaseApplication.pSession);
                webView.addJavascriptInterface(this, "Android");
            }
            webView.loadUrl(loadUrl);
        }
    }

    private boolean isServerUrl(String url) {
        if (TextUtils.isEmpty(BaseApplication.NETWORK_ADDRESS)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(BaseApplication.NETWORK_ADDRESS);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    /**
     * 为WebView同步Cookies
     *
     * @param url
     * @param pSession
     */
    public void synCookies(String url, String pSession) {
        // setCookie scopes each cookie to the URL's domain; the given session value is sent as
        // PHPSESSID so the page runs in the app's logged-in session.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "PHPSESSID=" + pSession);
        cookieManager.setCookie(url, "C_VER=20160804");
    }

    /**
     * 设置标题
     *
     * @param title
     * @param callBackFunction
     */
    @Override
    public void setHeaderTitle(String[] title, CallBackFunction callBackFunction) {
        tvTitle.setVisibility(View.VISIBLE);
        // Only the first element of the array is shown, and the callback is not invoked.
        tvTitle.setText(title[0]);
    }

    //主要是重写了对于返回键的监听。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned) on every path; all other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type.equals("true")) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交成功回调
     *
     * @param result
     */
    @JavascriptInterface
    public void submitOk(final String result) {
        // Moves to the UI thread before showing the server's result text and closing the page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    /**
     * @functions 账号授权
     */
    @JavascriptInterface
    public String GetAuthCode() {
        // Reads identifiers from TelephonyManager, which needs the phone-state permission. Three
        // of the nullable values are replaced by "" before they go into a hand-built JSON string;
        // that string is XXTEA-encrypted under the key below and returned Base64-encoded.
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null) {
            imsi = "";
        }

        // The value stored under "imei" is taken from getSimSerialNumber.
        String imei = mTelephonyMgr.getSimSerialNumber();
        if (imei == null) {
            imei = "";
        }

        String deviceId = mTelephonyMgr.getDeviceId();

        String phoneNumber = mTelephonyMgr.getLine1Number();
        if (phoneNumber == null) {
            phoneNumber = "";
        }

        String model = Build.MANUFACTURER + " " + Build.MODEL;
        StringBuffer sb = new StringBuffer();
        // Produces {"deviceId":"…","phoneNumber":"…","imsi":"…","imei":"…","model":"…"} in that
        // key order.
        sb.append("{\"deviceId\":").append("\"" + deviceId + "\"").append(",")
                .append("\"phoneNumber\":").append("\"" + phoneNumber + "\"")
                .append(",").append("\"imsi\":").append("\"" + imsi + "\"")
                .append(",").append("\"imei\":").append("\"" + imei + "\"")
                .append(",").append("\"model\":").append("\"" + model + "\"")
                .append("}");

        String key = "YOUR_XXTEA_KEY";

        // getBytes uses the platform charset (UTF-8 on Android); Base64.DEFAULT wraps lines at 76
        // characters and ends with a newline.
        return Base64.encodeToString(XXTEA.encrypt(sb.toString().getBytes(), key.getBytes()), Base64.DEFAULT);
    }


    /**
     * 手写签名
     *
     * @param flow_id
     * @param run_id
     * @param item_id
     * @param bind_data
     */
    @JavascriptInterface
    public void WriteSignature(String flow_id, String run_id, String item_id, String bind_data) {
        // Forwards the four values from the page to WriteSignatureActivity and waits for its
        // result under the request code above.
        Intent intent = new Intent(this, WriteSignatureActivity.class);
        intent.putExtra("flow_id", flow_id);
        intent.putExtra("run_id", run_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("bind_data", bind_data);
        startActivityForResult(intent, WRITESIGNATURE_RESULT_CODE);
    }

    /**
     * 查看签名
     *
     * @param picurl
     * @param sig_density
     */
    @JavascriptInterface
    public void ShowSignature(String picurl, String sig_density) {
        String host_url = AppUtils.getDetailAddress(BaseApplication.NETWORK_ADDRESS);
        Intent intent = new Intent(this, SignatureActivity.class);
        System.out.println(host_url + picurl);
        // The session id is appended with "&", so this relies on picurl already carrying a "?"
        // query of its own.
        intent.putExtra("picurl", BaseApplication.NETWORK_ADDRESS + picurl + "&PHPSESSID=" + BaseApplication.pSession);
        intent.putExtra("sig_density", sig_density);
        startActivity(intent);
    }

    /**
     * 原始表单
     *
     * @param p
     * @param q_run_id
     * @param q_flow_id
     * @param q_prcs_id
     * @param q_flow_prcs
     * @param q_op_flag
     */
    @JavascriptInterface
    public void showOriginalForm(String p, String q_run_id, String q_flow_id, String q_prcs_id, String q_flow_prcs, String q_op_flag) {
        // Concatenates the six page values in this order into the original-form URL and opens it
        // in TDDefinedActivity.
        String url = BaseApplication.NETWORK_ADDRESS + "/mobile/work_flow/original_form.php" + "?P=" + p + "&RUN_ID=" + q_run_id +
                "&FLOW_ID=" + q_flow_id + "&PRCS_ID=" + q_prcs_id + "&FLOW_PRCS=" + q_flow_prcs + "&OP_FLAG=" + q_op_flag;
        Intent intent = new Intent(this, TDDefinedActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 通用PUSH
     *
     * @param tips
     */
    @JavascriptInterface
    public void showTips(String tips) {
        final String strtips = tips;
        // Posted through the main-thread handler because the bridge calls this on a background
        // thread, and a toast with a custom view must be built on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                float densitydpi = getResources().getDisplayMetrics().density;
                View toastRoot = getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
                Toast toast = new Toast(WorkSearchActivity.this);   //加载Toast布局
                toast.setView(toastRoot);
                TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);    //展示内容
                tv.setText(strtips);
                tv.setTextColor(Color.WHITE);
                // Full width, 50 dp below the top: 100 px at density 2.0.
                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * densitydpi)); //第一個0 調偏移左右距離，第二個調偏移上下距離
                toast.show();
            }
        });
    }


    /**
     * 列表式明细录入页
     *
     * @param p
     * @param q_run_id
     * @param q_flow_id
     * @param q_prcs_id
     * @param q_flow_prcs
     * @param q_op_flag
     * @param listitem
     * @param listname
     */
    @JavascriptInterface
    public void OpenListView(String p, String q_run_id, String q_flow_id, String q_prcs_id, String q_flow_prcs, String q_op_flag, String listitem, String listname) {
        // The path comes from the url_listview_workflow string resource; the query matches
        // showOriginalForm's plus LISTITEM and LISTNAME.
        String url = BaseApplication.NETWORK_ADDRESS + getString(R.string.url_listview_workflow) + "?P=" + p + "&RUN_ID=" + q_run_id +
                "&FLOW_ID=" + q_flow_id + "&PRCS_ID=" + q_prcs_id + "&FLOW_PRCS=" + q_flow_prcs + "&OP_FLAG=" + q_op_flag +
                "&LISTITEM=" + listitem + "&LISTNAME=" + listname;
        Intent intent = new Intent(this, WorkFlowListItemActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

}
