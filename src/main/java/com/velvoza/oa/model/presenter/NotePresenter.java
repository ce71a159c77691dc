/*
 * Drives note screens: NotesListActivity lists and deletes notes, while EditNoteActivity loads,
 * adds and edits a single note. Every request method sets action first, and success switches on it
 * to parse the reply and call back the screen tied to that action. Each constructor sets only one
 * screen, so the actions used must match the screen the presenter was built for.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.EditNoteActivity;
import com.velvoza.oa.controller.activity.NotesListActivity;
import com.velvoza.oa.model.bean.Note;
import com.velvoza.oa.model.network.NoteManager;
import com.velvoza.oa.model.network.impl.NoteManagerImpl;

import java.util.List;

public class NotePresenter extends BasePresenter
{

    private List<Note> noteList;
    private NoteManager manager;
    private NotesListActivity view;
    private EditNoteActivity editNote;
    private Note note;

    public NotePresenter(NotesListActivity view)
    {
        this.manager = new NoteManagerImpl(this);
        this.view = view;
    }

    public NotePresenter(EditNoteActivity editNote)
    {
        this.editNote = editNote;
        this.manager = new NoteManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        switch (action)
        {
            case "allnote":
                noteList = JSON.parseArray(object.getJSONArray("data").toString(), Note.class);
                view.setDate(noteList);
                break;
            case "delete":
                // Deletion is reported only when the reply's code reads as integer 1; any other
                // code leaves the list screen untouched.
                if (object.getIntValue("code") == 1)
                {
                    view.deleteSuccess();
                }
                break;
            case "note":
                note = JSON.parseObject(object.getJSONObject("data").toString(), Note.class);
                editNote.setNote(note);
                break;
            case "addnote":
                // The save is confirmed only when the reply's "code" equals the string "1";
                // otherwise EditNoteActivity gets no callback at all.
                if (object.get("code").equals("1"))
                {
                    editNote.saveSuccess();
                }
                break;
            case "editnote":
                if (object.get("code").equals("1"))
                {
                    editNote.saveSuccess();
                }
                break;
        }

    }

    /**
     * 获取便签列表
     */
    public void getAllNote()
    {
        action = "allnote";
        manager.getAllNote();
    }

    /**
     * 删除便签
     */
    public void deleteNote(String s)
    {
        action = "delete";
        manager.deleteNote(s);
    }

    /**
     * 增加便签
     */
    public void addNote(Note note1){
        action="addnote";
        manager.addNote(note1);
    }

    /**
     * 编辑便签
     */
    public void editNote(Note note1){
        action="editnote";
        manager.editNote(note1);
    }

    /**
     * Loads one note by id; success parses the reply's "data" object into a Note and passes it to
     * setNote.
     */
    public void getNote(String id){
        action="note";
        manager.getNote(id);
    }
}
