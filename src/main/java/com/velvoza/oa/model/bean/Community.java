/*
 * Data holder for one community post, built on BaseModel. It combines the post's own fields (text,
 * source, timestamps, topics, counters and the current user's upvote/favourite flags) with the
 * poster's profile fields (avatar, name, department and role). All values are stored and returned
 * through getter/setter pairs without conversion.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

import java.util.ArrayList;

public class Community extends BaseModel {
	private String to;
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * Unlike the lazily filled lists in ChoosePersonPage and Email, this getter returns null until
	 * setImgInfoList has been called.
	 */
	public ArrayList<ImgInfo> getImgInfoList() {
		return imgInfoList;
	}

	public void setImgInfoList(ArrayList<ImgInfo> imgInfoList) {
		this.imgInfoList = imgInfoList;
	}

	// 图片信息集合
	private ArrayList<ImgInfo> imgInfoList;

	
	/**
	 * Ids, flags and most counters are kept as Strings, so callers convert them before any numeric
	 * use.
	 */
	private String fid;
	private String repostable;
	private String q_id;
	private String uidS;
	private String text;
	private String source;
	private String created_at;
	private String module;
	private String mid;
	/**
	 * reposts_count and favorite_count are Strings, while comments_count and upvote_count are
	 * Integer. Callers convert the first pair and null-check the second pair before unboxing.
	 */
	private String reposts_count;
	private Integer comments_count;
	private Integer upvote_count;
	private String topics;
	private String topics_ids;
	/**
	 * uid is an Integer and uidS is a String. They are separate fields, and neither setter updates
	 * the other.
	 */
	private Integer uid;
	private String favorite_count;
	private String created_timestamp;
	/**
	 * is_upvote and is_favorite are held as Strings, so they are tested by string comparison, not
	 * as booleans.
	 */
	private String is_upvote;
	private String is_favorite;

	// 头像path
	private String avatar;
	// 用户名
	private String user_name;
	// 部门名字
	private String dept_name;
	// 角色名字
	private String user_priv_name;
	/**
	 * These department and role fields are plain Strings with no link to dept_name or
	 * user_priv_name. Each must be set on its own.
	 */
	private String dept_id;
	private String user_priv_no;
	private String short_dept_name;
	private String post_dept;
	private String post_priv;
	private String user_priv;
	private String user_priv_other;
	private String dept_id_other;

	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getUser_priv_no() {
		return user_priv_no;
	}

	public void setUser_priv_no(String user_priv_no) {
		this.user_priv_no = user_priv_no;
	}

	public String getDept_id_other() {
		return dept_id_other;
	}

	public void setDept_id_other(String dept_id_other) {
		this.dept_id_other = dept_id_other;
	}

	public String getUser_priv_other() {
		return user_priv_other;
	}

	public void setUser_priv_other(String user_priv_other) {
		this.user_priv_other = user_priv_other;
	}

	public String getPost_dept() {
		return post_dept;
	}

	public void setPost_dept(String post_dept) {
		this.post_dept = post_dept;
	}

	public String getPost_priv() {
		return post_priv;
	}

	public void setPost_priv(String post_priv) {
		this.post_priv = post_priv;
	}

	public String getUser_priv() {
		return user_priv;
	}

	public void setUser_priv(String user_priv) {
		this.user_priv = user_priv;
	}

	public String getShort_dept_name() {
		return short_dept_name;
	}

	public void setShort_dept_name(String short_dept_name) {
		this.short_dept_name = short_dept_name;
	}

	public String getUser_priv_name() {
		return user_priv_name;
	}

	public void setUser_priv_name(String user_priv_name) {
		this.user_priv_name = user_priv_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getReposts_count() {
		return reposts_count;
	}

	public void setReposts_count(String reposts_count) {
		this.reposts_count = reposts_count;
	}

	/**
	 * Returns null if the value was never set, and unboxing that result into an int throws
	 * NullPointerException.
	 */
	public Integer getComments_count() {
		return comments_count;
	}

	public void setComments_count(Integer comments_count) {
		this.comments_count = comments_count;
	}

	public Integer getUpvote_count() {
		return upvote_count;
	}

	public void setUpvote_count(Integer upvote_count) {
		this.upvote_count = upvote_count;
	}

	public String getTopics() {
		return topics;
	}

	public void setTopics(String topics) {
		this.topics = topics;
	}

	public String getTopics_ids() {
		return topics_ids;
	}

	public void setTopics_ids(String topics_ids) {
		this.topics_ids = topics_ids;
	}

	/**
	 * Can be null in the same way as the count getters, so check before unboxing.
	 */
	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(String favorite_count) {
		this.favorite_count = favorite_count;
	}

	public String getCreated_timestamp() {
		return created_timestamp;
	}

	public void setCreated_timestamp(String created_timestamp) {
		this.created_timestamp = created_timestamp;
	}

	public String getIs_upvote() {
		return is_upvote;
	}

	public void setIs_upvote(String is_upvote) {
		this.is_upvote = is_upvote;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getRepostable() {
		return repostable;
	}

	public void setRepostable(String repostable) {
		this.repostable = repostable;
	}

	/**
	 * Reads the String-typed id only. It does not fall back to uid when uidS is unset.
	 */
	public String getUidS() {
		return uidS;
	}

	public void setUidS(String uidS) {
		this.uidS = uidS;
	}

}
