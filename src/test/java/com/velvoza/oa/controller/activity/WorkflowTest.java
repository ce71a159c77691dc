package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.tapTile;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.application.BaseApplication;
import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Workflow, signatures, web apps, the management center and the ERP dialogs, from the home tiles. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowTest {
    @Rule
    public final TestServers servers = new TestServers();

    @Test
    public void toDoRunIsHandledAndSubmittedToTheNextStep() throws Exception {
        WorkRunActivity list = openTile(AppDriver.logIn("zhangsan", "zs123456"), "工作流");
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains("请假申请(2026-12-10 1号)"));
        pull(list, -20);
        waitUntil(() -> ShadowToast.getLatestToast() != null && find(ShadowToast.getLatestToast().getView(), TextView.class, "没有新工作") != null);
        WorkFlowActivity flow = row(list, R.id.work_run_plv, "[1]");
        String page = AppDriver.page(flow.findViewById(R.id.work_flow_web));
        assertTrue(page, page.contains("第2步：部门经理审批"));
        Object channel = shadowOf((WebView) flow.findViewById(R.id.work_flow_web)).getJavascriptInterface("AndroidBridge");
        Method callHandler = channel.getClass().getMethod("callHandler", String.class, String.class, String.class);
        callHandler.invoke(channel, "setHeaderTitle", "[\"请假申请(2026-12-10 1号)\"]", "");
        callHandler.invoke(channel, "setRight", "提交", "submit");
        ShadowLooper.idleMainLooper();
        assertEquals("请假申请(2026-12-10 1号)", ((TextView) flow.findViewById(R.id.header_title)).getText().toString());
        tap(flow, R.id.header_right_tv_menu);
        assertTrue(shadowOf((WebView) flow.findViewById(R.id.work_flow_web)).getLastEvaluatedJavascript().contains("\"answers\":\"submit\""));
        // The page's submitRun: the form with the auth code, then the reply handed to submitOk.
        String reply = post("/pda/workflow/submit.php", "RUN_ID=1&PRCS_ID=2&OPINION=ok&AUTH_CODE=" + URLEncoder.encode(flow.GetAuthCode(), "UTF-8"));
        assertTrue(reply, reply.contains("已转交：第3步：总经理审批（系统管理员）"));
        flow.submitOk("已转交");
        ShadowLooper.idleMainLooper();
        assertTrue(flow.isFinishing());
        pull(list, 20);
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains("无工作流"));
        assertTrue(post("/pda/workflow/submit.php", "RUN_ID=1&PRCS_ID=3").contains("无权办理此步骤"));
    }

    @Test
    public void newRunIsNamedCreatedAndShownInTheToDoList() throws Exception {
        WorkRunActivity list = openTile(AppDriver.logIn("lisi", "ls123456"), "工作流");
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains("无工作流"));
        NewWorkRunActivity create = newRun(list, "行政审批", "请假申请");
        TextView name = create.findViewById(R.id.new_run_name);
        assertTrue(name.getText().toString(), name.getText().toString().matches("请假申请\\(\\d{4}-\\d\\d-\\d\\d 2号\\)"));
        tap(create, R.id.new_run_save);
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        WorkFlowActivity flow = next(create);
        assertTrue(AppDriver.page(flow.findViewById(R.id.work_flow_web)).contains("第1步：申请人填写"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        waitUntil(() -> texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("[3]", name.getText().toString())));
    }

    @Test
    public void emptyOrTakenNameIsRefused() throws Exception {
        WorkRunActivity list = openTile(AppDriver.logIn("lisi", "ls123456"), "工作流");
        NewWorkRunActivity create = newRun(list, "行政审批", "请假申请");
        type(create, R.id.new_run_name, "");
        tap(create, R.id.new_run_save);
        assertEquals("工作名称不能为空", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        type(create, R.id.new_run_name, "请假申请(2026-12-10 1号)");
        tap(create, R.id.new_run_save);
        waitUntil(() -> "输入的工作名称/文号与之前的工作重复，请重新设置！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(create).getNextStartedActivity());
        assertEquals(2, servers.office.list("runs").size());
    }

    @Test
    public void aFolderListedWhereAFlowWasShowsTheFolderIcon() throws Exception {
        // 财务审批 holds 费用类 and a flow; 费用类 holds two folders, so 会议类 takes the flow's row.
        servers.office.list("flows").add(new JSONObject().fluentPut("id", 3).fluentPut("name", "借款申请").fluentPut("folder", 2));
        servers.office.list("flow_folders").add(new JSONObject().fluentPut("id", 4).fluentPut("name", "差旅类").fluentPut("parent", 3));
        servers.office.list("flow_folders").add(new JSONObject().fluentPut("id", 5).fluentPut("name", "会议类").fluentPut("parent", 3));
        NewWorkRunListActivity flows = flowList(openTile(AppDriver.logIn("lisi", "ls123456"), "工作流"), "财务审批", "费用类");
        waitUntil(() -> texts(flows.getWindow().getDecorView()).contains("会议类"));
        View row = (View) find(flows.findViewById(R.id.new_work_run_list), TextView.class, "会议类").getParent();
        ImageView icon = row.findViewById(R.id.imgfile);
        assertEquals(R.mipmap.folder_64, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forcedPrefixAndSuffixAreRequiredAndJoinTheName() throws Exception {
        WorkRunActivity list = openTile(AppDriver.logIn("lisi", "ls123456"), "工作流");
        NewWorkRunActivity create = newRun(list, "财务审批", "费用类", "费用报销");
        tap(create, R.id.new_run_save);
        assertEquals("前缀不能为空", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        type(create, R.id.prefix_name, "差旅");
        tap(create, R.id.new_run_save);
        assertEquals("后缀不能为空", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        type(create, R.id.suffix_name, "-北京");
        tap(create, R.id.new_run_save);
        waitUntil(() -> shadowOf(create).peekNextStartedActivity() != null);
        assertTrue(servers.office.list("runs").getJSONObject(2).getString("name").matches("差旅报销\\d{6}-2-北京"));
    }

    @Test
    public void searchFindsRunByNumberAndOpensItsFormAndList() throws Exception {
        WorkRunActivity list = openTile(AppDriver.logIn("zhangsan", "zs123456"), "工作流");
        tap(list, R.id.on_send);
        ShadowDialog.getLatestDialog().findViewById(R.id.search_work_jiankong).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppDriver.page(next(list).findViewById(R.id.web_page_view)).contains("[2] 报销202611-1"));
        tap(list, R.id.on_send);
        ShadowDialog.getLatestDialog().findViewById(R.id.search_work_run).performClick();
        WorkRunSearchActivity search = next(list);
        type(search, R.id.search_no, "2");
        tap(search, R.id.run_ok);
        WorkRunSearchResultActivity results = next(search);
        waitUntil(() -> texts(results.getWindow().getDecorView()).containsAll(Arrays.asList("报销202611-1", "已办结")));
        assertEquals(1, texts(results.getWindow().getDecorView()).stream().filter(t -> t.startsWith("[")).count());
        // Past the last page the list is ready again, and a reload shows the first page once.
        PullToRefreshListView plv = results.findViewById(R.id.work_run_plv);
        pull(results, -20);
        waitUntil(() -> "无更多工作流".equals(ShadowToast.getTextOfLatestToast()) && !plv.isRefreshing());
        pull(results, 20);
        waitUntil(() -> !plv.isRefreshing());
        assertEquals(1, texts(results.getWindow().getDecorView()).stream().filter(t -> t.startsWith("[")).count());
        WorkSearchActivity run = row(results, R.id.work_run_plv, "[2]");
        String page = AppDriver.page(run.findViewById(R.id.defined_web));
        WorkFlowListItemActivity items = pageCalls(run, page, "OpenListView");
        assertTrue(AppDriver.page(items.findViewById(R.id.webView1)).contains("<td>出租车</td><td>120</td>"));
        TDDefinedActivity form = pageCalls(run, page, "showOriginalForm");
        assertTrue(AppDriver.page(form.findViewById(R.id.web_page_view)).contains("报销金额：320"));
    }

    @Test
    public void drawnSignatureIsUploadedAndShownBack() throws Exception {
        WorkRunActivity list = openTile(AppDriver.logIn("zhangsan", "zs123456"), "工作流");
        waitUntil(() -> texts(list.getWindow().getDecorView()).contains("[1]"));
        WorkFlowActivity flow = row(list, R.id.work_run_plv, "[1]");
        String url = shadowOf((WebView) flow.findViewById(R.id.work_flow_web)).getLastLoadedUrl();
        WriteSignatureActivity write = pageCalls(flow, AppDriver.fetch(url), "WriteSignature");
        View pad = ((LinearLayout) write.findViewById(R.id.layout)).getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + 40 * action, 30 + 20 * action, 0));
        }
        tap(write, R.id.button1);
        waitUntil(write::isFinishing);
        assertEquals(2, shadowOf(write).getResultCode());
        SignatureActivity shown = pageCalls(flow, AppDriver.fetch(url), "ShowSignature");
        HttpURLConnection image = (HttpURLConnection) new URL(shown.getIntent().getStringExtra("picurl")).openConnection();
        assertTrue(Arrays.equals(Files.readAllBytes(new File("/mnt/sdcard/VelvoZa/Signature/img.png").toPath()), image.getInputStream().readAllBytes()));
    }

    @Test
    public void webAppTilesOpenTheirPages() throws Exception {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        String[][] tiles = {{"工资条", "8650.00"}, {"会议", "年终总结会"}, {"投票", "年会地点"}, {"员工手册", "考勤制度"}, {"任务看板", "移动端测试"}};
        for (String[] t : tiles) {
            Activity app = openTile(main, t[0]);
            String page = AppDriver.page(app.findViewById(R.id.web_page_view));
            assertTrue(page, page.contains(t[1]));
        }
    }

    @Test
    public void managementReportSwitchesChartAndMailsAScreenshot() throws Exception {
        ManagerCenterActivity center = openTile(AppDriver.logIn("admin", "admin123"), "管理中心");
        waitUntil(() -> texts(center.getWindow().getDecorView()).containsAll(Arrays.asList("销售报表", "人事报表")));
        ManagerContentActivity reports = row(center, R.id.manager_center_gridview, "销售报表");
        waitUntil(() -> texts(reports.getWindow().getDecorView()).contains("季度销售额(万元)"));
        ManagerItemActivity report = row(reports, R.id.manager_content, "季度销售额(万元)");
        WebView web = report.findViewById(R.id.item_manager_webview);
        String page = AppDriver.page(web);
        assertTrue(page.contains("一季度"));
        pageCalls(report, AppDriver.fetch(servers.office.address() + "/mobile/management/read.php?rid=11&row=0"), "hideOption");
        assertEquals(View.GONE, report.findViewById(R.id.item_manager_manager).getVisibility());
        pageCalls(report, page, "showOption");
        tap(report, R.id.item_manager_manager);
        AdapterView<?> sheet = shadowOf(report.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        sheet.performItemClick(null, 1, 1);
        assertEquals("javascript:change_type('柱状图')", shadowOf(web).getLastLoadedUrl());
        tap(report, R.id.item_manager_manager);
        sheet = shadowOf(report.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sheet.performItemClick(null, 13, 13);
        Activity mail = next(report);
        assertTrue(new File(mail.getIntent().getStringExtra("att_path")).length() > 0);
    }

    @Test
    public void erpAndReportDialogsOpenForUserWithTheRight() throws Exception {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        tapTile(main, "进销存");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_erp_model_title) != null);
        Dialog erp = ShadowDialog.getLatestDialog();
        assertEquals("采购管理", ((TextView) erp.findViewById(R.id.dialog_erp_model_title)).getText().toString());
        tapText(erp.getWindow().getDecorView(), "采购订单");
        assertTrue(AppDriver.page(next(main).findViewById(R.id.web_page_view)).contains("本月采购订单 3 张"));
        tapTile(main, "报表中心");
        waitUntil(() -> ShadowDialog.getLatestDialog() != erp && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_erp_model_title) != null);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "销售日报");
        assertTrue(AppDriver.page(next(main).findViewById(R.id.web_page_view)).contains("待处理：2 项"));
    }

    @Test
    public void erpAndReportDialogsAreRefusedWithoutTheRight() throws Exception {
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        for (String name : new String[]{"进销存", "报表中心"}) {
            ShadowToast.reset();
            tapTile(main, name);
            waitUntil(() -> "无应用权限".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** A finger drawn down (step > 0: reload) or up (step < 0: more) over the list. */
    private static void pull(Activity list, int step) {
        View plv = list.findViewById(R.id.work_run_plv);
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            plv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, 200 + step * (i - 10), 0));
        }
    }

    /** The new-run menu, then the folders and the flow picked by name; the naming screen. */
    private static NewWorkRunActivity newRun(WorkRunActivity list, String... path) {
        NewWorkRunListActivity flows = flowList(list, path);
        waitUntil(() -> shadowOf(flows).peekNextStartedActivity() != null);
        return next(flows);
    }

    /** The new-run menu, then the entries picked by name; the flow picker. */
    private static NewWorkRunListActivity flowList(WorkRunActivity list, String... path) {
        tap(list, R.id.on_send);
        ShadowDialog.getLatestDialog().findViewById(R.id.new_work_run).performClick();
        NewWorkRunListActivity flows = next(list);
        for (String name : path) {
            waitUntil(() -> texts(flows.getWindow().getDecorView()).contains(name));
            clickRow(flows.findViewById(R.id.new_work_run_list), name);
        }
        return flows;
    }

    private static <T extends Activity> T row(Activity activity, int list, String text) {
        View view = activity.findViewById(list);
        clickRow(view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (AdapterView<?>) view, text);
        return next(activity);
    }

    private static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), TextView.class, text) != null) {
                int position = list.getPositionForView(list.getChildAt(i));
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static <V extends View> V find(View view, Class<V> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the page's link or script does: Android.method('a', ...) as the page writes it, on the WebView's "Android" object and only where page script reaches (@JavascriptInterface); then the screen it opens. */
    private static <T extends Activity> T pageCalls(Activity activity, String page, String method) throws Exception {
        Matcher call = Pattern.compile("Android\\." + method + "\\(('(.*?)')?\\)").matcher(page);
        assertTrue(method, call.find());
        Object[] args = call.group(2) == null ? new Object[0] : call.group(2).split("','");
        Object bridge = shadowOf(find(activity.getWindow().getDecorView(), WebView.class, null)).getJavascriptInterface("Android");
        int calls = 0;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(bridge, args);
                calls++;
            }
        }
        assertEquals(method, 1, calls);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).peekNextStartedActivity() == null ? null : next(activity);
    }

    private String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(servers.office.address() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "PHPSESSID=" + BaseApplication.pSession);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
