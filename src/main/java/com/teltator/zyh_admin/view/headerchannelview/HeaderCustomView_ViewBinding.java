/*
 * Looks up gvChannel for HeaderCustomView when ButterKnife.bind is called on it and nulls the
 * field on unbind; a second unbind throws because target is already cleared.
 */
package com.teltator.zyh_admin.view.headerchannelview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltator.zyh_admin.R;

public class HeaderCustomView_ViewBinding implements Unbinder {
  private HeaderCustomView target;

  public HeaderCustomView_ViewBinding(HeaderCustomView target, View source) {
    this.target = target;

    target.gvChannel = Utils.findRequiredViewAsType(source, R.id.gv_channel, "field 'gvChannel'", FixedGridView.class);
  }

  @Override
  public void unbind() {
    HeaderCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvChannel = null;
  }
}
