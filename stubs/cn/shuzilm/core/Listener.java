package cn.shuzilm.core;

/**
 * Stand-in for the Shuzilm (数盟) device-id SDK's answer callback.
 */
public interface Listener {
    void handler(String value);
}
