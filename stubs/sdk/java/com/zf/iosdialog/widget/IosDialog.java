/*
 * Stand-in for the com.zf.iosdialog IosDialog (an iOS-style dialog library that no registry serves).
 * A plain action sheet built in code at the bottom of the screen: an optional title, one row per
 * SheetItem and a cancel row. Clicking a row closes the sheet and hands the item's number to the
 * listener. Only the members the app uses.
 */
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class IosDialog {

    private final Context context;
    private String title;
    private List<SheetItem> items;
    private OnSheetMyItemClickListner listener;

    public IosDialog(Context context) {
        this.context = context;
    }

    public IosDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IosDialog setSheetItems(List<SheetItem> items, OnSheetMyItemClickListner listener) {
        this.items = items;
        this.listener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        if (title != null) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF888888);
            root.addView(tv);
        }
        if (items != null) {
            for (final SheetItem item : items) {
                root.addView(row(item.name, v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClickItem(item.id);
                    }
                }));
            }
        }
        root.addView(row("取消", v -> dialog.dismiss()));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Button row(String text, View.OnClickListener click) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(click);
        return b;
    }
}
