/*
 * Edits up to three saved network entries, each made of a name and an IP address. initView fills
 * the six fields from values stored under the keys name1 to name3 and ip1 to ip3. The send button
 * writes them back under the same keys and closes the screen.
 */
package com.velvoza.oa.controller.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.widgets.IconTextView;

@ContentView(R.layout.activity_network_address)
public class NetWorkAddressActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.on_send)
    private IconTextView on_send;

    @ViewInject(R.id.funtion)
    private TextView tv_sub;

    @ViewInject(R.id.network_address_ip1)
    private EditText etIp1;
    @ViewInject(R.id.network_address_ip2)
    private EditText etIp2;
    @ViewInject(R.id.network_address_ip3)
    private EditText etIp3;

    @ViewInject(R.id.network_address_name1)
    private EditText etName1;
    @ViewInject(R.id.network_address_name2)
    private EditText etName2;
    @ViewInject(R.id.network_address_name3)
    private EditText etName3;

    @Override
    public void initView() {
        tv_sub.setText("网络设置");

        // The send button acts as the save button on this screen.
        on_send.setVisibility(View.VISIBLE);

        etName1.setText(getString("name1"));
        etName2.setText(getString("name2"));
        etName3.setText(getString("name3"));
        etIp1.setText(getString("ip1"));
        etIp2.setText(getString("ip2"));
        etIp3.setText(getString("ip3"));
    }

    @Override
    @OnClick({R.id.on_send, R.id.go_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.on_send:
                String name1 = etName1.getText().toString().trim();
                saveConfig("ip1", etIp1.getText().toString().trim());
                // A blank name with a non-blank address gets the default label 网络1; when both are
                // blank, the empty name is saved.
                if (TextUtils.isEmpty(name1) && !TextUtils.isEmpty(etIp1.getText().toString().trim())) {
                    name1 = "网络1";
                }
                saveConfig("name1", name1);

                String name2 = etName2.getText().toString().trim();
                saveConfig("ip2", etIp2.getText().toString().trim());
                if (TextUtils.isEmpty(name2) && !TextUtils.isEmpty(etIp2.getText().toString().trim())) {
                    name2 = "网络2";
                }
                saveConfig("name2", name2);

                String name3 = etName3.getText().toString().trim();
                saveConfig("ip3", etIp3.getText().toString().trim());
                if (TextUtils.isEmpty(name3) && !TextUtils.isEmpty(etIp3.getText().toString().trim())) {
                    name3 = "网络3";
                }
                saveConfig("name3", name3);
                // Closes only after all six values are saved.
                finish();
                break;
            case R.id.go_back:
                // Back closes without saving, so any edits are dropped.
                finish();
                break;
        }
    }
}
