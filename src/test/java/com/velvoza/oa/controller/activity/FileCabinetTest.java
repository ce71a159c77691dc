package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;
import android.support.v7.widget.RecyclerView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.model.bean.FileCabine;
import com.velvoza.oa.model.bean.FileInfo;
import com.velvoza.oa.model.bean.SDCardFile;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** File cabinets (personal, shared, public), opening a file, local files and the attachment dialog. */
@RunWith(RobolectricTestRunner.class)
public class FileCabinetTest {
    @Rule
    public final TestServers servers = new TestServers();

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            names.add(item instanceof FileCabine ? ((FileCabine) item).getName()
                    : item instanceof FileInfo ? ((FileInfo) item).getFileName() : ((SDCardFile) item).getFileName());
        }
        return names;
    }

    /** Waits until the list shows exactly these names. */
    private static void shows(Activity screen, int list, String... names) {
        waitUntil(() -> names(screen.findViewById(list)).equals(Arrays.asList(names)));
    }

    private static void tapRow(Activity screen, int id, String name, boolean longPress) {
        ListView list = screen.findViewById(id);
        int i = names(list).indexOf(name);
        if (i < 0) {
            fail(name + " not in " + names(list));
        }
        View row = list.getAdapter().getView(i, null, list);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
        } else {
            list.performItemClick(row, i, i);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Renames a local file through its menu's 重命名 and the rename dialog. */
    private static void rename(Activity local, String from, String to) {
        tapRow(local, R.id.file_manager_lv, from, false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void personalCabinetGoesIntoFoldersAndBackUp() {
        Activity cabinet = openTile(AppDriver.logIn("zhangsan", "zs123456"), "个人文件柜");
        int list = R.id.fragment_person_file_list;
        shows(cabinet, list, "项目资料", "周报.txt");
        tapRow(cabinet, list, "项目资料", false);
        shows(cabinet, list, "设计", "需求说明.txt");
        tapRow(cabinet, list, "设计", false);
        shows(cabinet, list, "接口说明.txt");
        tap(cabinet, R.id.person_file_back);
        shows(cabinet, list, "设计", "需求说明.txt");
        tap(cabinet, R.id.person_file_back);
        shows(cabinet, list, "项目资料", "周报.txt");
        tap(cabinet, R.id.person_file_back);
        assertTrue(cabinet.isFinishing());
    }

    @Test
    public void sharedFolderShowsInTheOtherUsersSharedList() {
        Activity cabinet = openTile(AppDriver.logIn("zhangsan", "zs123456"), "个人文件柜");
        AppDriver.waitForPeopleDatabase();
        shows(cabinet, R.id.fragment_person_file_list, "项目资料", "周报.txt");
        tapRow(cabinet, R.id.fragment_person_file_list, "项目资料", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity choose = next(cabinet);
        tapText(choose, "李四");
        tap(choose, R.id.header_right_tv_menu);
        shadowOf(cabinet).receiveResult(shadowOf(cabinet).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitUntil(() -> servers.office.data.getJSONArray("file_cabinet").getJSONObject(0).containsKey("share"));

        Activity shared = openTile(AppDriver.logIn("lisi", "ls123456"), "个人文件柜");
        ((RadioGroup) shared.findViewById(R.id.person_file_rg)).getChildAt(1).performClick();
        shows(shared, R.id.fragment_person_file_list, "项目资料");
        tapRow(shared, R.id.fragment_person_file_list, "项目资料", false);
        shows(shared, R.id.fragment_person_file_list, "设计", "需求说明.txt");
    }

    @Test
    public void nothingSharedShowsTheEmptyText() {
        Activity cabinet = openTile(AppDriver.logIn("wangwu", "ww123456"), "个人文件柜");
        waitUntil(() -> texts(cabinet.findViewById(R.id.frame_container)).contains("无个人文件"));
        ((RadioGroup) cabinet.findViewById(R.id.person_file_rg)).getChildAt(1).performClick();
        waitUntil(() -> texts(cabinet.findViewById(R.id.frame_container)).contains("无共享文件"));
    }

    @Test
    public void publicCabinetOpensFoldersAndAnEmptyOneShowsTheEmptyText() {
        Activity cabinet = openTile(AppDriver.logIn("lisi", "ls123456"), "公共文件柜");
        shows(cabinet, R.id.public_file_list, "公司制度", "待归档");
        tapRow(cabinet, R.id.public_file_list, "待归档", false);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("文件夹为空", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastinfo)).getText());
        tapRow(cabinet, R.id.public_file_list, "公司制度", false);
        shows(cabinet, R.id.public_file_list, "考勤制度.txt");
        tap(cabinet, R.id.public_file_directory);
        shows(cabinet, R.id.public_file_list, "公司制度", "待归档");
    }

    @Test
    public void openingAFileDownloadsItUnderTheNameFromTheLinkAndHandsItToAViewer() throws Exception {
        Activity cabinet = openTile(AppDriver.logIn("lisi", "ls123456"), "公共文件柜");
        shows(cabinet, R.id.public_file_list, "公司制度", "待归档");
        tapRow(cabinet, R.id.public_file_list, "公司制度", false);
        shows(cabinet, R.id.public_file_list, "考勤制度.txt");
        tapRow(cabinet, R.id.public_file_list, "考勤制度.txt", false);
        Activity read = next(cabinet);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attachment_read).performClick();
        waitUntil(() -> shadowOf(read).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        File file = new File(viewer.getData().getPath());
        assertEquals(new File(FileConstant.attachment, "考勤制度.txt"), file);
        assertEquals("上班时间九点至十八点。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void localFilesListRenameDeleteAndMailADownloadedFile() throws Exception {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        Activity cabinet = openTile(main, "个人文件柜");
        shows(cabinet, R.id.fragment_person_file_list, "项目资料", "周报.txt");
        tapRow(cabinet, R.id.fragment_person_file_list, "周报.txt", false);
        Activity read = next(cabinet);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attachment_down).performClick();
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(FileConstant.attachment, "周报.txt").exists());

        // A name found only inside another file's name is free; a whole name is taken.
        assertTrue(new File(FileConstant.attachment, "上次第50周周报.txt").createNewFile());
        tap(main, R.id.main_rb_more);
        tap(main, R.id.local_file);
        Activity local = next(main);
        int list = R.id.file_manager_lv;
        assertTrue(names(local.findViewById(list)).contains("周报.txt"));
        rename(local, "周报.txt", "第50周周报.txt");
        List<String> renamed = names(local.findViewById(list));
        assertTrue(renamed.contains("第50周周报.txt"));
        assertFalse(renamed.contains("周报.txt"));
        rename(local, "第50周周报.txt", "上次第50周周报.txt");
        assertEquals("已有同名文件夹", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(FileConstant.attachment, "第50周周报.txt").exists());

        tapRow(local, list, "第50周周报.txt", false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        String path = new File(FileConstant.attachment, "第50周周报.txt").getPath();
        Activity mail = next(local);
        assertEquals(path, mail.getIntent().getStringExtra("att_path"));
        // On the mail screen, another attachment is picked from storage.
        tap(mail, R.id.new_email_choose_attach);
        Activity pick = next(mail);
        tapRow(pick, R.id.select_sdcard_file_lv, "OfficeApp", false);
        tapRow(pick, R.id.select_sdcard_file_lv, "attachment", false);
        tapRow(pick, R.id.select_sdcard_file_lv, "返回上一层", false);
        tapRow(pick, R.id.select_sdcard_file_lv, "attachment", false);
        tapRow(pick, R.id.select_sdcard_file_lv, "第50周周报.txt", false);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(path, shadowOf(pick).getResultIntent().getStringExtra("file"));

        tapRow(local, list, "第50周周报.txt", false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(names(local.findViewById(list)).contains("第50周周报.txt"));
        assertFalse(new File(FileConstant.attachment, "第50周周报.txt").exists());
    }

    /** The toast a phone makes for an app that targets SDK 22: with the platform's text view in it. */
    @Implements(Toast.class)
    public static class PlatformToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }

    @Test
    @Config(shadows = PlatformToast.class)
    public void anImageBeingMailedIsPreviewedAndSaved() throws Exception {
        File image = new File(FileConstant.attachment, "合影.png");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        tap(main, R.id.main_rb_more);
        tap(main, R.id.local_file);
        Activity local = next(main);
        tapRow(local, R.id.file_manager_lv, "合影.png", false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Activity mail = next(local);
        RecyclerView attachments = mail.findViewById(R.id.attach_list);
        attachments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attach_item_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attachment_read).performClick();
        Activity preview = next(mail);
        assertEquals("合影.png", ((TextView) preview.findViewById(R.id.funtion)).getText().toString());
        File[] before = new File(FileConstant.map).listFiles();
        tap(preview, R.id.on_send);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before == null ? 1 : before.length + 1, new File(FileConstant.map).listFiles().length);
    }
}
