package com.telmeno.core.base.common.ad;

/**
 * Holds at most one pending request in a static slot; storing a new one replaces any earlier one.
 */
public class DoubleRequestSaver {
    private static IGeneralDialogDoubleRequest pendingRequest = null;

    /**
     * Returns the stored request and clears the slot, so a second call returns null until save
     * stores another.
     */
    public static IGeneralDialogDoubleRequest take() {
        IGeneralDialogDoubleRequest request = pendingRequest;
        pendingRequest = null;
        return request;
    }

    public static void save(IGeneralDialogDoubleRequest request) {
        pendingRequest = request;
    }
}
