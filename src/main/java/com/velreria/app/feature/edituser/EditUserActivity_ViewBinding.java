/*
 * Wires the edit-profile activity to its layout. It looks up each required view in the given root,
 * casts it to the widget type the activity expects, and stores it in the matching activity field.
 * Five views also get debounced click listeners that call the activity's `select…` methods. Those
 * five views are kept here as well, so that `unbind` can both clear the activity's fields and
 * detach the listeners. `unbind` can run only once per binding.
 */
package com.velreria.app.feature.edituser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreria.app.R;

public final class EditUserActivity_ViewBinding implements Unbinder {
  private EditUserActivity target;

  /**
   * This field and the four after it hold the clickable views. `unbind` needs them to remove the
   * listeners, and two of them, the gender and relationship rows, have no field on the activity at
   * all.
   */
  private View avatarView;

  private View anniversaryView;

  private View birthdayView;

  private View genderView;

  private View relationshipView;

  /**
   * `target` is `final` because the anonymous click listeners below capture it and call back into
   * it. Any required view that is missing, or has the wrong type, makes ButterKnife's `Utils`
   * throw `IllegalStateException` with the quoted description, which leaves the binding
   * unfinished.
   */
  public EditUserActivity_ViewBinding(final EditUserActivity target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the view is found once untyped and then
    // cast with `castView`. The same `View` instance can then be kept for listener removal while
    // the field gets the typed reference.
    view = Utils.findRequiredView(source, R.id.image_avatar, "field 'mAvatarImage' and method 'selectAvatar'");
    target.mAvatarImage = Utils.castView(view, R.id.image_avatar, "field 'mAvatarImage'", ImageView.class);
    avatarView = view;
    // ButterKnife's `DebouncingOnClickListener` drops clicks that arrive in quick succession. Two
    // fast taps on the avatar therefore lead to a single `selectAvatar` call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAvatar();
      }
    });
    // Plain field bindings find and cast in one step. No listener is attached, so they do not need
    // to be remembered here.
    target.mFirstNameField = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'mFirstNameField'", EditText.class);
    target.mLastNameField = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'mLastNameField'", EditText.class);
    target.mUsernameField = Utils.findRequiredViewAsType(source, R.id.input_username, "field 'mUsernameField'", EditText.class);
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmailField'", TextView.class);
    target.mLocationField = Utils.findRequiredViewAsType(source, R.id.input_location, "field 'mLocationField'", EditText.class);
    target.mBioField = Utils.findRequiredViewAsType(source, R.id.input_bio, "field 'mBioField'", EditText.class);
    target.mBioCountLabel = Utils.findRequiredViewAsType(source, R.id.text_bio_count, "field 'mBioCountLabel'", TextView.class);
    target.mWebsiteField = Utils.findRequiredViewAsType(source, R.id.input_website, "field 'mWebsiteField'", EditText.class);
    target.mInstagramHandle = Utils.findRequiredViewAsType(source, R.id.input_ig_handle, "field 'mInstagramHandle'", EditText.class);
    target.mBirthdayField = Utils.findRequiredViewAsType(source, R.id.input_birthday, "field 'mBirthdayField'", TextView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mAppBar'", Toolbar.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    target.rgRelationship = Utils.findRequiredViewAsType(source, R.id.rg_relationship, "field 'rgRelationship'", RadioGroup.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvGenderVal = Utils.findRequiredViewAsType(source, R.id.tv_gender_val, "field 'tvGenderVal'", TextView.class);
    target.ivRelationship = Utils.findRequiredViewAsType(source, R.id.iv_relationship, "field 'ivRelationship'", ImageView.class);
    target.tvRelationshipVal = Utils.findRequiredViewAsType(source, R.id.tv_relationship_val, "field 'tvRelationshipVal'", TextView.class);
    // The anniversary input follows the same find, cast, remember and listen pattern as the
    // avatar. Its click opens `selectAnniversary` rather than accepting typed text directly.
    view = Utils.findRequiredView(source, R.id.input_anniversary, "field 'mAnniversaryField' and method 'selectAnniversary'");
    target.mAnniversaryField = Utils.castView(view, R.id.input_anniversary, "field 'mAnniversaryField'", EditText.class);
    anniversaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAnniversary();
      }
    });
    target.mAnniversaryView = Utils.findRequiredViewAsType(source, R.id.anniversary_view, "field 'mAnniversaryView'", ConstraintLayout.class);
    target.tvAnniversaryInfo = Utils.findRequiredViewAsType(source, R.id.anniversary_info, "field 'tvAnniversaryInfo'", TextView.class);
    target.mLocationWorkField = Utils.findRequiredViewAsType(source, R.id.input_location_work, "field 'mLocationWorkField'", TextView.class);
    target.tvWorkLocationVal = Utils.findRequiredViewAsType(source, R.id.tv_work_location_val, "field 'tvWorkLocationVal'", TextView.class);
    // The birthday row is bound to `mBirthdayView` as a `ConstraintLayout` and made clickable.
    // `mBirthdayField` above is a separate `TextView` with no listener.
    view = Utils.findRequiredView(source, R.id.view_birthday, "field 'mBirthdayView' and method 'selectBirthday'");
    target.mBirthdayView = Utils.castView(view, R.id.view_birthday, "field 'mBirthdayView'", ConstraintLayout.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectBirthday();
      }
    });
    target.tvDobInfo = Utils.findRequiredViewAsType(source, R.id.tv_dob_info, "field 'tvDobInfo'", TextView.class);
    // The gender and relationship rows are only click targets. They are found without a cast and
    // never assigned to the activity, so only `genderView` and `relationshipView` here keep a
    // reference to them.
    view = Utils.findRequiredView(source, R.id.gender_view, "method 'selectGender'");
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_view, "method 'selectRelationship'");
    relationshipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectRelationship();
      }
    });
  }

  @Override
  public void unbind() {
    EditUserActivity target = this.target;
    // Reaching this line with `target` null means `unbind` already ran, so a repeated call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, which marks it as unbound even if a later step
    // throws.
    this.target = null;

    // Every activity field set in the constructor is nulled. Any use of these views after
    // unbinding then sees null.
    target.mAvatarImage = null;
    target.mFirstNameField = null;
    target.mLastNameField = null;
    target.mUsernameField = null;
    target.mEmailField = null;
    target.mLocationField = null;
    target.mBioField = null;
    target.mBioCountLabel = null;
    target.mWebsiteField = null;
    target.mInstagramHandle = null;
    target.mBirthdayField = null;
    target.mAppBar = null;
    target.rgGender = null;
    target.rgRelationship = null;
    target.ivGender = null;
    target.tvGenderVal = null;
    target.ivRelationship = null;
    target.tvRelationshipVal = null;
    target.mAnniversaryField = null;
    target.mAnniversaryView = null;
    target.tvAnniversaryInfo = null;
    target.mLocationWorkField = null;
    target.tvWorkLocationVal = null;
    target.mBirthdayView = null;
    target.tvDobInfo = null;

    // Each click listener is removed before its view reference is dropped. Without this, the view
    // would keep the listener, and through it the activity, after unbinding.
    avatarView.setOnClickListener(null);
    avatarView = null;
    anniversaryView.setOnClickListener(null);
    anniversaryView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    relationshipView.setOnClickListener(null);
    relationshipView = null;
  }
}
