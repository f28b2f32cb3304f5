/*
 * Holds app-wide constant strings; here one custom permission name, grouped under Permissions.
 */
package com.weltarex.bus.hn;

public final class AppConstants {
    public static final class Permissions {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.weltarex.bus.hn.permission.JPUSH_MESSAGE";
    }
}
