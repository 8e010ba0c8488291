// Stand-in for YImagePicker (com.ypx.imagepicker), not served here.
package com.ypx.imagepicker.data;

/** Given to a presenter that intercepts an item click, to reload the picker's list. */
public interface IReloadExecutor {
}
