/*
 * Abstract base for the login screen binding. It holds fourteen view references passed in by a
 * subclass constructor, plus the two bindable variables mClick and mViewmodel. Their setters are
 * abstract so that the subclass can mark dirty bits and request a rebind, while the getters here
 * only return the stored fields. Each inflate and bind factory wraps inflateInternal or bind with
 * R.layout.activity_login, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.ui.activity.LoginActivity;
import cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel;

/**
 * Callers use the public view fields directly; values from the view model reach the views only
 * through the subclass's executeBindings.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * The click callbacks read this handler at tap time, and while it is null a tap does nothing.
   */
  @Bindable
  protected LoginActivity.ProxyClick mClick;

  /**
   * Supplies the username, password and check fields that feed the two text boxes and the
   * checkbox, both ways.
   */
  @Bindable
  protected LoginViewModel mViewmodel;

  @NonNull
  public final ImageView findPsdIm;

  @NonNull
  public final LinearLayout loginAgreementLl;

  @NonNull
  public final TextView loginAgreementTv;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final CheckBox loginCheckbox;

  @NonNull
  public final ImageView lohasResetPws;

  @NonNull
  public final ImageView qqAccountLoginTv;

  @NonNull
  public final ImageView risgterBtn;

  @NonNull
  public final ImageView sinaAccountLoginTv;

  /**
   * Typed as a plain View because the binding only needs its reference, not any widget-specific
   * call.
   */
  @NonNull
  public final View title;

  @NonNull
  public final ImageView userInfoClearIm;

  @NonNull
  public final EditText userInfoPswEt;

  @NonNull
  public final EditText userInfoUserEt;

  @NonNull
  public final ImageView weixinAccountLoginTv;

  /**
   * The argument order must match the order in which the subclass casts its bindings slots, or
   * views would be assigned to the wrong fields.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView findPsdIm, LinearLayout loginAgreementLl, TextView loginAgreementTv,
      TextView loginBtn, CheckBox loginCheckbox, ImageView lohasResetPws, ImageView qqAccountLoginTv,
      ImageView risgterBtn, ImageView sinaAccountLoginTv, View title, ImageView userInfoClearIm,
      EditText userInfoPswEt, EditText userInfoUserEt, ImageView weixinAccountLoginTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.findPsdIm = findPsdIm;
    this.loginAgreementLl = loginAgreementLl;
    this.loginAgreementTv = loginAgreementTv;
    this.loginBtn = loginBtn;
    this.loginCheckbox = loginCheckbox;
    this.lohasResetPws = lohasResetPws;
    this.qqAccountLoginTv = qqAccountLoginTv;
    this.risgterBtn = risgterBtn;
    this.sinaAccountLoginTv = sinaAccountLoginTv;
    this.title = title;
    this.userInfoClearIm = userInfoClearIm;
    this.userInfoPswEt = userInfoPswEt;
    this.userInfoUserEt = userInfoUserEt;
    this.weixinAccountLoginTv = weixinAccountLoginTv;
  }

  /**
   * The implementation stores the handler, marks its dirty bit and requests a rebind; assigning
   * mClick directly would skip that.
   */
  public abstract void setClick(@Nullable LoginActivity.ProxyClick Click);

  @Nullable
  public LoginActivity.ProxyClick getClick() {
    return mClick;
  }

  /**
   * Replacing the view model has to go through this setter, so the next pass re-reads all three
   * fields and moves its listeners to the new model.
   */
  public abstract void setViewmodel(@Nullable LoginViewModel viewmodel);

  @Nullable
  public LoginViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only provides layout params and the returned root is not added
    // to it.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    // Delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated activity_login, because the result is cast to this
    // type.
    return (ActivityLoginBinding)bind(bindingComponent, view, R.layout.activity_login);
  }
}
