/*
 * Static helper around one xUtils DbUtils database that stores chat messages and the company,
 * department and user directory. init must run first: it opens the named database and creates the
 * message table, and createUserList creates the three directory tables. Every method catches
 * DbException and prints the stack trace. After an error, lookups return null, except getUserList
 * and getMessageListByUid, which return an empty list, and findUidByUserId, which returns 0.
 * Writes just log the error and return.
 */
package com.velvoza.oa.DB;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.velvoza.oa.controller.chat.odain.MessageBean;
import com.velvoza.oa.model.userlist.Company;
import com.velvoza.oa.model.userlist.Dept;
import com.velvoza.oa.model.userlist.User;

import java.util.ArrayList;
import java.util.List;

public class DBManager implements DbUtils.DbUpgradeListener{

    /**
     * Shared by every static method and set only by init, so any call made before init throws
     * NullPointerException.
     */
    private static DbUtils utils;


    public static List<Dept> getAllDept() {
        List<Dept> deptList = null;
        try {
            deptList = utils.findAll(Dept.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deptList;
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

    }



    /**
     * Inserts the object, or updates the existing row with the same id.
     */
    public static void saveEntity(Object o) {
        try {
            utils.saveOrUpdate(o);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is cast to List, so passing any other type throws ClassCastException, which is
     * not caught here.
     */
    public static void saveList(Object o) {
        try {
            utils.saveAll((List) o);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void createUserList() {
        try {
            utils.createTableIfNotExist(Company.class);
            utils.createTableIfNotExist(Dept.class);
            utils.createTableIfNotExist(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first Company row, or null when the table is empty.
     */
    public static Company getCompanyName() {
        Company company = null;

        try {
            company = utils.findFirst(Company.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return company;
    }

    /**
     * Returns the departments whose parentid column equals the given id, which are the children of
     * that node.
     */
    public static List<Dept> getDeptListById(int parentid) {
        List<Dept> deptList = null;
        try {
            deptList = utils.findAll(Selector.from(Dept.class).where("parentid", "=", parentid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return deptList;
    }

    /**
     * Matches keyCode as a substring of either username or useruid; for example "li" becomes the
     * pattern "%li%". Any % or _ inside keyCode also acts as a LIKE wildcard.
     */
    public static List<User> getDeptListByKeyWork(String keyCode) {
        List<User> userList = null;
        try {
            userList = utils.findAll(Selector.from(User.class).where("username", "like", "%" + keyCode + "%")
                    .or("useruid", "like", "%" + keyCode + "%"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }


    /**
     * The initial empty list is kept only if findAll throws; otherwise findAll's own result
     * replaces it.
     */
    public static List<User> getUserList() {
        List<User> userList = new ArrayList<>();
        try {
            userList = utils.findAll(Selector.from(User.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }


    /**
     * Returns the users whose deptid column equals deptId.
     */
    public static List<User> getUserListById(int deptId) {
        List<User> userlist = null;
        try {
            userlist = utils.findAll(Selector.from(User.class).where("deptid", "=", deptId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userlist;
    }


    /**
     * Returns the first user with a matching numeric userid, or null.
     */
    public static User getUserById(int userid) {
        User user = null;
        try {
            user = utils.findFirst(Selector.from(User.class).where("userid", "=", userid));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }


    /**
     * Replaces any earlier instance with one for the named database, and creates only the message
     * table.
     */
    public static void init(Context context,String name) {
        utils = DbUtils.create(context,name);
        try {
            utils.createTableIfNotExist(MessageBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The conditions are appended in order, so SQL's AND-before-OR precedence selects
     * (to_uid=toUid AND q_uid=uid) OR (to_uid=uid AND q_uid=toUid), which covers both directions
     * of the conversation. The descending q_id sort with limit 10 yields the ten highest-id
     * messages.
     */
    public static List<MessageBean> getMessageListByUid(String toUid,String uid) {
        List<MessageBean> list =null;
        try {
            list = utils.findAll(Selector
                    .from(MessageBean.class)
                    .where("to_uid","=",toUid)
                    .and("q_uid","=",uid)
                    .or("to_uid","=",uid)
                    .and("q_uid","=",toUid)
                    .orderBy("q_id",true)
                    .limit(10));
        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<MessageBean>(0);
        }
        return list;
    }


    public static void saveMessageList(List<MessageBean> list) {
        try {
            utils.saveAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always inserts a new row, unlike saveEntity, which may update an existing one.
     */
    public static void saveMessage(MessageBean list) {
        try {
            utils.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the remind_flag column of the row matching this bean.
     */
    public static void updateMessage(MessageBean messageBean) {
        try {
            utils.update(messageBean,"remind_flag");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all rows of the given entity's table; the table itself stays.
     */
    public static void clearTable(Class t) {
        try {
            utils.deleteAll(t);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level departments are those whose parentid equals the company's uid. If there is no
     * Company row, c is null and a NullPointerException escapes, because only DbException is
     * caught.
     */
    public static List<Dept> getFirstDept() {
        List<Dept> userList = null;
        try {
            Company c = utils.findFirst(Company.class);
            userList = utils.findAll(Selector.from(Dept.class).where("parentid","=",c.getUid()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * Looks up by the string useruid column and returns the numeric userId, or 0 when no user
     * matches or the query fails.
     */
    public static int findUidByUserId(String userid) {
        int uid = 0;
        try {
            User user = utils.findFirst(Selector.from(User.class).where("useruid","=",userid));
            if (user != null) {
                uid = user.getUserId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return uid;
    }
}
