package com.telmeno.core.base.services;

import android.content.Context;

import com.telmeno.core.UserLoginManager;
import com.telmeno.core.adcore.core.AdCore;

/**
 * Hands out the SDK's service implementations by their interface.
 */
public class ModuleService {
    private static UserLoginManager userLoginManager;

    /** The implementation of the service, or null when the SDK has none. */
    public static <T> T getService(Class<T> service) {
        // Compared by identity, so only these exact interfaces match; any other class, including
        // an implementation class, gives null.
        if (service == IModuleSceneAdService.class) {
            // The cast throws ClassCastException unless AdCore's singleton implements
            // IModuleSceneAdService.
            return service.cast(AdCore.getInstance());
        }
        if (service == IUserService.class) {
            // Null before the SDK has its application.
            return service.cast(getUserLoginManager());
        }
        if (service == ISdkConfigService.class) {
            return service.cast(SdkConfigService.getInstance());
        }
        return null;
    }

    /**
     * The account of this process, made once the SDK has its context (SceneAdSdk.init); null before, as the
     * account needs the context for its store and its requests.
     */
    private static synchronized UserLoginManager getUserLoginManager() {
        Context context = AdCore.getInstance().getApplication();
        // Made at most once. While the application is null this returns null and tries again on
        // the next call; synchronized so two threads cannot make two accounts.
        if (userLoginManager == null && context != null) {
            userLoginManager = new UserLoginManager(context);
        }
        return userLoginManager;
    }
}
