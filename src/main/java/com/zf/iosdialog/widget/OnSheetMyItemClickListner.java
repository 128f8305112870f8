/*
 * Single-method callback that hands implementers the int position of a clicked item.
 */
package com.zf.iosdialog.widget;

public interface OnSheetMyItemClickListner {
    public void onClickItem(int position);
}
