package cn.com.obrafen.lohas.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_setting. The layout has no variables, and its screen finds
 * its views with findViewById, so this class exposes no view fields.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  protected ActivitySettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
