package com.velvoza.oa.widgets.rightalphabet;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母，供通讯录和选人界面按字母分组排序。
 * GB2312 一级汉字按拼音排列，所以每个声母区间的第一个字（啊、芭、擦……匝）的区位码就是分界：
 * 一个字的 GB2312 编码落在哪个区间，它的拼音首字母就是哪个。
 */
public class CharacterParser {

    /** First character of each initial's range, in GB2312 order. */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    /** First code after the last level-1 character (座, 0xD7F9). */
    private static final int LEVEL1_END = 0xD7FA;
    private static final Charset GB2312 = Charset.forName("GB2312");

    private static CharacterParser instance;
    private final int[] starts = new int[BOUNDARIES.length()];

    private CharacterParser() {
        for (int i = 0; i < starts.length; i++) {
            starts[i] = gbCode(BOUNDARIES.charAt(i));
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * Spells the text as pinyin initials, one letter per Chinese character ("张三" gives "zs").
     * Characters outside GB2312 level 1, such as letters, digits and rarer Chinese characters,
     * are kept as they are. Null or empty text gives "#", which callers group under "#".
     */
    public String getSelling(String chs) {
        if (chs == null || chs.length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder(chs.length());
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            int code = c < 0x80 ? -1 : gbCode(c);
            if (code >= starts[0] && code < LEVEL1_END) {
                int k = starts.length - 1;
                while (code < starts[k]) {
                    k--;
                }
                sb.append(INITIALS.charAt(k));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The two-byte GB2312 code of a character, or -1 if it has none. */
    private static int gbCode(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        return b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : -1;
    }
}
