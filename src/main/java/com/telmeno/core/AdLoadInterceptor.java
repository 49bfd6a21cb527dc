/*
 * Passes an ad load query through an ordered chain of rules, a frequency filter and then a fill
 * limit filter, and returns the first positive code any rule gives. Config updates go to each rule
 * by its concrete type. Request and result events are broadcast to every rule so they can track
 * state between queries. One lazily created instance is shared through getInstance.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdLoadInterceptor {

    private static volatile AdLoadInterceptor instance = null;
    private ArrayList<AdLoadRule> handlers = new ArrayList<>();

    public static AdLoadInterceptor getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully built
        // instance.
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
        // The order of addition is the order of evaluation, so a frequency code wins over a fill
        // limit code.
        handlers.add(new AdFrequencyFilter());
        handlers.add(new AdFillLimitFilter());
    }

    public int intercept(String code, String source, String groupId, boolean cached, boolean forShow){
        for(AdLoadRule handler : handlers){
            int result = handler.intercept(code, source, groupId, cached, forShow);
            // Zero or a negative value lets the load pass this rule, so the next rule is tried.
            if(result > 0){
                return result;
            }
        }

        return 0;
    }

    public void updateConfig(int windowSeconds, int maxCount, int fillRate, List<String> filterGroupIds){
        for(AdLoadRule handler : handlers){
            // Each rule gets only the settings it uses: the window and count, or the fill rate and
            // group ids.
            if(handler instanceof AdFrequencyFilter){
                ((AdFrequencyFilter) handler).configure(windowSeconds, maxCount);
            }else if(handler instanceof  AdFillLimitFilter){
                ((AdFillLimitFilter) handler).setFilterConfig(fillRate, filterGroupIds);
            }
        }
    }

    public void logAdIntercept(String from, String msg){
        LogUtils.logi("xmscenesdk_AD_LOADER_INTERCEPT_" + from, msg);
    }

    public void onRequest(String posId, String code, String source){
        for(AdLoadRule handler : handlers){
            handler.onRequest(posId, code, source);
        }
    }

    public void onResult(String posId, String code, String source, int resultCode, String message){
        for(AdLoadRule handler : handlers){
            handler.onResult(posId, code, source, resultCode, message);
        }
    }
}
