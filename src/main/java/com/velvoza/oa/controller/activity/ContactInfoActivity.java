/*
 * Shows one person's details, fetched by the q_id intent extra, and can copy that person into the
 * device address book. initView shows the header's on_send button as the sync action and asks
 * ContactPresenter for the details. setLinkMans later fills the fields and stores the person.
 * Clicking sync checks the phone numbers, looks the person up in the device contacts, and inserts
 * a raw contact with a name and two phone rows only if the lookup finds nothing.
 */
package com.velvoza.oa.controller.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.bean.LinkMans;
import com.velvoza.oa.model.presenter.ContactPresenter;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;

@ContentView(R.layout.activity_contact_book_info)
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
	 @ViewInject(R.id.contact_linkman)
	 private TextView name;
	 @ViewInject(R.id.contact_dept)
	 private TextView dept;
	 @ViewInject(R.id.contact_email)
	 private TextView email;
	 @ViewInject(R.id.contact_work)
	 private TextView work;
	 @ViewInject(R.id.contact_group)
	 private TextView group;
	 @ViewInject(R.id.contact_phone)
	 private TextView phone;
	 @ViewInject(R.id.on_send)
	 private IconTextView contact_sync;
	private ContactPresenter presenter;
	/**
	 * Null until setLinkMans runs; onClick does nothing while it is null.
	 */
	private LinkMans linkMans;
	@Override
	public void initView() {
		contact_sync.setVisibility(View.VISIBLE);
		contact_sync.setText(R.string.if_sync);
		presenter=new ContactPresenter(this);
		presenter.getOnePersonInfo(getIntent().getStringExtra("q_id"));
	}

	public void setLinkMans(LinkMans linkMans) {
		this.linkMans = linkMans;
		name.setText(this.linkMans.getPsn_name());
		dept.setText(this.linkMans.getDept_name());
		email.setText(this.linkMans.getEmail());
		work.setText(this.linkMans.getMate());
		group.setText(this.linkMans.getGroup_name());
		phone.setText(this.linkMans.getMobil_no());

	}


	/**
	 * Creates an empty raw contact and takes its id from the returned URI. It then adds a
	 * given-name row, a mobile-number row and a home-number row, each tied to that id. When one
	 * number is empty, its row is still written with an empty NUMBER. Any exception makes the
	 * result false.
	 */
	public boolean testInsert(String name, String phonenumber,String tellphone) {

		try {
			ContentValues values = new ContentValues();
			Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);

			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, name);
			getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, phonenumber);
			values.put(Phone.TYPE, Phone.TYPE_MOBILE);
			getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, tellphone);
			values.put(Phone.TYPE, Phone.TYPE_HOME);
			getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);


		} catch (Exception e) {
			return false;
		}
		return true;
	}



	/**
	 * Appends the argument to the phones filter URI and asks only for NUMBER. The result is true
	 * when at least one row comes back. onClick passes the person's name as the argument.
	 */
	public boolean testReadNameByPhone(String nameString) {
		String str = nameString;
		Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + str);
		ContentResolver resolver = getContentResolver();
//projection:重要，是要返回哪些值
		Cursor cursor = resolver.query(uri, new String[] { Phone.NUMBER }, null, null, null);
		boolean found = cursor.moveToFirst();
		// The cursor is closed before returning, whichever way moveToFirst went.
		cursor.close();
		return found;

	}


	@OnClick(R.id.on_send)
	@Override
	public void onClick(View v) {
		// Once the details have arrived, sync stops with a message only when both numbers are
		// empty. One non-empty number is enough to continue.
		if (linkMans == null) {
			return;
		}
		if (linkMans.getMobil_no().equals("")&&linkMans.getTel_no_home().equals("")){
			T.show(this,"联系电话为空",Toast.LENGTH_SHORT);
		}else if (!testReadNameByPhone(linkMans.getPsn_name())){
			// 通讯录中没有该联系人时才写入
			boolean flag=testInsert(linkMans.getPsn_name(),linkMans.getMobil_no(),linkMans.getTel_no_home());
			if (flag) {
				T.show(this,"同步成功",Toast.LENGTH_SHORT);
			}
			else{T.show(this,"同步失败",Toast.LENGTH_SHORT);}
		}else {
			T.show(this,"联系人已存在",Toast.LENGTH_SHORT);
		}
	}


}
