/*
 * Sends work-diary list, detail, sharing and submit requests to the diary endpoints, with replies
 * delivered to the GetDataCallback given to the constructor. The six list calls each build a fresh
 * local RequestParams and differ only in FTYPE and A. FTYPE is diary for the self variants and
 * share for the other variants. A is loadList, getMore with a count, or getNew with the newest id
 * and time. The submit, detail and default-share calls overwrite the inherited params field
 * directly, and only shareUsers goes through initParams().
 */
package com.velvoza.oa.model.network.impl;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.WorkDiary;
import com.velvoza.oa.model.network.WorkDiaryManager;
import com.velvoza.oa.utils.ChildBitmapUtils;
import com.velvoza.oa.utils.L;

import java.io.File;
import java.io.IOException;

public class WorkDiaryManagerImpl extends BaseNetworkManager implements WorkDiaryManager {
    public WorkDiaryManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getWorkDiaryOfSelf() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FTYPE", "diary");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "loadList");

        sendPost("/mobile/diary/data.php", params);
    }

    @Override
    public void getWorkDiaryOfOther() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FTYPE", "share");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "loadList");

        sendPost("/mobile/diary/data.php", params);
    }

    @Override
    public void getMoreDiaryOfSelf(int size) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FTYPE", "diary");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "getMore");
        // Paging goes by count: the size passed in becomes CURRITERMS as text, so a size of 15
        // posts "15".
        params.addBodyParameter("CURRITERMS",String.valueOf(size));

        sendPost("/mobile/diary/data.php",params);
    }

    @Override
    public void getMoreDiaryOfOther(int size) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FTYPE", "share");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "getMore");
        params.addBodyParameter("CURRITERMS",String.valueOf(size));

        sendPost("/mobile/diary/data.php",params);
    }

    @Override
    public void getNewDiaryOfSelf(String update_time,int last_id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FTYPE", "diary");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "getNew");
        // last_id is posted as decimal text, so 42 becomes "42", next to the time string exactly
        // as given.
        params.addBodyParameter("LATEST_ID",String.valueOf(last_id));
        params.addBodyParameter("SEND_TIME",update_time);

        sendPost("/mobile/diary/data.php",params);
    }

    @Override
    public void getNewDiaryOfOther(String update_time,int last_id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FTYPE", "share");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "getNew");
        params.addBodyParameter("LATEST_ID",String.valueOf(last_id));
        params.addBodyParameter("SEND_TIME",update_time);

        sendPost("/mobile/diary/data.php",params);
    }

    @Override
    public void shareUsers() {
        initParams();
        params.addBodyParameter("ATYPE", "shareUserNew");

        sendPost("/mobile/diary/data.php", params);
    }

    @Override
    public void getErrorOrSusses(WorkDiary workDiary) {
        // If an IOException is thrown anywhere in this block, the trace is only printed. sendPost
        // is then skipped, and this method makes no call that would reach the callback.
        try {
            params = new RequestParams();
            // q_id is posted only when it is above zero, so a diary whose id is 0 submits without
            // that field.
            if (workDiary.getQ_id()>0){
                params.addBodyParameter("q_id",String.valueOf(workDiary.getQ_id()));
            }
            params.addBodyParameter("TO_ID",workDiary.getDiary_share_uid());
            L.i("abc", workDiary.getDiary_share_uid()+"/////////////////////////////////////");
            params.addBodyParameter("content",workDiary.getContent());
            params.addBodyParameter("dia_date",workDiary.getDia_time());
            params.addBodyParameter("subject",workDiary.getSubject());
            params.addBodyParameter("dia_type",workDiary.getDiary_type());
            // isChecked is always posted as "0".
            params.addBodyParameter("isChecked",String.valueOf(0));

            // getFileList() must not return null, and every entry needs a non-null file type,
            // because both are dereferenced without checks.
            if (workDiary.getFileList().size()>0){
                // Each attachment gets its own part named by its list position, so three files
                // post uploadedfile_0, uploadedfile_1 and uploadedfile_2. Only a file type equal
                // to "image" takes the scaled path.
                for (int i = 0;i<workDiary.getFileList().size();i++){
                    // images are uploaded as a scaled-down copy
                    if (workDiary.getFileList().get(i).getFileType().equals("image")){
                        params.addBodyParameter("uploadedfile_"+i,new File(ChildBitmapUtils.smallPicByPath(workDiary.getFileList().get(i).getFilePath())));
                    }else {
                        params.addBodyParameter("uploadedfile_"+i,new File(workDiary.getFileList().get(i).getFilePath()));
                    }
                }
            }

            if (workDiary.getFileList().size()>0){
                for (int i = 0;i<workDiary.getFileList().size();i++){
                }
            }
            sendPost("/mobile/diary/submit.php", params);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDiaryDetails(String q_id) {
        // This call and getDefaultSharePersons both post the diary id under Q_ID to the same
        // endpoint and are told apart only by ATYPE.
        params = new RequestParams();
        params.addBodyParameter("ATYPE","getDiaryContent");
        params.addBodyParameter("Q_ID",q_id);
        sendPost("/mobile/diary/data.php", params);
    }

    @Override
    public void getDefaultSharePersons(String q_id) {
        params = new RequestParams();
        params.addBodyParameter("ATYPE","shareUserEdit");
        params.addBodyParameter("Q_ID",q_id);
        sendPost("/mobile/diary/data.php", params);
    }
}
