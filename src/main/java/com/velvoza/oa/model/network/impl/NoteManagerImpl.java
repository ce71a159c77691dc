/*
 * Manages notes through one action.php endpoint with app=mobile. Listing, fetching one note and
 * deleting are GET requests with the action in the query string, while add and update post content
 * and color in the body. Each response goes to the constructor's GetDataCallback through the
 * inherited sendGet or sendPost.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.Note;
import com.velvoza.oa.model.network.NoteManager;

public class NoteManagerImpl extends BaseNetworkManager implements NoteManager {
    public NoteManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getAllNote() {
        // order_by is fixed at 0.
        sendGet("/general/ipanel/note/action.php?app=mobile&action=get_multi&order_by=0");
    }

    @Override
    public void deleteNote(String deleteStr) {
        // The caller supplies the whole note_id_str value, and it is appended without encoding.
        sendGet("/general/ipanel/note/action.php?app=mobile&action=delete&note_id_str=" + deleteStr);
    }

    @Override
    public void addNote(Note note) {
        initParams();
        params.addBodyParameter("app", "mobile");
        params.addBodyParameter("action", "add");
        params.addBodyParameter("content", note.getCONTENT());
        params.addBodyParameter("color", note.getCOLOR());
        sendPost("/general/ipanel/note/action.php", params);
    }

    @Override
    public void editNote(Note note) {
        // Differs from addNote only by adding note_id and using action=update.
        initParams();
        params.addBodyParameter("app", "mobile");
        params.addBodyParameter("note_id", note.getNOTE_ID());
        params.addBodyParameter("action", "update");
        params.addBodyParameter("content", note.getCONTENT());
        params.addBodyParameter("color", note.getCOLOR());
        sendPost("/general/ipanel/note/action.php", params);
    }

    @Override
    public void getNote(String noteId) {
        sendGet("/general/ipanel/note/action.php?app=mobile&action=get_one&note_id=" + noteId);
    }
}
