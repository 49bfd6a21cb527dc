package com.telmeno.core.base.services;

import com.telmeno.core.adcore.core.AdCore;

/**
 * Hands out the SDK's service implementations by their interface.
 */
public class ModuleService {
    /** The implementation of the service, or null when the SDK has none. */
    public static <T> T getService(Class<T> service) {
        if (service == IModuleSceneAdService.class) {
            return service.cast(AdCore.getInstance());
        }
        if (service == IUserService.class) {
            return service.cast(NoUserService.INSTANCE);
        }
        if (service == ISdkConfigService.class) {
            return service.cast(SdkConfigService.getInstance());
        }
        return null;
    }
}
