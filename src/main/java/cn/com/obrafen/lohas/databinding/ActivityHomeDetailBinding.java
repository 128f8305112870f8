/*
 * Holds typed references to the six views of the activity_home_detail layout: a ViewPager2, four
 * ImageViews and a LinearLayout. It also gives the static entry points that inflate or attach that
 * layout. No bindable variables are declared, so the binding only offers typed access to views.
 * Every inflate and bind overload resolves its instance through the data-binding runtime for
 * R.layout.activity_home_detail.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.obrafen.lohas.R;

public abstract class ActivityHomeDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView commentTv;

    @NonNull
    public final ImageView favIv;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final ImageView shareTv;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Views arrive already located in the inflated hierarchy; _localFieldCount sizes the base
     * class's table of observable fields.
     */
    protected ActivityHomeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView commentTv, ImageView favIv, ImageView ivBack, LinearLayout ll, ImageView shareTv,
        ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentTv = commentTv;
        this.favIv = favIv;
        this.ivBack = ivBack;
        this.ll = ll;
        this.shareTv = shareTv;
        this.viewPager = viewPager;
    }

    /**
     * With attachToRoot true the inflated layout is added to root; otherwise root, which may be
     * null, only supplies layout parameters.
     */
    @NonNull
    public static ActivityHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityHomeDetailBinding>inflateInternal(inflater, R.layout.activity_home_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, since the overload below passes null and
     * false.
     */
    @NonNull
    public static ActivityHomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHomeDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityHomeDetailBinding>inflateInternal(inflater, R.layout.activity_home_detail, null, false, component);
    }

    /**
     * Binds a hierarchy already inflated from activity_home_detail instead of inflating a new one;
     * the cast assumes the runtime returns this layout's binding.
     */
    public static ActivityHomeDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHomeDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityHomeDetailBinding)bind(component, view, R.layout.activity_home_detail);
    }
}
