/*
 * Holds one indicator result as code, date and value strings; only the value getter changes what
 * it returns.
 */
package com.quavonex.hongbao.data;

import android.text.TextUtils;

public class SafeQureyResultBean {

    private String indicatorCode;
    private String indicatorDate;
    private String indicatorValue;

    public String getIndicatorCode() {
        return indicatorCode;
    }

    public String getIndicatorDate() {
        return indicatorDate;
    }

    public String getIndicatorValue() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so an unset value is
        // returned as "" and callers never receive null here.
        if (TextUtils.isEmpty(indicatorValue)) return "";
        return indicatorValue;
    }

    public void setIndicatorCode(String indicatorCode) {
        this.indicatorCode = indicatorCode;
    }

    public void setIndicatorDate(String indicatorDate) {
        this.indicatorDate = indicatorDate;
    }

    public void setIndicatorValue(String indicatorValue) {
        this.indicatorValue = indicatorValue;
    }
}
