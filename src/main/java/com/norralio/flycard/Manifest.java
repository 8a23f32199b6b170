/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.norralio.flycard;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.norralio.flycard.permission.JPUSH_MESSAGE";
    }
}
