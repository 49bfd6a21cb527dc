/*
 * Holds one listing record: a title, banner, icon, image, description and download link, four time
 * values kept as strings, and counters, category, platform and user fields. It only stores values
 * through getters and setters and has no other behavior. Because every time and most
 * numeric-looking values are Strings, any parsing, comparison or arithmetic must be done by
 * whoever reads them.
 */
package com.quavonex.hongbao.data;

public class OutGameBean {


    /**
     * The id is a String, not a number, so two ids must be compared with equals rather than ==.
     */
    private String id;
    private String title;
    private String banner;
    private String icon;
    /**
     * The download link is stored as received; nothing here checks that it is a well-formed URL.
     */
    private String download_url;
    /**
     * All four time fields are plain Strings, and this class neither parses them nor checks that
     * start comes before end.
     */
    private String start_time;
    private String end_time;
    private String create_time;
    private String up_time;
    private String appid;
    private String aid;
    /**
     * category, sex, count and table are boxed Integers, so an absent value is null, and
     * auto-unboxing it into an int throws NullPointerException.
     */
    private Integer category;
    /**
     * coins, status, sort and page are Strings, so any arithmetic on them needs an explicit parse
     * first, which throws NumberFormatException on non-numeric text.
     */
    private String coins;
    private String status;
    private Integer sex;
    private String sort;
    private String page;
    private String plan_number;
    private String platform;
    private String product_id;
    private String description;
    private String ad_image;
    private String button_text;
    private Integer count;
    private String username;
    private Integer table;
    private String uservalue;

    /**
     * Getters return the stored references directly; Strings are immutable, so callers cannot
     * change this object through what they get back.
     */
    public String getAd_image() {
        return ad_image;
    }

    public String getAid() {
        return aid;
    }

    public String getAppid() {
        return appid;
    }

    public String getBanner() {
        return banner;
    }

    public String getButton_text() {
        return button_text;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCoins() {
        return coins;
    }

    public Integer getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }



    public String getPage() {
        return page;
    }

    public String getPlan_number() {
        return plan_number;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProduct_id() {
        return product_id;
    }

    public Integer getSex() {
        return sex;
    }

    public String getSort() {
        return sort;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTable() {
        return table;
    }

    public String getTitle() {
        return title;
    }

    public String getUp_time() {
        return up_time;
    }

    public String getUsername() {
        return username;
    }

    public String getUservalue() {
        return uservalue;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The image accessors sit above the image field's declaration; Java lets methods use a field
     * declared later in the class, so this order has no effect at run time.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Declared apart from the other fields but otherwise the same: a String that stays null until
     * setImage is called.
     */
    private String image;
    public void setPage(String page) {
        this.page = page;
    }

    public void setPlan_number(String plan_number) {
        this.plan_number = plan_number;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTable(Integer table) {
        this.table = table;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUservalue(String uservalue) {
        this.uservalue = uservalue;
    }
}
