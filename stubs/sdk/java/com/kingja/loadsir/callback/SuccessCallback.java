/*
 * Stand-in for LoadSir's com.kingja.loadsir.callback.SuccessCallback (LoadSir is not served here).
 * Marks the "success" state: a LoadService showing it shows its own target view, not a page.
 */
package com.kingja.loadsir.callback;

public final class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
