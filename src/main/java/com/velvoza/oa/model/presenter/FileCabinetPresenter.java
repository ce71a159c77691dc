/*
 * Loads personal, shared and public file-cabinet listings and hands FileCabine lists to the
 * fragment or activity that built the presenter. Each request method sets the inherited action
 * field before calling FileCabinetManagerImpl, and success switches on that field. Empty results
 * are signalled in two ways: the personal list uses a status key, while the shared and public
 * lists send the text nodata in place of the data array.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.PublicFileActivity;
import com.velvoza.oa.controller.fragment.PersonFileFragment;
import com.velvoza.oa.controller.fragment.ShareFileFragment;
import com.velvoza.oa.model.bean.FileCabine;
import com.velvoza.oa.model.network.FileCabinetManager;
import com.velvoza.oa.model.network.impl.FileCabinetManagerImpl;

import java.util.List;

public class FileCabinetPresenter extends BasePresenter {
    private FileCabinetManager manager;
    private PersonFileFragment person;
    private ShareFileFragment share;
    private List<FileCabine> fileList;
    private PublicFileActivity publicFile;

    public FileCabinetPresenter(PersonFileFragment person) {
        this.person = person;
        this.manager = new FileCabinetManagerImpl(this);
    }

    public FileCabinetPresenter(PublicFileActivity publicFile) {
        this.publicFile = publicFile;
        this.manager = new FileCabinetManagerImpl(this);
    }

    public FileCabinetPresenter(ShareFileFragment share) {
        this.share = share;
        this.manager = new FileCabinetManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        switch (action) {
            case "personlist":
                if (object.containsKey("status")) {
                    person.setNoData();
                    return;
                }
                fileList = JSON.parseArray(object.getJSONArray("data").toString(), FileCabine.class);
                person.setData(fileList);
                break;

            case "sharelist":
                // getString on an array gives its JSON text, which starts with a bracket and so
                // never equals nodata; a real list therefore falls through to the parse below.
                if (object.getString("data").equals("nodata")) {
                    share.setNoData();
                    return;
                }
                fileList = JSON.parseArray(object.getJSONArray("data").toString(), FileCabine.class);
                share.setData(fileList);
                break;
            // Folder views have no empty check, so they expect data to be an array.
            case "personfilebyfolder":
                fileList = JSON.parseArray(object.getJSONArray("data").toString(), FileCabine.class);
                person.setData(fileList);
                break;
            case "sharefilebyfolder":
                fileList = JSON.parseArray(object.getJSONArray("data").toString(), FileCabine.class);
                share.setData(fileList);
                break;

            case "allpublicfile":
                if (object.getString("data").equals("nodata")) {
                    publicFile.setNoData();
                    return;
                }
                fileList = JSON.parseArray(object.getJSONArray("data").toString(), FileCabine.class);
                publicFile.setData(fileList);
                break;
            case "publicfilebyfolder":
                // NOMOREDATA shows a toast and leaves the current list untouched. Using break
                // instead of return has the same effect here, since nothing follows the switch.
                if (object.getString("data").equals("NOMOREDATA")) {
                    publicFile.showtoast();
                    break;
                }
                fileList = JSON.parseArray(object.getJSONArray("data").toString(), FileCabine.class);
                publicFile.setData(fileList);
                break;

            // No view call follows a share, so the reply is not inspected.
            case "sharefile":
                break;
        }
    }

    public void getAllPersonFile() {
        action = "personlist";
        manager.getAllPersonFile();
    }

    public void getAllShareFile() {
        action = "sharelist";
        manager.getAllShareFile();
    }

    public void getAllPublicFile() {
        action = "allpublicfile";
        manager.getAllPublicFile();
    }

    /**
     * sid and the user ID string go to the manager as given, and the reply is matched by the
     * sharefile case.
     */
    public void shareFile(String sid, String userIds) {
        action = "sharefile";
        manager.shareFile(sid, userIds);
    }

    public void getpersonFileByFolder(String q_id) {
        action = "personfilebyfolder";
        manager.getpersonFileByFolder(q_id);
    }

    public void getShareFileByFolder(String q_id) {
        action = "sharefilebyfolder";
        manager.getShareFileByFolder(q_id);
    }

    public void getPublicFileByFolder(String q_id) {
        action = "publicfilebyfolder";
        manager.getPublicFileByFolder(q_id);
    }
}
