/*
 * Gives typed access to the views of the fragment_magazine layout: a root LinearLayout, a
 * SmartRefreshLayout and a RecyclerView. The static inflate overloads inflate that layout, and the
 * bind overloads wrap a view tree that already exists. All of them end in ViewDataBinding calls
 * with R.layout.fragment_magazine, and the overloads without a component argument pass
 * DataBindingUtil's default component. The constructor is reached only through a subclass that has
 * already located the three views and hands them in.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obrafen.lohas.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentMagazineBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMagazine;

  @NonNull
  public final SmartRefreshLayout refreshMagazine;

  @NonNull
  public final RecyclerView rvMagazine;

  /**
   * Stores each view once, so the fields stay fixed for the binding's lifetime. _localFieldCount
   * is passed straight to ViewDataBinding.
   */
  protected FragmentMagazineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llMagazine, SmartRefreshLayout refreshMagazine, RecyclerView rvMagazine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMagazine = llMagazine;
    this.refreshMagazine = refreshMagazine;
    this.rvMagazine = rvMagazine;
  }

  @NonNull
  public static FragmentMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when true the inflated tree is added to root, and when
    // false root only supplies layout parameters for the new tree's top view.
    return ViewDataBinding.<FragmentMagazineBinding>inflateInternal(inflater, R.layout.fragment_magazine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree whose root layout_ attributes
    // are not resolved against any parent.
    return ViewDataBinding.<FragmentMagazineBinding>inflateInternal(inflater, R.layout.fragment_magazine, null, false, component);
  }

  public static FragmentMagazineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMagazineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the top of a fragment_magazine tree.
    return (FragmentMagazineBinding)bind(component, view, R.layout.fragment_magazine);
  }
}
