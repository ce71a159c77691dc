// Part of the replacement office server: the community feed (/mobile/sns/*). Posts with their
// images, comments, replies and likes, paged as the app asks; the square holds everyone's posts,
// the home feed the user's own.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CommunityModule {
    private final OfficeServer server;

    CommunityModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/sns/data.php", this::feed);
        server.userRoute("/mobile/sns/post.php", this::post);
        server.userRoute("/mobile/sns/get_comment.php", this::comments);
        server.userRoute("/mobile/sns/op_comment.php", this::comment);
        server.userRoute("/mobile/sns/upvote.php", this::upvote);
        server.attachmentRoute("/mobile/sns/image.php", "id");
        server.userRoute("/mobile/sns/avatar.php", r -> OfficeServer.staticFile("/static/images/avatar.png"));
    }

    /** A page (curpage from 1, pagelimit) of the square (global=1) or of the user's own posts, newest first. */
    private Object feed(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        boolean square = "1".equals(r.get("global"));
        int limit = r.number("pagelimit", 10);
        int skip = (Math.max(1, r.number("curpage", 1)) - 1) * limit;
        JSONArray posts = server.list("posts");
        JSONArray page = new JSONArray();
        for (int i = posts.size() - 1; i >= 0 && page.size() < limit; i--) {
            JSONObject p = posts.getJSONObject(i);
            if ((square || p.getIntValue("uid") == uid) && skip-- <= 0) {
                page.add(item(p, uid));
            }
        }
        return new JSONObject().fluentPut("data", new JSONObject().fluentPut("datalist", page));
    }

    private JSONObject item(JSONObject p, int uid) {
        JSONArray imgs = new JSONArray();
        for (Object id : p.getJSONArray("imgs")) {
            imgs.add(new JSONObject().fluentPut("text", server.attachment((String) id).name).fluentPut("src", "/mobile/sns/image.php?id=" + id));
        }
        return new JSONObject()
                .fluentPut("fid", p.getString("fid"))
                .fluentPut("id", p.getString("fid"))
                .fluentPut("text", p.getString("text"))
                .fluentPut("source", "手机")
                .fluentPut("created_at", p.getString("created_at"))
                .fluentPut("module", "sns")
                .fluentPut("comments_count", p.getJSONArray("comments").size())
                .fluentPut("upvote_count", p.getJSONArray("likes").size())
                .fluentPut("uid", p.getIntValue("uid"))
                .fluentPut("is_upvote", p.getJSONArray("likes").contains(uid) ? "1" : "0")
                .fluentPut("imgs", imgs)
                .fluentPut("user", user(p.getIntValue("uid"), "/mobile"));
    }

    /** The author; the details screen puts /mobile before the avatar path itself, so comments send it without. */
    private JSONObject user(int uid, String avatarPrefix) {
        JSONObject u = server.userByUid(uid);
        String deptName = server.deptName(u.getIntValue("dept"));
        return new JSONObject()
                .fluentPut("uid", String.valueOf(uid))
                .fluentPut("avatar", avatarPrefix + "/sns/avatar.php?uid=" + uid)
                .fluentPut("user_name", u.getString("name"))
                .fluentPut("dept_name", deptName)
                .fluentPut("user_priv_name", u.getString("priv"))
                .fluentPut("short_dept_name", deptName)
                .fluentPut("dept_id", String.valueOf(u.getIntValue("dept")))
                .fluentPut("dept_id_other", "")
                .fluentPut("user_priv_other", "")
                .fluentPut("post_dept", "")
                .fluentPut("post_priv", "")
                .fluentPut("user_priv", u.getString("priv"));
    }

    /** A new post: its text and the uploaded photos. */
    private Object post(OfficeServer.Request r) {
        if (r.get("text").trim().isEmpty() && r.uploads.isEmpty()) {
            return new JSONObject().fluentPut("status", "error");
        }
        JSONArray imgs = new JSONArray();
        for (OfficeServer.Upload image : r.uploads) {
            imgs.add(server.storeAttachment(image));
        }
        server.list("posts").add(new JSONObject().fluentPut("fid", String.valueOf(server.nextId("posts", "fid"))).fluentPut("uid", r.user.getIntValue("uid"))
                .fluentPut("text", r.get("text")).fluentPut("created_at", now()).fluentPut("imgs", imgs)
                .fluentPut("likes", new JSONArray()).fluentPut("comments", new JSONArray()));
        return "OK";
    }

    /** The comments and replies of a post, oldest first. */
    private Object comments(OfficeServer.Request r) {
        JSONObject p = find(r.get("fid"));
        JSONArray list = new JSONArray();
        for (Object o : p == null ? new JSONArray() : p.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            JSONObject item = new JSONObject()
                    .fluentPut("fid", p.getString("fid"))
                    .fluentPut("id", c.getString("id"))
                    .fluentPut("text", c.getString("text"))
                    .fluentPut("created_at", c.getString("created_at"))
                    .fluentPut("type", c.getString("type"))
                    .fluentPut("uid", c.getIntValue("uid"))
                    .fluentPut("user", user(c.getIntValue("uid"), ""));
            if ("reply".equals(c.getString("type"))) {
                item.put("to", server.userName(c.getIntValue("to")));
            }
            list.add(item);
        }
        return new JSONObject().fluentPut("data", new JSONObject().fluentPut("datalist", list));
    }

    /** A comment on a post (action=comment) or a reply to one of its comments (action=reply, toid its author). */
    private Object comment(OfficeServer.Request r) {
        JSONObject p = find(r.get("fid"));
        boolean reply = "reply".equals(r.get("action"));
        if (p == null || r.get("text").trim().isEmpty() || !reply && !"comment".equals(r.get("action"))
                || reply && server.userByUid(r.number("toid", 0)) == null) {
            return new JSONObject().fluentPut("status", "error");
        }
        JSONArray comments = p.getJSONArray("comments");
        comments.add(new JSONObject().fluentPut("id", String.valueOf(comments.size() + 1)).fluentPut("uid", r.user.getIntValue("uid"))
                .fluentPut("text", r.get("text")).fluentPut("type", r.get("action")).fluentPut("created_at", now())
                .fluentPut("to", reply ? r.number("toid", 0) : p.getIntValue("uid")));
        return "OK";
    }

    /** Likes (action=upvote) or unlikes (cancelUpvote) a post for the user; no "data" in the answer (notes §0). */
    private Object upvote(OfficeServer.Request r) {
        JSONObject p = find(r.get("fid"));
        if (p == null) {
            return new JSONObject().fluentPut("status", "error");
        }
        Integer uid = r.user.getIntValue("uid");
        JSONArray likes = p.getJSONArray("likes");
        likes.remove(uid);
        if ("upvote".equals(r.get("action"))) {
            likes.add(uid);
        }
        return new JSONObject().fluentPut("status", "ok");
    }

    private JSONObject find(String fid) {
        return server.find("posts", "fid", fid.trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
