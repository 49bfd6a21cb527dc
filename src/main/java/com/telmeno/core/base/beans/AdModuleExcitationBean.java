package com.telmeno.core.base.beans;

/**
 * A daily-reward module as the daily-reward dialogs show it: the module's name and action, the
 * user's coins, today's and the total award, the award counts, the recommended module with its
 * banner, and two optional custom text lines.
 */
public class AdModuleExcitationBean {
    /**
     * Only the two text lines can be set through this class. The other fields keep null or 0
     * unless something outside this class fills them.
     */
    private String moduleName;
    private String moduleAction;
    private String recommendProtocol;
    private String recommendModuleName;
    private String quitBannerImgName;
    private String quitBannerImgUrl;
    /**
     * Optional: null when no custom line was given.
     */
    private String textLine1;
    private String textLine2;
    private int userCoin;
    private int totalAward;
    private int totalAwardCount;
    private int usableAwardCount;
    private int todayAward;

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleAction() {
        return moduleAction;
    }

    public String getRecommendProtocol() {
        return recommendProtocol;
    }

    public String getRecommendModuleName() {
        return recommendModuleName;
    }

    public String getQuitBannerImgName() {
        return quitBannerImgName;
    }

    public String getQuitBannerImgUrl() {
        return quitBannerImgUrl;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public void setTextLine1(String textLine1) {
        this.textLine1 = textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }

    public void setTextLine2(String textLine2) {
        this.textLine2 = textLine2;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public int getTotalAward() {
        return totalAward;
    }

    public int getTotalAwardCount() {
        return totalAwardCount;
    }

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public int getTodayAward() {
        return todayAward;
    }
}
