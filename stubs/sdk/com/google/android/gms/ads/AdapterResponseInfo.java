// Stand-in for the Google Mobile Ads SDK (not served): which ad source (adapter) served an ad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Holds which adapter and ad source served an ad; the latency is kept but appears only in
 * toString, whereas the SDK's class also offers getLatencyMillis.
 */
public final class AdapterResponseInfo {
    private final String adapterClassName;
    private final long latencyMillis;
    private final String adSourceName;
    private final String adSourceId;
    private final String adSourceInstanceName;
    private final String adSourceInstanceId;

    public AdapterResponseInfo(String adapterClassName, long latencyMillis, String adSourceName, String adSourceId,
                        String adSourceInstanceName, String adSourceInstanceId) {
        this.adapterClassName = adapterClassName;
        this.latencyMillis = latencyMillis;
        this.adSourceName = adSourceName;
        this.adSourceId = adSourceId;
        this.adSourceInstanceName = adSourceInstanceName;
        this.adSourceInstanceId = adSourceInstanceId;
    }

    @NonNull
    public String getAdapterClassName() {
        return adapterClassName;
    }

    @NonNull
    public String getAdSourceName() {
        return adSourceName;
    }

    @NonNull
    public String getAdSourceId() {
        return adSourceId;
    }

    @NonNull
    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    @NonNull
    public String getAdSourceInstanceId() {
        return adSourceInstanceId;
    }

    @NonNull
    @Override
    public String toString() {
        return "{ \"Adapter\": \"" + adapterClassName + "\", \"Latency\": " + latencyMillis
                + ", \"Ad Source Name\": \"" + adSourceName + "\", \"Ad Source ID\": \"" + adSourceId
                + "\", \"Ad Source Instance Name\": \"" + adSourceInstanceName
                + "\", \"Ad Source Instance ID\": \"" + adSourceInstanceId + "\" }";
    }
}
