/*
 * Reads an organisation XML stream with a pull parser and builds one company, its departments and
 * its users in memory. Only if the whole document parses without an XML or I/O error does it
 * replace the stored company, department and user tables with them. Department parents are
 * resolved from element depth, and each user's fields are filled by user from attribute names. The
 * progress dialog is dismissed on the UI thread after either outcome, so the Context passed in
 * must be an Activity.
 */
package com.velvoza.oa.model.userlist;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.utils.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ParseUserList {

    /**
     * Working state for one parse: company, depts, users and temps are recreated when the org
     * element starts, while dept and user hold the element currently being filled.
     */
    private Company company ;
    private Dept dept;
    private User user;
    private List<User> users ;
    private List<Dept> depts ;
    /**
     * Maps element depth to the id of the latest department opened at that depth.
     */
    private Map<Integer, Integer> temps ;

    public void parse(Context context, InputStream inputStream){

        XmlPullParser xpp = Xml.newPullParser();
        boolean parsed = false;
        try {
            // The stream is decoded as GBK, as the explicit encoding passed to setInput.
            xpp.setInput(inputStream, "GBK");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("org")) {
                            company = new Company();
                            // Attributes are read by position, id first and name second. A
                            // non-numeric id makes Integer.valueOf throw NumberFormatException,
                            // which the catches below do not handle, so it leaves parse before the
                            // dialog is dismissed.
                            company.setUid(Integer.valueOf(xpp.getAttributeValue(0)));
                            company.setCompanyName(xpp.getAttributeValue(1));
                            temps = new HashMap<>();
                            depts = new ArrayList<>();
                            users = new ArrayList<>();
                        } else if (xpp.getName().equals("d")) {
                            // An org element must come before every d and u element, because
                            // temps, depts and users are created only when org is seen.
                            dept = new Dept();
                            dept.setDeptId(Integer.valueOf(xpp.getAttributeValue(0)));
                            dept.setDeptName(xpp.getAttributeValue(1));
                            // remember the last department seen at each depth to resolve parents
                            temps.put(xpp.getDepth(), dept.getDeptId());
                            // With org at depth 1, a department at depth 2 gets the company uid as
                            // parent. A department at depth 3 takes temps.get(2), so id 11 nested
                            // under id 10 gets parent 10. A department at depth 1 or less is given
                            // no parent here.
                            if (xpp.getDepth() == 2) {
                                dept.setParentId(company.getUid());
                            } else if (xpp.getDepth() > 2) {
                                dept.setParentId(temps.get(xpp.getDepth() - 1));
                            }
                            depts.add(dept);
                        } else if (xpp.getName().equals("u")) {
                            user = new User();
                            // The user is added to the list before its attributes are set; the
                            // list holds the same object, so the entry ends up filled.
                            users.add(user);
                            user(xpp);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xpp.next();
            }
            // Reached only when the loop meets END_DOCUMENT, so an XML or I/O error leaves the
            // stored tables as they were.
            parsed = true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (parsed) {
            DBManager.createUserList();
            // Each table is cleared immediately before its replacement is saved, in company,
            // department, user order.
            DBManager.clearTable(Company.class);
            DBManager.saveEntity(company);
            DBManager.clearTable(Dept.class);
            DBManager.saveList(depts);
            DBManager.clearTable(User.class);
            DBManager.saveList(users);
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.getInstance().dismissDialog();
            }
        });
    }

    /**
     * Fills the user field assigned just before the call, so it only makes sense right after parse
     * creates a user. Attributes are matched by name, so their order does not matter, and unlisted
     * names change nothing.
     */
    public void user(XmlPullParser xpp){
        for(int i = 0; i < xpp.getAttributeCount(); ++i) {
            if (xpp.getAttributeName(i).equals("a")){
                // The numeric fields a, d, e and i go through Integer.valueOf, so a non-numeric
                // value throws NumberFormatException out of parse; the rest are stored as strings.
                user.setUserId(Integer.valueOf(xpp.getAttributeValue(i)));
            }else if (xpp.getAttributeName(i).equals("b")){
                user.setUserName(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("c")){
                user.setUserPre(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("d")){
                user.setUserSex(Integer.valueOf(xpp.getAttributeValue(i)));
            }else if (xpp.getAttributeName(i).equals("e")){
                user.setUserState(Integer.valueOf(xpp.getAttributeValue(i)));
            }else if (xpp.getAttributeName(i).equals("h")){
                // attribute "h" is ignored
            }else if (xpp.getAttributeName(i).equals("i")){
                user.setDeptId(Integer.valueOf(xpp.getAttributeValue(i)));
            }else if (xpp.getAttributeName(i).equals("j")){
                user.setPhone(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("k")){
                user.setTelePhone(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("l")){
                user.setEmail(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("m")){
                user.setQq(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("n")){
                user.setRoleName(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("r")){
                user.setRole(xpp.getAttributeValue(i));
            }else if (xpp.getAttributeName(i).equals("user_id")){
                user.setUserUid(xpp.getAttributeValue(i));
            }
        }
    }
}
