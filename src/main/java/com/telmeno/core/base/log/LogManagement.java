/*
 * Keeps one process-wide set of disabled LogConfigE tags and answers whether a log message falls
 * under any of them. The set starts as every default tag; initEnableLog rebuilds it as the
 * defaults minus the tags passed in, and isDisabled scans it by substring against the message.
 */
package com.telmeno.core.base.log;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide singleton holding which LogConfigE tags are disabled, starting from every
 * tag.
 */
public class LogManagement {

    private final Set<LogConfigE> disabledLogConfigs = new HashSet<>();
    /**
     * Declared before the static block, so the set exists when that block fills it; the holder's
     * constructor copies it only after this class has initialized.
     */
    private static final Set<LogConfigE> defaultLogConfigs = new HashSet<>();

    public static LogManagement getInstance() {
        return InnerLogManagement.instance;
    }

    static {
        defaultLogConfigs.add(LogConfigE.USER_TAG);
        defaultLogConfigs.add(LogConfigE.AD_LOAD);
        defaultLogConfigs.add(LogConfigE.HIGH_ECPM);
        defaultLogConfigs.add(LogConfigE.AD_SOURCE);
        defaultLogConfigs.add(LogConfigE.AD_STATIST_LOG);
        defaultLogConfigs.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        defaultLogConfigs.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        defaultLogConfigs.add(LogConfigE.NET_REQUEST);
        defaultLogConfigs.add(LogConfigE.INNER_SENSORS_DATA);
        defaultLogConfigs.add(LogConfigE.WIND_CONTROL);
        defaultLogConfigs.add(LogConfigE.BEHAVIOR);
        defaultLogConfigs.add(LogConfigE.PUSH);
        defaultLogConfigs.add(LogConfigE.AD_LOADER_INTERCEPT);
        defaultLogConfigs.add(LogConfigE.AD_CACHE_NOTIFY);

    }

    /**
     * Each call starts over from the defaults, so earlier calls do not accumulate; a null array
     * leaves every default tag disabled.
     */
    public void initEnableLog(LogConfigE[] enabledConfigs) {
        disabledLogConfigs.clear();
        disabledLogConfigs.addAll(defaultLogConfigs);
        if (enabledConfigs != null) {
            for (LogConfigE config : enabledConfigs) {
                disabledLogConfigs.remove(config);
            }
        }
    }

    public boolean isDisabled(String message) {
        if (message == null) {
            return false;
        }
        // Matching is by substring, so overlapping values interact: a message holding
        // xmscenesdk_AD_LOADER_INTERCEPT also contains xmscenesdk_AD_LOAD, and stays disabled
        // while AD_LOAD is disabled even if AD_LOADER_INTERCEPT was enabled.
        for (LogConfigE config : disabledLogConfigs) {
            if (message.contains(config.getValue())) {
                return true;
            }
        }
        return false;
    }

    private LogManagement() {
        disabledLogConfigs.addAll(defaultLogConfigs);
    }


    private static class InnerLogManagement {
        private static final LogManagement instance = new LogManagement();
    }


}
