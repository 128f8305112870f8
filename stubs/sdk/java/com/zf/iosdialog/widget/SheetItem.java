/*
 * Stand-in for the com.zf.iosdialog SheetItem (an iOS-style dialog library that no registry serves).
 * One row of an IosDialog action sheet: its text and the number the click listener is given.
 */
package com.zf.iosdialog.widget;

public class SheetItem {

    final String name;
    final int id;

    public SheetItem(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
