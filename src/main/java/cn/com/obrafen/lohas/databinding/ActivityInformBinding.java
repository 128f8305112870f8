/*
 * Abstract binding for R.layout.activity_inform that exposes the refresh layout and the recycler
 * view as final fields set once by a subclass constructor. Every inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id and returns the result as this type.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obrafen.lohas.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Callers reach the views only through these fields, which a subclass fills from its mapped
 * bindings array.
 */
public abstract class ActivityInformBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshInform;

  @NonNull
  public final RecyclerView rvInform;

  /**
   * The argument order must match the slots that the subclass constructor casts, here refresh
   * layout first and recycler view second.
   */
  protected ActivityInformBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshInform, RecyclerView rvInform) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshInform = refreshInform;
    this.rvInform = rvInform;
  }

  @NonNull
  public static ActivityInformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot go straight to the inflater; with attachToRoot false, root only
    // supplies layout params and the new view is returned unattached.
    return ViewDataBinding.<ActivityInformBinding>inflateInternal(inflater, R.layout.activity_inform, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityInformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a view
    // hierarchy itself.
    return ViewDataBinding.<ActivityInformBinding>inflateInternal(inflater, R.layout.activity_inform, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityInformBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInformBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated activity_inform, because the result is cast to this
    // binding type.
    return (ActivityInformBinding)bind(bindingComponent, view, R.layout.activity_inform);
  }
}
