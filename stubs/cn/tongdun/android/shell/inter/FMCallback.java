// Stand-in for Tongdun's device-fingerprint SDK (cn.tongdun.android.shell): the callback that
// receives the device token ("blackBox") once the SDK has made it.
package cn.tongdun.android.shell.inter;

/** Receives the device token after FMAgent.init. */
public interface FMCallback {
    void onEvent(String blackBox);
}
