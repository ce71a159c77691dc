package com.velvoza.oa.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.config.AppConfig;
import com.velvoza.oa.utils.T;

/**
 * Screens declare their layout with @ContentView; onCreate injects it and the views, then calls
 * initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public BaseApplication app;
    private SharedPreferences shared;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();
        // The same prefs the push service reads the server list and login from.
        shared = getSharedPreferences(AppConfig.SHARED_LOGIN, MODE_PRIVATE);
        ViewUtils.inject(this);
        getActionBarToolbar();
        initView();
    }

    protected abstract void initView();

    /**
     * The first Toolbar in the layout, set up on first use as the action bar: it shows the
     * "actionbar_title" extra when there is one, and its back arrow calls back(View). Null when the
     * layout has no Toolbar.
     */
    public Toolbar getActionBarToolbar() {
        if (toolbar == null) {
            toolbar = findToolbar(findViewById(android.R.id.content));
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                String title = getIntent().getStringExtra("actionbar_title");
                if (title != null) {
                    getSupportActionBar().setTitle(title);
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back(v);
                    }
                });
            }
        }
        return toolbar;
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The header's back button (android:onClick="back").
     */
    public void back(View view) {
        finish();
    }

    /**
     * A "load more" request found nothing further.
     */
    public void noMoreData() {
        T.show(this, "没有更多数据了", Toast.LENGTH_SHORT);
    }

    /**
     * Writes to the "login_config" prefs; commit writes synchronously.
     */
    public void saveConfig(String key, String value) {
        shared.edit().putString(key, value).commit();
    }

    /**
     * A key never saved gives "".
     */
    public String getString(String key) {
        return shared.getString(key, "");
    }
}
