// Stand-in for the Xiaomi GetApps install-referrer API (com.miui.referrer:homereferrer, not served).
// The served AppsFlyer SDK implements this listener and looks the client class up by name before it
// uses it; with the client absent it goes without that referrer, so the listener alone is needed.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
