// Part of the replacement office server: chat over HTTP. Recent sessions, groups and discussions,
// 1:1/group/discussion history, discussion management, "who has read" pages, chat uploads and
// downloads. Messages live in the list "messages" ("from", "to" = uids, "readers", "group" for group
// and discussion messages), shared with ChatServer, which relays them over the socket.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChatModule {
    private final OfficeServer server;

    ChatModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/ls_group/data.php", r -> groupData(r, uid(r)));
        server.userRoute("/mobile/message/data.php", r -> messageData(r, uid(r)));
        server.userRoute("/ispirit/im/read.php", r -> readers(r.get("msg_id"), uid(r)));
        server.userRoute("/ispirit/im_discuss/read.php", r -> readers(r.get("discuss_msg_id"), uid(r)));
        server.userRoute("/ispirit/im/upload.php", r -> upload(r, uid(r)));
        server.userRoute("/mobile/ls_group/submit.php", r -> upload(r, uid(r)));
        server.userRoute("/ispirit/im/down.php", r -> download(r.get("ATTACHMENT_ID"), uid(r)));
    }

    private static int uid(OfficeServer.Request r) {
        return r.user.getIntValue("uid");
    }

    JSONObject group(int id) {
        return server.find("groups", "id", String.valueOf(id));
    }

    List<Integer> members(int groupId) {
        JSONObject group = group(groupId);
        return group == null ? new ArrayList<>() : group.getJSONArray("members").toJavaList(Integer.class);
    }

    /** Keeps a message from one user to another (group null) or to the other members of a group. */
    JSONObject store(int from, int dest, Integer group, String content, String cate, JSONObject extra) {
        JSONArray messages = server.list("messages");
        synchronized (messages) {
            JSONArray to = new JSONArray();
            for (int member : group == null ? java.util.Collections.singletonList(dest) : members(group)) {
                if (member != from) {
                    to.add(member);
                }
            }
            JSONObject m = new JSONObject().fluentPut("id", server.nextId("messages", "id")).fluentPut("from", from).fluentPut("to", to)
                    .fluentPut("group", group).fluentPut("content", content).fluentPut("cate", cate)
                    .fluentPut("time", System.currentTimeMillis() / 1000).fluentPut("readers", new JSONArray());
            if (extra != null) {
                m.putAll(extra);
            }
            messages.add(m);
            return m;
        }
    }

    /** The reader has read the messages with ids min..max from sender (1:1) or in the group. */
    void markRead(int reader, int sender, Integer group, int min, int max) {
        JSONArray messages = server.list("messages");
        synchronized (messages) {
            for (Object o : messages) {
                JSONObject m = (JSONObject) o;
                int id = m.getIntValue("id");
                boolean mine = group == null ? m.get("group") == null && m.getIntValue("from") == sender : group.equals(m.getInteger("group"));
                if (mine && id >= min && id <= max && m.getJSONArray("to").contains(reader) && !m.getJSONArray("readers").contains(reader)) {
                    m.getJSONArray("readers").add(reader);
                }
            }
        }
    }

    private Object groupData(OfficeServer.Request r, int me) {
        switch (r.get("ATYPE")) {
            case "im_recent":
                JSONArray sessions = sessions(me);
                return sessions.isEmpty() ? "NONEWDATA" : sessions;
            case "group_list":
                JSONArray groups = new JSONArray();
                for (Object o : server.list("groups")) {
                    JSONObject g = (JSONObject) o;
                    if (g.getJSONArray("members").contains(me)) {
                        groups.add(groupRow(g).fluentPut("type", g.getString("type")));
                    }
                }
                return groups;
            case "getold":
                return history(me, Integer.parseInt(r.get("GROUP_ID")), r);
            case "disc_group_new":
                return newDisc(me, r);
            case "getmember":
                JSONObject g = group(Integer.parseInt(r.get("GROUP_ID")));
                if (g == null || !g.getJSONArray("members").contains(me)) {
                    return new JSONObject().fluentPut("status", "error");
                }
                JSONArray names = new JSONArray();
                for (int uid : members(g.getIntValue("id"))) {
                    names.add(server.userName(uid));
                }
                return new JSONObject().fluentPut("ids", OfficeServer.join(g.getJSONArray("members"), false)).fluentPut("names", names);
            case "disc_group_exit":
                JSONObject disc = group(Integer.parseInt(r.get("GROUP_ID")));
                if (disc == null || !"disc".equals(disc.getString("type")) || !disc.getJSONArray("members").remove((Integer) me)) {
                    return new JSONObject().fluentPut("status", "error");
                }
                return "OK";
            case "disc_group_add":
                return addToDisc(me, r);
            default:
                return null;
        }
    }

    private int discLimit() {
        return server.data.getIntValue("disc_limit");
    }

    private Object newDisc(int me, OfficeServer.Request r) {
        JSONArray members = server.users(r.get("DISC_GROUP_UID"));
        if (!members.contains(me)) {
            members.add(0, me);
        }
        if (members.size() > discLimit()) {
            return new JSONObject().fluentPut("error", discLimit());
        }
        JSONArray groups = server.list("groups");
        synchronized (groups) {
            int id = server.nextId("groups", "id");
            groups.add(new JSONObject().fluentPut("id", id).fluentPut("type", "disc")
                    .fluentPut("name", r.get("DISC_GROUP_NAME")).fluentPut("members", members));
            return new JSONObject().fluentPut("group_id", id);
        }
    }

    private Object addToDisc(int me, OfficeServer.Request r) {
        JSONObject disc = group(Integer.parseInt(r.get("GROUP_ID")));
        if (disc == null || !"disc".equals(disc.getString("type")) || !disc.getJSONArray("members").contains(me)) {
            return new JSONObject().fluentPut("status", "error");
        }
        JSONArray members = disc.getJSONArray("members");
        JSONArray added = new JSONArray();
        for (Object uid : server.users(r.get("DISC_GROUP_UID"))) {
            if (!members.contains(uid) && !added.contains(uid)) {
                added.add(uid);
            }
        }
        if (members.size() + added.size() > discLimit()) {
            return new JSONObject().fluentPut("num", discLimit());
        }
        members.addAll(added);
        return new JSONObject().fluentPut("ids", OfficeServer.join(members, false));
    }


    private JSONObject groupRow(JSONObject g) {
        JSONArray names = new JSONArray();
        for (Object uid : g.getJSONArray("members")) {
            names.add(server.userName((Integer) uid));
        }
        return new JSONObject().fluentPut("group_id", g.getIntValue("id")).fluentPut("group_name", g.getString("name"))
                .fluentPut("group_num", names.size()).fluentPut("group_uid", OfficeServer.join(g.getJSONArray("members"), true))
                .fluentPut("group_username", OfficeServer.join(names, true));
    }


    private static boolean visible(JSONObject m, int me) {
        return m.getIntValue("from") == me || m.getJSONArray("to").contains(me);
    }

    private static boolean unread(JSONObject m, int me) {
        return m.getJSONArray("to").contains(me) && !m.getJSONArray("readers").contains(me);
    }

    /** The latest message of each conversation of the user, newest first, with its unread count. */
    private JSONArray sessions(int me) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        JSONArray messages = server.list("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.getJSONObject(i);
            Integer group = m.getInteger("group");
            if (group == null ? !visible(m, me) : !members(group).contains(me)) {
                continue;
            }
            int peer = m.getIntValue("from") == me ? m.getJSONArray("to").getIntValue(0) : m.getIntValue("from");
            String key = group == null ? "u" + peer : "g" + group;
            JSONObject row = rows.get(key);
            if (row == null) {
                if (group == null) {
                    row = new JSONObject().fluentPut("type", 1).fluentPut("uid", peer)
                            .fluentPut("user_name", server.userName(peer)).fluentPut("avatar", "");
                } else {
                    JSONObject g = group(group);
                    row = groupRow(g).fluentPut("type", "im".equals(g.getString("type")) ? 2 : 3);
                }
                rows.put(key, row.fluentPut("msg_cate", m.getString("cate")).fluentPut("content", m.getString("content"))
                        .fluentPut("send_time", time(m)).fluentPut("count_msg", 0));
            }
            if (unread(m, me)) {
                row.put("count_msg", row.getIntValue("count_msg") + 1);
            }
        }
        return new JSONArray(new ArrayList<>(rows.values()));
    }

    private static String time(JSONObject m) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(m.getLongValue("time") * 1000));
    }

    /** A page of a conversation, newest first: older than MSG_ID when it is not 0. */
    private JSONArray page(int me, Integer group, int peer, OfficeServer.Request r) {
        int before = r.number("MSG_ID", 0);
        int size = r.number("PAGE_SIZE", 10);
        JSONArray page = new JSONArray();
        JSONArray messages = server.list("messages");
        for (int i = messages.size() - 1; i >= 0 && page.size() < size; i--) {
            JSONObject m = messages.getJSONObject(i);
            boolean in = group == null
                    ? m.get("group") == null && visible(m, me) && (m.getIntValue("from") == peer || m.getJSONArray("to").contains(peer))
                    : group.equals(m.getInteger("group")) && members(group).contains(me);
            if (in && (before == 0 || m.getIntValue("id") < before)) {
                page.add(m);
            }
        }
        return page;
    }

    private JSONArray history(int me, int group, OfficeServer.Request r) {
        JSONArray rows = new JSONArray();
        for (Object o : page(me, group, 0, r)) {
            JSONObject m = (JSONObject) o;
            JSONArray unread = new JSONArray();
            for (Object uid : m.getJSONArray("to")) {
                if (!m.getJSONArray("readers").contains(uid)) {
                    unread.add(uid);
                }
            }
            rows.add(media(m, new JSONObject().fluentPut("msg_id", m.getIntValue("id")).fluentPut("msg_uid", m.getIntValue("from"))
                    .fluentPut("msg_name", server.userName(m.getIntValue("from"))).fluentPut("group_id", group)
                    .fluentPut("msg_from", m.getIntValue("from") == me ? 1 : 0).fluentPut("content_simple", m.getString("content"))
                    .fluentPut("unread_list", OfficeServer.join(unread, true))));
        }
        return rows;
    }

    private Object messageData(OfficeServer.Request r, int me) {
        if ("sendSignleMsg".equals(r.get("ATYPE"))) {
            return upload(r, me);
        }
        if (!r.get("Q_ID").matches("\\d+")) {
            return null;
        }
        int peer = Integer.parseInt(r.get("Q_ID"));
        JSONArray rows = new JSONArray();
        for (Object o : page(me, null, peer, r)) {
            JSONObject m = (JSONObject) o;
            boolean mine = m.getIntValue("from") == me;
            rows.add(media(m, new JSONObject().fluentPut("q_id", m.getIntValue("id")).fluentPut("msg_from", mine ? 1 : 0)
                    .fluentPut("from_id", m.getIntValue("from")).fluentPut("to_id", mine ? peer : me).fluentPut("avatar", "")
                    .fluentPut("remind_flag", mine && !m.getJSONArray("readers").contains(peer) ? 2 : 0)));
        }
        return rows;
    }

    /** The fields of a history row that every kind shares. */
    private JSONObject media(JSONObject m, JSONObject row) {
        return row.fluentPut("content", m.getString("content")).fluentPut("msg_cate", m.getString("cate"))
                .fluentPut("send_time", time(m)).fluentPut("send_timestamps", String.valueOf(m.getLongValue("time")));
    }

    /**
     * A picture, voice, file or place sent to a user (DEST_UID or Q_UID: relayed here over the socket)
     * or to a group or discussion (GROUP_ID: the app relays it with the id this answers).
     */
    private Object upload(OfficeServer.Request r, int me) {
        if (r.uploads.isEmpty()) {
            return null;
        }
        OfficeServer.Upload file = r.uploads.get(0);
        String id = server.storeAttachment(file);
        String cate = r.get("MSG_CATE");
        String content;
        switch (cate) {
            case "image":
                content = "[im]" + id + "|" + file.name + "[/im]";
                break;
            case "voice":
                content = "[vm]" + id + "|" + file.name + "|" + Integer.parseInt(r.get("DURATION")) / 1000f + "[/vm]";
                break;
            case "location":
                content = "[lm]" + r.get("CONTENT") + "|" + id + "|" + file.name + "|-1[/lm]";
                break;
            default:
                content = "[fm]" + id + "|" + file.name + "|" + file.bytes.length + "[/fm]";
        }
        JSONObject extra = new JSONObject().fluentPut("attachment", id);
        if (r.form.containsKey("GROUP_ID")) {
            int group = Integer.parseInt(r.get("GROUP_ID"));
            if (!members(group).contains(me)) {
                return OfficeServer.Reply.FORBIDDEN;
            }
            JSONObject m = store(me, group, group, content, cate, extra);
            return new JSONObject().fluentPut("msg_id", m.getIntValue("id")).fluentPut("content", content);
        }
        int dest = Integer.parseInt(r.form.containsKey("Q_UID") ? r.get("Q_UID") : r.get("DEST_UID"));
        JSONObject m = store(me, dest, null, content, cate, extra);
        ChatServer chat = ChatServer.of(server);
        if (chat != null) {
            chat.push(dest, 3, 811, ChatServer.messageBody(18, me, dest, content, m.getIntValue("id")));
        }
        String msgId = String.valueOf(m.getIntValue("id"));
        return "location".equals(cate) ? new JSONObject().fluentPut("data", new JSONArray().fluentAdd(new JSONObject().fluentPut("msg_id", msgId)))
                : new JSONObject().fluentPut("msg_id", msgId);
    }

    /** An attachment, to the people of a conversation that carried it. */
    private Object download(String id, int me) {
        for (Object o : server.list("messages")) {
            JSONObject m = (JSONObject) o;
            Integer group = m.getInteger("group");
            if (id.equals(m.getString("attachment")) && (group == null ? visible(m, me) : members(group).contains(me))) {
                return OfficeServer.Reply.file(server.attachment(id));
            }
        }
        return OfficeServer.Reply.FORBIDDEN;
    }

    /** The page of who has read a group or discussion message. */
    private Object readers(String id, int me) {
        for (Object o : server.list("messages")) {
            JSONObject m = (JSONObject) o;
            if (String.valueOf(m.getIntValue("id")).equals(id) && visible(m, me)) {
                StringBuilder read = new StringBuilder();
                StringBuilder unread = new StringBuilder();
                for (Object uid : m.getJSONArray("to")) {
                    (m.getJSONArray("readers").contains(uid) ? read : unread)
                            .append("<li>").append(server.userName((Integer) uid)).append("</li>");
                }
                return "<html><body><h3>已读</h3><ul>" + read + "</ul><h3>未读</h3><ul>" + unread + "</ul></body></html>";
            }
        }
        return null;
    }
}
