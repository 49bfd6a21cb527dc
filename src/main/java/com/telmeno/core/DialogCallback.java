package com.telmeno.core;

/** The host of a daily-reward dialog view: it closes the dialog and follows its jumps. */
public interface DialogCallback {
    /**
     * Asks the host to close the dialog; the host, not the view, owns the dismissal.
     */
    void requestClose();

    /** Opens the page a protocol string names. */
    void handleJump(String protocol);

    /** Whether the dialog popped up by itself (rather than from a click). */
    boolean isAutoPop();
}
