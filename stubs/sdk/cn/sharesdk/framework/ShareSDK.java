// Stand-in for ShareSDK (not served by the Maven registry): hands out a platform by its name.
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;

public class ShareSDK {
    private ShareSDK() {
    }

    /** The platform of that name (Facebook.NAME), or null for a platform not supported. */
    public static Platform getPlatform(String name) {
        if (Facebook.NAME.equals(name)) {
            return new Facebook();
        }
        return null;
    }
}
