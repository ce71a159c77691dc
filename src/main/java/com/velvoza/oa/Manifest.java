/*
 * Holds a single permission-name string constant in a nested class.
 */
package com.velvoza.oa;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.td.ispirit2016.permission.JPUSH_MESSAGE";
    }
}
