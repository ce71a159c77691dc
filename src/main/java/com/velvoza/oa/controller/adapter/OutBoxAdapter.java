/*
 * Binds each outbox mail item into a recycled row through MyBaseAdapter's convert callback. Each
 * row gets read and attachment indicators plus the sender, subject, content and send time. A
 * delete-mode flag, switched by setIsDelete, shows the check icon on every row. Checked items are
 * colored blue and the rest "huise". Switching the flag calls notifyDataSetChanged so every
 * visible row rebinds with the new mode.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.OutBox;
import com.velvoza.oa.utils.ViewHolder;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

public class OutBoxAdapter extends MyBaseAdapter<OutBox> {

    /**
     * When true, every row shows its check icon; it starts false, so the list opens in normal
     * reading mode.
     */
    private boolean isDelete = false;

    public OutBoxAdapter(Context context, List<OutBox> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    public void setSelectOption(List<Integer> selectOption) {
        notifyDataSetChanged();
    }

    public void setIsDelete(boolean isDelete){
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }


    @Override
    public void convert(ViewHolder holder, OutBox outBox) {

        // Visibility is set on every bind because rows are recycled, so a row reused from delete
        // mode would otherwise keep its check icon.
        if (isDelete){
            holder.getView(R.id.email_check).setVisibility(View.VISIBLE);
            if (outBox.isCheck()){
                ((IconTextView)holder.getView(R.id.email_check)).setTextColor(mContext.getResources().getColor(R.color.blue));
            }else {
                ((IconTextView)holder.getView(R.id.email_check)).setTextColor(mContext.getResources().getColor(R.color.huise));
            }
        }else {
            holder.getView(R.id.email_check).setVisibility(View.GONE);
        }


        if (isDelete){
            holder.getView(R.id.email_check).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.email_check).setVisibility(View.GONE);
        }

        // A read_flag of 1 hides the unread marker with INVISIBLE rather than GONE, so it keeps
        // its space and the row layout does not shift.
        if (Integer.valueOf(outBox.getRead_flag()) == 1){
            //已读
            holder.getView(R.id.email_isread).setVisibility(View.INVISIBLE);
        }else {
            //未读
            holder.getView(R.id.email_isread).setVisibility(View.VISIBLE);
        }

        // A has_attachment of 0 hides the attachment icon; any other value shows it.
        if (Integer.valueOf(outBox.getHas_attachment()) == 0){
            //无附件
            holder.getView(R.id.email_attach).setVisibility(View.INVISIBLE);
        }else {
            //有附件
            holder.getView(R.id.email_attach).setVisibility(View.VISIBLE);
        }

        ((TextView)holder.getView(R.id.email_fromname)).setText(outBox.getFrom_name());
        ((TextView)holder.getView(R.id.email_subject)).setText(outBox.getSubject());
        ((TextView)holder.getView(R.id.email_content)).setText(outBox.getContent());
        ((TextView)holder.getView(R.id.email_send_time)).setText(outBox.getSend_time());

    }
}
