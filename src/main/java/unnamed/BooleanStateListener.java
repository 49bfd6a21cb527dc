package unnamed;

/**
 * 状态发生变化时的回调监听
 */
public interface BooleanStateListener {

    /**
     * visible 发生变化时回调
     * @param visible 是否显示
     */
    void onVisibleChanged(boolean visible);


    /**
     * enabled 发生变化时回调
     * @param enabled 是否可用
     */
    void onEnabledChanged(boolean enabled);
}
