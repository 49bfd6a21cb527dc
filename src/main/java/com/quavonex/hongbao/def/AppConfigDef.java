package com.quavonex.hongbao.def;

/**
 * The app's configuration, read from assets/AppConfig.json by QuavonexApplication.initConfig.
 * Fields stay null (or their default) when the file lacks their key; fetchGameConfig tests
 * peopleId and ak for null before it signs a request.
 */
public class AppConfigDef {
    public static String gameId;
    public static String wxAppId;
    public static String wxAppSecret;
    public static String forceConfigUrl;
    public static String hotUpdateUrl;
    public static String gameServerUrl;
    /**
     * fetchGameConfig signs nothing while either this or ak is null.
     */
    public static String peopleId;
    public static String ak;
    public static String sk;
    /**
     * Stays false when AppConfig.json lacks the key.
     */
    public static boolean isGroupPackages;
    public static String buglyid;
    public static String gameName;
    /**
     * These four review servers follow gameServerUrl, in this order, in ChooseClientDialog's list.
     */
    public static String passCheckGameUrlXM;
    public static String passCheckGameUrlHW;
    public static String passCheckGameUrlOPPO;
    public static String passCheckGameUrlVIVO;
    public static String gdtAppId;
    public static String csjAppId;
    public static String ksAppId;
    public static String shumeiid;
    public static String bingomobiId;
    public static String splashId;
    /** Debug build: the server chooser shows and the SDK runs in its test net mode. */
    public static boolean debug = false;
    public static int naturedebug = 0;
    /** A non-empty value replaces the channel the SDK reads from the package. */
    public static String channeldebug = "";
}
