/*
 * Exposes the views of the fragment_me layout as public final fields and holds one bindable
 * variable, a MeFragment.ProxyClick that receives taps. The constructor receives all twenty views
 * from a subclass. setClick is abstract, so that subclass decides how a new handler reaches the
 * views, while getClick just returns the stored mClick. The static inflate and bind overloads all
 * resolve to R.layout.fragment_me through ViewDataBinding, and those without a component argument
 * use DataBindingUtil's default component.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.ui.fragment.MeFragment;
import cn.com.obrafen.lohas.ui.weight.LoHasTextView;

public abstract class FragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final LinearLayout layoutFavorite;

  @NonNull
  public final LinearLayout layoutFound;

  @NonNull
  public final LinearLayout layoutHome;

  @NonNull
  public final LinearLayout layoutHuiyuan;

  @NonNull
  public final LinearLayout layoutNotice;

  @NonNull
  public final LinearLayout layoutShequ;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LoHasTextView mineBjNumTv;

  @NonNull
  public final LinearLayout mineBjNumView;

  @NonNull
  public final LoHasTextView mineFanzNumTv;

  @NonNull
  public final LinearLayout mineFanzNumView;

  @NonNull
  public final LoHasTextView mineGzNumTv;

  @NonNull
  public final LinearLayout mineGzNumView;

  @NonNull
  public final RelativeLayout rlUnLogin;

  @NonNull
  public final TextView tvLoginBtn;

  @NonNull
  public final ImageView userIconIm;

  @NonNull
  public final LoHasTextView userNameTv;

  /**
   * Null until setClick is called. The tap handlers in the implementation read this field at the
   * moment of each tap and do nothing while it is null.
   */
  @Bindable
  protected MeFragment.ProxyClick mClick;

  /**
   * Assigns each view exactly once. The parameter order must match the order in which the subclass
   * passes its casts. Many neighbouring parameters share the type LinearLayout, so a swapped pair
   * would still compile and would quietly bind the wrong view.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUserIcon, LinearLayout layoutFavorite, LinearLayout layoutFound,
      LinearLayout layoutHome, LinearLayout layoutHuiyuan, LinearLayout layoutNotice,
      LinearLayout layoutShequ, LinearLayout ll, LinearLayout ll1, LinearLayout llLogin,
      LoHasTextView mineBjNumTv, LinearLayout mineBjNumView, LoHasTextView mineFanzNumTv,
      LinearLayout mineFanzNumView, LoHasTextView mineGzNumTv, LinearLayout mineGzNumView,
      RelativeLayout rlUnLogin, TextView tvLoginBtn, ImageView userIconIm,
      LoHasTextView userNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUserIcon = ivUserIcon;
    this.layoutFavorite = layoutFavorite;
    this.layoutFound = layoutFound;
    this.layoutHome = layoutHome;
    this.layoutHuiyuan = layoutHuiyuan;
    this.layoutNotice = layoutNotice;
    this.layoutShequ = layoutShequ;
    this.ll = ll;
    this.ll1 = ll1;
    this.llLogin = llLogin;
    this.mineBjNumTv = mineBjNumTv;
    this.mineBjNumView = mineBjNumView;
    this.mineFanzNumTv = mineFanzNumTv;
    this.mineFanzNumView = mineFanzNumView;
    this.mineGzNumTv = mineGzNumTv;
    this.mineGzNumView = mineGzNumView;
    this.rlUnLogin = rlUnLogin;
    this.tvLoginBtn = tvLoginBtn;
    this.userIconIm = userIconIm;
    this.userNameTv = userNameTv;
  }

  /**
   * The implementation stores the handler in mClick, which getClick returns, sets a dirty flag and
   * schedules a rebind.
   */
  public abstract void setClick(@Nullable MeFragment.ProxyClick click);

  @Nullable
  public MeFragment.ProxyClick getClick() {
    // Returns whatever setClick last stored, including null.
    return mClick;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's layout_ attributes unresolved until the tree is added to a
    // container.
    return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
  }

  public static FragmentMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the top of a fragment_me tree.
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}
