/*
 * Lists users in a pull-to-refresh view with a search box, leaving all loading to
 * SearchPersonPresenter and taking results through setData, setMore, setNew, showtoast and
 * noMoreData. The stored userList is the shared state: pull-down asks for users newer than its
 * first entry, pull-up pages from its size, and a tapped row opens UserDetailsActivity with that
 * user's uid.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.SearchPersonAdapter;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.presenter.SearchPersonPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_all_person)
public class AllPersonActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		TextWatcher {

	// 刷新的控件 PullListView
	@ViewInject(R.id.all_person_plv)
	private PullToRefreshListView plv;
	// 标题
	@ViewInject(R.id.funtion)
	private TextView tv_sub;
	// 发送
	@ViewInject(R.id.on_send)
	private IconTextView on_send;
	// 顶部搜索框
	@ViewInject(R.id.search_person_iceText)
	private EditText editText;
	// 数据的Adapter
	private SearchPersonAdapter mAdapter;
	// 联系人数据
	private List<User> userList;
	// 没有数据的空层
	@ViewInject(R.id.nodata)
	private RelativeLayout llNoData;
	/**
	 * Bound to the same view id as editText, so both fields refer to one search box.
	 */
	@ViewInject(R.id.search_person_iceText)
	private EditText searchText;

	private SearchPersonPresenter presenter;


	@Override
	public void initView()
	{
		tv_sub.setText("人员查询");
		on_send.setVisibility(View.GONE);

		// Both pull directions are enabled: down asks for newer users, up for the next page.
		plv.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉label
		ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在刷新...");
		startLabels.setReleaseLabel("放开刷新...");

		// 设置上拉label
		ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("加载更多人员...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载...");

		presenter=new SearchPersonPresenter(this);

		presenter.getAllPerson();
		// This dialog is dismissed only in setData, not by setMore or setNew.
		DialogUtils.getInstance().showProgressDialog(this,"加载中...",false);
		// The adapter starts without data; setData, setMore and setNew supply lists later.
		mAdapter = new SearchPersonAdapter(this, null,
				R.layout.item_search_person);

		plv.setOnRefreshListener(this);
		plv.setAdapter(mAdapter);

		editText.addTextChangedListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the first user's id when users are loaded; otherwise loads the full list.
		if (userList == null || userList.isEmpty()) {
			presenter.getAllPerson();
		} else {
			presenter.getNew(userList.get(0).getUser_id());
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// While a query is shown there is no paging: the indicator is stopped after 500 ms so it
		// does not keep spinning.
		if (searchText.getText()!=null&&searchText.getText().length()>0){
			plv.postDelayed(new Runnable() {

				@Override
				public void run() {
					plv.onRefreshComplete();
				}
			}, 500);
		}else {
			if (userList == null) {
				presenter.getAllPerson();
			} else {
				// The offset is the current count, e.g. 20 loaded users ask for users from 20 on.
				presenter.getMore(userList.size());
			}
		}



	}

	public void setData(List<User> userList){

		DialogUtils.getInstance().dismissDialog();
		plv.onRefreshComplete();

		// An empty or null result shows the no-data layer and clears the rows but leaves the
		// userList field as it was.
		if (userList==null||userList.size()<=0){
			llNoData.setVisibility(View.VISIBLE);
			mAdapter.setmDatas(new ArrayList<User>());

		}else {
			llNoData.setVisibility(View.GONE);
			this.userList=userList;
			mAdapter.setmDatas(userList);

			this.userList=userList;
			mAdapter.setmDatas(userList);
		}
	}
	public void setMore(List<User> userList){
		plv.onRefreshComplete();
		// Appends to the stored list, so setData must already have stored a non-empty list.
		this.userList.addAll(userList);
		mAdapter.setmDatas(this.userList);
	}

	public void setNew(List<User> userList){
		plv.onRefreshComplete();
		// Prepends: the new list gets the old users after it and becomes the stored one, e.g. old
		// [A, B] and new [C] give [C, A, B].
		userList.addAll(this.userList);
		this.userList = userList;
		mAdapter.setmDatas(userList);
	}

	public void showtoast(int newsnum){

		plv.onRefreshComplete();

		View toastRoot = getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
		Toast toast=new Toast(getApplicationContext());
		toast.setView(toastRoot);
		TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);

		// The toast spans the width at the top, 50 dp down, e.g. 100 pixels at density 2; a count
		// of 0 shows the no-new text, otherwise the count precedes the text.
		if(newsnum==0){

			String no_newusercontent =  getString(R.string.no_newusercontent);
			tv.setText(no_newusercontent);
			tv.setTextColor(Color.WHITE);
			toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP, 0, (int) (50*ScreenUtils.getScreenDensity(this)));
			toast.show();
		}else {
			String item_newusercontent = getString(R.string.item_newusercontent);
			String strpop = String.valueOf(newsnum)+item_newusercontent;

			tv.setText(strpop);
			tv.setTextColor(Color.WHITE);
			toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP, 0, (int) (50*ScreenUtils.getScreenDensity(this)));
			toast.show();
		}



	}

	@Override
	public void back(View view)
	{
		finish();
	}

	@Override
	public void noMoreData() {
		super.noMoreData();
		plv.onRefreshComplete();
	}

	@Override
	@OnItemClick(R.id.all_person_plv)
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
	{
		Intent intent = new Intent(this, UserDetailsActivity.class);
		// The pull-to-refresh list puts a header row before the data, so position 1 opens
		// userList.get(0).
		intent.putExtra("uid", userList.get(position - 1).getUser_uid()
				.toString());
		startActivity(intent);
	}

	@Override
	@OnClick(R.id.search_person_imageview_back)
	public void onClick(View v)
	{
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

		// Every text change sends a request: a non-empty query searches, and clearing the box
		// reloads the full list.
		if (s != null && s.length() > 0)
		{
			presenter.getResult(s.toString());
		}
		else
		{
			presenter.getAllPerson();
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

}
