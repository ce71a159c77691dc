package com.velvoza.oa.widgets.rightalphabet;

import com.velvoza.oa.model.bean.Contacter;

import java.util.Comparator;

/**
 * 按拼音首字母给通讯录联系人排序：A 到 Z，"#" 组排在最后。
 */
public class PinyinComparator1 implements Comparator<Contacter> {

    @Override
    public int compare(Contacter o1, Contacter o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
