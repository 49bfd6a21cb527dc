/*
 * Keeps a bounded table of NetWatchBean records keyed by URL, so timing events from the OkHttp
 * listener can be matched to their requests. createWatch has to run before a call's events arrive,
 * because each save method looks the record up by URL and does nothing when none exists. The map
 * keeps insertion order and drops the oldest entry once it holds more than MAX_WATCHES records.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class NetWatchUtil {
    /**
     * Records kept at most. Each request URL carries its own rd, so without a bound every request
     * would stay here; this is more than OkHttp runs at once (64).
     */
    private static final int MAX_WATCHES = 100;

    /**
     * A second createWatch for the same URL replaces the earlier record, so concurrent calls to
     * one URL share a single key. Synchronized, as createWatch and the OkHttp listener run on
     * different threads; past MAX_WATCHES the oldest record is dropped.
     */
    private static Map<String, NetWatchBean> watchBeans = Collections.synchronizedMap(new LinkedHashMap<String, NetWatchBean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, NetWatchBean> eldest) {
            // Checked after each put: the 101st insert evicts the eldest entry, so the map never
            // holds more than 100.
            return size() > MAX_WATCHES;
        }
    });

    public static void createWatch(String url) {
        NetWatchBean netWatchBean = new NetWatchBean();
        StringTokenizer stringTokenizer = new StringTokenizer(url, "?&", false);
        long rd = 0;
        while (stringTokenizer.hasMoreTokens()) {
            String nextToken = stringTokenizer.nextToken();
            if (nextToken != null && nextToken.startsWith("rd=")) {
                // A value that is not a number leaves rd at 0; only the first token beginning with
                // "rd=" is used, and later ones are never read.
                try {
                    rd = Long.parseLong(nextToken.replace("rd=", ""));
                } catch (Exception e) {
                }
                netWatchBean.saveRequestRd(rd);
                watchBeans.put(url, netWatchBean);
                return;
            }
        }
        // Reached only when no token starts with "rd=", so the record is stored with rd 0.
        netWatchBean.saveRequestRd(rd);
        watchBeans.put(url, netWatchBean);
    }

    /**
     * Returns null for a URL never registered or already evicted.
     */
    public static NetWatchBean getWatchBean(String url) {
        return watchBeans.get(url);
    }

    public static void saveCallEnd(String url) {
        // Every save method below uses this same lookup-then-stamp pattern, so a call whose record
        // was evicted or never created leaves no trace.
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveCallEnd();
        }
    }

    /**
     * Kept apart from the end stamp so that NetWatchBean can fall back to it when the call never
     * ended normally.
     */
    public static void saveCallFail(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveCallFail();
        }
    }

    public static void saveCallStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveCallStart();
        }
    }

    public static void saveConnectEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveConnectEnd();
        }
    }

    public static void saveConnectStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveConnectStart();
        }
    }

    public static void saveDnsEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveDnsEnd();
        }
    }

    public static void saveDnsStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveDnsStart();
        }
    }

    public static void saveRequestBodyEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestBodyEnd();
        }
    }

    public static void saveRequestBodyStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestBodyStart();
        }
    }

    public static void saveRequestHeadersEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestHeadersEnd();
        }
    }

    public static void saveRequestHeadersStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveRequestHeadersStart();
        }
    }

    public static void saveResponseBodyEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseBodyEnd();
        }
    }

    public static void saveResponseBodyStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseBodyStart();
        }
    }

    public static void saveResponseHeadersEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseHeadersEnd();
        }
    }

    public static void saveResponseHeadersStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveResponseHeadersStart();
        }
    }

    public static void saveSecureConnectEnd(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveSecureConnectEnd();
        }
    }

    public static void saveSecureConnectStart(String url) {
        NetWatchBean netWatchBean = watchBeans.get(url);
        if (netWatchBean != null) {
            netWatchBean.saveSecureConnectStart();
        }
    }
}
