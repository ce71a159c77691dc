package com.velvoza.oa.widgets.rightalphabet;

import com.velvoza.oa.model.userlist.User;

import java.util.Comparator;

/**
 * 按拼音首字母给人员排序：A 到 Z，"#" 组排在最后。
 */
public class PinyinComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
