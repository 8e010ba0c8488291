/*
 * Binds TagActivity's label container and its cancel and save buttons by id, casting each one. It
 * must run after the activity's content view is set.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.complib.viewbind.IViewBind;
import com.galmeto.meshow.R;

public class TagActivity$$ViewBind implements IViewBind {
  @Override
  public void bind(Object target_) {
    TagActivity target = (TagActivity)target_;

    target.labelContainer = (android.widget.LinearLayout) target.findViewById(R.id.tag_container);
    target.cancelButton = (android.widget.TextView) target.findViewById(R.id.tag_detail_cancel_button);
    target.saveButton = (android.widget.TextView) target.findViewById(R.id.tag_detail_save_button);
  }
}
