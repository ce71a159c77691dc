package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

/**
 * 社区动态的一张图片：原地址 src、说明 text、带会话的显示地址 thumb。
 */
public class ImgInfo extends BaseModel {
    private String src;
    private String text;
    private String thumb;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
