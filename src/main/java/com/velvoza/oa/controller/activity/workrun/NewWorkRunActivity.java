/*
 * Lets the user name and create a new workflow run. initView reads the category and numbering
 * settings passed by NewWorkRunListActivity and stores them in a NewWorkParam. It then uses the
 * auto_edit code to decide whether the name can be edited and whether the prefix and suffix fields
 * appear. Saving checks the required parts through verification, joins prefix, name and suffix
 * into the param and hands it to WorkRunPresenter. createSuccess then opens the new work's detail
 * page or reports why it could not be created.
 */
package com.velvoza.oa.controller.activity.workrun;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.utils.T;

/**
 * 类说明:新建工作
 */


@ContentView(R.layout.activity_new_work_run)
public class NewWorkRunActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.new_run_title)
    private TextView run_title;
    @ViewInject(R.id.prefix_ll)
    private LinearLayout prefix_ll;
    @ViewInject(R.id.suffix_ll)
    private LinearLayout suffix_ll;
    @ViewInject(R.id.new_run_name)
    private EditText new_run_name;
    @ViewInject(R.id.prefix_name)
    private EditText prefixName;
    @ViewInject(R.id.suffix_name)
    private EditText suffixName;
    private Intent intent;
    private WorkRunPresenter presenter;
    /**
     * When this is "1", verification demands the visible prefix and/or suffix fields.
     */
    private String force_pre_set;
    /**
     * Numeric editing code held as a string and read by both initView and verification; the 0 to 4
     * meanings are listed below.
     */
    private String auto_edit;
    private String auto_month;
    private String auto_num;
    private String auto_year;
    private String category_id;
    private String run_name;

    /**
     * Built once in initView. Its run name is replaced on every save attempt with the text
     * assembled from the fields.
     */
    private NewWorkParam param;

    @Override
    public void initView() {

        intent = getIntent();
        presenter = new WorkRunPresenter(this);


        run_title.setText(intent.getStringExtra("q_name"));

        force_pre_set = intent.getStringExtra("force_pre_set");
        auto_edit = intent.getStringExtra("auto_edit");
        auto_month = intent.getStringExtra("auto_month");
        auto_num = intent.getStringExtra("auto_num");
        auto_year = intent.getStringExtra("auto_year");
        run_name = intent.getStringExtra("run_name");
        category_id = intent.getStringExtra("q_id");

        param = new NewWorkParam(category_id, run_name, auto_num, auto_month, auto_year);
        int auto_edit1;
        //0：不可编辑；1：可编辑；2：前缀可编辑；3：后缀可编辑；4：前缀和后缀可编辑
        if (auto_edit != null) {
            // A non-numeric code makes parseInt throw. Codes outside 0 to 4 match no case and
            // leave the views as the layout declares them.
            auto_edit1 = Integer.parseInt(auto_edit);
            switch (auto_edit1) {
                case 0:
                    new_run_name.setEnabled(false);
                    break;
                case 1:
                    new_run_name.setEnabled(true);
                    break;
                case 2:
                    prefix_ll.setVisibility(View.VISIBLE);
                    new_run_name.setEnabled(false);
                    break;
                case 3:
                    suffix_ll.setVisibility(View.VISIBLE);
                    new_run_name.setEnabled(false);
                    break;
                case 4:
                    prefix_ll.setVisibility(View.VISIBLE);
                    suffix_ll.setVisibility(View.VISIBLE);
                    new_run_name.setEnabled(false);
                    break;
            }

            // The suggested name is shown only when auto_edit was passed. Otherwise the field
            // stays empty while param still holds the original run_name.
            new_run_name.setText(run_name);
        }
    }

    @OnClick({R.id.new_run_go_back, R.id.new_run_save})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.new_run_go_back:
                finish();
                break;
            case R.id.new_run_save:
                // verification returns an error message, or an empty string when the input is
                // acceptable.
                if (!TextUtils.isEmpty(verification())) {
                    erralert(verification());
                    break;
                }
                // Builds the final name from the fields, not from the intent. Prefix "A-", name
                // "Plan" and suffix "-01" give "A-Plan" here and "A-Plan-01" below; hidden prefix
                // and suffix fields add nothing while they are empty.
                if (prefixName.getText() != null) {
                    param.setRun_name(prefixName.getText().toString() + new_run_name.getText().toString());
                }
                if (suffixName.getText() != null) {
                    param.setRun_name(param.getRun_name() + suffixName.getText().toString());
                }
                // A name that is still empty after joining blocks the request.
                if (TextUtils.isEmpty(param.getRun_name())) {
                    erralert(getString(R.string.runname_not_null));
                    break;
                }
                presenter.createNewWork(param);
                break;
        }

    }

    /**
     * An empty status means creation failed. "OK" opens WorkFlowActivity on the returned detail
     * URL and closes this screen. Any other status is reported as a name or document number that
     * clashes with earlier work.
     */
    public void createSuccess(String d_url, String status) {
        if (TextUtils.isEmpty(status)) {
            T.show(this, "无法创建", Toast.LENGTH_SHORT);
        } else {
            if ("OK".equals(status)) {
                Intent in = new Intent(this, WorkFlowActivity.class);
                in.putExtra("detail_url", d_url);
                startActivity(in);
                finish();
            } else {
                T.show(this, "输入的工作名称/文号与之前的工作重复，请重新设置！", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Checks apply only when force_pre_set is "1". Code 2 needs a prefix, 3 a suffix and 4 both,
     * with the prefix checked first, so a missing prefix is reported even when the suffix is
     * missing too. Codes 0 and 1 always pass.
     */
    public String verification() {

        int auto_edit1;
        //0：不可编辑；1：可编辑；2：前缀可编辑；3：后缀可编辑；4：前缀和后缀可编辑
        if (force_pre_set != null && force_pre_set.equals("1")) {

            if (auto_edit != null) {
                auto_edit1 = Integer.parseInt(auto_edit);
                switch (auto_edit1) {
                    case 2:
                        if (TextUtils.isEmpty(prefixName.getText().toString())) {
                            return getString(R.string.prefix_not_null);
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(suffixName.getText().toString())) {
                            return getString(R.string.suffix_not_null);
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(prefixName.getText().toString())) {
                            return getString(R.string.prefix_not_null);
                        }
                        if (TextUtils.isEmpty(suffixName.getText().toString())) {
                            return getString(R.string.suffix_not_null);
                        }
                        break;
                }
            }
        }
        return "";
    }

    /**
     * Shows a save-failed dialog with the given message. The confirm button has no listener, so
     * pressing it just dismisses the dialog.
     */
    public void erralert(String result) {
        String savefailed = getString(R.string.savefailed);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(savefailed);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(result);
        builder.setPositiveButton(R.string.confirm, null);
        builder.create().show();
    }



}
