package com.telmeno.core.adcore.core;

/** The device's advertising ids; the OAID is the one the app reads. */
public class MdidInfo {
    /**
     * Fixed at construction; the constructor accepts null, so getOaid may return null.
     */
    private final String oaid;

    public MdidInfo(String oaid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
