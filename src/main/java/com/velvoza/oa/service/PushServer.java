package com.velvoza.oa.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;

import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.event.PushEvent;
import com.velvoza.oa.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PushServer extends Service {

    static String OAaddress;
    static int OAport;
    public static PushServer pushServer;
    public static Timer timer;
    private InetAddress serverAddress;
    private DatagramSocket socket;
    private DataReceiverThread da;
    private DNSLookupThread dnsLookup;
    private boolean serviceenable;
    private int StepMissTime;
    private Integer UID;
    private SharedPreferences Shared;
    private ArrayList<Map<String, String>> AddressList2;
    private String Username;
    private String Password;
    private Boolean isReceiveStep = true;
    private Boolean isLoginSuccess = false;
    static String key = "YOUR_PUSH_KEY";
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Notification.Builder messageNotification = null;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private NotificationManager messageNotificatioManager = null;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private PendingIntent messagePendingIntent = null;

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        serviceenable = false;
        if (timer != null) {
            timer.cancel();
        }
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void onCreate() {
        pushServer = this;
        serviceenable = true;

        Shared = getSharedPreferences("login_config", Context.MODE_PRIVATE);
        AddressList2 = new ArrayList<Map<String, String>>();
        for (int i = 1; i < 4; i++) {
            String p_name = Shared.getString("name" + i, null);
            String p_address = Shared.getString("ip" + i, null);
            if (p_address == null || p_address.length() <= 0) {
                continue;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("p_name", p_name);
            map.put("p_address", p_address);
            AddressList2.add(map);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p_name", getString(R.string.online_try));
        map.put("p_address", getString(R.string.online_try_address));
        AddressList2.add(map);
        String address1 = "";
        if (AddressList2.size() > Shared.getInt("network_address", 0)) {
            int flag = Shared.getInt("network_address", 0);
            if (flag == -1) {
                flag = AddressList2.size() - 1;
            }
            address1 = AddressList2.get(flag).get("p_address");
            Pattern pattern1 = Pattern.compile("(?:(?!^(http://|https://)).)*");
            Matcher matcher1 = pattern1.matcher(address1);
            if (matcher1.matches())
                address1 = "http://" + address1;
        }
        Username = Shared.getString("username", null);
        Password = Shared.getString("pwd", null);
        String port = (String) ((BaseApplication) getApplication())
                .getData("myport");
        try {
            OAport = Integer.parseInt(port);
        } catch (Exception e) {
            OAport = 1188;
        }
        String address2 = "";
        if (address1.startsWith("https")) {
            address2 = address1.substring(8);
        }
        else if(address1.startsWith("http")) {
            address2 = address1.substring(7);
        }
        int aaddress = address2.indexOf(":");
        if (aaddress > 0) {
            OAaddress = address2.substring(0, aaddress);
        } else {
            OAaddress = address2;
        }
        try {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                socket = new DatagramSocket();
                DNSLookupThread thread = new DNSLookupThread(OAaddress);
                dnsLookup = thread;
                thread.start();
                thread.join(2000);
                serverAddress = thread.addr;
                da = new DataReceiverThread();
                da.start();
                UDPConn();
                StepTimer();
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    public void UDPConn() {
        byte[] username, password;
        String strusername;
        try {
            username = Username.getBytes();
            password = Password.getBytes();
            strusername = new String(username, "UTF-8");
            String DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String strpassword = new String(password, "UTF-8");
            String login = "C^m^l^" + strusername + "^" + EncryptString(strpassword, key) + "^" + DeviceID + "^2015";
            byte[] data = login.getBytes("UTF-8");
            DatagramPacket packet = new DatagramPacket(data, data.length,
                    serverAddress, OAport);
            socket.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void StepTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new java.util.TimerTask() {
            @Override
            public void run() {
                if (serverAddress == null && dnsLookup != null) {
                    serverAddress = dnsLookup.addr;
                    if (serverAddress != null) {
                        UDPConn();
                    }
                }
                if (isLoginSuccess) {
                    if (isReceiveStep) {
                        StepMissTime = 0;
                        isReceiveStep = false;
                    } else
                        StepMissTime++;
                    if (StepMissTime > 4) {
                        UDPConn();
                        StepMissTime = 0;
                    } else {
                        String Step = "C^m^s^" + String.valueOf(82);
                        byte[] step = Step.getBytes();
                        try {
                            String strStep = new String(step, "UTF-8");
                            byte[] data = strStep.getBytes("UTF-8");
                            DatagramPacket packet = new DatagramPacket(data,
                                    data.length, serverAddress, OAport);
                            socket.send(packet);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 10000, 30000);
    }

    public class PushBinder extends Binder {
        PushServer getService() {
            return PushServer.this;
        }
    }

    public PushBinder binder = new PushBinder();

    class DataReceiverThread extends Thread {
        public DataReceiverThread() {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
        }

        @Override
        public void run() {
            try {
                while (serviceenable) {
                    byte[] buffer = new byte[1024];
                    DatagramPacket dataPacket = new DatagramPacket(buffer,
                            buffer.length);
                    dataPacket.setData(buffer);
                    socket.receive(dataPacket);
                    byte[] data = dataPacket.getData();
                    int dataLen = dataPacket.getLength();
                    String result = new String(data, 0, dataLen);
                    if (result.startsWith("v^")) {
                        String strLoginVerify = result.substring(2);
                        if (strLoginVerify.equals("NO")) {
                            isLoginSuccess = false;
                        } else {
                            UID = Integer.parseInt(strLoginVerify);
                            isLoginSuccess = true;
                            System.out.println(UID);
                        }
                    }
                    if (result.equals("r")) {
                        isReceiveStep = true;
                    }
                    if (result.startsWith("n^")) {
                        sendHangNotification(result.substring(result.lastIndexOf("^") + 1).trim());
                        EventBus.getDefault().post(new PushEvent(result));
                    }
                }

            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            super.run();
        }

    }

    public class DNSLookupThread extends Thread {

        private String hostname;
        private volatile InetAddress addr;

        public DNSLookupThread(String hostname) {
            this.hostname = hostname;
        }

        public void run() {
            try {
                InetAddress add = InetAddress.getByName(hostname);
                set(add);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

        }

        private synchronized void set(InetAddress addr) {
            this.addr = addr;
        }
    }

    public String EncryptString(String strPass, String strKey) {
        int nLength = strPass.length();
        int nKeyLength = strKey.length();
        int i, j;
        byte[] ptrPass = strPass.getBytes();
        byte[] ptrKey = strKey.getBytes();
        for (i = 0; i < nLength; i++)
            for (j = 0; j < nKeyLength; j++) {
                ptrPass[i] = (byte) (ptrPass[i] ^ ptrKey[j]);
                if (i % 2 == 1) j++;
            }
        String strReturn = new String(ptrPass);
        return strReturn;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void sendHangNotification(String content_titile) {
        messageNotificatioManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        messageNotification = new Notification.Builder(this);
        Intent mIntent = new Intent(this, MainActivity.class);

        messagePendingIntent = PendingIntent.getActivity(this, 0, mIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        messageNotification.setContentIntent(messagePendingIntent);// 该通知要启动的Intent
        messageNotification.setSmallIcon(R.mipmap.icon);// 设置顶部状态栏的小图标
        messageNotification.setLargeIcon(BitmapFactory.decodeResource(
                this.getResources(), R.mipmap.icon));// 设置下拉列表里的大图标
        messageNotification.setAutoCancel(true);
        messageNotification.setDefaults(Notification.DEFAULT_SOUND);
        messageNotification.setContentTitle(getApplicationContext().getString(
                R.string.td_oa));
        messageNotification.setFullScreenIntent(messagePendingIntent, true);
        messageNotification.setContentInfo(content_titile.trim());
        messageNotificatioManager.notify(1, messageNotification.build());
    }
}
