/*
 * Sends statistics events through a DefaultStatistics delegate, dropping those the optional filter
 * marks. getInstance lazily creates one shared sender from the first context passed. Besides
 * storing the filter, setFilter hooks the application's activity callbacks so that pending events
 * are flushed whenever the started-activity count falls to zero.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.DefaultStatistics;
import com.telmeno.core.statistics.IStatistics;
import com.telmeno.core.statistics.support.StatisticsFilter;

import org.json.JSONObject;

public final class StatisticsSender  implements IStatistics{
    /**
     * Does all real uploading and flushing; this class only decides which events reach it.
     */
    public final IStatistics delegate;
    public static volatile StatisticsSender instance;
    public StatisticsFilter filter;

    public StatisticsSender(Context context){
        this.delegate = new DefaultStatistics(context);
    }

    public static StatisticsSender getInstance(Context context) {
        // Double-checked locking on the volatile field: only the first caller's context builds the
        // instance, and later contexts are ignored.
        if (instance == null) {
            synchronized (StatisticsSender.class) {
                if (instance == null) {
                    instance = new StatisticsSender(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void upload( String type,  JSONObject obj){
        // filter is only assigned in setFilter; before that no event is filtered.
        if(filter == null || !filter.shouldFilter(type, obj)){
            delegate.upload(type,obj);
        }else {
            LogUtils.logd("xmscenesdk_AD_STATIST","服务器配置[指定人群过滤埋点事件]，本次埋点["+type+"]跳过上传");
        }
    }

    @Override
    public void flush(){
        delegate.flush();
    }

    public void setFilter(StatisticsFilter filter) {
        this.filter = filter;
        // Each call registers another callback, so calling it twice makes every drop to zero flush
        // twice.
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        Application application = service.getApplication();
        // flush pending events once no activity is started any more
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Starts at zero at registration, so activities started earlier are not counted;
            // stopping one of them gives -1, which still flushes because the check is <= 0.
            private int startedCount;
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount ++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount --;
                // E.g. with two started activities, the first stop gives 1 and no flush, and the
                // second gives 0 and flushes.
                if(startedCount<=0){
                    flush();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }
}
