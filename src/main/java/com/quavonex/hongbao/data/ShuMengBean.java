/*
 * Models a response with an integer code, a message, a success flag and a list of DataDTO entries,
 * each a code, date and value string triple. toString prints the list, which in turn prints each
 * entry through DataDTO's own toString.
 */
package com.quavonex.hongbao.data;

import java.util.List;

public class ShuMengBean {


    private Integer code;
    private String msg;
    /**
     * This is a primitive boolean, so it reads false when never set, while the boxed code and the
     * list stay null.
     */
    private boolean success;
    /**
     * The list may be null or empty; getData returns the stored list itself, so changes made
     * through it affect this bean.
     */
    private List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ShuMengBean{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", success=" + success +
                '}';
    }

    /**
     * Has the same code, date and value shape as SafeQureyResultBean, but getIndicatorValue here
     * returns a null value as-is rather than an empty string.
     */
    public static class DataDTO {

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

        @Override
        public String toString() {
            return "DataDTO{" +
                    "indicatorCode='" + indicatorCode + '\'' +
                    ", indicatorDate='" + indicatorDate + '\'' +
                    ", indicatorValue='" + indicatorValue + '\'' +
                    '}';
        }
    }
}
