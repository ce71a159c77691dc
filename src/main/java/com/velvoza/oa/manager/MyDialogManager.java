package com.velvoza.oa.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoza.oa.R;

/**
 * 录音时的提示框：音量条和提示文字
 */
public class MyDialogManager {
    /**
     * 音量分级数，与AudioButton的getVoiceLevel(7)一致
     */
    private static final int MAX_LEVEL = 7;

    private final Context context;
    private Dialog dialog;
    private ProgressBar level;
    private TextView label;

    public MyDialogManager(Context context) {
        this.context = context;
    }

    public void showRecordingDialog() {
        ensureDialog();
        recording();
    }

    public void recording() {
        if (dialog != null && dialog.isShowing()) {
            level.setVisibility(View.VISIBLE);
            label.setText("手指上滑，取消发送");
        }
    }

    public void wantToCancel() {
        if (dialog != null && dialog.isShowing()) {
            level.setVisibility(View.GONE);
            label.setText(R.string.release_to_cancel);
        }
    }

    public void tooShort() {
        ensureDialog();
        level.setVisibility(View.GONE);
        label.setText("录音时间过短");
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * level 为 1 到 7
     */
    public void updateVoiceLevel(int voiceLevel) {
        if (dialog != null && dialog.isShowing()) {
            level.setProgress(voiceLevel);
        }
    }

    private void ensureDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        level = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        level.setMax(MAX_LEVEL);
        layout.addView(level, new LinearLayout.LayoutParams(padding * 8, LinearLayout.LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(0, padding / 2, 0, 0);
        layout.addView(label);
        dialog = new Dialog(context, R.style.noreadDialogStyle);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
