package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.Note;

/**
 * deleteNote takes one prebuilt string rather than a list of note ids.
 */
public interface NoteManager {
    /**
     * 新建便签
     *
     * @param note
     */
    void addNote(Note note);

    /**
     * 全部便签
     */
    void getAllNote();

    /**
     * 删除便签
     *
     * @param deleteStr
     */
    void deleteNote(String deleteStr);

    /**
     * 指定便签
     *
     * @param noteId
     */
    void getNote(String noteId);

    /**
     * 编辑便签
     *
     * @param note
     */
    void editNote(Note note);
}
