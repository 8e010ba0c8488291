// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.adapter;

/** The picker's grid adapter, as given to a presenter; this stand-in picks through the system's picker and has none. */
public class PickerItemAdapter {
}
