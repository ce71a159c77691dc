package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.row;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapRow;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static com.velvoza.oa.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notes: new, edit with colour, saved on back, long-press multi-select delete, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
    @Rule
    public final TestServers servers = new TestServers();

    private static void pressBack(EditNoteActivity edit) {
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(edit::isFinishing);
    }

    @Test
    public void newNoteIsListedWithItsColourAndEditsAreSavedOnBack() {
        MainActivity main = AppDriver.logIn("wangwu", "ww123456");
        NotesListActivity notes = openTile(main, "便签");
        waitUntil(() -> notes.findViewById(R.id.datanull).isShown());
        tap(notes, R.id.note_list_new);
        EditNoteActivity edit = next(notes);
        type(edit, R.id.new_note_etcontent, "买牛奶");
        tap(edit, R.id.new_note_changebg);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.color_green).performClick();
        pressBack(edit);

        NotesListActivity list = openTile(main, "便签");
        View note = row(list, "买牛奶");
        assertEquals(R.drawable.tag_green, shadowOf(((ImageView) note.findViewById(R.id.item_note_list_img)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) note.findViewById(R.id.item_note_list_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        tapRow(note);
        EditNoteActivity change = next(list);
        waitUntil(() -> withText(change.getWindow().getDecorView(), "买牛奶") != null);
        type(change, R.id.new_note_etcontent, "买牛奶和面包");
        pressBack(change);
        NotesListActivity again = openTile(main, "便签");
        View changed = row(again, "买牛奶和面包");
        assertEquals(R.drawable.tag_green, shadowOf(((ImageView) changed.findViewById(R.id.item_note_list_img)).getDrawable()).getCreatedFromResId());
        assertEquals(1, servers.office.list("notes").size());
    }

    @Test
    public void deletingTwoNotesRemovesThem() {
        for (String text : new String[]{"周一开会", "交报表", "订机票"}) {
            servers.office.list("notes").add(new JSONObject().fluentPut("NOTE_ID", String.valueOf(servers.office.list("notes").size() + 1)).fluentPut("UID", "2")
                    .fluentPut("CONTENT", text).fluentPut("COLOR", "1").fluentPut("CREATE_TIME", "2026-12-01 10:00:00")
                    .fluentPut("EDIT_TIME", "2026-12-01 10:00:0" + servers.office.list("notes").size()));
        }
        NotesListActivity notes = openTile(AppDriver.logIn("zhangsan", "zs123456"), "便签");
        View first = row(notes, "周一开会");
        ListView list = notes.findViewById(R.id.note_list);
        list.getOnItemLongClickListener().onItemLongClick(list, first, list.getPositionForView(first), 0);
        tapRow(first);
        tapRow(row(notes, "订机票"));
        tap(notes, R.id.note_list_btn_delete);

        waitUntil(() -> withText(notes.getWindow().getDecorView(), "周一开会") == null);
        assertNull(withText(notes.getWindow().getDecorView(), "订机票"));
        row(notes, "交报表");
        assertEquals(1, servers.office.list("notes").size());
    }
}
