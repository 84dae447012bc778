/*
 * Fills the four view fields of HeaderCustomAdapter.ViewHolder from a row view and clears them on
 * unbind. The constructor runs when the ViewHolder calls ButterKnife.bind, so every field is set
 * before getView reads it; a missing id makes the lookup fail with an exception naming the field.
 */
package com.teltator.zyh_admin.view.headerchannelview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltator.zyh_admin.R;

public class HeaderCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HeaderCustomAdapter.ViewHolder target;

  public HeaderCustomAdapter$ViewHolder_ViewBinding(HeaderCustomAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.givImage = Utils.findRequiredViewAsType(source, R.id.giv_image, "field 'givImage'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.addiv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'addiv'", ImageView.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderCustomAdapter.ViewHolder target = this.target;
    // unbind works only once; the first call nulls target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.givImage = null;
    target.tvTitle = null;
    target.addiv = null;
    target.iv_title = null;
  }
}
