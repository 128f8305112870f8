package cn.com.obrafen.lohas.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_magazine_comment. The layout has no variables, and its screen finds
 * its views with findViewById, so this class exposes no view fields.
 */
public abstract class ActivityMagazineCommentBinding extends ViewDataBinding {
  protected ActivityMagazineCommentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
