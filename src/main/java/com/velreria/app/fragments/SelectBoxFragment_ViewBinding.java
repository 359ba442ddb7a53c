/*
 * Binds the view with id list into SelectBoxFragment's mListView, failing if the layout lacks it
 * or it is not a ListView; unbind clears the field once and throws on a second call.
 */
package com.velreria.app.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class SelectBoxFragment_ViewBinding implements Unbinder {
  private SelectBoxFragment target;

  public SelectBoxFragment_ViewBinding(SelectBoxFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectBoxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
