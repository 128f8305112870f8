/*
 * Stand-in for the com.zf.iosdialog EditAlertDialog (an iOS-style dialog library that no registry
 * serves). The plain AlertDialog of this stand-in with a text field under the title; getEditInfo gives
 * what was typed. Only the members the app uses.
 */
package com.zf.iosdialog.widget;

import android.content.Context;
import android.widget.EditText;

public class EditAlertDialog extends AlertDialog {

    private EditText edit;

    public EditAlertDialog(Context context) {
        super(context);
    }

    @Override
    public EditAlertDialog builder() {
        super.builder();
        edit = new EditText(context);
        root.addView(edit);
        return this;
    }

    public String getEditInfo() {
        return edit.getText().toString();
    }
}
