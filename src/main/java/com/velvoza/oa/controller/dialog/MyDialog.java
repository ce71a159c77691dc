package com.velvoza.oa.controller.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.activity.ReadPersonNumActivity;
import com.velvoza.oa.controller.chat.odain.MessageBean;
import com.velvoza.oa.imservice.service.IMService;
import com.velvoza.oa.service.PushServer;
import com.velvoza.oa.service.UseronlienTask;
import com.velvoza.oa.utils.T;

import java.io.File;

/**
 * 常用对话框
 */
public class MyDialog {

    /**
     * 确认后停止后台服务并关闭界面
     */
    public static void exit(final Context context) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseApplication.isLogin = false;
                        context.stopService(new Intent(context, PushServer.class));
                        context.stopService(new Intent(context, UseronlienTask.class));
                        context.stopService(new Intent(context, IMService.class));
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 确认后清除本机的聊天记录和聊天产生的语音、图片、位置截图
     */
    public static void clear(final Context context) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage("确定清除本机的聊天记录和缓存文件吗？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DBManager.clearTable(MessageBean.class);
                        deleteFiles(new File(FileConstant.voice));
                        deleteFiles(new File(FileConstant.takePhoto));
                        deleteFiles(new File(FileConstant.map));
                        T.show(context, "清除成功", Toast.LENGTH_SHORT);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    /**
     * 长按消息：复制文字
     */
    public static void copyText(final Context context, final String text) {
        new AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                T.show(context, "已复制", Toast.LENGTH_SHORT);
            }
        }).show();
    }

    /**
     * 群组（type为"im"）或讨论组（"disc"）消息的阅读情况
     */
    public static void noReadDialog(Context context, String type, Integer msgId, int groupId) {
        Intent intent = new Intent(context, ReadPersonNumActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("msgid", msgId == null ? 0 : msgId);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }
}
