package cn.com.obrafen.lohas.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_banner_detail. The layout has no variables, and its screen finds
 * its views with findViewById, so this class exposes no view fields.
 */
public abstract class ActivityBannerDetailBinding extends ViewDataBinding {
  protected ActivityBannerDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
