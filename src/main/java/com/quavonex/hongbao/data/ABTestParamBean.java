/*
 * Bundles a product id, a device id, a signature and a timestamp into one object, built through
 * the all-arguments constructor. Setters can replace any field afterward.
 */
package com.quavonex.hongbao.data;

public class ABTestParamBean {

    private String prdId;
    private String deviceId;
    private String signature;
    /**
     * Boxed Long, so null is accepted here; this class does not fix the unit or the origin of the
     * timestamp.
     */
    private Long timestamp;

    /**
     * Arguments are stored exactly as given with no checks, so any null passes straight through to
     * the matching getter.
     */
    public ABTestParamBean(String prdId, String deviceId, String signature, Long timestamp) {
        this.prdId = prdId;
        this.deviceId = deviceId;
        this.signature = signature;
        this.timestamp = timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPrdId() {
        return prdId;
    }

    public String getSignature() {
        return signature;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPrdId(String prdId) {
        this.prdId = prdId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ABTestConfigBean{" + "prdId='" + prdId + '\'' + ", deviceId='" + deviceId + '\'' + ", signature='" + signature + '\'' + ", timestamp=" + timestamp + '}';
    }
}
