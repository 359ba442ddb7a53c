/*
 * Maps data-binding layout resource ids to their binding classes. The static table gives each of
 * the twelve known layout ids a local index from 1 to 12. getDataBinder switches on that index,
 * checks the root view's tag against the expected layout tag and builds the matching binding.
 * Layouts not in the table yield null, and collectDependencies supplies two library mappers for
 * other layouts.
 */
package com.velreria.beyond;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velreria.beyond.databinding.ActivityFeedbackBinding;
import com.velreria.beyond.databinding.ActivitySelectPaymentBinding;
import com.velreria.beyond.databinding.FeedbackChoiceBinding;
import com.velreria.beyond.databinding.FeedbackHeaderBinding;
import com.velreria.beyond.databinding.FeedbackSubmitBinding;
import com.velreria.beyond.databinding.OnboardingDealsBinding;
import com.velreria.beyond.databinding.OnboardingOrderBinding;
import com.velreria.beyond.databinding.OnboardingPartnersBinding;
import com.velreria.beyond.databinding.OnboardingVenueBinding;
import com.velreria.beyond.databinding.SelectPaymentAddPaymentMethodBinding;
import com.velreria.beyond.databinding.SelectPaymentGooglePayBinding;
import com.velreria.beyond.databinding.SelectPaymentPaymentSourceBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * A capacity of 12 matches the entries added below; a missing key reads back as 0, which
   * getDataBinder treats as unknown.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(R.layout.activity_feedback, 1);
    layoutIds.put(R.layout.activity_select_payment, 2);
    layoutIds.put(R.layout.feedback_choice, 3);
    layoutIds.put(R.layout.feedback_header, 4);
    layoutIds.put(R.layout.feedback_submit, 5);
    layoutIds.put(R.layout.onboarding_deals, 6);
    layoutIds.put(R.layout.onboarding_order, 7);
    layoutIds.put(R.layout.onboarding_partners, 8);
    layoutIds.put(R.layout.onboarding_venue, 9);
    layoutIds.put(R.layout.select_payment_add_payment_method, 10);
    layoutIds.put(R.layout.select_payment_google_pay, 11);
    layoutIds.put(R.layout.select_payment_payment_source, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the base-adapter library's mapper and the epoxy databinding mapper for layouts this
    // table does not cover.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id that is not in the table, so only known layouts pass
    // the > 0 check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked against its expected tag, so it is
      // rejected outright.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal the layout name followed by _0. Any other tag for a known layout
          // throws instead of returning null, and the cases below follow the same pattern.
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_select_payment_0".equals(tag)) {
            return new ActivitySelectPaymentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_payment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/feedback_choice_0".equals(tag)) {
            return new FeedbackChoiceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feedback_choice is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/feedback_header_0".equals(tag)) {
            return new FeedbackHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feedback_header is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/feedback_submit_0".equals(tag)) {
            return new FeedbackSubmitBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for feedback_submit is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/onboarding_deals_0".equals(tag)) {
            return new OnboardingDealsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_deals is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/onboarding_order_0".equals(tag)) {
            return new OnboardingOrderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_order is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/onboarding_partners_0".equals(tag)) {
            return new OnboardingPartnersBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_partners is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/onboarding_venue_0".equals(tag)) {
            return new OnboardingVenueBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_venue is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/select_payment_add_payment_method_0".equals(tag)) {
            return new SelectPaymentAddPaymentMethodBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_payment_add_payment_method is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/select_payment_google_pay_0".equals(tag)) {
            return new SelectPaymentGooglePayBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_payment_google_pay is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/select_payment_payment_source_0".equals(tag)) {
            return new SelectPaymentPaymentSourceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_payment_payment_source is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts outside the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This multi-view form never returns a binding; it only requires that the first view of a
    // known layout carries a tag.
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // No tag is resolved to a layout id here; every tag gives 0.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }
}
