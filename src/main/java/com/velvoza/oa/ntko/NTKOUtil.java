/*
 * Opens server or local office documents through the DocumentsCompatAgent, and acts as that
 * agent's lifecycle listener once getInit registers it. openSeverAttachment picks Word, Excel or
 * PowerPoint handling by file extension, and sends the URL's query parameters back as form fields
 * for the upload. When a document starts opening and the stored ntko_state is 2, it also posts a
 * device log to the OA server. Until a success flag is stored, it also sends an encoded usage
 * record to a statistics endpoint.
 */
package com.velvoza.oa.ntko;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtania.app.support.CustomFieldKeyPair;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.DocumentsCompatAgent;
import com.evtania.app.support.Params;
import com.evtania.app.support.appcompat.Product;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.bean.TdBean;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.CRequest;
import com.velvoza.oa.utils.L;
import com.velvoza.oa.utils.StringUtil;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.utils.emo.SharedPreferencedUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NTKOUtil extends DocumentsCompatAgent.LifecycleListenerImpl {
    /**
     * Used for toasts, system services, preferences and the agent singleton; onStartOpenDocument
     * casts it to Activity when ntko_state is 2.
     */
    private Context mComtext;

    public NTKOUtil(Context context) {
        this.mComtext = context;
    }

    /**
     * @param url           路径
     * @return 返回一个自定义参数集(CustomFields)
     * @Title: makeFormFields
     * @Description: 根据路径中的参数构造自定义参数集合
     */
    private CustomFields makeFormFields(String url) {
        // Reads the document URL's query parameters; the session token comes from
        // BaseApplication.pSession, and ORG_ATTACHMENT_NAME is sent under the key ATTACHMENT_NAME.
        Map<String, String> map = CRequest.URLRequest(url);
        CustomFields fields = new CustomFields();
        fields.add(new CustomFieldKeyPair("P", BaseApplication.pSession),
                new CustomFieldKeyPair("AID", map.get("AID")),
                new CustomFieldKeyPair("MODULE", map.get("MODULE")),
                new CustomFieldKeyPair("YM", map.get("YM")),
                new CustomFieldKeyPair("ATTACHMENT_NAME", map.get("ORG_ATTACHMENT_NAME")),
                new CustomFieldKeyPair("ATTACHMENT_ID", map.get("ATTACHMENT_ID")));
        return fields;
    }


    public void openSeverAttachment(String filepath, String uploadUrlPrefix, String attachment_name, String open_model) {
        // Takes the text after the last dot, so "a/b.docx" gives "docx"; with no dot lastIndexOf
        // returns -1 and the whole path is compared, ending in the final branch.
        String ext = filepath.substring(filepath.lastIndexOf(".") + 1);
        if ("doc".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext)
                || "wps".equalsIgnoreCase(ext)) {

            // The serial number is the current time in milliseconds, and open_model selects the
            // Writer view through the parameters callback.
            DocumentsCompatAgent.getInstance(mComtext)
                    .withParameters(new TdWordParametersCallback(open_model))
                    .openServerWordDocument("" + System.currentTimeMillis(), filepath, uploadUrlPrefix,
                            makeFormFields(filepath), Params.OfficeVersion.LATEST);


        } else if ("xls".equalsIgnoreCase(ext) || "xlsx".equalsIgnoreCase(ext)
                || "et".equalsIgnoreCase(ext)) {

            // Spreadsheets and presentations use default parameter callbacks, so open_model has no
            // effect for them.
            DocumentsCompatAgent.getInstance(mComtext)
                    .withParameters(new TdExcelParametersCallback())
                    .openServerExcelDocument("" + System.currentTimeMillis(), filepath, uploadUrlPrefix,
                            makeFormFields(filepath), Params.OfficeVersion.LATEST);
        } else if ("ppt".equalsIgnoreCase(ext) || "pptx".equalsIgnoreCase(ext)) {
            DocumentsCompatAgent.getInstance(mComtext)
                    .withParameters(new TdPPTParametersCallback())
                    .openServerPowerPointDocument("" + System.currentTimeMillis(), filepath, uploadUrlPrefix,
                            makeFormFields(filepath), Params.OfficeVersion.LATEST);
        } else if ("pdf".equalsIgnoreCase(ext)) {
            // PDF and any other extension open nothing and show the same prompt to pick an office
            // document.
            T.show(mComtext, "请您选择office文档进行编辑", Toast.LENGTH_SHORT);
        } else {
            T.show(mComtext, "请您选择office文档进行编辑", Toast.LENGTH_SHORT);
        }
    }

    /**
     * In this class this is the only place that sets this object as the agent's listener, so the
     * overrides below fire only after it runs; the app name and key go to initialize.
     */
    public DocumentsCompatAgent getInit(String appName, String appKey) {
        return DocumentsCompatAgent.getInstance(mComtext)
                .initialize(Product.OFFICE_ENT, appName, appKey)
                .setLifecycleListener(this);
    }

    public void OpenLocalAttachment(String attachment_name, String attachment_url, String upload_url) {
        // Always opens as a Word document, passing attachment_name first and attachment_url as the
        // path, with no form fields.
        DocumentsCompatAgent.getInstance(mComtext)
                .openLocalWordDocument(attachment_name, attachment_url, null, Params.OfficeVersion.LATEST);
    }

    @Override
    public void onStartOpenDocument(String filePath, boolean isEncrypted) {
        T.show(mComtext, "文档即将打开", Toast.LENGTH_SHORT);
        //统计
        TelephonyManager tm = (TelephonyManager) mComtext.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id and line number go into both posts; a null number becomes empty, and one
        // longer than 11 characters keeps its last 11, so 13 characters keep positions 2 to 12.
        String deviceId = tm.getDeviceId();
        String mobileNo = tm.getLine1Number() == null ? "" : tm.getLine1Number();
        if (mobileNo.length() > 11) {
            mobileNo = mobileNo.substring(mobileNo.length() - 11, mobileNo.length());
        }

        if (SharedPreferencedUtils.getInteger1(mComtext, "ntko_state") == 2) {
            //上传日志
            String log_ip = SharedPreferencedUtils.getString1(mComtext, "ntko_group_id");
            String log_ip1 = BaseApplication.NETWORK_ADDRESS;
            String log_ip2 = log_ip1.substring(log_ip1.indexOf(":"), log_ip1.length());
            log_ip2 = log_ip2.substring(3, log_ip2.length());
            String log_ip3 = AppUtils.getIp(mComtext);//日志ip地址

            // Throws unless mComtext is an Activity and the application holds webversion data.
            String log_remark = ((BaseApplication) ((Activity) mComtext).getApplication()).getData("webversion").toString();
            String uid = String.valueOf(SharedPreferencedUtils.getInteger1(mComtext, "uid"));
            TdBean bean = new TdBean("1.0", log_ip == null ? "" : log_ip, deviceId, Build.MODEL, "1", Build.VERSION.RELEASE, uid, log_ip2, log_remark, "2016.12.12", "", "");

            //json序列化
            String json_object = JSON.toJSONString(bean);
            try {
                // If encoding throws IOException, the plain JSON is kept for the steps below.
                json_object = StringUtil.autuCode(json_object, mComtext.getString(R.string.encode_code), "ENCODE", 300);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Swaps + for - and / for _ so neither character reaches the form field.
            json_object = json_object.replace("+", "-");
            json_object = json_object.replace("/", "_");

            RequestBody rrBody_log = new FormBody.Builder()
                    .add("log_ip", log_ip3)          //实际ip地址
                    .add("log_device", deviceId)
                    .add("log_model", Build.MODEL)
                    .add("log_number", mobileNo)
                    .add("log_system", "2")
                    .add("log_version", Build.VERSION.RELEASE)
                    .add("P", BaseApplication.pSession)
                    .build();
            Request requestPost_log = new Request.Builder().url(BaseApplication.NETWORK_ADDRESS + "/pda/office/write_log.php").post(rrBody_log).build();
            // One client with 10-second connect and read timeouts serves both posts; both calls
            // are enqueued, so this method returns before either finishes, and the write_log
            // result is ignored.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            okHttpClient.newCall(requestPost_log).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            });

            //统计
            if (SharedPreferencedUtils.getInteger1(mComtext, "ntko_ok_website") != 1) {
                RequestBody rrBody = new FormBody.Builder()
                        .add("code", json_object)
                        .build();
                Request requestPost = new Request.Builder().url("http://stat.oa-vendor.example/mobile/ntko_activition.php").post(rrBody).build();
                okHttpClient.newCall(requestPost).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        SharedPreferencedUtils.setInteger1(mComtext, "ntko_ok_website", 0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on OkHttp's callback thread; the body must be a JSON object whose
                        // code field is compared as the string "1".
                        String s = response.body().string();
                        JSONObject jsonObject = JSON.parseObject(s);
                        String code = jsonObject.getString("code");
                        if (code.equals("1")) {
                            SharedPreferencedUtils.setInteger1(mComtext, "ntko_ok_website", 1);
                        } else {
                            SharedPreferencedUtils.setInteger1(mComtext, "ntko_ok_website", 0);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDocumentOpened(int engineType, Params.OfficeFileType fileType) {
        L.i("abc", "文档已经打开>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocumentOpenFailed(Exception e) {
        super.onDocumentOpenFailed(e);
        L.i("abc", "打开文档失败>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocumentClosed(String localPath, boolean dirty) {
        L.i("abc", "文档关闭, 已保存更改!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    @Override
    public void onDocServiceAttached(String version) {
        L.i("abc", version + "//onDocServiceAttached+  >>>>>>>>>>>>>>>>>服务绑定成功");
    }

    @Override
    public void onDocServiceDetached(String version) {
        L.i("way", version + "///onDocServiceDetached+    >>>>>>>>>>>>>>>>服务断开");
    }

    @Override
    public void onStartUpload(String serialNumber, String fileName, String stream, String documentPath) {
        super.onStartUpload(serialNumber, fileName, stream, documentPath);
    }


    @Override
    public void onUploadFailed(String serialNumber, String errorMessage) {
        L.i("abc", "上传失败的异常信息为:\n" + errorMessage);
    }

    @Override
    public void onUploadSucceed(String serialNumber, String serverResponse) {
        // Shows the toast first, then logs the reply's status and msg, so the reply must parse as
        // a JSON object.
        T.show(mComtext, "文档修改成功", Toast.LENGTH_SHORT);
        JSONObject jsonObject = JSON.parseObject(serverResponse);
        L.i("abc", "序列【" + serialNumber + "】上传完毕");
        L.i("abc", "上传成功后,服务器返回消息为:\n" + jsonObject.getString("status") + "/////" + jsonObject.getString("msg"));
    }

}
