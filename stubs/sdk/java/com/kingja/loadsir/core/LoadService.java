/*
 * Stand-in for LoadSir's com.kingja.loadsir.core.LoadService (LoadSir is not served by any registry here).
 * Made by LoadSir.register(view, listener): a FrameLayout stands in the target's place in its parent and
 * holds the target. showCallback(cls) puts that callback's page over the target (the target turns
 * INVISIBLE, so the container keeps its size); showSuccess() removes the page and shows the target.
 * Each service inflates its own page views (layout Callback.onCreateView()); a tap on a page tells the
 * OnReloadListener given to register.
 * T is unused here (the app never converts data to a state). Only the members the app uses.
 */
package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {

    private final View target;
    private final FrameLayout container;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private View shownPage;

    LoadService(View target, List<Callback> callbacks, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        container = new FrameLayout(target.getContext());
        // A target with no parent yet (a fragment's root) is only wrapped; whoever adds it later takes it out.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent == null ? -1 : parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            parent.removeViewAt(index);
        }
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            parent.addView(container, index, params);
        }
        showCallback(defaultCallback);
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        if (callbackClass == SuccessCallback.class) {
            if (shownPage != null) {
                container.removeView(shownPage);
                shownPage = null;
            }
            target.setVisibility(View.VISIBLE);
            return;
        }
        View page = pageOf(callbackClass);
        if (page != shownPage) {
            if (shownPage != null) {
                container.removeView(shownPage);
            }
            container.addView(page, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            shownPage = page;
        }
        target.setVisibility(View.INVISIBLE);
    }

    private View pageOf(Class<? extends Callback> callbackClass) {
        View page = pages.get(callbackClass);
        if (page != null) {
            return page;
        }
        Callback callback = null;
        for (Callback c : callbacks) {
            if (c.getClass() == callbackClass) {
                callback = c;
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass.getName() + " was not added to LoadSir");
        }
        page = LayoutInflater.from(container.getContext()).inflate(Callback.layoutOf(callback), container, false);
        page.setOnClickListener(v -> {
            if (onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        pages.put(callbackClass, page);
        return page;
    }
}
