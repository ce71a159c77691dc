/*
 * Event object carrying an action string, a count and an add flag; getNum turns a missing count
 * into zero.
 */
package com.velvoza.oa.event;

public class MessageEvent1 {
    private String action;
    private Integer num;
    private boolean isAdd;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public Integer getNum() {
        // Writes 0 back into a null count, so getNum never returns null and the field stays 0
        // afterwards.
        if (num == null || num == 0) {
            num = 0;
        }
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public MessageEvent1() {
    }

    public MessageEvent1(Integer num, String action) {
        super();
        this.num = num;
        this.action = action;
    }
}
