/* Stand-in for Android-PickerView 3.x's item text (see OptionsPickerView): an item that implements it shows this text. */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
