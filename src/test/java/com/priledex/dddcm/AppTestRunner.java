package com.priledex.dddcm;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric runner that installs the manifest's content providers, as a device does, so that
 * lifecycle-process's ProcessLifecycleOwnerInitializer runs and process ON_START/ON_STOP arrive.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Called by reflection on the environment object's own class, so the setter used is the
        // one loaded in the sandbox.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // The flag must be set before this call, because it sets up the application and its
        // providers.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
