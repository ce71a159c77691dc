/*
 * Shows a workflow run's detail page in a bridge web view and lets that page call back into the
 * app. initView copies the session id into a cookie for the detail URL, exposes this activity to
 * page scripts as "Android" and then loads the page. The script-facing methods open the original
 * form, list items and signature screens, show toasts, finish on submit and return an encrypted
 * device description. The web view invokes them off the UI thread, so their UI work is posted
 * through handler or runOnUiThread.
 */
package com.velvoza.oa.controller.activity.workrun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.controller.activity.SignatureActivity;
import com.velvoza.oa.controller.activity.TDDefinedActivity;
import com.velvoza.oa.controller.activity.WriteSignatureActivity;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.L;
import com.velvoza.oa.utils.XXTEA;
import com.velvoza.oa.webview.BridgeWebView;
import com.velvoza.oa.webview.CallBackFunction;
import com.velvoza.oa.webview.WebKitInterface;

/**
 * 类说明:工作详情
 */

@ContentView(R.layout.activity_work_flow)
public class WorkFlowActivity extends WebKitInterface {
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Request code for the handwriting signature screen that WriteSignature starts.
     */
    private static final int WRITESIGNATURE_RESULT_CODE = 2;

    @Override
    public void initView() {
        String detail_url = getIntent().getStringExtra("detail_url");

        L.i("abc", detail_url);

        webView = (BridgeWebView) findViewById(R.id.work_flow_web);
        registerHandler();

        // The cookie must be set before loadUrl so that the first request already carries the
        // session.
        synCookies(detail_url, BaseApplication.pSession);
        //提供C-JS调用静态页面
        webView.addJavascriptInterface(this, "Android");

        webView.loadUrl(detail_url);

    }

    public void synCookies(String url, String cookie) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Stores the session id as a PHPSESSID cookie scoped to the given URL; sync pushes it to
        // the web view's cookie store.
        cookieManager.setCookie(url, "PHPSESSID=" + cookie);
        CookieSyncManager.getInstance().sync();
    }

    @JavascriptInterface
    public void showOriginalForm(String p, String q_run_id, String q_flow_id, String q_prcs_id, String q_flow_prcs, String q_op_flag) {

        // Page arguments become query parameters exactly as given: p "1" and q_run_id "7" give
        // ?P=1&RUN_ID=7 followed by the remaining fields.
        String url = BaseApplication.NETWORK_ADDRESS + "/mobile/work_flow/original_form.php?P=" + p + "&RUN_ID=" + q_run_id +
                "&FLOW_ID=" + q_flow_id + "&PRCS_ID=" + q_prcs_id + "&FLOW_PRCS=" + q_flow_prcs + "&OP_FLAG=" + q_op_flag;

        Intent intent = new Intent(this, TDDefinedActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @JavascriptInterface
    public void showTips(String tips) {
        final String strtips = tips;
        handler.post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;

                View toastRoot = getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
                Toast toast = new Toast(WorkFlowActivity.this);
                toast.setView(toastRoot);
                TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
                tv.setText(strtips);
                tv.setTextColor(Color.WHITE);
                // Places the toast 50 dp below the top, which at density 2.0 is 100 pixels.
                toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, (int) (50 * density));
                toast.show();
            }
        });
    }

    /**
     * Uses only the first title entry; an empty array would throw ArrayIndexOutOfBoundsException.
     */
    @Override//覆写父类方法
    public void setHeaderTitle(String[] title, CallBackFunction function) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title[0]);
    }

    @JavascriptInterface
    public void OpenListView(String p, String q_run_id, String q_flow_id, String q_prcs_id, String q_flow_prcs, String q_op_flag, String listitem, String listname) {
        String url = BaseApplication.NETWORK_ADDRESS + getString(R.string.url_listview_workflow) + "?P=" + p + "&RUN_ID=" + q_run_id +
                "&FLOW_ID=" + q_flow_id + "&PRCS_ID=" + q_prcs_id + "&FLOW_PRCS=" + q_flow_prcs + "&OP_FLAG=" + q_op_flag + "&LISTITEM=" + listitem + "&LISTNAME=" + listname;

        Intent intent = new Intent(this, WorkFlowListItemActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @JavascriptInterface
    public void submitOk(final String result) {

        // The toast and finish must run on the UI thread. The toast uses the application context
        // because the activity finishes right after showing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Builds a JSON text of device identifiers plus the maker and model, encrypts it with XXTEA
     * under a fixed key and returns it Base64-encoded. The "imei" entry holds the SIM serial
     * number. Missing values become empty strings, except deviceId, where a null appears as the
     * text null. These TelephonyManager calls need the phone-state permission.
     */
    @JavascriptInterface
    public String GetAuthCode() {

        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = mTelephonyMgr.getSubscriberId();
        imsi = (imsi != null ? imsi : "");

        String imei = mTelephonyMgr.getSimSerialNumber();
        imei = (imei != null ? imei : "");

        String deviceId = mTelephonyMgr.getDeviceId();

        String phoneNumber = mTelephonyMgr.getLine1Number();
        phoneNumber = (phoneNumber != null ? phoneNumber : "");

        String model = Build.MANUFACTURER + " " + Build.MODEL;

        StringBuffer sb = new StringBuffer();
        sb.append("{").append("\"deviceId\":").append("\"" + deviceId + "\"")
                .append(",")
                .append("\"phoneNumber\":")
                .append("\"" + phoneNumber + "\"")
                .append(",")
                .append("\"imsi\":").append("\"" + imsi + "\"")
                .append(",")
                .append("\"imei\":").append("\"" + imei + "\"")
                .append(",")
                .append("\"model\":").append("\"" + model + "\"")
                .append("}");

        String key = "YOUR_XXTEA_KEY";
        // Base64.DEFAULT wraps lines every 76 characters and ends with a newline, so callers
        // receive a multi-line string.
        return Base64.encodeToString(XXTEA.encrypt(sb.toString().getBytes(), key.getBytes()), Base64.DEFAULT);
    }

    @JavascriptInterface
    public void WriteSignature(String flow_id, String run_id, String item_id, String bind_data) {
        Intent intent = new Intent(this, WriteSignatureActivity.class);
        intent.putExtra("flow_id", flow_id);
        intent.putExtra("run_id", run_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("bind_data", bind_data);
        startActivityForResult(intent, WRITESIGNATURE_RESULT_CODE);
    }

    @JavascriptInterface
    public void ShowSignature(String picurl, String sig_density) {

        String host_url = AppUtils.getDetailAddress(BaseApplication.NETWORK_ADDRESS);

        Intent intent = new Intent(this, SignatureActivity.class);
        System.out.println(host_url + picurl);
        // The session id is added with &, which continues a query string that picurl must already
        // contain. host_url is only printed.
        intent.putExtra("picurl", BaseApplication.NETWORK_ADDRESS + picurl + "&PHPSESSID=" + BaseApplication.pSession);
        intent.putExtra("sig_density", sig_density);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, every key press skips the superclass and returns false, so
        // Back does not close the screen. The web view is not moved back here.
        if (!webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
