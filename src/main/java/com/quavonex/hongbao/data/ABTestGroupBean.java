/*
 * Models a response envelope with a message, an integer code, a success flag and a nested DataDTO
 * payload describing one experiment's state. Nothing here interprets the values; the class only
 * stores them and prints them through toString. Every field is boxed, so a missing value is null,
 * and unboxing it, as in if (bean.getSuccess()), throws NullPointerException.
 */
package com.quavonex.hongbao.data;

public class ABTestGroupBean {


    @Override
    public String toString() {
        // String concatenation calls DataDTO's own toString for the payload, and prints the word
        // null when data was never set.
        return "ABTestGroupBean{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", success=" + success +
                '}';
    }

    private String msg;
    private Integer code;
    private DataDTO data;
    private Boolean success;

    public Integer getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so a DataDTO can be created and filled without any outer ABTestGroupBean
     * instance.
     */
    public static class DataDTO {

        private String experimentId;
        private Integer markNum;
        private Boolean status;
        /**
         * Typed Object, so msg may hold a value of any type; toString prints it through its own
         * toString, or null when unset.
         */
        private Object msg;
        /**
         * The Integer experimentStatus and the Boolean status are stored independently, and no
         * check keeps them consistent with each other.
         */
        private Integer experimentStatus;
        private Boolean whiteUser;

        public String getExperimentId() {
            return experimentId;
        }

        public Integer getExperimentStatus() {
            return experimentStatus;
        }

        public Integer getMarkNum() {
            return markNum;
        }

        public Object getMsg() {
            return msg;
        }

        public Boolean getStatus() {
            return status;
        }

        public Boolean getWhiteUser() {
            return whiteUser;
        }

        public void setExperimentId(String experimentId) {
            this.experimentId = experimentId;
        }

        public void setExperimentStatus(Integer experimentStatus) {
            this.experimentStatus = experimentStatus;
        }

        public void setMarkNum(Integer markNum) {
            this.markNum = markNum;
        }

        public void setMsg(Object msg) {
            this.msg = msg;
        }

        public void setStatus(Boolean status) {
            this.status = status;
        }

        public void setWhiteUser(Boolean whiteUser) {
            this.whiteUser = whiteUser;
        }

        @Override
        public String toString() {
            return "DataDTO{" +
                    "experimentId='" + experimentId + '\'' +
                    ", markNum=" + markNum +
                    ", status=" + status +
                    ", msg=" + msg +
                    ", experimentStatus=" + experimentStatus +
                    ", whiteUser=" + whiteUser +
                    '}';
        }
    }
}
