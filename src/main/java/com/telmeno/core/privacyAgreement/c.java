package com.telmeno.core.privacyAgreement;

/** Answer of the privacy consent: b when the user agrees, a with the action otherwise. */
public interface c {
    void b();

    void a(int action);
}
