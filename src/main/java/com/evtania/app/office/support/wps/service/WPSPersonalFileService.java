/*
 * Personal-edition upload service that opens the requested local document in whichever WPS package
 * is installed. After the base class stores the request, it builds an ACTION_VIEW intent with WPS
 * extras for open mode, save broadcasts, save path and optional revision mode. It points the
 * intent at the first installed WPS package and starts it in a new task. Its close handler does
 * nothing.
 */
package com.evtania.app.office.support.wps.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;

import java.io.File;

/**
 * 文件上传监听服务。用于监听 WPS Personal 的关闭和保存事件
 */
public class WPSPersonalFileService extends AbstractWPSPEUploadService {

    /**
     * Returns false for a null or empty name without querying, and false when the package manager
     * reports the name as not installed.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

	@Override
	protected void onReceiveCloseEvent(String filePath) {
	}

	@Override
	protected void processRequest(Params p, CustomFields f, Bundle extParams) {

		super.processRequest(p, f, extParams);

		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		// Falls back to "Normal" when the request has no doc mode or isValidDocMode rejects it; a
		// null doc mode, for example, yields "Normal".
		bundle.putString("OpenMode", p.getDocMode() != null && WPSProConnectionService.isValidDocMode(p.getDocMode()) ? p.getDocMode() : "Normal");
		bundle.putBoolean("AutoPlay", true);
		bundle.putInt("AutoPlayInternal", 10);
		// Asks WPS to send save broadcasts, which the base class receiver turns into uploads.
		bundle.putBoolean("SendSaveBroad", true);
		bundle.putBoolean("ClearFile", false);
		bundle.putBoolean("ClearTrace", false);
		bundle.putBoolean("ClearBuffer", false);
		bundle.putString("SavePath", p.getDocumentLocalAddress());
		// Title and remote address joined with trailing semicolons, so title "Report" and address
		// "R" give "Report;R;".
		bundle.putString("ThirdPackage", p.getDocumentTitle() + ";" + p.getDocumentRemoteAddress() + ";");

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		if (p.isEnterReviseMode()) {
			bundle.putString("UserName", p.getReviseUser());
			bundle.putBoolean("EnterReviseMode", true);
			bundle.putBoolean("ShowReviewingPaneRightDefault", p.isShowReviewPanel());
		}

        // Checks packages in a fixed order and targets the first found. If none is installed no
        // component is set, and the system resolves the view intent by its file URI.
        if (checkPackage(getApplicationContext(), "cn.wps.moffice")) {
            intent.setClassName("cn.wps.moffice", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else if (checkPackage(getApplicationContext(), "cn.wps.moffice_eng")) {
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } 
        else if (checkPackage(getApplicationContext(), "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } 

		// The local address must not be null, because new File rejects a null path.
		Uri uri = Uri.fromFile(new File(p.getDocumentLocalAddress()));
		intent.setData(uri);
		intent.putExtras(bundle);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
