/*
 * Wraps one DataDTO request payload that holds an access key, a device id, an array of indicator
 * codes, a product id, a signature and a timestamp. The outer class only has the implicit
 * no-argument constructor. Build the DataDTO with all six values and hand it to setData.
 */
package com.quavonex.hongbao.data;

public class SafeQueryBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private String accessKey;
        private String deviceId;
        /**
         * Both null and an empty array are accepted; nothing here checks the length or the
         * contents.
         */
        private String[] indicatorCodeList;
        private String prdId;
        private String sign;
        private Long timestamp;

        /**
         * The array reference is kept as passed, so writes into the caller's array after
         * construction change this payload too.
         */
        public DataDTO(String accessKey, String deviceId, String[] indicatorCodeList, String prdId, String sign, Long timestamp) {
            this.accessKey = accessKey;
            this.deviceId = deviceId;
            this.indicatorCodeList = indicatorCodeList;
            this.prdId = prdId;
            this.sign = sign;
            this.timestamp = timestamp;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Returns the same array instance, not a copy, so a caller writing into it changes the
         * bean's contents.
         */
        public String[] getIndicatorCodeList() {
            return indicatorCodeList;
        }

        public String getPrdId() {
            return prdId;
        }

        public String getSign() {
            return sign;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setIndicatorCodeList(String[] indicatorCodeList) {
            this.indicatorCodeList = indicatorCodeList;
        }

        public void setPrdId(String prdId) {
            this.prdId = prdId;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

    }
}
