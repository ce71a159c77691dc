/*
 * Takes one photo with the system camera, previews it, and hands its file path back to the caller.
 * initView starts the capture with a fresh target path. onActivityResult then loads that file into
 * the image view or closes the screen. The header menu click stores the path on app under "picurl"
 * and finishes with RESULT_OK. The path in name survives recreation through the saved-state
 * bundle.
 */
package com.velvoza.oa.controller.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.widgets.IconTextView;

import java.io.File;

@ContentView(R.layout.activity_open_camer)
public class OpenCamerActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.open_camer_photo)
    private ImageView img;
    @ViewInject(R.id.header_right_tv_menu)
    private IconTextView tvTest;


    /**
     * Absolute path of the photo file. It is null until the first capture is started, and once it
     * is set, initView skips starting another capture.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The path is restored before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
    }

    @Override
    public void initView() {
        // Launching the camera from initView opens it as soon as the screen is first built. The shot is
        // written to FileConstant.takePhoto/<current millis>.jpg, and that path is kept in name
        // for onActivityResult and onClick.
        if (name == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = "" + System.currentTimeMillis();
            name = FileConstant.takePhoto + "/" + path + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(name)));
            startActivityForResult(intent,100);
        }
        tvTest.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the launch in initView. A cancelled capture or any other
        // request code closes the screen without showing anything.
        if(requestCode == 100 && resultCode == RESULT_OK){
            Glide.with(this).load(name).placeholder(R.mipmap.image_load).error(R.mipmap.image_load).fitCenter().dontAnimate().into(img);
        }else{
            finish();
        }
    }

    @OnClick(R.id.header_right_tv_menu)
    @Override
    public void onClick(View v) {
        // The path is passed by storing it on app under "picurl"; setResult sends RESULT_OK with
        // no data Intent.
        app.putData("picurl",name);
        setResult(RESULT_OK);
        finish();
    }
}
