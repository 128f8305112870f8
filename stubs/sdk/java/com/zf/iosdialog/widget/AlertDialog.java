/*
 * Stand-in for the com.zf.iosdialog AlertDialog (an iOS-style dialog library that no registry serves).
 * A plain dialog built in code: title, message and up to two buttons; a button runs its listener and
 * closes the dialog. Only the members the app uses.
 */
package com.zf.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * builder() must run before any setter or show(), because it creates the dialog, the layout and
 * the text views those calls use. setPositiveButton and setNegativeButton both go through
 * addButton, so buttons show in call order with equal widths, and show() attaches the button row
 * only once.
 */
public class AlertDialog {

    final Context context;
    Dialog dialog;
    LinearLayout root;
    TextView title;
    TextView msg;
    LinearLayout buttons;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        title = text(18);
        msg = text(15);
        title.setVisibility(View.GONE);
        msg.setVisibility(View.GONE);
        root.addView(title);
        root.addView(msg);
        buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        return this;
    }

    private TextView text(float sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(0xFF000000);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public AlertDialog setTitle(String title) {
        this.title.setText(title);
        this.title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        this.msg.setText(msg);
        this.msg.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dialog.dismiss();
        });
        buttons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        if (buttons.getParent() == null) {
            root.addView(buttons);
        }
        dialog.show();
    }
}
