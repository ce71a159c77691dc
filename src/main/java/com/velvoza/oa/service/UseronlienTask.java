package com.velvoza.oa.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.velvoza.oa.R;
import com.velvoza.oa.receiver.EventReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UseronlienTask extends Service {

    private SharedPreferences Shared;
    private ArrayList<Map<String, String>> AddressList2;
    private String Psession;
    private String strurl = "";
    private boolean serviceonline;
    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        serviceonline = true;
        Shared = getSharedPreferences("login", Context.MODE_PRIVATE);
        AddressList2 = new ArrayList<Map<String, String>>();

        for (int i = 1; i < 4; i++) {
            String p_name = Shared.getString("p_name" + String.valueOf(i), null);
            String p_address = Shared.getString("p_address" + String.valueOf(i), null);
            if (p_address == null || p_address.length() <= 0) continue;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("p_name", p_name);
            map.put("p_address", p_address);
            AddressList2.add(map);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p_name", getString(R.string.online_try));
        map.put("p_address", getString(R.string.online_try_address));
        AddressList2.add(map);
        if (AddressList2.size() > Shared.getInt("spinnerposition", 0)) {
            strurl = AddressList2.get(Shared.getInt("spinnerposition", 0)).get("p_address");
            Pattern pattern1 = Pattern.compile("(?:(?!^(http://|https://)).)*");
            Matcher matcher1 = pattern1.matcher(strurl);
            if (matcher1.matches())
                strurl = "http://" + strurl;
        }
        Shared = getSharedPreferences("login", Context.MODE_PRIVATE);
        Psession = Shared.getString("Psession", "");
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (serviceonline) {
                    if (EventReceiver.isNetworkUnavailable()) return;
                    HttpPost NewsContentRequest = new HttpPost(strurl + "/mobile/update_online_status.php");
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("P", Psession));
                    params.add(new BasicNameValuePair("CLIENT", "6"));
                    try {
                        HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                        NewsContentRequest.setEntity(entity);
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpResponse httpResponse = httpClient.execute(NewsContentRequest);
                        String result;
                        StringBuilder                               builder = new StringBuilder();
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            BufferedReader    buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                            for (String s = buffer.readLine(); s != null; s = buffer.readLine()) {
                                builder.append(s);
                            }
                            result = builder.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 10000, Integer.parseInt(Shared.getString("myoa_online_ref_sec", "6")) * 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceonline = false;
        if (timer != null) timer.cancel();
    }
}
