/*
 * Holds elapsedRealtime timestamps for the stages of one HTTP call, plus the rd value taken from
 * its URL. Each save method stamps the current time into one field. Each Take getter subtracts a
 * start from its end and clamps the result at zero, so a stage that never ran or never ended
 * reports 0 rather than a negative value. Fields stay 0 until saved, and the getters rely on that.
 */
package com.telmeno.core.base.net.okhttp;

import android.os.SystemClock;

public class NetWatchBean {
    /**
     * All times come from SystemClock.elapsedRealtime in milliseconds since boot, so only
     * differences between them mean anything; 0 means not recorded.
     */
    private long callEnd;
    private long callFail;
    private long callStart;
    private long connectEnd;
    private long connectStart;
    private long dnsEnd;
    private long dnsStart;
    private long requestBodyEnd;
    private long requestBodyStart;
    private long requestHeadersEnd;
    private long requestHeadersStart;
    /**
     * Not a time: this is the number parsed from the rd query parameter, set through
     * saveRequestRd.
     */
    private long requestRd;
    private long responseBodyEnd;
    private long responseBodyStart;
    private long responseHeadersEnd;
    private long responseHeadersStart;
    private long secureConnectEnd;
    private long secureConnectStart;

    /**
     * Falls back to the failure time when the call never ended normally, and gives 0 if neither
     * was recorded.
     */
    public long getCallEnd() {
        if (this.callEnd != 0) {
            return this.callEnd;
        }
        return this.callFail;
    }

    public long getCallStart() {
        return this.callStart;
    }

    /**
     * Example: start 1000, end 0, fail 1500 gives take -1000, so the result is 1500 - 1000 = 500;
     * with neither end nor fail recorded the fallback is negative and is clamped to 0.
     */
    public long getCallTake() {
        long take = this.callEnd - this.callStart;
        // a call that never ended normally is measured up to its failure
        return Math.max(0, take <= 0 ? this.callFail - this.callStart : take);
    }

    public long getConnectTake() {
        // If connectEnd was never stamped the difference is negative and this returns 0; every
        // save overwrites its field, so if a stage repeats only the latest pair counts.
        return Math.max(0, this.connectEnd - this.connectStart);
    }

    public long getDnsTake() {
        return Math.max(0, this.dnsEnd - this.dnsStart);
    }

    public long getRequestBodyTake() {
        return Math.max(0, this.requestBodyEnd - this.requestBodyStart);
    }

    public long getRequestHeadersTake() {
        return Math.max(0, this.requestHeadersEnd - this.requestHeadersStart);
    }

    public long getRequestRd() {
        return this.requestRd;
    }

    public long getResponseBodyTake() {
        return Math.max(0, this.responseBodyEnd - this.responseBodyStart);
    }

    public long getResponseHeadersTake() {
        return Math.max(0, this.responseHeadersEnd - this.responseHeadersStart);
    }

    public long getSecureConnectTake() {
        return Math.max(0, this.secureConnectEnd - this.secureConnectStart);
    }

    public void saveCallEnd() {
        this.callEnd = SystemClock.elapsedRealtime();
    }

    public void saveCallFail() {
        this.callFail = SystemClock.elapsedRealtime();
    }

    public void saveCallStart() {
        this.callStart = SystemClock.elapsedRealtime();
    }

    public void saveConnectEnd() {
        this.connectEnd = SystemClock.elapsedRealtime();
    }

    public void saveConnectStart() {
        this.connectStart = SystemClock.elapsedRealtime();
    }

    public void saveDnsEnd() {
        this.dnsEnd = SystemClock.elapsedRealtime();
    }

    public void saveDnsStart() {
        this.dnsStart = SystemClock.elapsedRealtime();
    }

    public void saveRequestBodyEnd() {
        this.requestBodyEnd = SystemClock.elapsedRealtime();
    }

    public void saveRequestBodyStart() {
        this.requestBodyStart = SystemClock.elapsedRealtime();
    }

    public void saveRequestHeadersEnd() {
        this.requestHeadersEnd = SystemClock.elapsedRealtime();
    }

    public void saveRequestHeadersStart() {
        this.requestHeadersStart = SystemClock.elapsedRealtime();
    }

    public void saveRequestRd(long requestRd) {
        this.requestRd = requestRd;
    }

    public void saveResponseBodyEnd() {
        this.responseBodyEnd = SystemClock.elapsedRealtime();
    }

    public void saveResponseBodyStart() {
        this.responseBodyStart = SystemClock.elapsedRealtime();
    }

    public void saveResponseHeadersEnd() {
        this.responseHeadersEnd = SystemClock.elapsedRealtime();
    }

    public void saveResponseHeadersStart() {
        this.responseHeadersStart = SystemClock.elapsedRealtime();
    }

    public void saveSecureConnectEnd() {
        this.secureConnectEnd = SystemClock.elapsedRealtime();
    }

    public void saveSecureConnectStart() {
        this.secureConnectStart = SystemClock.elapsedRealtime();
    }
}
