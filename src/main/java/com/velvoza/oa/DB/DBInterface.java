/*
 * Gives the app one shared gateway to a per-user greenDAO SQLite database that holds the
 * organization (company, departments and users) and chat messages. initDbHelp must run first, and
 * every query throws from isInitOk until it does. Each read or write opens a fresh DaoSession over
 * the helper's database, so no cached entities are shared between calls. createOrganization
 * replaces the whole stored organization, and the getters read it back by id, parent, keyword or
 * conversation.
 */
package com.velvoza.oa.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velvoza.oa.Company;
import com.velvoza.oa.DaoMaster;
import com.velvoza.oa.DaoSession;
import com.velvoza.oa.Dept;
import com.velvoza.oa.DeptDao;
import com.velvoza.oa.MessageDao;
import com.velvoza.oa.MessageEntity;
import com.velvoza.oa.User;
import com.velvoza.oa.UserDao;

import java.util.List;

public class DBInterface {

    //===========================================================

    private static DBInterface dbInterface = null;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static DBInterface instance(){

        if(null==dbInterface){
            synchronized (DBInterface.class){
                if(null==dbInterface){
                    dbInterface = new DBInterface();
                }
            }
        }

        return dbInterface;
    }
    //===========================================================

    private DaoMaster.DevOpenHelper openHelper;

    private DBInterface(){

    }

    /**
     * Releases the current helper and sets it to null, so later queries fail in isInitOk until
     * initDbHelp runs again. With nothing open, it does nothing.
     */
    public void close(){

        if(openHelper!=null){
            openHelper.close();
            openHelper=null;
        }
    }

    public void initDbHelp(Context ctx,int  user_id,String ip_address){
        close();//关闭之前可能打开的DB
        // Uses one file per user and server: user 12 with ip_address "host" opens td_12_host.db,
        // so switching account or server never mixes their data.
        String DBName="td_"+user_id+"_"+ip_address+".db";
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, DBName, null);
        openHelper=helper;
    }

    private DaoSession openReadableDb() {

        // Throws before openHelper is touched, so an uninitialized gateway fails with a clear
        // message instead of a NullPointerException.
        isInitOk();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    private DaoSession openWritableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }

    private void isInitOk(){
        if(openHelper==null){
            throw new RuntimeException("DBInterface#isInit not success or start,cause by openHelper is null");
        }

    }
    /*
    *
    * 组织机构
    *
    * */
    private void saveUsers(List<User> users){

        // insertInTx writes the whole list inside one transaction.
        openWritableDb().getUserDao().insertInTx(users);

    }
    private void saveDepts(List<Dept> depts){

        openWritableDb().getDeptDao().insertInTx(depts);

    }
    private void saveCompany(Company company){

        openWritableDb().getCompanyDao().insert(company);
    }
    public Company getCompany(){

        // Returns only the first stored company; an empty table gives null.
        List<Company> companies = openReadableDb().getCompanyDao().loadAll();
        return companies.isEmpty() ? null : companies.get(0);

    }

    public List<Dept> getDeptsByParentId(int parent_id){

        return openReadableDb().getDeptDao().queryBuilder().where(DeptDao.Properties.Parent_id.eq(parent_id)).list();

    }
    public List<Dept> getAllDept(){

        return openReadableDb().getDeptDao().loadAll();

    }

    public List<User> getUsersByKeyWords(String keyWords) {

        // Matches names that contain the keyword anywhere: "li" becomes the pattern %li%. A null
        // keyword is concatenated as the text null.
        return openReadableDb().getUserDao().queryBuilder().where(UserDao.Properties.User_name.like("%" + keyWords + "%")).list();
    }

    public List<User> getAllUser(){

        return openReadableDb().getUserDao().loadAll();

    }
    public List<User> getUsersByDeptID(int dept_id) {

        return openReadableDb().getUserDao().queryBuilder().where(UserDao.Properties.Dept_id.eq(dept_id)).list();
    }
    public Dept getDeptById(int dept_id){
        // unique() gives null when no department matches and fails when several departments share
        // the id.
        return openReadableDb().getDeptDao().queryBuilder().where(DeptDao.Properties.Dept_id.eq(dept_id)).unique();
    }


    public User getUserByUserId(int user_id){

        // Unlike getDeptById, duplicates are tolerated here: the first matching user wins, and no
        // match gives null.
        List<User> users = openReadableDb().getUserDao().queryBuilder().where(UserDao.Properties.User_id.eq(user_id)).list();
        return users.isEmpty() ? null : users.get(0);
    }

    public User getUserByUserUid(String user_uid){
        List<User> users = openReadableDb().getUserDao().queryBuilder().where(UserDao.Properties.User_uid.eq(user_uid)).list();
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Clears all three tables, then inserts the new company, departments and users, each step on
     * its own session. The old organization is dropped entirely, not merged.
     */
    public void createOrganization(Company company,List<Dept> depts,List<User> users){
        openWritableDb().getCompanyDao().deleteAll();
        openWritableDb().getDeptDao().deleteAll();
        openWritableDb().getUserDao().deleteAll();
        saveCompany(company);
        saveDepts(depts);
        saveUsers(users);
    }

    /*
    * 聊天消息
    * */


    public List<MessageEntity> getMessageList(int u_useId, String otherid) {
        // Returns both directions of one conversation: rows from u_useId to otherid or from
        // otherid to u_useId. No ordering is applied here.
        MessageDao messageDao = openReadableDb().getMessageDao();
        return messageDao.queryBuilder().whereOr(
                messageDao.queryBuilder().and(MessageDao.Properties.FromId.eq(u_useId), MessageDao.Properties.ToId.eq(otherid)),
                messageDao.queryBuilder().and(MessageDao.Properties.FromId.eq(otherid), MessageDao.Properties.ToId.eq(u_useId))).list();
    }
}
