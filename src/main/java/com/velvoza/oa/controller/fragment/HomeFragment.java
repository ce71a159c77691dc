/*
 * Builds the home screen launcher: a ViewPager whose pages are 4-column grids of apps, laid out
 * from a pipe-separated page list and an app-store JSON object held in app data, with a row of
 * indicator dots. Badge counts are requested through UserPresenter on every resume and on each
 * PushEvent, and showPushNum writes the counts into appStore and rebuilds the pages. Tapping an
 * app either opens an activity chosen by its id or, for two ids, asks ReportPresenter for module
 * data that comes back through createAllDataForViewpager or erpDialog as a popup dialog.
 * setLoginLogo and saveSuccess keep a cached login logo in step with the server path. onResume and
 * the event handler use presenter, shared and last_update, which are only set in initView.
 */
package com.velvoza.oa.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.activity.AllPersonActivity;
import com.velvoza.oa.controller.activity.AnnouncementActivity;
import com.velvoza.oa.controller.activity.ContactActivity;
import com.velvoza.oa.controller.activity.EmailActivity;
import com.velvoza.oa.controller.activity.ManagerCenterActivity;
import com.velvoza.oa.controller.activity.MobileAttendActivity;
import com.velvoza.oa.controller.activity.NewsActivity;
import com.velvoza.oa.controller.activity.NotesListActivity;
import com.velvoza.oa.controller.activity.PersonFileActivity;
import com.velvoza.oa.controller.activity.PublicFileActivity;
import com.velvoza.oa.controller.activity.ScheduleActivity;
import com.velvoza.oa.controller.activity.TDDefinedActivity;
import com.velvoza.oa.controller.activity.TaskManagerActivity;
import com.velvoza.oa.controller.activity.WeatherActivity;
import com.velvoza.oa.controller.activity.WorkDiaryActivity;
import com.velvoza.oa.controller.activity.WorkRunActivity;
import com.velvoza.oa.controller.adapter.ErpDialogAdapter;
import com.velvoza.oa.controller.adapter.ErpGridAdapter;
import com.velvoza.oa.controller.adapter.HomeAppAdapter;
import com.velvoza.oa.controller.adapter.HomeVPAdapter;
import com.velvoza.oa.controller.adapter.JxcGridAdapter;
import com.velvoza.oa.event.PushEvent;
import com.velvoza.oa.model.bean.ERPModuleBean;
import com.velvoza.oa.model.bean.ErpBean;
import com.velvoza.oa.model.presenter.FilePresenter;
import com.velvoza.oa.model.presenter.ReportPresenter;
import com.velvoza.oa.model.presenter.UserPresenter;
import com.velvoza.oa.service.UseronlienTask;
import com.velvoza.oa.utils.T;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HomeAppAdapter.onItemClick {
    @ViewInject(R.id.home_vp)
    private ViewPager viewPager;
    @ViewInject(R.id.home_page_in)
    private LinearLayout pageIn;
    /**
     * One dot per page, so its length and indices match appPages and the pager positions.
     */
    private ImageView[] indicator_imgs = null;
    /**
     * Last page the user selected; onPageSelected updates it and initPage restores it after a
     * rebuild.
     */
    private int currentPage = 0;

    private UserPresenter presenter;
    private ReportPresenter reportPresenter;
    private SharedPreferences shared;
    /**
     * Sent with every badge request; it holds "INIT" when no "last_update" value has been saved.
     */
    private String last_update;

    /**
     * App entries keyed by app id; showPushNum writes each badge count into the matching entry
     * under APP_NUMBER.
     */
    private JSONObject appStore;

    private HomeVPAdapter vpAdapter;

    private List<RecyclerView> recyclerViews;

    /**
     * Each element is one pager page holding comma-separated app ids; for example
     * "email,news|diary" gives two pages, the first with two apps.
     */
    private String[] appPages;

    //erp模块数据存储
    private List<String> tv_subs;
    //进销存弹窗
    private Dialog jxcDialog;
    //erp弹窗
    private Dialog erpDialog;

    private FilePresenter filePresenter;
    /**
     * Set when a jinxiaocun or reportshop request goes out and cleared when a dialog is built or
     * permission is refused, so repeated taps send only one request at a time.
     */
    private boolean isOpen = false;

    /**
     * Logo path from the most recent setLoginLogo call, stored by saveSuccess as the saved path.
     */
    private String downUrl;

    @Override
    public int setLayoutResource() {
        return R.layout.fm_home;
    }

    /**
     * With this EventBus the method name makes delivery happen on the main thread, so the request
     * can touch views. Each push re-requests counts with the same arguments onResume uses.
     */
    public void onEventMainThread(PushEvent event) {
        // The device id is the JPush registration id saved in that preferences file, or an empty
        // string if none is stored.
        presenter.getPushNum(app.getData("useruid").toString(), last_update, "INIT", shared.getString("device_registration_id", ""), "");
    }

    @Override
    public void onResume() {
        presenter.getPushNum(app.getData("useruid").toString(), last_update, "INIT", shared.getString("device_registration_id", ""), "");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with the register call in initView so the bus stops delivering to a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The service is started each time this view is created.
        Intent intent = new Intent(context, UseronlienTask.class);
        context.startService(intent);
        appStore = JSON.parseObject(app.getDataOnlyOne("myoa_appstore").toString());
        // split takes a regular expression, where a bare | would match the empty string and split
        // between every character, so the pipe must be escaped.
        appPages = app.getDataOnlyOne("my_app_list").toString().split("\\|");

        // Called only here, since each call adds another set of dots to pageIn.
        initIndicator();
        initPage(currentPage);
        viewPager.addOnPageChangeListener(this);
        presenter = new UserPresenter(this);
        reportPresenter = new ReportPresenter(this);
        filePresenter = new FilePresenter(this);
        shared = context.getSharedPreferences("cn.jpush.android.user.profile", Context.MODE_PRIVATE);
        last_update = getString("last_update").equals("") ? "INIT" : getString("last_update");
    }

    /**
     * Every call builds all pages anew with new adapters that read the current appStore, so
     * updated badge counts appear; the page argument only picks the page shown afterwards.
     */
    public void initPage(int page) {
        recyclerViews = new ArrayList<>(appPages.length);
        for (String item : appPages) {
            RecyclerView recycler = new RecyclerView(context);
            HomeAppAdapter homeAdapter = new HomeAppAdapter(context, appStore, item.split(","), this);
            recycler.setAdapter(homeAdapter);
            recycler.setBackgroundColor(Color.TRANSPARENT);
            recycler.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerViews.add(recycler);
        }
        vpAdapter = new HomeVPAdapter(recyclerViews);
        viewPager.setAdapter(vpAdapter);
        viewPager.setCurrentItem(page);
    }

    /**
     * LayoutParams sizes are raw pixels, so each dot is 25 by 25 pixels with 7-pixel side and
     * 10-pixel top and bottom margins.
     */
    private void initIndicator() {
        indicator_imgs = new ImageView[appPages.length];
        for (int i = 0; i < appPages.length; i++) {
            ImageView imgView = new ImageView(context);
            LinearLayout.LayoutParams parms_linear = new LinearLayout.LayoutParams(25, 25);
            parms_linear.setMargins(7, 10, 7, 10);
            imgView.setLayoutParams(parms_linear);
            indicator_imgs[i] = imgView;
            // Only the first dot starts focused, matching currentPage's starting value of 0.
            if (i == 0) {
                indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
            }
            pageIn.addView(indicator_imgs[i]);
        }
    }

    /**
     * Only keys that already exist in appStore are updated. For example {"email":"3","foo":"1"}
     * sets email's APP_NUMBER to "3" and leaves foo unused.
     */
    public void showPushNum(JSONObject pushObj) {
        for (String item : pushObj.keySet()) {
            if (appStore.getJSONObject(item) != null) {
                appStore.getJSONObject(item).put("APP_NUMBER", pushObj.getString(item));
            }
        }
        // Rebuilding at currentPage keeps the user on the page they were viewing.
        initPage(currentPage);
    }

    /**
     * There are three cases. A non-empty path that differs from the saved "iconurl" deletes the
     * cached login.png and downloads again. A non-empty path with nothing saved just downloads. An
     * empty path deletes the cached file if it exists. A path equal to the saved one leaves
     * everything as it is.
     */
    public void setLoginLogo(String url) {
        //getData判断是否有数据，有则删除再请求
        String logoPath = app.getData("login_logo").toString();
        // Kept so saveSuccess records the path that belongs to this download.
        downUrl = logoPath;
        if (logoPath != null && logoPath.length() > 0) {
            String savedLogoPath = getString("iconurl");
            if (savedLogoPath != null && savedLogoPath.length() > 0) {
                if (!savedLogoPath.equals(logoPath)) {
                    // 删除文件，然后下载
                    File file = new File(FileConstant.iconCache + "/login.png");
                    file.delete();
                    // The server path is relative, so the base address is prefixed.
                    filePresenter.downLoadLoginPic(BaseApplication.NETWORK_ADDRESS + logoPath);
                }
            } else {

                filePresenter.downLoadLoginPic(BaseApplication.NETWORK_ADDRESS + logoPath);
            }
        } else {
            // 删除文件
            File file = new File(FileConstant.iconCache + "/login.png");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void saveSuccess() {
        // Saving the path lets the next setLoginLogo call see that the cached file is already
        // current.
        saveConfig("iconurl", downUrl);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // All dots are reset first so that only the selected page's dot stays focused.
        for (ImageView i : indicator_imgs) {
            i.setBackgroundResource(R.drawable.indicator);
        }
        indicator_imgs[position].setBackgroundResource(R.drawable.indicator_focused);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each module bean becomes one page of a 3-column grid inside a new dialog, and tv_subs keeps
     * the bean types in page order as titles. isOpen is cleared first so the menu can be requested
     * again.
     */
    public void createAllDataForViewpager(List<ERPModuleBean> beanList) {
        isOpen = false;

        // tv_subs数据存储
        tv_subs = new ArrayList<>();

        // recyclerViewList放所有recyclerView
        List<RecyclerView> recyclerViewList = new ArrayList<>();

        for (int i = 0; i < beanList.size(); i++) {
            RecyclerView dialog_recy = new RecyclerView(context);
            // final lets the anonymous listener capture it, so each page's clicks read that page's
            // own bean.
            final ERPModuleBean bean = beanList.get(i);

            JxcGridAdapter jxcGridAdapter = new JxcGridAdapter(bean.getData(), getActivity(), new JxcGridAdapter.OnItemClickListener() {
                @Override
                public void onItemclick(int position) {
                    Intent in = new Intent(context, TDDefinedActivity.class);
                    in.putExtra("title", bean.getData().get(position).getName());
                    // The item's relative url gets the base address in front and "#index" added at
                    // the end.
                    in.putExtra("url", BaseApplication.NETWORK_ADDRESS + bean.getData().get(position).getUrl() + "#index");
                    startActivity(in);
                }
            });
            dialog_recy.setBackgroundColor(Color.TRANSPARENT);
            dialog_recy.setAdapter(jxcGridAdapter);
            dialog_recy.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerViewList.add(dialog_recy);
            // tv_subs index i is the title for page i, which the page listener and the initial
            // title rely on.
            tv_subs.add(beanList.get(i).getType());
        }

        jxcDialog = new Dialog(context, R.style.noreadDialogStyle);

        jxcDialog.setContentView(R.layout.dialog_jxc_list);
        jxcDialog.setTitle(null);

        final TextView tvTitle = (TextView) jxcDialog.findViewById(R.id.dialog_erp_model_title);
        final ViewPager viewPager = (ViewPager) jxcDialog.findViewById(R.id.dialog_erp_model_viewpager);

        ErpDialogAdapter adapter = new ErpDialogAdapter(recyclerViewList);

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(tv_subs.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first module's type is shown before any swipe; this needs at least one bean, because
        // get(0) on an empty list throws IndexOutOfBoundsException.
        tvTitle.setText(tv_subs.get(0));
        viewPager.setCurrentItem(0);

        Window dialogWindow = jxcDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For a 1080 by 1920 screen this gives 864 by 1209 (1920 times 0.63 is 1209.6, truncated),
        // placed 192 pixels below the top.
        lp.width = (int) (dm.widthPixels * 0.8);
        lp.height = (int) (dm.heightPixels * 0.63);
        lp.y = (int) (dm.heightPixels * 0.1);

        dialogWindow.setAttributes(lp);

        jxcDialog.show();
    }

    /**
     * A single 3-column grid under the caller's title. A tap opens the web app whose query string
     * is built from the item's category_id and undo values.
     */
    public void erpDialog(String title, final List<ErpBean> erpBeanList) {
        isOpen = false;

        erpDialog = new Dialog(context, R.style.noreadDialogStyle);
        erpDialog.setContentView(R.layout.dialog_erp_dialog);
        erpDialog.setTitle(null);

        TextView tvTitle = (TextView) erpDialog.findViewById(R.id.dialog_erp_model_title);
        RecyclerView recyclerView = (RecyclerView) erpDialog.findViewById(R.id.dialog_erp_recycler);

        ErpGridAdapter adapter = new ErpGridAdapter(erpBeanList, context, new ErpGridAdapter.OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                Intent in = new Intent(context, TDDefinedActivity.class);
                in.putExtra("title", erpBeanList.get(position).getName());
                in.putExtra("url", BaseApplication.NETWORK_ADDRESS + "/pda/apps/index.php?appid=" + erpBeanList.get(position).getCategory_id() + "&undo=" + erpBeanList.get(position).getUndo());
                startActivity(in);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);

        tvTitle.setText(title);

        Window dialogWindow = erpDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This call replaces the CENTER gravity set above, so the dialog is anchored at the top
        // and lp.y becomes an offset from there.
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.width = (int) (dm.widthPixels * 0.8);
        // Same width and offset as the module dialog, with 0.6 rather than 0.63 of the screen
        // height.
        lp.height = (int) (dm.heightPixels * 0.6);
        lp.y = (int) (dm.heightPixels * 0.1);

        dialogWindow.setAttributes(lp);

        erpDialog.show();
    }

    @Override
    public void onItemClick(String appId, String appUrl, String appName, String appType) {
        Intent in;
        switch (appId) {
            case "email":
                in = new Intent(context, EmailActivity.class);
                break;
            case "notify":
                in = new Intent(context, AnnouncementActivity.class);
                break;
            case "news":
                in = new Intent(context, NewsActivity.class);
                break;
            case "workflow":
                in = new Intent(context, WorkRunActivity.class);
                break;
            case "calendar":
                in = new Intent(context, ScheduleActivity.class);
                break;
            case "diary":
                in = new Intent(context, WorkDiaryActivity.class);
                break;
            case "file_folder":
                in = new Intent(context, PersonFileActivity.class);
                break;
            case "public_folder":
                in = new Intent(context, PublicFileActivity.class);
                break;
            case "user_info":
                in = new Intent(context, AllPersonActivity.class);
                break;
            case "note":
                in = new Intent(context, NotesListActivity.class);
                break;
            case "attend_mobile":
                in = new Intent(context, MobileAttendActivity.class);
                break;
            case "address":
                in = new Intent(context, ContactActivity.class);
                break;
            case "weather":
                in = new Intent(context, WeatherActivity.class);
                break;
            case "management_center":
                in = new Intent(context, ManagerCenterActivity.class);
                break;
            case "jinxiaocun":
                // A request already pending makes the tap do nothing until a dialog or the
                // permission refusal clears isOpen.
                if (!isOpen) {
                    isOpen = true;
                    reportPresenter.getAllErpModelData();
                }
                return;
            case "reportshop":
                if (!isOpen) {
                    isOpen = true;
                    reportPresenter.getAllModelData();
                }
                return;
            case "kanban":
                in = new Intent(context, TaskManagerActivity.class);
                break;
            case "salary":
                in = new Intent(context, TDDefinedActivity.class);
                // Salary, meeting and vote open fixed server pages marked with state=fromClient.
                in.putExtra("url", BaseApplication.NETWORK_ADDRESS + "/pda/salary/index.php?state=fromClient");
                break;
            case "meeting":
                in = new Intent(context, TDDefinedActivity.class);
                in.putExtra("url", BaseApplication.NETWORK_ADDRESS + "/pda/meeting/index.php?state=fromClient");
                break;
            case "vote":
                in = new Intent(context, TDDefinedActivity.class);
                in.putExtra("url", BaseApplication.NETWORK_ADDRESS + "/pda/vote/index.php?state=fromClient");
                break;
            default:
                in = new Intent(context, TDDefinedActivity.class);
                in.putExtra("url", appUrl);
                break;
        }
        startActivity(in);
    }

    /**
     * Shows the no-permission toast and clears isOpen so the menu can be tapped again.
     */
    public void setNoJinXiaoCun() {
        T.show(context, "无应用权限", Toast.LENGTH_SHORT);
        isOpen = false;
    }
}
