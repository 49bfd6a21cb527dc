package com.telmeno.core.adcore.web.actionbarbutton.data;

/**
 * One button a web page puts in its action bar: an icon (type 0), a text (type 1) or an icon with
 * a text (else); src is the icon URL or the text, and javascript runs in the page on a click. A red
 * point shows until the button is clicked.
 */
public class ActionBarButtonBean {
    /**
     * 0 is an icon, 1 is a text, and any other value is an icon with a text.
     */
    private int type;
    private String src;
    private String text;
    private String javascript;
    /**
     * Only clearRedPoint turns this off within this class.
     */
    private boolean redpoint;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJavascript() {
        return javascript;
    }

    public void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    public boolean hasRedPoint() {
        return redpoint;
    }

    public void setRedpoint(boolean redpoint) {
        this.redpoint = redpoint;
    }

    /**
     * After this, the list's hasRedpoint stops counting this button.
     */
    public void clearRedPoint() {
        redpoint = false;
    }
}
