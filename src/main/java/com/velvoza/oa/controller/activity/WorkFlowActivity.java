/*
 * Shows a workflow page in a BridgeWebView signed in with the stored session cookie, and exposes
 * this activity to the page's JavaScript as "Android". The page drives the app through those
 * methods: it opens form, list and signature screens built from its arguments, shows toasts,
 * closes the screen after a submit and requests an encrypted device description. Methods called
 * from JavaScript run off the UI thread, so those that touch views hand their work to the main
 * thread. While the page has history, key presses are left to the page instead of closing the
 * activity.
 */
package com.velvoza.oa.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.L;
import com.velvoza.oa.utils.XXTEA;
import com.velvoza.oa.webview.BridgeWebView;
import com.velvoza.oa.webview.CallBackFunction;
import com.velvoza.oa.webview.WebKitInterface;

@ContentView(R.layout.activity_work_flow)
public class WorkFlowActivity extends WebKitInterface {
    private String detail_url;
    /**
     * Created with the activity on the main thread, so showTips can post view work to that thread.
     */
    private Handler handler = new Handler();
    /**
     * Request code for the signature screen started in WriteSignature.
     */
    private final static int WRITESIGNATURE_RESULT_CODE = 2;


    @Override
    public void initView() {
        // The web view is found before handlers and the JavaScript bridge are attached. The
        // session cookie is set for detail_url before loadUrl, so the first request already
        // carries it.
        detail_url = getIntent().getStringExtra("detail_url");
        L.i("abc", detail_url);
        webView = (BridgeWebView) findViewById(R.id.work_flow_web);
        registerHandler();
        synCookies(detail_url, BaseApplication.pSession);
        webView.addJavascriptInterface(this, "Android");
        webView.loadUrl(detail_url);
    }

    /**
     * 同步cookies
     */
    public void synCookies(String url, String cookie) {
        // createInstance must run before getInstance is used for the sync at the end.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Binds the given session id as PHPSESSID for this URL; sync then pushes the cookie store
        // so the WebView sends it.
        cookieManager.setCookie(url, "PHPSESSID=" + cookie);
        CookieSyncManager.getInstance().sync();
    }

    @JavascriptInterface
    public void showOriginalForm(String p, String q_run_id, String q_flow_id, String q_prcs_id, String q_flow_prcs, String q_op_flag) {
        //拼装URL
        String url = BaseApplication.NETWORK_ADDRESS + "/mobile/work_flow/original_form.php?"
                + "P=" + p
                + "&RUN_ID=" + q_run_id
                + "&FLOW_ID=" + q_flow_id
                + "&PRCS_ID=" + q_prcs_id
                + "&FLOW_PRCS=" + q_flow_prcs
                + "&OP_FLAG=" + q_op_flag;
        //跳转页面
        Intent intent = new Intent(this, TDDefinedActivity.class);
        // TDDefinedActivity receives the original_form.php address with the six arguments as query
        // parameters.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 以Toast显示操作结果提示
     *
     * @param tips
     */
    @JavascriptInterface
    public void showTips(String tips) {
        final String strtips = tips;
        // JavaScript calls arrive off the UI thread, so the custom toast is inflated and shown on
        // the main thread through handler.
        handler.post(new Runnable() {

            @Override
            public void run() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                float density = metrics.density;
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.dialog_email_show_toast,
                        null);
                Toast toast = new Toast(WorkFlowActivity.this);
                toast.setView(layout);
                TextView tv = (TextView) layout
                        .findViewById(R.id.toastinfo);
                tv.setText(strtips);
                tv.setTextColor(Color.WHITE);
                // The toast spans the width at the top, 50 dp down; on a density of 2.0 the offset
                // is 100 pixels.
                toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP,
                        0, (int) (50 * density));
                toast.show();
            }
        });

    }

    @Override
    public void setHeaderTitle(String[] title, CallBackFunction function) {
        tvTitle.setVisibility(View.VISIBLE);
        // Only the first array element is used as the title.
        tvTitle.setText(title[0]);
    }

    @JavascriptInterface
    public void OpenListView(final String P, final String q_run_id, final String q_flow_id, final String q_prcs_id, final String q_flow_prcs, final String q_op_flag, String listitem, String listname) {
        //拼装URL
        String url = BaseApplication.NETWORK_ADDRESS + getString(R.string.url_listview_workflow) + "?"
                + "P=" + P
                + "&RUN_ID=" + q_run_id
                + "&FLOW_ID=" + q_flow_id
                + "&PRCS_ID=" + q_prcs_id
                + "&FLOW_PRCS=" + q_flow_prcs
                + "&OP_FLAG=" + q_op_flag
                + "&LISTITEM=" + listitem
                + "&LISTNAME=" + listname;
        //跳转页面
        Intent intent = new Intent(this, WorkFlowListItemActivity.class);
        // The list URL's path comes from the url_listview_workflow string resource, and the two
        // extra values are appended as LISTITEM and LISTNAME.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @JavascriptInterface
    public void submitOk(final String result) {
        // Moved to the UI thread because it shows a toast and finishes the activity from a
        // JavaScript call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                //回到上一页
                finish();
            }
        });
    }

    @JavascriptInterface
    public String GetAuthCode() {
        // A null subscriber id, SIM serial or line number becomes an empty string before being
        // quoted into the text.
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null){
            imsi = "";
        }
        String imei = mTelephonyMgr.getSimSerialNumber();
        if (imei == null){
            imei = "";
        }
        String deviceId = mTelephonyMgr.getDeviceId();
        String phoneNumber =mTelephonyMgr.getLine1Number();
        if (phoneNumber == null){
            phoneNumber = "";
        }
        String model = Build.MANUFACTURER + " " + Build.MODEL;
        // The values are quoted and joined into JSON object text in the order deviceId,
        // phoneNumber, imsi, imei, model.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"deviceId\":").append("\"" + deviceId + "\"").append(",");
        sb.append("\"phoneNumber\":").append("\"" + phoneNumber + "\"").append(",");
        sb.append("\"imsi\":").append("\"" + imsi + "\"").append(",");
        sb.append("\"imei\":").append("\"" + imei + "\"").append(",");
        sb.append("\"model\":").append("\"" + model + "\"").append("}");
        String key = "YOUR_XXTEA_KEY";
        // The text is XXTEA-encrypted with the key's bytes and returned to the page as Base64;
        // Base64.DEFAULT inserts line breaks into long output.
        return android.util.Base64.encodeToString(XXTEA.encrypt(sb.toString().getBytes(),key.getBytes()),Base64.DEFAULT);
    }

    @JavascriptInterface
    public void WriteSignature(String flow_id, String run_id, String item_id, String bind_data) {
        Intent intent = new Intent(WorkFlowActivity.this, WriteSignatureActivity.class);
        intent.putExtra("flow_id", flow_id);
        intent.putExtra("run_id", run_id);
        intent.putExtra("item_id", item_id);
        intent.putExtra("bind_data", bind_data);
        startActivityForResult(intent, WRITESIGNATURE_RESULT_CODE);
    }

    /*
  * 电子签章查看
  */
    @JavascriptInterface
    public void ShowSignature(String picurl, String sig_density) {

        String host_url = AppUtils.getDetailAddress(BaseApplication.NETWORK_ADDRESS);
        Intent intent = new Intent(WorkFlowActivity.this, SignatureActivity.class);
        System.out.println(host_url + picurl);
        // The image address is NETWORK_ADDRESS plus picurl plus a PHPSESSID parameter joined with
        // "&", so picurl must already carry a query string.
        intent.putExtra("picurl", BaseApplication.NETWORK_ADDRESS + picurl + "&PHPSESSID=" + BaseApplication.pSession);
        intent.putExtra("sig_density", sig_density);
        startActivity(intent);
    }

    /**
     * 网页可后退时不处理返回键，由JS控制业务上的返回
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The check covers every key, not only back. Returning false leaves the event unhandled by
        // the activity, so back does not finish it, and the default handling runs only once the
        // page has no history.
        if (webView.canGoBack()) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
