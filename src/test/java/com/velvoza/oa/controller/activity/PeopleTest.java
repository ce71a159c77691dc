package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.logInWithOrg;
import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static com.velvoza.oa.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.userlist.Dept;
import com.velvoza.oa.service.UseronlienTask;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The org tree, personnel query, address book, person pickers and online status, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Rule
    public final TestServers servers = new TestServers();
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static ImageView avatar(Activity activity, String name) {
        return ((View) withText(activity.getWindow().getDecorView(), name).getParent()).findViewById(R.id.avatar1);
    }

    @Test
    public void orgTreeExpandsADepartmentAndOpensAUser() {
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        tap(main, R.id.main_rb_user_tree);
        tapText(main, "研发部");
        waitUntil(() -> shown(main).containsAll(Arrays.asList("测试组", "张三")));
        // Nobody's heartbeat has reached the server: 张三 is shown offline (grayed).
        assertNotNull(avatar(main, "张三").getColorFilter());
        tapText(main, "张三");
        Activity details = next(main);
        assertEquals("2", details.getIntent().getStringExtra("uid"));
        waitUntil(() -> shown(details).contains("zhangsan@velvoza.example"));
        tapText(main, "研发部");
        assertNull(withText(main.getWindow().getDecorView(), "张三"));
    }

    @Test
    public void heartbeatMarksTheUserOnlineInTheTree() throws Exception {
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        // The host's part: the system creates the service that the home screen started.
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(UseronlienTask.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        ServiceController<UseronlienTask> service = Robolectric.buildService(UseronlienTask.class, started).create();
        for (int i = 0; i < 300 && !servers.office.userByUid(3).containsKey("online_time"); i++) {
            Thread.sleep(100);
        }
        service.destroy();
        tap(main, R.id.main_rb_user_tree);
        tapText(main, "研发部");
        tapText(main, "测试组");
        waitUntil(() -> withText(main.getWindow().getDecorView(), "李四") != null);
        assertNull(avatar(main, "李四").getColorFilter());
        assertNotNull(avatar(main, "张三").getColorFilter());
    }

    @Test
    public void personnelQueryListsSearchesAndOpensAUser() {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        AllPersonActivity people = openTile(main, "人员查询");
        waitUntil(() -> shown(people).containsAll(Arrays.asList("王五   (职员)", "系统管理员   (系统管理员)")));
        type(people, R.id.search_person_iceText, "李");
        waitUntil(() -> !shown(people).contains("王五   (职员)"));
        assertTrue(shown(people).containsAll(Arrays.asList("李四   (职员)", "部门：测试组")));
        // No match shows the empty layer; clearing the box lists everyone again.
        type(people, R.id.search_person_iceText, "赵");
        waitUntil(() -> people.findViewById(R.id.nodata).isShown());
        type(people, R.id.search_person_iceText, "");
        waitUntil(() -> shown(people).contains("王五   (职员)"));
        tapText(people, "李四   (职员)");
        assertEquals("3", next(people).getIntent().getStringExtra("uid"));
    }

    @Test
    public void addressBookIndexesShowsAndSyncsAContact() {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        ContactActivity book = openTile(main, "通讯簿");
        waitUntil(() -> shown(book).contains("王静"));
        List<String> rows = shown(book);
        assertEquals(Arrays.asList("A", "安然", "C", "陈晨", "W", "王静"), rows.subList(rows.indexOf("A"), rows.indexOf("王静") + 1));
        type(book, R.id.contact_edit, "陈");
        waitUntil(() -> !shown(book).contains("王静"));
        type(book, R.id.contact_edit, "");
        waitUntil(() -> shown(book).contains("王静"));
        tapText(book, "王静");
        ContactInfoActivity info = next(book);
        waitUntil(() -> shown(info).containsAll(Arrays.asList("王静", "采购部", "13900000201", "刘洋")));
        // The phone's contacts (the host's provider) hold no one of that name yet.
        ShadowContentResolver phone = shadowOf(info.getContentResolver());
        phone.setCursor(new RoboCursor());
        tap(info, R.id.on_send);
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        String written = "";
        for (ShadowContentResolver.InsertStatement insert : phone.getInsertStatements()) {
            written += insert.getContentValues();
        }
        assertTrue(written, written.contains("王静") && written.contains("13900000201") && written.contains("021-62000201"));
    }

    @Test
    public void contactWithoutNumbersIsNotSynced() {
        MainActivity main = AppDriver.logIn("admin", "admin123");
        ContactActivity book = openTile(main, "通讯簿");
        tapText(book, "Alice Brown");
        ContactInfoActivity info = next(book);
        waitUntil(() -> shown(info).contains("alice@supplier.example"));
        tap(info, R.id.on_send);
        assertEquals("联系电话为空", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(info.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void pickersHandBackTheTickedUsers() {
        MainActivity main = logInWithOrg("zhangsan", "zs123456");
        tap(main, R.id.main_rb_category);
        tap(main, R.id.header_right_tv_menu);
        ChooseAllPersonActivity all = next(main);
        // The caller's own user comes in ticked; tick 王五 too.
        tapText(all, "王五");
        tap(all, R.id.header_right_tv_menu);
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        assertEquals("2,4,", app.getData("chooseuser"));
        assertEquals("张三,王五,", app.getData("chooseuserstr"));
        // Again, through the org tree picker: walk into 研发部, search 李, tick 李四 and confirm.
        tap(main, R.id.header_right_tv_menu);
        ChooseAllPersonActivity again = next(main);
        tap(again, R.id.choose_all_person_company);
        ChoosePersonActivity tree = next(again);
        tapText(tree, "研发部");
        waitUntil(() -> shown(tree).contains("测试组"));
        type(tree, R.id.choose_person, "李");
        tapText(tree, "李四");
        tap(tree, R.id.header_right_tv_menu);
        shadowOf(again).receiveResult(tree.getIntent(), shadowOf(tree).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("2,3,", app.getData("chooseuser"));
        assertEquals("张三,李四,", app.getData("chooseuserstr"));
    }

    @Test
    public void deptPickerStartsWithItsExtraAndHandsBackTheTicked() {
        logInWithOrg("admin", "admin123");
        Dept chosen = new Dept();
        chosen.setDeptId(3);
        app.putData("chooseDept", new ArrayList<>(Arrays.asList(chosen)));
        ChooseDeptActivity depts = AppDriver.launch(new Intent(app, ChooseDeptActivity.class));
        tapText(depts, "市场部");
        tap(depts, R.id.header_right_tv_menu);
        assertEquals("3,5,", app.getData("deptids"));
        assertEquals("研发部,市场部,", app.getData("deptnames"));
    }
}
