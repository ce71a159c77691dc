/*
 * Fills email list rows through MyBaseAdapter's convert hook: sender, subject, preview, send time,
 * and the unread and attachment markers for each Email. setIsDelete switches every row into or out
 * of a selection mode. In that mode a check mark shows, in blue for checked emails and grey
 * otherwise.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.Email;
import com.velvoza.oa.utils.ViewHolder;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

public class EmailAdapter extends MyBaseAdapter<Email>{

    private boolean isDelete = false;

    public EmailAdapter(Context context, List<Email> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setIsDelete(boolean isDelete){
        this.isDelete = isDelete ;
        // Redraws all rows so the check marks appear or vanish at once.
        notifyDataSetChanged();
    }
    @Override
    public void convert(ViewHolder holder, Email email) {
            if(isDelete){
                holder.getView(R.id.email_check).setVisibility(View.VISIBLE);
                if(email.isCheck()){
                    ((IconTextView)holder.getView(R.id.email_check)).setTextColor(mContext.getResources().getColor(R.color.blue));
                }else{
                    ((IconTextView)holder.getView(R.id.email_check)).setTextColor(mContext.getResources().getColor(R.color.huise));
                }
            }else {
                holder.getView(R.id.email_check).setVisibility(View.GONE);
            }

            if(email.getReadFlag()==1){
                // A read flag of 1 hides the unread marker, and any other value shows it.
                // INVISIBLE keeps the marker's space in the layout, unlike GONE.
                holder.getView(R.id.email_isread).setVisibility(View.INVISIBLE);
            }else {
                holder.getView(R.id.email_isread).setVisibility(View.VISIBLE);
            }

            if(email.getHas_attachment()==0){
                // A has_attachment of 0 hides the attachment icon, and any other number shows it.
                holder.getView(R.id.email_attach).setVisibility(View.INVISIBLE);
            }else {
                holder.getView(R.id.email_attach).setVisibility(View.VISIBLE);
            }

            ((TextView)holder.getView(R.id.email_fromname)).setText(email.getFromName());
            ((TextView)holder.getView(R.id.email_subject)).setText(email.getSubject());
            ((TextView)holder.getView(R.id.email_content)).setText(email.getContent());
            ((TextView)holder.getView(R.id.email_send_time)).setText(email.getSendTime());
    }
}
