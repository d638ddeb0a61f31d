// Stand-in for the Google Mobile Ads SDK (not served): what an ad response was and which adapter
// filled it.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResponseInfo {
    private final String responseId;
    @Nullable
    private final AdapterResponseInfo loadedAdapterResponseInfo;

    public ResponseInfo(String responseId, @Nullable AdapterResponseInfo loadedAdapterResponseInfo) {
        this.responseId = responseId;
        this.loadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    @Nullable
    public String getResponseId() {
        return responseId;
    }

    /** The class name of the adapter that filled the ad, or null when none did. */
    @Nullable
    public String getMediationAdapterClassName() {
        return loadedAdapterResponseInfo == null ? null : loadedAdapterResponseInfo.getAdapterClassName();
    }

    @Nullable
    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ \"Response ID\": \"" + responseId + "\", \"Mediation Adapter Class Name\": \""
                + getMediationAdapterClassName() + "\", \"Loaded Adapter Response\": " + loadedAdapterResponseInfo + " }";
    }
}
