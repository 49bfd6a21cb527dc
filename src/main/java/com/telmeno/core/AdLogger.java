package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdLogger {

    private static volatile AdLogger instance = null;
    private ArrayList<EventReporter> handlers = new ArrayList<>();

    public static AdLogger getInstance() {
        if(instance == null){
            synchronized (AdLogger.class){
                if(instance==null){
                    instance = new AdLogger();
                }
            }
        }
        return instance;
    }

    public AdLogger(){
        handlers.add(new AdFrequencyFilter());
        handlers.add(new AdFillLimitFilter());
    }

    public int resolveAdType(String posid, String modid, String source, boolean showLoading, boolean isManually){
        for(EventReporter handler : handlers){
            int result = handler.reportEventResult(posid, modid, source, showLoading, isManually);
            if(result > 0){
                return result;
            }
        }

        return 0;
    }

    public void updateAdConfig(int interval, int limit, int limit_per_act, List<String> floorlist){
        for(EventReporter handler : handlers){
            if(handler instanceof AdFrequencyFilter){
                ((AdFrequencyFilter) handler).configure(interval, limit);
            }else if(handler instanceof  AdFillLimitFilter){
                ((AdFillLimitFilter) handler).setFilterConfig(limit_per_act, floorlist);
            }
        }
    }

    public void logAdIntercept(String from, String msg){
        LogUtils.logi("xmscenesdk_AD_LOADER_INTERCEPT_" + from, msg);
    }

    public void notifyEvent(String posid, String modid, String source){
        for(EventReporter handler : handlers){
            handler.reportEvent(posid, modid, source);
        }
    }

    public void reportEvent(String event, String posid, String modid, int interval, String type){
        for(EventReporter handler : handlers){
            handler.reportEventWithCode(event, posid, modid, interval, type);
        }
    }
}
