/*
 * Stand-in for LoadSir's com.kingja.loadsir.callback.Callback (LoadSir is not served by any registry here).
 * A state page (e.g. "loading") that a LoadService shows over its target; a subclass gives the page's
 * layout id in onCreateView(). Only the members the app uses.
 */
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {

    /** Told when a shown page is tapped: the caller's "reload". */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of the page. */
    protected abstract int onCreateView();

    /** For LoadService (another package): the layout of callback's page. */
    public static int layoutOf(Callback callback) {
        return callback.onCreateView();
    }
}
