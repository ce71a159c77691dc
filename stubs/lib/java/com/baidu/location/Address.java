// A plain stand-in for the Baidu location SDK, written for this project: the location comes from a setting, no network.
package com.baidu.location;

/**
 * The parts of an address string such as "北京市海淀区中关村大街27号": province and city
 * "北京市", district "海淀区", street "中关村大街27号".
 */
public class Address {
    private static final String[] MUNICIPALITIES = {"北京市", "上海市", "天津市", "重庆市"};

    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    Address(String address) {
        this.address = address;
        String rest = address;
        String p = "";
        String c = "";
        for (String m : MUNICIPALITIES) {
            if (rest.startsWith(m)) {
                p = m;
                c = m;
            }
        }
        if (p.length() == 0) {
            p = head(rest, "省", "自治区", "特别行政区");
            rest = rest.substring(p.length());
            c = head(rest, "自治州", "地区", "盟", "市");
            rest = rest.substring(c.length());
        } else {
            rest = rest.substring(p.length());
        }
        district = head(rest, "区", "县", "旗", "市");
        street = rest.substring(district.length());
        province = p;
        city = c;
    }

    /**
     * The start of s up to and including the earliest of the given endings, or "" when none occurs.
     */
    private static String head(String s, String... endings) {
        int end = -1;
        for (String e : endings) {
            int i = s.indexOf(e);
            if (i >= 0 && (end < 0 || i + e.length() < end)) {
                end = i + e.length();
            }
        }
        return end < 0 ? "" : s.substring(0, end);
    }
}
