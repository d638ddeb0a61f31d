// Stand-in for ShareSDK's Facebook platform (not served by the Maven registry): shares through the
// Facebook app (com.facebook.katana) when installed, else the system share sheet.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getAppPackage() {
        return "com.facebook.katana";
    }
}
