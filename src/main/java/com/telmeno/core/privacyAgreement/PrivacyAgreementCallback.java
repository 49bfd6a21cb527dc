package com.telmeno.core.privacyAgreement;

/** Answer of the privacy consent: onAgreed when the user agrees, onAction with the action otherwise. */
public interface PrivacyAgreementCallback {
    void onAgreed();

    /**
     * action tells what the user did instead of agreeing.
     */
    void onAction(int action);
}
