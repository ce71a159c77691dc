/*
 * Loads the contact list and a single person's details and hands the parsed beans to the matching
 * activity. A request method stores its action in the inherited action field before asking
 * ContactManagerImpl, and success switches on that field to pick the parse and the view call. Each
 * constructor sets only one activity, so getAllPerson needs the ContactActivity instance and
 * getOnePersonInfo needs the ContactInfoActivity one.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.ContactActivity;
import com.velvoza.oa.controller.activity.ContactInfoActivity;
import com.velvoza.oa.model.bean.Contacter;
import com.velvoza.oa.model.bean.LinkMans;
import com.velvoza.oa.model.network.ContactManager;
import com.velvoza.oa.model.network.impl.ContactManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter extends BasePresenter {
    private ContactManager manager;
    private ContactActivity contactActivity;
    private List<Contacter> contacters;
    private ContactInfoActivity contactInfoActivity;

    public ContactPresenter(ContactActivity contactActivity) {
        this.contactActivity = contactActivity;
        this.manager = new ContactManagerImpl(this);

    }

    public ContactPresenter(ContactInfoActivity contactInfoActivity) {
        this.contactInfoActivity = contactInfoActivity;
        this.manager = new ContactManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        switch (action) {
            case "getAllPerson":
                // A status key marks an empty result; when it is present, the data key is never
                // read.
                if (object.containsKey("status")) {
                    contactActivity.noData();
                    return;
                }
                contacters = new ArrayList<Contacter>();
                contacters = JSON.parseArray(object.get("data").toString(), Contacter.class);
                contactActivity.setAllPeople(contacters);
                break;

             case "getOnePersonInfo":
                 // The whole reply, not a data member, is mapped onto LinkMans by matching field
                 // names.
                 LinkMans linkMans = JSON.parseObject(object.toString(), LinkMans.class);
                 contactInfoActivity.setLinkMans(linkMans);
                 break;
        }
    }

    public void getAllPerson(String s) {
        action="getAllPerson";
        manager.getAllPerson(s);
    }

    public void getOnePersonInfo(String user_id) {
        action = "getOnePersonInfo";
        manager.getOnePersonInfo(user_id);
    }
}
