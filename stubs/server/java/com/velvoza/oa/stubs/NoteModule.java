// Part of the replacement office server: each user's notes (list, one note, add, update, delete),
// all through the one note action page.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

class NoteModule {
    private final OfficeServer server;

    NoteModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/general/ipanel/note/action.php", this::action);
    }

    /** The user's note with this id, or null. */
    private JSONObject note(OfficeServer.Request r, String id) {
        for (Object o : server.list("notes")) {
            JSONObject note = (JSONObject) o;
            if (note.getString("NOTE_ID").equals(id) && note.getString("UID").equals(r.user.getString("uid"))) {
                return note;
            }
        }
        return null;
    }

    private Object action(OfficeServer.Request r) {
        String now = OfficeServer.now();
        JSONArray notes = server.list("notes");
        switch (r.get("action")) {
            case "get_multi":
                JSONArray mine = new JSONArray();
                for (Object o : notes) {
                    if (((JSONObject) o).getString("UID").equals(r.user.getString("uid"))) {
                        mine.add(0, o);
                    }
                }
                mine.sort((a, b) -> ((JSONObject) b).getString("EDIT_TIME").compareTo(((JSONObject) a).getString("EDIT_TIME")));
                return new JSONObject().fluentPut("data", mine);
            case "get_one":
                JSONObject one = note(r, r.get("note_id"));
                return one == null ? null : new JSONObject().fluentPut("data", one);
            case "delete":
                List<String> ids = Arrays.asList(r.get("note_id_str").split(","));
                notes.removeIf(o -> ids.contains(((JSONObject) o).getString("NOTE_ID"))
                        && ((JSONObject) o).getString("UID").equals(r.user.getString("uid")));
                return new JSONObject().fluentPut("code", 1);
            case "add":
                notes.add(new JSONObject().fluentPut("NOTE_ID", String.valueOf(server.nextId("notes", "NOTE_ID"))).fluentPut("UID", r.user.getString("uid"))
                        .fluentPut("CONTENT", r.get("content")).fluentPut("COLOR", r.get("color"))
                        .fluentPut("SHOW_FLAG", "1").fluentPut("CREATE_TIME", now).fluentPut("EDIT_TIME", now));
                return new JSONObject().fluentPut("code", "1");
            case "update":
                JSONObject note = note(r, r.get("note_id"));
                if (note == null) {
                    return new JSONObject().fluentPut("code", "0");
                }
                note.fluentPut("CONTENT", r.get("content")).fluentPut("COLOR", r.get("color")).fluentPut("EDIT_TIME", now);
                return new JSONObject().fluentPut("code", "1");
            default:
                return null;
        }
    }
}
