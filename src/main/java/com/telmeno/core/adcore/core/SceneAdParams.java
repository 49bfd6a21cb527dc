/*
 * Holds the start-up parameters in package-private fields, which AdCore and SceneAdSdk read
 * directly. The nested Builder writes each setter's value into one instance, and build() hands
 * that instance over. Any field left unset keeps Java's default of false, 0 or null. For example,
 * an unset netMode is 0, which selects the test servers.
 */
package com.telmeno.core.adcore.core;

import java.util.List;

/**
 * The parameters the app starts the SDK with (SceneAdSdk.init), made by the builder that builder()
 * returns.
 */
public class SceneAdParams {
    /**
     * AdCore.isDebug and isWriteLogFile both answer from this flag, so one setting turns on debug
     * mode and log files together.
     */
    boolean debug;
    /** 1 release servers, 0 test servers (see NetSeverUtils). */
    int netMode;
    String prdId;
    String appVersionName;
    /**
     * AdCore.getAppPversionCode returns this value as it stands, so it is 0 unless the builder's
     * appVersionCode was called.
     */
    int appVersionCode;
    String appName;
    /**
     * SceneAdSdk.wxLogin sends its authorization request to WeChat under this id, and uses it
     * again with wxSecret to exchange the returned code for the user's profile.
     */
    String wxAppId;
    String wxSecret;
    String gdtAppId;
    String csjAppId;
    String ksAppId;
    String bingomobiId;
    boolean optionM;
    boolean optionH;
    boolean optionN;
    boolean optionF;
    String rsaPublicKey;
    /**
     * AdCore.isSubPackage answers from this flag.
     */
    boolean groupPackages;
    int nativeShow;
    List<String> channels;
    String rewardUnit;

    public static Builder builder() {
        return new Builder();
    }

    public String getPrdId() {
        return prdId;
    }

    public int getNetMode() {
        return netMode;
    }

    /** Whether the SDK also writes its logs to files: in debug mode. */
    public boolean isWriteLogFile() {
        return debug;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    /** The name of the reward unit the app shows (null: the SDK's default). */
    public String getRewardUnit() {
        return rewardUnit;
    }

    /** Builds the parameters; each setter returns the builder. */
    public static class Builder {
        /**
         * The builder creates this instance up front, and every setter writes straight into it;
         * nothing is collected separately and copied at the end.
         */
        private final SceneAdParams params = new SceneAdParams();

        public Builder debug(boolean debug) {
            params.debug = debug;
            return this;
        }

        public Builder netMode(int netMode) {
            params.netMode = netMode;
            return this;
        }

        public Builder prdId(String prdId) {
            params.prdId = prdId;
            return this;
        }

        public Builder appVersionName(String appVersionName) {
            params.appVersionName = appVersionName;
            return this;
        }

        public Builder appVersionCode(int appVersionCode) {
            params.appVersionCode = appVersionCode;
            return this;
        }

        public Builder appName(String appName) {
            params.appName = appName;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public Builder wxSecret(String wxSecret) {
            params.wxSecret = wxSecret;
            return this;
        }

        public Builder gdtAppId(String gdtAppId) {
            params.gdtAppId = gdtAppId;
            return this;
        }

        public Builder csjAppId(String csjAppId) {
            params.csjAppId = csjAppId;
            return this;
        }

        public Builder ksAppId(String ksAppId) {
            params.ksAppId = ksAppId;
            return this;
        }

        public Builder bingomobiId(String bingomobiId) {
            params.bingomobiId = bingomobiId;
            return this;
        }

        public Builder m(boolean value) {
            params.optionM = value;
            return this;
        }

        public Builder h(boolean value) {
            params.optionH = value;
            return this;
        }

        public Builder n(boolean value) {
            params.optionN = value;
            return this;
        }

        public Builder f(boolean value) {
            params.optionF = value;
            return this;
        }

        public Builder rsaPublicKey(String rsaPublicKey) {
            params.rsaPublicKey = rsaPublicKey;
            return this;
        }

        public Builder groupPackages(boolean groupPackages) {
            params.groupPackages = groupPackages;
            return this;
        }

        public Builder nativeShow(int nativeShow) {
            params.nativeShow = nativeShow;
            return this;
        }

        public Builder channels(List<String> channels) {
            params.channels = channels;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setter calls made after build(), even
         * after SceneAdSdk.init received the result, still change the parameters the SDK reads,
         * and a second build() returns the same object.
         */
        public SceneAdParams build() {
            return params;
        }
    }
}
