package cn.com.obrafen.lohas.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fragment_home. The layout has no variables, and its screen finds
 * its views with findViewById, so this class exposes no view fields.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  protected FragmentHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
