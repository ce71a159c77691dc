/*
 * Feeds a RecyclerView of community posts followed by one footer row for paged loading. Post rows
 * show avatar, name, HTML content with emoji images, time, counts, upvote state and a photo grid.
 * The footer shows the state last given to changeMoreStatus or setCommunityList. Each clickable
 * view gets its row position as a tag, and the one MyOnlistener passed in reads those tags to tell
 * its subclass which post, and which photo, was touched.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.bean.Community;
import com.velvoza.oa.model.bean.ImgInfo;
import com.velvoza.oa.utils.Expressions;
import com.velvoza.oa.utils.GridViewUtils;
import com.velvoza.oa.utils.L;
import com.velvoza.oa.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer states read by onBindViewHolder; any other value, including the starting -1, hides
     * the footer.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int LOADING_NO_DATE = 2;
    public static final int LOADING_SUCCESS = 3;
    /**
     * View types: the last position is the footer, every other position is a post.
     */
    private final int TYPE_FOOT = 1;
    private final int TYPE_ITEM = 2;
    private LayoutInflater mInflater;
    private List<Community> communityList;
    /**
     * Starts at -1, so the footer stays hidden until a state is set.
     */
    private Integer load_more_status = -1;
    private Context context;
    private MyOnlistener myListener;
    /**
     * Built once in the constructor and reused for every avatar load, so all avatars share the
     * same Glide settings.
     */
    private BitmapRequestBuilder requestBuilder;
    /**
     * Reassigned from Expressions while binding text; they hold whichever emoji table, custom or
     * Sina, was read last.
     */
    private ArrayList<String> emo_name = new ArrayList<>();
    private ArrayList<Integer> emo_image = new ArrayList<>();
    //用以解析表情
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // Resolves each img src written by the emoji replacement. The src is a drawable
            // resource id, and the drawable is sized to its intrinsic bounds. A src that is not a
            // number, or is not a known resource, yields null.
            try {
                int id = Integer.parseInt(source);//根据id从资源文件中获取图片对象
                Drawable d = context.getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
        }

    };

    public MyDynamicAdapter(Context context, List<Community> communities, MyOnlistener myListener) {
        this.myListener = myListener;

        // A null list becomes an empty one, so getItemCount returns 1 and only the footer shows.
        if (communities == null) {
            communities = new ArrayList<>(0);
        }
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.communityList = communities;
        // Avatars load through GlideUrl as bitmaps, with no fade, centre-cropped, and with both
        // source and result kept in Glide's disk cache.
        requestBuilder = Glide.with(context).from(GlideUrl.class).asBitmap().dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Replaces the whole list and marks loading as successful, which hides the footer, then
     * redraws every row.
     */
    public void setCommunityList(List<Community> communityList) {
        this.communityList = communityList;
        load_more_status = LOADING_SUCCESS;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type; getItemViewType only returns the two types handled
        // here.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_FOOT) {
            View foot_view = mInflater.inflate(R.layout.recycle_foot_view, parent, false);
            holder = new FootViewHolder(foot_view);
        } else if (viewType == TYPE_ITEM) {

            View view = mInflater.inflate(R.layout.item_community, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder vh = (ViewHolder) viewHolder;
            // Only post rows reach this branch, so position is below communityList.size().
            final Community community = (communityList).get(position);
            String text = community.getText();
            String created_at = community.getCreated_at();
            String user_name = community.getUser_name();
            Integer comments_count = community.getComments_count();
            Integer upvote_count = community.getUpvote_count();
            vh.cardView.setOnClickListener(myListener);
            // MyOnlistener.onClick reads this tag back to find the post.
            vh.cardView.setTag(position);

            // Only an is_upvote of "1" shows the liked icon. Both branches set an image, so a
            // reused row is reset.
            if (!community.getIs_upvote().equals("1")) {
                vh.imgUpvote.setImageResource(R.mipmap.market_icon_dislike);
            } else {
                vh.imgUpvote.setImageResource(R.mipmap.market_icon_liked);
            }
            vh.imgComment.setOnClickListener(myListener);
            vh.imgComment.setTag(position);

            vh.imgUpvote.setOnClickListener(myListener);
            vh.imgUpvote.setTag(position);

            ArrayList<ImgInfo> mgInfolist = community.getImgInfoList();
            // Collects one thumbnail URL per image, in the post's order. An empty image list gives
            // an empty array, which hides the grid further down.
            String[] imgurl = new String[mgInfolist.size()];
            for (int i = 0; i < mgInfolist.size(); i++) {
                String url = mgInfolist.get(i).getThumb();
                imgurl[i] = url;
            }

            // Avatar paths of 10 characters or fewer count as none and get the default image.
            if (community.getAvatar().length() > 10) {
                String avatar;
                // Cuts from the last "&r=" onward, e.g. "/a.php?id=5&r=77" becomes "/a.php?id=5".
                int index = community.getAvatar().lastIndexOf("&r=");
                if (index == -1) {
                    avatar = community.getAvatar();
                } else {
                    avatar = community.getAvatar().substring(0, community.getAvatar().lastIndexOf("&r="));
                }

                String avatarUrl;
                // Paths under /static are loaded as they are; other paths get the session appended
                // as a P parameter.
                if (avatar.startsWith("/static")) {
                    avatarUrl = BaseApplication.NETWORK_ADDRESS + avatar;
                } else {
                    avatarUrl = BaseApplication.NETWORK_ADDRESS + avatar + "&P=" + BaseApplication.pSession;
                }

                L.i("我的地址：" + BaseApplication.NETWORK_ADDRESS + avatar);
                // The target draws the loaded bitmap as a circle instead of the plain square
                // bitmap.
                requestBuilder.load(new GlideUrl(avatarUrl)).into(new BitmapImageViewTarget(vh.imgVator) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        vh.imgVator.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else {
                // Clearing first cancels any avatar load still pending for this reused view, so
                // that load can't replace the default image later.
                Glide.clear(vh.imgVator);
                vh.imgVator.setImageResource(R.mipmap.avatar0);
            }


            vh.tvName.setText(user_name);


            //判断是否有表情 有的话替换成图片
            if(text.contains("[") && text.contains("]") && !text.contains("[]")){
                // Reached only when the text has both brackets and no empty pair "[]". Each known
                // emoji name found is replaced everywhere by an img tag whose src is its drawable
                // id.
                emo_name = Expressions.getEmo_Name();	//获取自定义表情的表情名称
                emo_image = Expressions.getEmo_Image();//获取自定义表情的图片id
                for(int i = 0; i < emo_name.size(); i++){
                    if(text.contains(emo_name.get(i))){	//判断文本中是否包含表情名称
                        text = text.replace(emo_name.get(i), "<img src='" + emo_image.get(i) + "'" + "/>");
                    }
                }

                //替换新浪表情
                if(text.contains("[sina") && text.contains("]")){
                    // Sina names are replaced only when "[sina" appears, and after the custom set.
                    emo_name = Expressions.getSinaEmo_Name();
                    emo_image = Expressions.getSinaEmo_Image();
                    for(int i = 0; i < emo_name.size(); i++){
                        if(text.contains(emo_name.get(i))){
                            text = text.replace(emo_name.get(i), "<img src='" + emo_image.get(i) + "'" + "/>");
                        }
                    }
                }
                text = "<html><body>" + text + "</body></html>";
                // Only this branch passes imageGetter, so img tags are turned into images only
                // here.
                vh.tvContent.setText(Html.fromHtml(text, imageGetter, null));
            }else{
                text = "<html><body>" + text + "</body></html>";
                vh.tvContent.setText(Html.fromHtml(text));
            }
            vh.tvCreatedAt.setText(created_at);
            // Counts are wrapped in parentheses, e.g. 5 shows as "(5)".
            vh.tvCommentCount.setText("(" + comments_count + ")");
            vh.tvUpvoteCount.setText("(" + upvote_count + ")");

            //判断是否存在图片
            if (imgurl != null && imgurl.length > 0) {
                // The grid is sized to its children after its adapter is set. Its tag holds the
                // post position, so onItemClick can report both the post and the photo.
                vh.ngvPhoto.setVisibility(View.VISIBLE);
                vh.ngvPhoto.setAdapter(new MyGridAdapter(imgurl, context));
                GridViewUtils.setListViewHeightBasedOnChildren(vh.ngvPhoto);
                vh.ngvPhoto.setOnItemClickListener(myListener);
                vh.ngvPhoto.setTag(position);
            } else {
                vh.ngvPhoto.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof FootViewHolder) {
            FootViewHolder fvh = (FootViewHolder) viewHolder;
            // PULLUP_LOAD_MORE shows the text with the progress bar, and LOADING_MORE shows the
            // text without it. LOADING_NO_DATE changes the text and padding but leaves the
            // footer's visibility as it was. LOADING_SUCCESS and unknown states hide the footer.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    fvh.footView.setVisibility(View.VISIBLE);
                    fvh.tvTis.setText("上拉加载更多...");//文字显示
                    fvh.pb.setVisibility(View.VISIBLE);
                    break;
                case LOADING_MORE:
                    fvh.footView.setVisibility(View.VISIBLE);
                    fvh.tvTis.setText("正在加载数据...");//文字显示
                    fvh.pb.setVisibility(View.GONE);
                    break;
                case LOADING_NO_DATE:
                    fvh.tvTis.setText("已全部加载完毕");//文字显示
                    fvh.tvTis.setPadding(0, 10, 0, 10);
                    fvh.pb.setVisibility(View.GONE);
                    break;
                case LOADING_SUCCESS:
                    fvh.tvTis.setText("加载成功");//文字显示
                    fvh.footView.setVisibility(View.GONE);
                    break;
                default:
                    fvh.footView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // 末尾多出一项用作底部加载视图
        return communityList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 posts the count is 4, so position 3 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOT;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 改变fooview的状态
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        // Only the last position, the footer, is rebound, so post rows are not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Finds each post view once, when the row is created, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvCommentCount, tvUpvoteCount, tvCreatedAt,
                tvContent, tvName;
        private ImageView imgUpvote, imgComment, imgVator;
        private NoScrollGridView ngvPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.id_cardview);
            tvCommentCount = (TextView) itemView.findViewById(R.id.item_comment_count);
            tvUpvoteCount = (TextView) itemView.findViewById(R.id.item_community_upvote_count);
            imgUpvote = (ImageView) itemView.findViewById(R.id.item_community_upvote);
            imgComment = (ImageView) itemView.findViewById(R.id.item_community_comment);
            tvCreatedAt = (TextView) itemView.findViewById(R.id.item_community_created_at);
            ngvPhoto = (NoScrollGridView) itemView.findViewById(R.id.item_community_gridView);
            tvContent = (TextView) itemView.findViewById(R.id.item_community_content);
            tvName = (TextView) itemView.findViewById(R.id.item_community_name);
            imgVator = (ImageView) itemView.findViewById(R.id.item_community_avator);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        TextView tvTis;
        LinearLayout footView;
        ProgressBar pb;

        public FootViewHolder(View itemView) {
            super(itemView);
            tvTis = (TextView) itemView.findViewById(R.id.recycler_foot_tv);
            footView = (LinearLayout) itemView.findViewById(R.id.recyle_foot_view);
            pb = (ProgressBar) itemView.findViewById(R.id.recycler_foot_pb);
        }
    }

    /**
     * Each view this listener is attached to must carry an Integer position tag, set in
     * onBindViewHolder. onClick passes the clicked view on, so subclasses can tell card, comment
     * and upvote apart.
     */
    public static abstract class MyOnlistener implements View.OnClickListener, AdapterView.OnItemClickListener {
        @Override
        public void onClick(View v) {
            myOnClick(v, (Integer) v.getTag());
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // parent is the photo grid, whose tag is the post position; position is the photo's
            // index within that grid.
            myOnItemClick((Integer) parent.getTag(), position);
        }

        public abstract void myOnClick(View view, int position);

        public abstract void myOnItemClick(int position, int photoPosition);
    }
}
