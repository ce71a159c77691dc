/*
 * Abstract fragment base. onCreateView inflates the subclass's layout and injects its annotated
 * views with xUtils ViewUtils. onActivityCreated then fills the activity, context, application and
 * "system_config" preference fields before calling initView, so initView can use both the view and
 * these fields. The saveConfig and get helpers use the preferences, so they work only after
 * onActivityCreated.
 */
package com.velvoza.oa.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.velvoza.oa.application.BaseApplication;

public abstract class BaseFragment extends Fragment {
	public AppCompatActivity activity;
	private SharedPreferences shared;
	public BaseApplication app;
	public Context context;
	public View view;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(setLayoutResource(), container,false);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be an AppCompatActivity and the application a BaseApplication; otherwise
		// these casts throw ClassCastException.
		activity = (AppCompatActivity) getActivity();
		context = activity;
		app = (BaseApplication) activity.getApplication();
		shared = context.getSharedPreferences("system_config", Context.MODE_PRIVATE);
		initView(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public abstract int setLayoutResource();
	public abstract void initView(Bundle savedInstanceState);


	public void saveConfig(String key,String value){
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key,value);
		// commit writes synchronously and returns only once the preferences are saved.
		editor.commit();
	}

	public void saveConfig(String key,Integer value){
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(key,value);
		editor.commit();
	}

	public void saveConfig(String key,Boolean value){
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(key,value);
		editor.commit();
	}

	public Integer getInt(String key){
		// Returns -1 for a missing key; getString gives "" and getBoolean gives false.
		return shared.getInt(key, -1);
	}

	public String getString(String key){
		return shared.getString(key,"");
	}

	public Boolean getBoolean(String key){
		return shared.getBoolean(key, false);
	}

}
