/*
 * Lets the user check in with an optional photo, a remark and a location chosen from nearby points
 * of interest. The launching intent supplies the coordinates, address, name, POI list, a check
 * flag and a registration type, and initView copies them into fields that a list tap can
 * overwrite. The attend button sends the current fields to AttendPresenter and shows a progress
 * dialog, which sendOk or showMessage dismisses when the presenter replies. The photo picker
 * returns through onActivityResult, and the first selected path becomes the attachment.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.AddressAdapter;
import com.velvoza.oa.model.presenter.AttendPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

@ContentView(R.layout.activity_attend_with_attach)
public class AttendWithAttachmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Shows the place name (the intent's "name", or the tapped POI's name); tvName below shows the
     * address.
     */
    @ViewInject(R.id.attend_with_attach_my_address)
    private TextView tvMyAddress;
    @ViewInject(R.id.attend_with_attach_review)
    private EditText etReview;
    @ViewInject(R.id.attend_with_attach_lv)
    private ListView addressList;
    @ViewInject(R.id.attend_with_attach_jiantou)
    private ImageView imageJian;
    @ViewInject(R.id.attend_with_attach_my_name)
    private TextView tvName;
    @ViewInject(R.id.attend_with_attach_image)
    private ImageView image;

    private AddressAdapter mAdater;
    /**
     * Nearby places passed in by the caller; the list rows and onItemClick index into this same
     * list.
     */
    private ArrayList<PoiInfo> poiList;
    /**
     * When true the check-in is sent with type 0 and regType, otherwise with 1 and an empty type
     * string.
     */
    private boolean isCheck;
    private AttendPresenter presenter;
    /**
     * Paths returned by the photo picker; null until a photo is chosen, and only the first entry
     * is used.
     */
    private List<String> picList;
    /**
     * Coordinates are kept as strings, first from the intent and then from any tapped POI.
     */
    private String longitude;
    private String latitude;
    private String regType;
    private String address;
    private Intent in;

    @Override
    public void initView() {
        in = getIntent();
        longitude = in.getStringExtra("longitude");
        latitude = in.getStringExtra("latitude");
        isCheck = in.getBooleanExtra("ischeck", false);
        regType = in.getStringExtra("regtype");
        tvMyAddress.setText(in.getStringExtra("name"));
        tvName.setText(in.getStringExtra("address"));
        // Cast from the serializable extra, so the caller must put an ArrayList of PoiInfo under
        // "poilist".
        poiList = (ArrayList) in.getSerializableExtra("poilist");
        addressList.setAdapter(mAdater);
        // The default address is "address|name" from the intent, the order the day list reads.
        // Picking a POI replaces it with that POI's address alone.
        address=in.getStringExtra("address")+"|"+in.getStringExtra("name");
        mAdater = new AddressAdapter(this, poiList, R.layout.item_address_list);
        addressList.setAdapter(mAdater);
        presenter = new AttendPresenter(this);
    }

    @Override
    @OnClick({R.id.attend_with_attach_attend, R.id.attend_with_attach_my_address, R.id.attend_with_attach_my_name, R.id.attend_with_attach_btn_attach})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attend_with_attach_attend:
                // With no photo chosen, null is passed as the attachment.
                String picUrl = null;
                if (picList != null) {
                    picUrl = picList.get(0);
                }
                // The flag picks the request variant; the remark text is read at the moment of the
                // tap.
                if (isCheck) {
                    presenter.attendWithAttachment(picUrl, longitude, latitude, address, etReview.getText().toString(), 0, regType);
                } else {
                    presenter.attendWithAttachment(picUrl, longitude, latitude, address, etReview.getText().toString(), 1, "");
                }
                DialogUtils.getInstance().showProgressDialog(AttendWithAttachmentActivity.this,"正在签到...",false);
                break;
            // Both header views toggle the POI list, and the arrow icon flips with it.
            case R.id.attend_with_attach_my_address:
            case R.id.attend_with_attach_my_name:
                if (addressList.getVisibility() == View.GONE) {
                    addressList.setVisibility(View.VISIBLE);
                    imageJian.setImageResource(R.mipmap.fanjiantou);
                } else {
                    imageJian.setImageResource(R.mipmap.jiantou);
                    addressList.setVisibility(View.GONE);
                }
                break;
            case R.id.attend_with_attach_btn_attach:
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                // Limits the picker to one photo, matching the single path read when attending.
                intent.setPhotoCount(1);
                // Request code 0x01 is the one onActivityResult checks.
                startActivityForResult(intent, 0x01);
                break;
        }
    }

    @Override
    @OnItemClick(R.id.attend_with_attach_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fills the header with the tapped POI's name and address and folds the list back up.
        tvMyAddress.setText(poiList.get(position).name);
        tvName.setText(poiList.get(position).address);
        addressList.setVisibility(View.GONE);
        imageJian.setImageResource(R.mipmap.jiantou);
        // Passing the POI uid lets the adapter mark the selected row.
        mAdater.setUid(poiList.get(position).uid);
        // Appending "" turns the double coordinates into the strings the presenter takes.
        longitude = poiList.get(position).location.longitude + "";
        latitude = poiList.get(position).location.latitude + "";
        // Replaces the default "address|name" with this POI's address alone.
        address=poiList.get(position).address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, as when the picker returns nothing, leaves any earlier photo choice
        // in place.
        if (requestCode == 0x01 && data != null) {
            picList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Shows the chosen file in the preview, using the same placeholder image while loading
            // and on error.
            Glide.with(this)
                    .load(picList.get(0))
                    .placeholder(R.mipmap.image_load)
                    .error(R.mipmap.image_load)
                    .fitCenter()
                    .dontAnimate()
                    .into(image);
        }
    }

    /**
     * Success callback from the presenter: closes the progress dialog, shows a confirmation and
     * closes the screen.
     */
    public void sendOk() {
        DialogUtils.getInstance().dismissDialog();
        T.show(this,"签到成功",Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Status callback: closes the dialog and shows the status text but keeps the screen open, so
     * the user can try again.
     */
    public void showMessage(Object status) {
        DialogUtils.getInstance().dismissDialog();
        T.show(this,status.toString(),Toast.LENGTH_SHORT);
    }
}
