package cn.com.obrafen.lohas.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_square_list. The layout has no variables, and its screen finds
 * its views with findViewById, so this class exposes no view fields.
 */
public abstract class ActivitySquareListBinding extends ViewDataBinding {
  protected ActivitySquareListBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
