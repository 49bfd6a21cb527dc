package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdLoadInterceptor {

    private static volatile AdLoadInterceptor instance = null;
    private ArrayList<AdLoadRule> handlers = new ArrayList<>();

    public static AdLoadInterceptor getInstance() {
        if(instance == null){
            synchronized (AdLoadInterceptor.class){
                if(instance==null){
                    instance = new AdLoadInterceptor();
                }
            }
        }
        return instance;
    }

    public AdLoadInterceptor(){
        handlers.add(new AdFrequencyFilter());
        handlers.add(new AdFillLimitFilter());
    }

    public int intercept(String posid, String modid, String source, boolean showLoading, boolean isManually){
        for(AdLoadRule handler : handlers){
            int result = handler.intercept(posid, modid, source, showLoading, isManually);
            if(result > 0){
                return result;
            }
        }

        return 0;
    }

    public void updateConfig(int interval, int limit, int limit_per_act, List<String> floorlist){
        for(AdLoadRule handler : handlers){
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

    public void onRequest(String posid, String modid, String source){
        for(AdLoadRule handler : handlers){
            handler.onRequest(posid, modid, source);
        }
    }

    public void onResult(String event, String posid, String modid, int interval, String type){
        for(AdLoadRule handler : handlers){
            handler.onResult(event, posid, modid, interval, type);
        }
    }
}
