/*
 * Lays out one list with four kinds of row in fixed order: a select-all row at position 0, one row
 * per department, one blank spacer row, then one row per user. getItemViewType picks the kind from
 * the size of deptList. onCreateViewHolder inflates the matching layout. onBindViewHolder turns
 * the adapter position back into an index into deptList (minus 1) or userList (minus
 * deptList.size() + 2). Clicks are passed to the three callbacks stored by setClick, and each tick
 * is coloured from either the adapter's isCheck or the user's own isCheck flag.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.userlist.Dept;
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.widgets.CircleTextImageView;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员界面
 */
public class ChoosePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter never edits these lists. Only the setUserList overloads replace them, and
     * getItemCount swaps in empty lists when they are null.
     */
    private List<User> userList;
    private List<Dept> deptList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * These view-type codes are returned by getItemViewType and switched on in onCreateViewHolder,
     * and each maps to one layout and one holder class.
     */
    private final int CHOOSESEARCH = 0;        //所有勾选
    private final int CHOOSEDEPT = 1;        //选择部门
    private final int CHOOSEVIEW = 2;        //选择一个预览的空视图
    private final int CHOOSEUSER = 3;        //选择成员
    /**
     * Only sets the colour of the select-all row: blue when true, huise otherwise.
     */
    private boolean isCheck = false;          //是否为全选
    /**
     * All three are null until setClick runs, and onBindViewHolder's listeners call them without a
     * null check.
     */
    private deptClick deptClick;
    private userClick userClick;
    private checkClick checkClick;


    /**
     * Keeps references to the caller's lists. getItemCount later replaces a null deptList, or a
     * null or empty userList, with a new empty list.
     */
    public ChoosePersonAdapter(Context context, List<User> userList, List<Dept> deptList) {
        this.userList = userList;
        this.mContext = context;
        this.deptList = deptList;
        if (userList == null) {
            userList = new ArrayList<User>();
        }

        if (deptList == null) {
            deptList = new ArrayList<Dept>();
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * 根据部门设置用户
     *
     * @param userList
     */
    public void setUserList(List<User> userList) {
        // oldSize is read before the swap so a list of the same size can be refreshed in place.
        // For example, with 5 old users, 5 new ones and 3 departments, positions 5 to 9 are
        // redrawn.
        int oldSize = this.userList == null ? 0 : this.userList.size();
        this.userList = userList;
        if (userList != null && userList.size() > 0 && userList.size() == oldSize) {
            // Users start at deptList.size()+2, after the select-all row, the departments and the
            // spacer. A null or empty list, or a new size, refreshes the whole list.
            notifyItemRangeChanged(deptList.size() + 2, userList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化设置重新刷新列表
     *
     * @param userList
     * @param deptList
     */
    public void setUserList(List<User> userList, List<Dept> deptList, boolean isCheck) {
        // Replaces both lists and the select-all state together and redraws everything, because
        // the department count shifts the position of every user row.
        this.userList = userList;
        this.deptList = deptList;
        this.isCheck = isCheck;
        notifyDataSetChanged();
    }

    /**
     * 控制是否全选
     *
     * @param check
     */
    public void setCheck(boolean check) {
        // The select-all row is always at position 0, so only that row is redrawn.
        this.isCheck = check;
        notifyItemChanged(0);
    }

    /**
     * All three callbacks are needed before any row is tapped, since the click handlers call them
     * directly.
     */
    public void setClick(deptClick deptClick, userClick userClick, checkClick checkClick) {
        this.deptClick = deptClick;
        this.userClick = userClick;
        this.checkClick = checkClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 departments, position 0 is CHOOSESEARCH, 1 to 3 are CHOOSEDEPT, 4 is CHOOSEVIEW
        // and 5 onward are CHOOSEUSER. The final else is reached only for a negative position.
        int viewType;

        if (position == 0) {          //第一行
            viewType = CHOOSESEARCH;
        } else if (position > 0 && position <= deptList.size()) { //部门的行
            viewType = CHOOSEDEPT;
        } else if (position == deptList.size() + 1) {           //一个空视图
            viewType = CHOOSEVIEW;
        } else if (position > deptList.size() + 1) {
            viewType = CHOOSEUSER;
        } else {
            viewType = CHOOSESEARCH;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null only for a code outside the four, and getItemViewType returns none
        // other.
        RecyclerView.ViewHolder holder = null;
        View v = null;
        switch (viewType) {
            case CHOOSESEARCH:
                v = inflater.inflate(R.layout.item_choose_person_all_check, parent, false);
                holder = new ViewHolderSearch(v);
                break;
            case CHOOSEDEPT:
                v = inflater.inflate(R.layout.item_choose_person_dept, parent, false);
                holder = new ViewHolderDept(v);
                break;
            case CHOOSEVIEW:
                v = inflater.inflate(R.layout.item_choose_person_view, parent, false);
                holder = new ViewHolderView(v);
                break;
            case CHOOSEUSER:
                v = inflater.inflate(R.layout.item_choose_person_user, parent, false);
                holder = new ViewHolderUser(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderSearch) {
            final ViewHolderSearch search = (ViewHolderSearch) holder;
            // The select-all row has no data of its own: its colour comes from the adapter's
            // isCheck, and a tap passes the tick view to checkClick.
            if (isCheck) {
                search.cb.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {
                search.cb.setTextColor(mContext.getResources().getColor(R.color.huise));
            }
            search.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkClick.onCheckClick(search.cb, position);
                }
            });
        } else if (holder instanceof ViewHolderDept) {
            final ViewHolderDept dept = (ViewHolderDept) holder;
            // Department rows start at position 1, so position - 1 indexes deptList, and the same
            // index is passed to deptClick.
            dept.tvName.setText(deptList.get(position - 1).getDeptName());
            dept.rlDept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deptClick.onDeptClick(v, position - 1);
                }
            });
        } else if (holder instanceof ViewHolderUser) {
            final ViewHolderUser user = (ViewHolderUser) holder;

            // User rows come after the select-all row, the departments and the spacer, so position
            // - 2 - deptList.size() indexes userList. With 3 departments, position 5 is user 0.
            user.tvName.setText(userList.get(position - 2 - deptList.size()).getUserName());
            user.tvRole.setText(userList.get(position - 2 - deptList.size()).getRoleName());
            String name = userList.get(position - 2 - deptList.size()).getUserName();
            // The avatar circle shows at most the last two characters of the name. A
            // four-character name shows its final two, and names of one or two characters are
            // shown whole.
            if (name.length() > 2) {
                name = name.substring((name.length()) - 2, name.length());
            }
            // The tick colour follows this user's own isCheck flag, not the adapter's select-all
            // flag.
            if (userList.get(position - 2 - deptList.size()).isCheck()) {
                user.cbCheck.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {
                user.cbCheck.setTextColor(mContext.getResources().getColor(R.color.huise));
            }
            user.img.setText(name);
            user.llClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the userList index rather than the adapter position, together with the
                    // tick view.
                    userClick.onUserClick(user.cbCheck, position - deptList.size() - 2);
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // Besides counting rows, this turns a null deptList into an empty one, which
        // getItemViewType and onBindViewHolder then read without a check.
        if (deptList == null) {
            deptList = new ArrayList<Dept>();
        }
        int i;
        // For example, 3 departments and 4 users give 3 + 1 + 4 + 1 = 9 rows. With no users the
        // count is deptList.size() + 1, so the spacer at deptList.size() + 1 is left out and only
        // the select-all row and departments show.
        if (userList != null && userList.size() > 0) {
            //全选行、部门、空视图加上人员
            i = deptList.size() + 1 + userList.size() + 1;
        } else {
            userList = new ArrayList<User>();
            i = deptList.size() + 1;
        }
        return i;
    }

    /**
     * Holds the views of one user row; ChoosePersonSearchAdapter reads the same view ids from the
     * same layout.
     */
    class ViewHolderUser extends RecyclerView.ViewHolder {

        private TextView tvName, tvRole;
        private IconTextView cbCheck;
        private LinearLayout llClick;
        private CircleTextImageView img;

        public ViewHolderUser(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.choose_user_name);
            tvRole = (TextView) itemView.findViewById(R.id.choose_user_role);
            cbCheck = (IconTextView) itemView.findViewById(R.id.choose_user_check);
            llClick = (LinearLayout) itemView.findViewById(R.id.choose_user_onclick);
            img = (CircleTextImageView) itemView.findViewById(R.id.choose_user_head);
        }
    }

    /**
     * Spacer row with nothing to bind.
     */
    class ViewHolderView extends RecyclerView.ViewHolder {

        public ViewHolderView(View itemView) {
            super(itemView);
        }
    }

    class ViewHolderDept extends RecyclerView.ViewHolder {

        private TextView tvName;
        private RelativeLayout rlDept;

        public ViewHolderDept(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.choose_dept_name);
            rlDept = (RelativeLayout) itemView.findViewById(R.id.choose_dept);
        }
    }

    /**
     * In the select-all row, rl takes the tap and cb is the tick whose colour shows isCheck.
     */
    class ViewHolderSearch extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private IconTextView cb;

        public ViewHolderSearch(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.choose_person_all_check_rl);
            cb = (IconTextView) itemView.findViewById(R.id.choose_person_all_check);
        }
    }

    /**
     * Receives the tapped department row and its index in deptList.
     */
    public interface deptClick {
        void onDeptClick(View view, int position);
    }

    /**
     * Receives the tick view and the user's index in userList.
     */
    public interface userClick {
        void onUserClick(View view, int position);
    }

    /**
     * Receives the tick view; position is always 0, the select-all row.
     */
    public interface checkClick {
        void onCheckClick(View view, int position);
    }
}
