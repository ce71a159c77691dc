/*
 * Shows one community post passed in the "community" intent extra, then loads its replies. getDate
 * fills the header from that extra: avatar, name, text with emoticon codes turned into inline
 * images, time, counts and a grid of thumbnails. initView then asks CommunityPresenter for the
 * replies, which arrive in setData and fill the list. Tapping a reply opens NewCommunityActivity
 * in reply mode for a result. Any return from an activity started for a result asks for the
 * replies again. Tapping a thumbnail opens PreViewImageActivity on all thumbnail URLs.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.library.image.previewimage.PreViewImageActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.CommunityDetailsAdapter;
import com.velvoza.oa.controller.adapter.MyGridAdapter;
import com.velvoza.oa.model.bean.Community;
import com.velvoza.oa.model.bean.ImgInfo;
import com.velvoza.oa.model.presenter.CommunityPresenter;
import com.velvoza.oa.utils.Expressions;
import com.velvoza.oa.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/** 
 *   描    述：动态详情
 */
@ContentView(R.layout.activity_community_details)
public class CommunityDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
private CommunityPresenter presenter;
    @ViewInject(R.id.community_details_gridView)
    private NoScrollGridView gridView;
    @ViewInject(R.id.community_details_lv_details)
    private ListView lv_details;
    @ViewInject(R.id.community_details_avator)
    private ImageView avator;
    @ViewInject(R.id.community_details_created_at)
    private TextView create_at;//时间
    @ViewInject(R.id.community_details_name)
    private TextView name;
    @ViewInject(R.id.community_details_content)
    private TextView content;//内容
    @ViewInject(R.id.community_details_comment_count)
    private TextView comment_count;
    @ViewInject(R.id.community_details_upvote_count)
    private TextView upvote_count;
    @ViewInject(R.id.community_details_link_layout)
    private LinearLayout link_layout;
    /**
     * Thumbnail URLs in ImgInfo list order; grid positions index into this array and it is handed
     * whole to the preview.
     */
    private String[] imgurl;
    /**
     * The post from the intent; its fid keys every reply request.
     */
    private Community communityInfo;
    private CommunityDetailsAdapter mAdapter;
    /**
     * Emoticon codes and drawable ids are paired by index, so code i is drawn with image i. Both
     * fields are replaced by the lists Expressions returns.
     */
    private ArrayList<String> emo_name = new ArrayList<String>();
    private ArrayList<Integer> emo_image = new ArrayList<Integer>();
    /**
     * Replies from the latest setData; onItemClick reads the tapped reply from here by position.
     */
    private List<Community> list=null;

    @Override
    public void initView() {
        lv_details.setOnItemClickListener(this);
        // getDate must run first, because it sets communityInfo and the next line reads its fid.
        getDate();
        presenter=new CommunityPresenter(this);
        presenter.getCommunityInfo(communityInfo.getFid());
    }


    public void getDate() {
        communityInfo = (Community) getIntent().getSerializableExtra("community");
        String text = communityInfo.getText();
        String created_at= communityInfo.getCreated_at();
        String avatar= communityInfo.getAvatar();
        String user_name= communityInfo.getUser_name();
        ArrayList<ImgInfo> mgInfolist=communityInfo.getImgInfoList();
        // One slot per ImgInfo, so the array exists even for a post with no images, and its length
        // then is 0.
        imgurl=new String[mgInfolist.size()];
        for (int i=0;i<mgInfolist.size();i++) {
         String url= mgInfolist.get(i).getThumb();
	        imgurl[i]=url;
        }
        Integer comments_count= communityInfo.getComments_count();
        Integer upvote_count= communityInfo.getUpvote_count();

        Glide.with(this)
                .load(avatar)
                .placeholder(R.mipmap.avatar0)
                .centerCrop()
                .dontAnimate()
                .into(avator);
        name.setText(user_name);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Emoticon work runs only when the text has both brackets and no "[]" pair.
        if (text.contains("[") && text.contains("]")&&!text.contains("[]")) {
            emo_name = Expressions.getEmo_Name();
            emo_image = Expressions.getEmo_Image();
            for (int i = 0; i < emo_name.size(); i++){
                if (text.contains(emo_name.get(i)))
                    text = text.replace(emo_name.get(i), "<img src='" + emo_image.get(i)+ "'/>");
            }
            // The second emoticon set is tried only if "[sina" and a closing bracket are still
            // present after the first pass.
            if (text.contains("[sina") && text.contains("]")) {
                emo_name = Expressions.getSinaEmo_Name();
                emo_image = Expressions.getSinaEmo_Image();
                for (int i = 0; i < emo_name.size(); i++)
                    if (text.contains(emo_name.get(i)))
                        text = text.replace(emo_name.get(i), "<img src='" + emo_image.get(i) + "'/>");
            }
            String html="<html><body>"+text+"</body></html>";
            // imageGetter turns each src id written above back into a drawable.
            content.setText(Html.fromHtml(html,imageGetter,null));
        }else {
            String html="<html><body>"+text+"</body></html>";
            content.setText(Html.fromHtml(html));
        }
        create_at.setText(created_at);
        // The Integer is concatenated into the text, so a count of 5 shows as "(5)".
        comment_count.setText("("+comments_count+")");
        this.upvote_count.setText("("+upvote_count+")");
        if (imgurl!=null&&imgurl.length>0) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new MyGridAdapter(imgurl, this));
            // link_layout is hidden on both branches.
            link_layout.setVisibility(View.GONE);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The tapped position and the full URL array are passed, so the preview can
                    // page through every thumbnail.
                    imageBrower(position, imgurl);
                }
            });
        }else {
            link_layout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Used only by the emoticon branch of getDate, where every src is an id.
     */
    Html.ImageGetter imageGetter=new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // source is the resource id written into the img tags above. A src that is not an
            // integer, or names no resource, gets no drawable.
            Drawable drawable;
            try {
                int id = Integer.parseInt(source);
                drawable = getResources().getDrawable(id);
            } catch (NumberFormatException e) {
                return null;
            } catch (Resources.NotFoundException e) {
                return null;
            }
            // Gives the drawable its natural size as bounds. A drawable with empty bounds draws
            // nothing inside the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    @OnItemClick(R.id.community_details_lv_details)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // position indexes the list from setData. The extras carry the reply's fid, its uid as
	    // "toid" and its q_id as "cid".
	    Intent intent=new Intent(this,NewCommunityActivity.class);
	    intent.putExtra("action","reply");
	    intent.putExtra("fid", list.get(position).getFid());
	    intent.putExtra("toid", list.get(position).getUid());
	    intent.putExtra("cid", list.get(position).getQ_id());
	    startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	// Request and result codes are not checked, so any return from an activity started for a
	// result reloads the replies, whether or not a reply was posted.
	presenter.getCommunityInfo(communityInfo.getFid());
    }

    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(this, PreViewImageActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * A new adapter is built for every result. An empty result hides the list.
     */
    public void setData(List<Community> result) {
	    this.list=result;
	    if (result.size()!=0) {
		    lv_details.setVisibility(View.VISIBLE);
		    mAdapter=new CommunityDetailsAdapter(this,result);
		    lv_details.setAdapter(mAdapter);
	    }else{
		    lv_details.setVisibility(View.GONE);
	    }
    }
}
