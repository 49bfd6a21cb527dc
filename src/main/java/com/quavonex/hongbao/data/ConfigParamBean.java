/*
 * Wraps a single DataDTO request payload that carries an access key, a header string, an audience
 * id list, a device id, a product id, a signature and a timestamp. The outer class has only the
 * implicit no-argument constructor. To build a request, construct DataDTO with all seven values
 * and pass it to setData on a new ConfigParamBean. The outer toString delegates to the payload's
 * toString, so printing the bean prints the whole request.
 */
package com.quavonex.hongbao.data;

import java.util.List;

public class ConfigParamBean {


    @Override
    public String toString() {
        return "ConfigParamBean{" +
                "data=" + data +
                '}';
    }

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private String accessKey;
        private String adHeaderStr;
        private List<String> audienceIdList;
        private String deviceId;
        private String prdId;
        private String sign;
        private Long timestamp;

        /**
         * The audience list reference is stored directly, not copied, so later changes to the
         * caller's list also show up in this payload.
         */
        public DataDTO(String accessKey, String adHeaderStr, List<String> audienceIdList, String deviceId, String prdId, String sign, Long timestamp) {
            this.accessKey = accessKey;
            this.adHeaderStr = adHeaderStr;
            this.audienceIdList = audienceIdList;
            this.deviceId = deviceId;
            this.prdId = prdId;
            this.sign = sign;
            this.timestamp = timestamp;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getAdHeaderStr() {
            return adHeaderStr;
        }

        /**
         * The return type is List<?>, so callers can read elements only as Object and cannot add
         * to the list without a cast; the setter still takes List<String>.
         */
        public List<?> getAudienceIdList() {
            return audienceIdList;
        }

        public String getDeviceId() {
            return deviceId;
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

        public void setAdHeaderStr(String adHeaderStr) {
            this.adHeaderStr = adHeaderStr;
        }

        public void setAudienceIdList(List<String> audienceIdList) {
            this.audienceIdList = audienceIdList;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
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

        @Override
        public String toString() {
            return "DataDTO{" +
                    "accessKey='" + accessKey + '\'' +
                    ", adHeaderStr='" + adHeaderStr + '\'' +
                    ", audienceIdList=" + audienceIdList +
                    ", deviceId='" + deviceId + '\'' +
                    ", prdId='" + prdId + '\'' +
                    ", sign='" + sign + '\'' +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }
}
