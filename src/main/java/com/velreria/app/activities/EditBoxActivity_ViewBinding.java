/*
 * Connects EditBoxActivity's view fields to views under a given root. Clicks on the delete button
 * go to delete(), and clicks on the category selector go to selectCategory(). Both clicked views
 * are kept so that unbind can detach their listeners and null the activity's fields; unbind may
 * run only once.
 */
package com.velreria.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;

public class EditBoxActivity_ViewBinding implements Unbinder {
  private EditBoxActivity target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View deleteButtonView;
  private View categorySelectorView;

  public EditBoxActivity_ViewBinding(EditBoxActivity target, View source) {
    this.target = target;

    target.mTitleField = Utils.findRequiredViewAsType(source, R.id.title_field, "field 'mTitleField'", EditText.class);
    target.mDescriptionField = Utils.findRequiredViewAsType(source, R.id.description_field, "field 'mDescriptionField'", EditText.class);
    target.mCategorySelectorPreview = Utils.findRequiredViewAsType(source, R.id.category_selector_preview, "field 'mCategorySelectorPreview'", TextView.class);

    // The delete button is looked up once; the same view becomes the Button field and the click
    // source.
    View deleteButton = Utils.findRequiredView(source, R.id.button_delete, "field 'mDeleteButton' and method 'delete'");
    target.mDeleteButton = Utils.castView(deleteButton, R.id.button_delete, "field 'mDeleteButton'", Button.class);
    deleteButtonView = deleteButton;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on delete does
    // not open two confirmation dialogs.
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });

    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);

    // The category selector has no field; it is looked up only to attach the click handler.
    View categorySelectorButton = Utils.findRequiredView(source, R.id.category_selector, "method 'selectCategory'");
    categorySelectorView = categorySelectorButton;
    categorySelectorButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCategory();
      }
    });
  }

  @Override
  public void unbind() {
    EditBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleField = null;
    target.mDescriptionField = null;
    target.mCategorySelectorPreview = null;
    target.mDeleteButton = null;
    target.mAppBar = null;

    // Clearing the listeners drops the views' references back to the activity held by the
    // anonymous listeners.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    categorySelectorView.setOnClickListener(null);
    categorySelectorView = null;
  }
}
