/*
 * Lets the user draw a handwritten signature for a workflow step, saves it as a PNG in a fixed
 * external-storage folder and passes a stream of that file to WorkRunPresenter with the flow, run,
 * item and bind identifiers read from the launching Intent. initView must run first, because it
 * creates the presenter and the drawing view that onClick uses. onRsult handles an upload reply:
 * "OK" sets result code 2 and closes, and any other text is shown as a toast. The back key and
 * OnBack set result code 3 before closing.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.presenter.WorkRunPresenter;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.TuyaView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 工作审批流程填写手写签章
 */
@ContentView(R.layout.activity_write_signature)
public class WriteSignatureActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Drawing surface created in initView and added to the layout; onClick reads its bitmap or
     * clears it.
     */
    private TuyaView tuyaView = null;
    private float density;
    private String flow_id;
    private String run_id;
    private String item_id;
    private String bind_data;
    private WorkRunPresenter presenter;
    /**
     * Result code sent to the caller when the user leaves without saving.
     */
    private static final int WRITESIGNATURE_BACK_CODE=3 ;
    /**
     * Result code sent to the caller after an "OK" upload reply.
     */
    private static final int WRITESIGNATURE_SUCCESS_CODE = 2 ;

    @Override
    public void initView() {
        presenter = new WorkRunPresenter(this) ;

        Intent intent = getIntent();
        flow_id = intent.getStringExtra("flow_id") ;
        run_id= intent.getStringExtra("run_id") ;
        item_id= intent.getStringExtra("item_id") ;
        bind_data= intent.getStringExtra("bind_data") ;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置密度
        density = getResources().getDisplayMetrics().density;

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // The view is a 400 dp square, so a density of 2.0 gives 800 by 800 pixels; the same
        // density is later sent with the upload as text, for example "2.0".
        tuyaView = new TuyaView(this, (int) (400 * density),
                (int) (400 * density));
        layout.addView(tuyaView);

        // When the activity is shown as a dialog-style window, a touch outside it closes it.
        this.setFinishOnTouchOutside(true);
    }

    /**
     * Any touch that no child view consumes closes the activity without setting a result code.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @OnClick({R.id.button1, R.id.button2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 保存
            case R.id.button1:

                File file;
                try {
                    // preparePath throws when the folder cannot be created; its message is shown
                    // and the save stops before anything is written.
                    file = new File(preparePath(), "img.png");
                } catch (RuntimeException e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The file name is fixed, so each save overwrites the previous img.png.
                Bitmap bmp = tuyaView.getBitmap();
                FileOutputStream fout= null;
                try {
                    fout = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, fout);
                    // The written file is reopened for reading so the presenter receives the saved
                    // image bytes.
                    FileInputStream fis  = new FileInputStream(file);
                    presenter.uploadSignature(fis,flow_id,""+density,run_id,item_id,bind_data);
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, the error is only logged: no upload is made
                    // and no message is shown.
                    e.printStackTrace();
                }

                break;

            // 清除
            case R.id.button2:

                tuyaView.clear();

                break;
        }
    }

    /**
     * Only the exact string "OK" counts as success; any other reply is shown to the user as its
     * text.
     */
    public void onRsult(String res){
        if (res.equals("OK")){
            T.show(this, "保存成功", Toast.LENGTH_SHORT);
            Intent intent = new Intent();
            setResult(WRITESIGNATURE_SUCCESS_CODE,intent);
            this.finish();
        }else {
            Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Back returns result code 3 and consumes the key; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent();
            setResult(WRITESIGNATURE_BACK_CODE,intent);
            this.finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the signature folder when it is missing, then checks again so a failed mkdirs
     * surfaces as an exception instead of a failing file write.
     */
    private String preparePath() {
        File path = new File("/mnt/sdcard/VelvoZa/Signature");
        if (!path.exists()) {
            path.mkdirs();
        }
        if (!path.exists()) {
            throw new RuntimeException("SDcard is not exist.");
        }
        return "/mnt/sdcard/VelvoZa/Signature";
    }

    /**
     * Button handler that does the same as the back key: result code 3, then close.
     */
    public void OnBack(View v) {
        Intent intent = new Intent();
        setResult(WRITESIGNATURE_BACK_CODE,intent);
        this.finish();
    }
}
