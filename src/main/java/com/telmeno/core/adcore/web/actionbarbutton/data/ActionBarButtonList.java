package com.telmeno.core.adcore.web.actionbarbutton.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a web page puts in its action bar: shown in a row, or behind one "more" button
 * (moreType) whose menu lists them.
 */
public class ActionBarButtonList {
    /**
     * Starts empty, so a page that set no buttons has no red point. setButtons keeps the given
     * list itself.
     */
    private List<ActionBarButtonBean> buttons = new ArrayList<>();
    private boolean moreType;

    public List<ActionBarButtonBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ActionBarButtonBean> buttons) {
        this.buttons = buttons;
    }

    public boolean isMoreType() {
        return moreType;
    }

    public void setMoreType(boolean moreType) {
        this.moreType = moreType;
    }

    /** Whether any button still shows its red point (the "more" button shows one then). */
    public boolean hasRedpoint() {
        // Stops at the first red point; an empty list gives false.
        for (ActionBarButtonBean button : buttons) {
            if (button.hasRedPoint()) {
                return true;
            }
        }
        return false;
    }
}
