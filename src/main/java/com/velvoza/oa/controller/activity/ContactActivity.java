/*
 * Contact directory with search and a letter sidebar. initView asks ContactPresenter for every
 * person with an empty filter while a progress dialog shows. Each edit of the search box asks
 * again with the typed text. Results arrive in setAllPeople, which tags each person with the first
 * letter of their name's pinyin, sorts them with PinyinComparator1 and gives them to the adapter.
 * Touching a sidebar letter scrolls to the first contact under that letter. Tapping a contact
 * opens ContactInfoActivity with its q_id. noData dismisses the dialog and swaps the search box
 * and list for the empty view.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ContactAdapter;
import com.velvoza.oa.model.bean.Contacter;
import com.velvoza.oa.model.presenter.ContactPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.widgets.DividerItemDecoration;
import com.velvoza.oa.widgets.rightalphabet.CharacterParser;
import com.velvoza.oa.widgets.rightalphabet.PinyinComparator1;
import com.velvoza.oa.widgets.rightalphabet.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.activity_contact_book)
public class ContactActivity extends BaseActivity implements TextWatcher,ContactAdapter.onClick {
	@ViewInject(R.id.contact_book_frag)
	private FrameLayout layout;
    private PinyinComparator1 pinyinComparator;
    private CharacterParser characterParser;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * The current sorted list. onClick uses adapter positions as indexes into it, so it must stay
	 * the same list the adapter was last given.
	 */
	private List<Contacter> lists = new ArrayList<>();
	@ViewInject(R.id.contact_edit)
	private EditText search;
    @ViewInject(R.id.contact_book_recycler)
    private RecyclerView recycler;
    @ViewInject(R.id.contact_book_sidebar)
    private SideBar sideBar;
    @ViewInject(R.id.contact_book_dialog)
    private TextView letterTv;
    private ContactPresenter presenter;
    private ContactAdapter adapter;

	@ViewInject(R.id.datanull1)
	private LinearLayout no_data;
	@ViewInject(R.id.include_no_data_tv)
	private TextView include_no_data_tv;
    @Override
    public void initView() {
	    include_no_data_tv.setText(R.string.no_contact);
	    presenter=new ContactPresenter(this);
	    presenter.getAllPerson("");
	    DialogUtils.getInstance().showProgressDialog(this,"",false);
	    search.addTextChangedListener(this);
	    linearLayoutManager = new LinearLayoutManager(this);
	    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	    recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
		recycler.setLayoutManager(linearLayoutManager);
		sideBar.setTextView(letterTv);
	    // The adapter starts with an empty list, and setAllPeople swaps in the loaded one.
	    adapter = new ContactAdapter(this, lists,this);
	    recycler.setAdapter(adapter);
	    pinyinComparator = new PinyinComparator1();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no contact has that letter, so the list does not move.
				if (position != -1) {
					recycler.scrollToPosition(position);
				}

			}
		});
	    // 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every keystroke starts a new query with the full text, with no progress dialog.
		presenter.getAllPerson(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	//获取联系人信息
	public void setAllPeople(List<Contacter> lists) {
		DialogUtils.getInstance().dismissDialog();
		layout.setVisibility(View.VISIBLE);
		no_data.setVisibility(View.GONE);
		// The list is replaced, not appended to, so each search result fully replaces the shown
		// contacts.
		this.lists=filledData(lists);
		Collections.sort(this.lists,pinyinComparator);
		adapter.setContacterList(this.lists);
	}

	@Override
	public void onClick(View view,int position) {
		Intent in = new Intent(ContactActivity.this, ContactInfoActivity.class);
		String q_id = lists.get(position).getQ_id();
		in.putExtra("q_id", q_id);
		startActivity(in);
	}
	//按拼音首字母设置分组字母
	private List<Contacter> filledData(List<Contacter> strings){
		List<Contacter> mSortList = new ArrayList<Contacter>();

		for(int i=0; i<strings.size(); i++){
			Contacter sortModel = strings.get(i);
			String pinyin =characterParser.getSelling(sortModel.getPsn_name());
			if (TextUtils.isEmpty(pinyin)) {
				sortModel.setSortLetters("#");
				mSortList.add(sortModel);
			}else {
				String sortString = pinyin.substring(0, 1).toUpperCase();
				if(sortString.matches("[A-Z]")){
					sortModel.setSortLetters(sortString.toUpperCase());
				}else{
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	public void noData() {
		DialogUtils.getInstance().dismissDialog();
		search.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		no_data.setVisibility(View.VISIBLE);
	}
}
