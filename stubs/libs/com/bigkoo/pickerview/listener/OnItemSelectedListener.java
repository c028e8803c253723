/* Stand-in for Android-PickerView 3.x's item-selected listener, which the app uses as a plain index callback. */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
