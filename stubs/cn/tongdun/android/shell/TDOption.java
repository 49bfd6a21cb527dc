// Stand-in for Tongdun's device-fingerprint SDK (cn.tongdun.android.shell): the options that
// FMAgent.Builder builds and FMAgent.init takes.
package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

/** The SDK's options: environment, whether sensors are read, and the token callback. */
public class TDOption {
    final boolean production;
    final boolean sensorDisabled;
    final FMCallback callback;

    TDOption(boolean production, boolean sensorDisabled, FMCallback callback) {
        this.production = production;
        this.sensorDisabled = sensorDisabled;
        this.callback = callback;
    }
}
