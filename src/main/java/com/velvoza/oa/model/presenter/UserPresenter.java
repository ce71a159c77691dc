/*
 * Handles user requests: login, user details, the organisation user tree and its child levels, and
 * push counts for the home screen. Each request method stores a tag in action before calling the
 * network manager. Success switches on that tag to read the reply and call the screen given to the
 * matching constructor. Login also stores the session id in BaseApplication.pSession, and a
 * positive message count is broadcast on the default EventBus.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.LoginActivity;
import com.velvoza.oa.controller.activity.UserDetailsActivity;
import com.velvoza.oa.controller.fragment.HomeFragment;
import com.velvoza.oa.controller.fragment.UserListFragment;
import com.velvoza.oa.event.MessageEvent1;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.bean.UserInfo;
import com.velvoza.oa.model.bean.UserTree;
import com.velvoza.oa.model.network.UserManager;
import com.velvoza.oa.model.network.impl.UserManagerImpl;

import de.greenrobot.event.EventBus;

public class UserPresenter extends BasePresenter
{
    private UserManager manager;
    private User user;
    private LoginActivity login;
    private UserDetailsActivity userDetails;
    private HomeFragment homeFragment;
    private UserListFragment userTreeFragment;

    /**
     * Builds a presenter with no screen attached; reLogin is the one request method that uses
     * neither action nor a screen.
     */
    public UserPresenter()
    {
        manager = new UserManagerImpl(this);
    }

    public UserPresenter(HomeFragment homeFragment)
    {
        this.homeFragment = homeFragment;
        this.manager = new UserManagerImpl(this);
    }

    public UserPresenter(LoginActivity login)
    {
        this.login = login;
        manager = new UserManagerImpl(this);
    }

    public UserPresenter(UserDetailsActivity userDetails)
    {
        this.userDetails = userDetails;
        manager = new UserManagerImpl(this);
    }

    public UserPresenter(UserListFragment userTreeFragment)
    {
        manager = new UserManagerImpl(this);
        this.userTreeFragment = userTreeFragment;
    }

    /**
     * 用户登陆
     */
    public void login(User user)
    {
        action = "login";
        manager.login(user);
    }

    /**
     * 获取用户详情
     */
    public void getUserInfo(String user_id)
    {
        action = "userinfo";
        manager.getUserInfo(user_id);
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        switch (action)
        {
            case "login":
                // Only an exact "YES" status counts as success; any other status is passed as text
                // to errorInfo.
                if ("YES".equals(object.getString("status")))
                {
                    object.getString("has_newversion");
                    user = new User();
                    user.setMyAppList(object.getString("my_app_list"));
                    user.setMyOaAppStore(object.getString("myoa_appstore"));
                    // The uid is read with getIntValue, which yields 0 when the key is absent.
                    user.setUser_uid(object.getIntValue("uid"));
                    user.setUser_name(object.getString("login_user_name"));
                    user.setpSession(object.getString("session_id"));
                    user.setTitleName(object.getString("app_title"));
                    // The session id is stored both on the User and in the static
                    // BaseApplication.pSession, where it is reachable without this presenter.
                    BaseApplication.pSession = object.getString("session_id");
                    login.gotoHome(user, object.getString("td_myoa_version"), object.getString("org_str"), object.getIntValue("m_time"), object.getString("myoa_tdim_port"),object.getString("app_title"),object.getString("im_port"),object.getString("logo_url"),object.getString("screen_url"));
                } else
                {
                    login.errorInfo(object.getString("status"));
                }
                break;
            case "userinfo":
                // The whole reply, not a "data" field, is mapped onto UserInfo.
                userDetails.setData(JSON.parseObject(object.toString(), UserInfo.class));
                break;
            case "alluserlist":
                userTreeFragment.setData(JSON.parseArray(object.getJSONArray("data").toString(), UserTree.class));
                break;
            case "childuserlist":
                userTreeFragment.setChildData(JSON.parseArray(object.getJSONArray("data").toString(), UserTree.class));
                break;
            case "getPushNum":
                // Only the first element of the "module" array is read, and its "message" value
                // must be a numeric string, since Integer.valueOf throws on anything else.
                JSONObject ob = object.getJSONArray("module").getJSONObject(0);
                String message = ob.getString("message");
                if (Integer.valueOf(message) > 0)
                {
                    // The event is posted only for counts above zero and carries "UserPresenter"
                    // as its source string; the fragment is updated in every case.
                    EventBus.getDefault().post(new MessageEvent1(Integer.valueOf(message), "UserPresenter"));
                }
                homeFragment.showPushNum(ob);
                homeFragment.setLoginLogo(object.getString("url"));
                break;
        }
    }

    @Override
    public void onError(String msg)
    {
        // Errors are reported only to a login screen; presenters built for other screens drop them
        // here without calling the base onError.
        if (login != null)
            login.networkError();
    }

    /**
     * 获取所有用户
     */
    public void getAllUserList()
    {
        action = "alluserlist";
        manager.getAllUserList();
    }

    /**
     * 获取某组织的人
     */
    public void getChildPersonList(Integer level, String id)
    {
        action = "childuserlist";
        manager.getChildPersonList(level, id);
    }

    /**
     * All five strings go straight to getAllPushNum, and the reply is handled in the "getPushNum"
     * branch of success.
     */
    public void getPushNum(String UID, String last_update, String module, String jPushId, String deviceToken)
    {
        action = "getPushNum";
        manager.getAllPushNum(UID, last_update, module, jPushId, deviceToken);
    }

    public void reLogin()
    {
        manager.reLogin();
    }
}
