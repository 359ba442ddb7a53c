/*
 * Turns a layout identifier plus its inflated root view into the matching binding object, maps tag
 * strings back to layout values, and maps BR values to their names. A static SparseIntArray
 * translates each of 132 R.layout values into a compact local id from 1 to 132. getDataBinder
 * looks up that id, insists the root view has a tag, and then picks one of three switch methods by
 * (id − 1) / 50; the chosen case compares the tag with one exact string and constructs the
 * binding. getLayoutId and convertBrIdToString read two further tables that live in nested holder
 * classes, so each table is built on first use. collectDependencies lists three more mappers for
 * layouts that are not in these tables.
 */
package com.velreria.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velreria.app.databinding.ActivityAddNewPlaceBinding;
import com.velreria.app.databinding.ActivityFoodEditBinding;
import com.velreria.app.databinding.ActivityFrontpageBinding;
import com.velreria.app.databinding.ActivityFullscreenWebviewBinding;
import com.velreria.app.databinding.ActivityHomeBottomExploreBinding;
import com.velreria.app.databinding.ActivityHot100LandingBinding;
import com.velreria.app.databinding.ActivityMembershipSummaryBinding;
import com.velreria.app.databinding.ActivityPurchaseSuccessBinding;
import com.velreria.app.databinding.ActivityPurchaseSummaryBinding;
import com.velreria.app.databinding.ActivityRedemptionHistoryBinding;
import com.velreria.app.databinding.ActivitySelectCatNeiBinding;
import com.velreria.app.databinding.ActivitySendOtpBinding;
import com.velreria.app.databinding.ActivityToolbarWebviewBinding;
import com.velreria.app.databinding.ActivityVenuePageBinding;
import com.velreria.app.databinding.ActivityVerifyOtpBinding;
import com.velreria.app.databinding.AssistedSearchCardBinding;
import com.velreria.app.databinding.BeyondAssistedSearchCardBinding;
import com.velreria.app.databinding.BeyondTagBinding;
import com.velreria.app.databinding.BeyondVenueListBinding;
import com.velreria.app.databinding.BeyondVenueTagBinding;
import com.velreria.app.databinding.BottomSheetFilterBinding;
import com.velreria.app.databinding.CardBuybackConfirmationBinding;
import com.velreria.app.databinding.CardBuybackDetailsBinding;
import com.velreria.app.databinding.CardBuybackRedeemedBinding;
import com.velreria.app.databinding.CardDealBuybackBinding;
import com.velreria.app.databinding.CardDealConfirmationBinding;
import com.velreria.app.databinding.CardDealContentBinding;
import com.velreria.app.databinding.CardDealContentRedeemedBinding;
import com.velreria.app.databinding.CardDealHeaderBinding;
import com.velreria.app.databinding.CardDealSuccessBinding;
import com.velreria.app.databinding.CardEduBuybackBinding;
import com.velreria.app.databinding.CardInlineExploreMarketingBinding;
import com.velreria.app.databinding.CardInlineMarketingBinding;
import com.velreria.app.databinding.CardLocationPermissionBinding;
import com.velreria.app.databinding.CardSearchVenueReviewBinding;
import com.velreria.app.databinding.CardSeeMoreReviewsBinding;
import com.velreria.app.databinding.CollectionDescriptionBinding;
import com.velreria.app.databinding.DialogPromotionDetailsBinding;
import com.velreria.app.databinding.EmptyStateTextBinding;
import com.velreria.app.databinding.ExploreFoodHeaderBinding;
import com.velreria.app.databinding.FragmentBeyondAllDayBinding;
import com.velreria.app.databinding.FragmentBeyondNonMemberBinding;
import com.velreria.app.databinding.FragmentBeyondOffPeakBinding;
import com.velreria.app.databinding.FragmentHomeTabBinding;
import com.velreria.app.databinding.FragmentVenueSearchListBinding;
import com.velreria.app.databinding.FragmentVenueSelectBinding;
import com.velreria.app.databinding.HeaderBoxBinding;
import com.velreria.app.databinding.HomePromotionSimpleBinding;
import com.velreria.app.databinding.HomeVenueSimpleBinding;
import com.velreria.app.databinding.ItemAddressCardHighlightsBinding;
import com.velreria.app.databinding.ItemAddressCardTimingBinding;
import com.velreria.app.databinding.ItemBeyondExploreBinding;
import com.velreria.app.databinding.ItemBeyondSuggestionBinding;
import com.velreria.app.databinding.ItemExploreBannerBinding;
import com.velreria.app.databinding.ItemExploreBoxBinding;
import com.velreria.app.databinding.ItemExploreMarketingBinding;
import com.velreria.app.databinding.ItemExploreSuggestionBinding;
import com.velreria.app.databinding.ItemExploreVenueBinding;
import com.velreria.app.databinding.ItemHomeExploreWidgetBinding;
import com.velreria.app.databinding.ItemSelectCategoryBinding;
import com.velreria.app.databinding.ItemSelectNeighbourhoodBinding;
import com.velreria.app.databinding.ItemTermsConditionsBinding;
import com.velreria.app.databinding.ItemVenueHighlightBinding;
import com.velreria.app.databinding.ItemVenueTagBinding;
import com.velreria.app.databinding.ListItemAssistedSearchBinding;
import com.velreria.app.databinding.ListItemAutocompleteQueryBinding;
import com.velreria.app.databinding.ListItemBeyondDealBinding;
import com.velreria.app.databinding.ListItemDealInfoBinding;
import com.velreria.app.databinding.ListItemGeolocationBinding;
import com.velreria.app.databinding.ListItemHorizontalGuidesBinding;
import com.velreria.app.databinding.ListItemNotificationBinding;
import com.velreria.app.databinding.ListItemNotificationV2Binding;
import com.velreria.app.databinding.ListItemPromotionBinding;
import com.velreria.app.databinding.ListItemSearchAutocompleteBinding;
import com.velreria.app.databinding.ListItemSimpleUserBinding;
import com.velreria.app.databinding.ListItemSimpleVenueBinding;
import com.velreria.app.databinding.ListItemUploadBarBinding;
import com.velreria.app.databinding.LocationPermissionPopupBinding;
import com.velreria.app.databinding.MembershipGridDetailsBinding;
import com.velreria.app.databinding.MembershipSummaryCrossSellBinding;
import com.velreria.app.databinding.MembershipSummaryDetailsBinding;
import com.velreria.app.databinding.MembershipSummaryPaymentMethodBinding;
import com.velreria.app.databinding.MembershipSummaryReactivateBinding;
import com.velreria.app.databinding.MembershipSummaryTermsBinding;
import com.velreria.app.databinding.PurchaseSummaryActivatePlanBinding;
import com.velreria.app.databinding.PurchaseSummaryCrossSellBinding;
import com.velreria.app.databinding.PurchaseSummaryPaymentMethodBinding;
import com.velreria.app.databinding.PurchaseSummaryPlanDescBinding;
import com.velreria.app.databinding.PurchaseSummaryPlanDetailsBinding;
import com.velreria.app.databinding.PurchaseSummaryPlanPricingBinding;
import com.velreria.app.databinding.PurchaseSummaryPromoCodeBinding;
import com.velreria.app.databinding.PurchaseSummaryRelatedPlanBinding;
import com.velreria.app.databinding.RedemptionCampaignBinding;
import com.velreria.app.databinding.RedemptionCtaBinding;
import com.velreria.app.databinding.RedemptionEmptyTextBinding;
import com.velreria.app.databinding.RedemptionHistoryBinding;
import com.velreria.app.databinding.RedemptionTrendingVenueBinding;
import com.velreria.app.databinding.SearchResultVenueHighlightsBinding;
import com.velreria.app.databinding.TextLocationNotFoundBinding;
import com.velreria.app.databinding.TextLocationPrivateBinding;
import com.velreria.app.databinding.VenueAddressCardBinding;
import com.velreria.app.databinding.VenueBeyondBinding;
import com.velreria.app.databinding.VenueDiaryBinding;
import com.velreria.app.databinding.VenueErrorStateBinding;
import com.velreria.app.databinding.VenueFeedbackBinding;
import com.velreria.app.databinding.VenueInsideScoopBinding;
import com.velreria.app.databinding.VenuePromotionBinding;
import com.velreria.app.databinding.VenueRecommendedDishBinding;
import com.velreria.app.databinding.VenueReviewsBinding;
import com.velreria.app.databinding.ViewImageThumbnailBinding;
import com.velreria.app.databinding.ViewPopupMarketingBinding;
import com.velreria.app.databinding.ViewVenueInfoBinding;
import com.velreria.app.databinding.WidgetAddressCardBinding;
import com.velreria.app.databinding.WidgetBoxSearchResultCardBinding;
import com.velreria.app.databinding.WidgetEnableNotificationBinding;
import com.velreria.app.databinding.WidgetExploreItemBinding;
import com.velreria.app.databinding.WidgetExploreOptionsBinding;
import com.velreria.app.databinding.WidgetExploreRewardsBinding;
import com.velreria.app.databinding.WidgetFoodCardBinding;
import com.velreria.app.databinding.WidgetHomeBeyondBinding;
import com.velreria.app.databinding.WidgetHomeGuideItemBinding;
import com.velreria.app.databinding.WidgetHomeHot100Binding;
import com.velreria.app.databinding.WidgetHomeLocationAreaItemBinding;
import com.velreria.app.databinding.WidgetHomeLocationRecyclerBinding;
import com.velreria.app.databinding.WidgetHomeNewTrendingItemBinding;
import com.velreria.app.databinding.WidgetHomePromotionItemBinding;
import com.velreria.app.databinding.WidgetHomePromotionStackItemBinding;
import com.velreria.app.databinding.WidgetHomeRecyclerBinding;
import com.velreria.app.databinding.WidgetHomeWishlistExploreItemBinding;
import com.velreria.app.databinding.WidgetProfileBoxItemBinding;
import com.velreria.app.databinding.WidgetProfileCreateListBinding;
import com.velreria.app.databinding.WidgetProfileHeaderBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields: every table is static and every method reads only its arguments and
 * those tables, so separate instances behave the same and share one set of lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 on purpose. SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder reads 0 as "not one of ours"; a layout given id 0 could not be told apart from a
   * miss. The ids run in alphabetical order of the layout names, which is also the order of the
   * switch cases below.
   */
  private static final int LAYOUT_ACTIVITYADDNEWPLACE = 1;

  private static final int LAYOUT_ACTIVITYFOODEDIT = 2;

  private static final int LAYOUT_ACTIVITYFRONTPAGE = 3;

  private static final int LAYOUT_ACTIVITYFULLSCREENWEBVIEW = 4;

  private static final int LAYOUT_ACTIVITYHOMEBOTTOMEXPLORE = 5;

  private static final int LAYOUT_ACTIVITYHOT100LANDING = 6;

  private static final int LAYOUT_ACTIVITYMEMBERSHIPSUMMARY = 7;

  private static final int LAYOUT_ACTIVITYPURCHASESUCCESS = 8;

  private static final int LAYOUT_ACTIVITYPURCHASESUMMARY = 9;

  private static final int LAYOUT_ACTIVITYREDEMPTIONHISTORY = 10;

  private static final int LAYOUT_ACTIVITYSELECTCATNEI = 11;

  private static final int LAYOUT_ACTIVITYSENDOTP = 12;

  private static final int LAYOUT_ACTIVITYTOOLBARWEBVIEW = 13;

  private static final int LAYOUT_ACTIVITYVENUEPAGE = 14;

  private static final int LAYOUT_ACTIVITYVERIFYOTP = 15;

  /**
   * First id past the activity_ layouts; like ids 1 to 15 it is below 51, so (16 − 1) / 50 = 0 and
   * bindLayouts1To50 handles it.
   */
  private static final int LAYOUT_ASSISTEDSEARCHCARD = 16;

  private static final int LAYOUT_BEYONDASSISTEDSEARCHCARD = 17;

  private static final int LAYOUT_BEYONDTAG = 18;

  private static final int LAYOUT_BEYONDVENUELIST = 19;

  private static final int LAYOUT_BEYONDVENUETAG = 20;

  private static final int LAYOUT_BOTTOMSHEETFILTER = 21;

  private static final int LAYOUT_CARDBUYBACKCONFIRMATION = 22;

  private static final int LAYOUT_CARDBUYBACKDETAILS = 23;

  private static final int LAYOUT_CARDBUYBACKREDEEMED = 24;

  private static final int LAYOUT_CARDDEALBUYBACK = 25;

  private static final int LAYOUT_CARDDEALCONFIRMATION = 26;

  private static final int LAYOUT_CARDDEALCONTENT = 27;

  private static final int LAYOUT_CARDDEALCONTENTREDEEMED = 28;

  /**
   * Id 29 sorts after 27 and 28 because card_deal_content and card_deal_content_redeemed both come
   * before card_deal_header in name order, so inserting a layout here would shift every later
   * number.
   */
  private static final int LAYOUT_CARDDEALHEADER = 29;

  private static final int LAYOUT_CARDDEALSUCCESS = 30;

  private static final int LAYOUT_CARDEDUBUYBACK = 31;

  private static final int LAYOUT_CARDINLINEEXPLOREMARKETING = 32;

  private static final int LAYOUT_CARDINLINEMARKETING = 33;

  private static final int LAYOUT_CARDLOCATIONPERMISSION = 34;

  private static final int LAYOUT_CARDSEARCHVENUEREVIEW = 35;

  private static final int LAYOUT_CARDSEEMOREREVIEWS = 36;

  private static final int LAYOUT_COLLECTIONDESCRIPTION = 37;

  private static final int LAYOUT_DIALOGPROMOTIONDETAILS = 38;

  private static final int LAYOUT_EMPTYSTATETEXT = 39;

  private static final int LAYOUT_EXPLOREFOODHEADER = 40;

  private static final int LAYOUT_FRAGMENTBEYONDALLDAY = 41;

  private static final int LAYOUT_FRAGMENTBEYONDNONMEMBER = 42;

  private static final int LAYOUT_FRAGMENTBEYONDOFFPEAK = 43;

  private static final int LAYOUT_FRAGMENTHOMETAB = 44;

  private static final int LAYOUT_FRAGMENTVENUESEARCHLIST = 45;

  private static final int LAYOUT_FRAGMENTVENUESELECT = 46;

  private static final int LAYOUT_HEADERBOX = 47;

  private static final int LAYOUT_HOMEPROMOTIONSIMPLE = 48;

  private static final int LAYOUT_HOMEVENUESIMPLE = 49;

  /**
   * Last id in the first group: (50 − 1) / 50 = 0, so this layout's case must stay in
   * bindLayouts1To50.
   */
  private static final int LAYOUT_ITEMADDRESSCARDHIGHLIGHTS = 50;

  /**
   * First id of the second group: (51 − 1) / 50 = 1, so from here on the cases belong in
   * bindLayouts51To100 until id 100.
   */
  private static final int LAYOUT_ITEMADDRESSCARDTIMING = 51;

  private static final int LAYOUT_ITEMBEYONDEXPLORE = 52;

  private static final int LAYOUT_ITEMBEYONDSUGGESTION = 53;

  private static final int LAYOUT_ITEMEXPLOREBANNER = 54;

  private static final int LAYOUT_ITEMEXPLOREBOX = 55;

  private static final int LAYOUT_ITEMEXPLOREMARKETING = 56;

  private static final int LAYOUT_ITEMEXPLORESUGGESTION = 57;

  private static final int LAYOUT_ITEMEXPLOREVENUE = 58;

  private static final int LAYOUT_ITEMHOMEEXPLOREWIDGET = 59;

  private static final int LAYOUT_ITEMSELECTCATEGORY = 60;

  private static final int LAYOUT_ITEMSELECTNEIGHBOURHOOD = 61;

  private static final int LAYOUT_ITEMTERMSCONDITIONS = 62;

  private static final int LAYOUT_ITEMVENUEHIGHLIGHT = 63;

  private static final int LAYOUT_ITEMVENUETAG = 64;

  private static final int LAYOUT_LISTITEMASSISTEDSEARCH = 65;

  private static final int LAYOUT_LISTITEMAUTOCOMPLETEQUERY = 66;

  private static final int LAYOUT_LISTITEMBEYONDDEAL = 67;

  private static final int LAYOUT_LISTITEMDEALINFO = 68;

  private static final int LAYOUT_LISTITEMGEOLOCATION = 69;

  private static final int LAYOUT_LISTITEMHORIZONTALGUIDES = 70;

  private static final int LAYOUT_LISTITEMNOTIFICATION = 71;

  private static final int LAYOUT_LISTITEMNOTIFICATIONV2 = 72;

  private static final int LAYOUT_LISTITEMPROMOTION = 73;

  private static final int LAYOUT_LISTITEMSEARCHAUTOCOMPLETE = 74;

  private static final int LAYOUT_LISTITEMSIMPLEUSER = 75;

  private static final int LAYOUT_LISTITEMSIMPLEVENUE = 76;

  private static final int LAYOUT_LISTITEMUPLOADBAR = 77;

  private static final int LAYOUT_LOCATIONPERMISSIONPOPUP = 78;

  private static final int LAYOUT_MEMBERSHIPGRIDDETAILS = 79;

  private static final int LAYOUT_MEMBERSHIPSUMMARYCROSSSELL = 80;

  private static final int LAYOUT_MEMBERSHIPSUMMARYDETAILS = 81;

  private static final int LAYOUT_MEMBERSHIPSUMMARYPAYMENTMETHOD = 82;

  private static final int LAYOUT_MEMBERSHIPSUMMARYREACTIVATE = 83;

  private static final int LAYOUT_MEMBERSHIPSUMMARYTERMS = 84;

  private static final int LAYOUT_PURCHASESUMMARYACTIVATEPLAN = 85;

  private static final int LAYOUT_PURCHASESUMMARYCROSSSELL = 86;

  private static final int LAYOUT_PURCHASESUMMARYPAYMENTMETHOD = 87;

  private static final int LAYOUT_PURCHASESUMMARYPLANDESC = 88;

  private static final int LAYOUT_PURCHASESUMMARYPLANDETAILS = 89;

  private static final int LAYOUT_PURCHASESUMMARYPLANPRICING = 90;

  private static final int LAYOUT_PURCHASESUMMARYPROMOCODE = 91;

  private static final int LAYOUT_PURCHASESUMMARYRELATEDPLAN = 92;

  private static final int LAYOUT_REDEMPTIONCAMPAIGN = 93;

  private static final int LAYOUT_REDEMPTIONCTA = 94;

  private static final int LAYOUT_REDEMPTIONEMPTYTEXT = 95;

  private static final int LAYOUT_REDEMPTIONHISTORY = 96;

  private static final int LAYOUT_REDEMPTIONTRENDINGVENUE = 97;

  private static final int LAYOUT_SEARCHRESULTVENUEHIGHLIGHTS = 98;

  private static final int LAYOUT_TEXTLOCATIONNOTFOUND = 99;

  /**
   * Id 100 still gives (100 − 1) / 50 = 1, which is why text_location_private is the last case of
   * bindLayouts51To100 and not the first of the third method.
   */
  private static final int LAYOUT_TEXTLOCATIONPRIVATE = 100;

  /**
   * (101 − 1) / 50 = 2, so this and every later id are routed to bindLayouts101To132.
   */
  private static final int LAYOUT_VENUEADDRESSCARD = 101;

  private static final int LAYOUT_VENUEBEYOND = 102;

  private static final int LAYOUT_VENUEDIARY = 103;

  private static final int LAYOUT_VENUEERRORSTATE = 104;

  private static final int LAYOUT_VENUEFEEDBACK = 105;

  private static final int LAYOUT_VENUEINSIDESCOOP = 106;

  private static final int LAYOUT_VENUEPROMOTION = 107;

  private static final int LAYOUT_VENUERECOMMENDEDDISH = 108;

  private static final int LAYOUT_VENUEREVIEWS = 109;

  private static final int LAYOUT_VIEWIMAGETHUMBNAIL = 110;

  private static final int LAYOUT_VIEWPOPUPMARKETING = 111;

  private static final int LAYOUT_VIEWVENUEINFO = 112;

  private static final int LAYOUT_WIDGETADDRESSCARD = 113;

  private static final int LAYOUT_WIDGETBOXSEARCHRESULTCARD = 114;

  private static final int LAYOUT_WIDGETENABLENOTIFICATION = 115;

  private static final int LAYOUT_WIDGETEXPLOREITEM = 116;

  private static final int LAYOUT_WIDGETEXPLOREOPTIONS = 117;

  private static final int LAYOUT_WIDGETEXPLOREREWARDS = 118;

  private static final int LAYOUT_WIDGETFOODCARD = 119;

  private static final int LAYOUT_WIDGETHOMEBEYOND = 120;

  private static final int LAYOUT_WIDGETHOMEGUIDEITEM = 121;

  private static final int LAYOUT_WIDGETHOMEHOT100 = 122;

  private static final int LAYOUT_WIDGETHOMELOCATIONAREAITEM = 123;

  private static final int LAYOUT_WIDGETHOMELOCATIONRECYCLER = 124;

  private static final int LAYOUT_WIDGETHOMENEWTRENDINGITEM = 125;

  private static final int LAYOUT_WIDGETHOMEPROMOTIONITEM = 126;

  private static final int LAYOUT_WIDGETHOMEPROMOTIONSTACKITEM = 127;

  private static final int LAYOUT_WIDGETHOMERECYCLER = 128;

  private static final int LAYOUT_WIDGETHOMEWISHLISTEXPLOREITEM = 129;

  private static final int LAYOUT_WIDGETPROFILEBOXITEM = 130;

  private static final int LAYOUT_WIDGETPROFILECREATELIST = 131;

  /**
   * Highest local id. Its value matches the capacity of 132 given to both the SparseIntArray and
   * the HashMap, and (132 − 1) / 50 = 2 keeps it inside the third method's range.
   */
  private static final int LAYOUT_WIDGETPROFILEHEADER = 132;

  /**
   * Keyed by R.layout value and holding the local id; getDataBinder uses it both to decide whether
   * a layout belongs to this mapper and to find which switch method builds it. The capacity of 132
   * equals the number of puts below, so the array needs no growth while the static block runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(132);

  static {
    // Each put pairs one R.layout value with one LAYOUT_ constant. If two puts used the same key
    // the later one would replace the earlier, and the first layout would then route to the wrong
    // case and fail its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_new_place, LAYOUT_ACTIVITYADDNEWPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_food_edit, LAYOUT_ACTIVITYFOODEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_frontpage, LAYOUT_ACTIVITYFRONTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fullscreen_webview, LAYOUT_ACTIVITYFULLSCREENWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_bottom_explore, LAYOUT_ACTIVITYHOMEBOTTOMEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hot100_landing, LAYOUT_ACTIVITYHOT100LANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_membership_summary, LAYOUT_ACTIVITYMEMBERSHIPSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase_success, LAYOUT_ACTIVITYPURCHASESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase_summary, LAYOUT_ACTIVITYPURCHASESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_redemption_history, LAYOUT_ACTIVITYREDEMPTIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_cat_nei, LAYOUT_ACTIVITYSELECTCATNEI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_otp, LAYOUT_ACTIVITYSENDOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_toolbar_webview, LAYOUT_ACTIVITYTOOLBARWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_venue_page, LAYOUT_ACTIVITYVENUEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_otp, LAYOUT_ACTIVITYVERIFYOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assisted_search_card, LAYOUT_ASSISTEDSEARCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.beyond_assisted_search_card, LAYOUT_BEYONDASSISTEDSEARCHCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.beyond_tag, LAYOUT_BEYONDTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.beyond_venue_list, LAYOUT_BEYONDVENUELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.beyond_venue_tag, LAYOUT_BEYONDVENUETAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_filter, LAYOUT_BOTTOMSHEETFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_buyback_confirmation, LAYOUT_CARDBUYBACKCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_buyback_details, LAYOUT_CARDBUYBACKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_buyback_redeemed, LAYOUT_CARDBUYBACKREDEEMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_deal_buyback, LAYOUT_CARDDEALBUYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_deal_confirmation, LAYOUT_CARDDEALCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_deal_content, LAYOUT_CARDDEALCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_deal_content_redeemed, LAYOUT_CARDDEALCONTENTREDEEMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_deal_header, LAYOUT_CARDDEALHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_deal_success, LAYOUT_CARDDEALSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_edu_buyback, LAYOUT_CARDEDUBUYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_inline_explore_marketing, LAYOUT_CARDINLINEEXPLOREMARKETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_inline_marketing, LAYOUT_CARDINLINEMARKETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_location_permission, LAYOUT_CARDLOCATIONPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_search_venue_review, LAYOUT_CARDSEARCHVENUEREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_see_more_reviews, LAYOUT_CARDSEEMOREREVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collection_description, LAYOUT_COLLECTIONDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_promotion_details, LAYOUT_DIALOGPROMOTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_state_text, LAYOUT_EMPTYSTATETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.explore_food_header, LAYOUT_EXPLOREFOODHEADER);
    // The three fragment_beyond_ layouts take ids 41 to 43, all below 51, so their cases sit in
    // bindLayouts1To50 beside the other fragment_ layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beyond_all_day, LAYOUT_FRAGMENTBEYONDALLDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beyond_non_member, LAYOUT_FRAGMENTBEYONDNONMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_beyond_off_peak, LAYOUT_FRAGMENTBEYONDOFFPEAK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_venue_search_list, LAYOUT_FRAGMENTVENUESEARCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_venue_select, LAYOUT_FRAGMENTVENUESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_box, LAYOUT_HEADERBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_promotion_simple, LAYOUT_HOMEPROMOTIONSIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_venue_simple, LAYOUT_HOMEVENUESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_address_card_highlights, LAYOUT_ITEMADDRESSCARDHIGHLIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_address_card_timing, LAYOUT_ITEMADDRESSCARDTIMING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_beyond_explore, LAYOUT_ITEMBEYONDEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_beyond_suggestion, LAYOUT_ITEMBEYONDSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_explore_banner, LAYOUT_ITEMEXPLOREBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_explore_box, LAYOUT_ITEMEXPLOREBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_explore_marketing, LAYOUT_ITEMEXPLOREMARKETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_explore_suggestion, LAYOUT_ITEMEXPLORESUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_explore_venue, LAYOUT_ITEMEXPLOREVENUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_explore_widget, LAYOUT_ITEMHOMEEXPLOREWIDGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_category, LAYOUT_ITEMSELECTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_neighbourhood, LAYOUT_ITEMSELECTNEIGHBOURHOOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_terms_conditions, LAYOUT_ITEMTERMSCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_venue_highlight, LAYOUT_ITEMVENUEHIGHLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_venue_tag, LAYOUT_ITEMVENUETAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_assisted_search, LAYOUT_LISTITEMASSISTEDSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_autocomplete_query, LAYOUT_LISTITEMAUTOCOMPLETEQUERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_beyond_deal, LAYOUT_LISTITEMBEYONDDEAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_deal_info, LAYOUT_LISTITEMDEALINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_geolocation, LAYOUT_LISTITEMGEOLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_horizontal_guides, LAYOUT_LISTITEMHORIZONTALGUIDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_notification, LAYOUT_LISTITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_notification_v2, LAYOUT_LISTITEMNOTIFICATIONV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_promotion, LAYOUT_LISTITEMPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_search_autocomplete, LAYOUT_LISTITEMSEARCHAUTOCOMPLETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_simple_user, LAYOUT_LISTITEMSIMPLEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_simple_venue, LAYOUT_LISTITEMSIMPLEVENUE);
    // From list_item_upload_bar (77) to text_location_private (100), every value in this stretch
    // lands in the middle group, since (77 − 1) / 50 and (100 − 1) / 50 are both 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_upload_bar, LAYOUT_LISTITEMUPLOADBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.location_permission_popup, LAYOUT_LOCATIONPERMISSIONPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_grid_details, LAYOUT_MEMBERSHIPGRIDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_summary_cross_sell, LAYOUT_MEMBERSHIPSUMMARYCROSSSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_summary_details, LAYOUT_MEMBERSHIPSUMMARYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_summary_payment_method, LAYOUT_MEMBERSHIPSUMMARYPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_summary_reactivate, LAYOUT_MEMBERSHIPSUMMARYREACTIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.membership_summary_terms, LAYOUT_MEMBERSHIPSUMMARYTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_activate_plan, LAYOUT_PURCHASESUMMARYACTIVATEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_cross_sell, LAYOUT_PURCHASESUMMARYCROSSSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_payment_method, LAYOUT_PURCHASESUMMARYPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_plan_desc, LAYOUT_PURCHASESUMMARYPLANDESC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_plan_details, LAYOUT_PURCHASESUMMARYPLANDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_plan_pricing, LAYOUT_PURCHASESUMMARYPLANPRICING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_promo_code, LAYOUT_PURCHASESUMMARYPROMOCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.purchase_summary_related_plan, LAYOUT_PURCHASESUMMARYRELATEDPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redemption_campaign, LAYOUT_REDEMPTIONCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redemption_cta, LAYOUT_REDEMPTIONCTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redemption_empty_text, LAYOUT_REDEMPTIONEMPTYTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redemption_history, LAYOUT_REDEMPTIONHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redemption_trending_venue, LAYOUT_REDEMPTIONTRENDINGVENUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_result_venue_highlights, LAYOUT_SEARCHRESULTVENUEHIGHLIGHTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_location_not_found, LAYOUT_TEXTLOCATIONNOTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_location_private, LAYOUT_TEXTLOCATIONPRIVATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_address_card, LAYOUT_VENUEADDRESSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_beyond, LAYOUT_VENUEBEYOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_diary, LAYOUT_VENUEDIARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_error_state, LAYOUT_VENUEERRORSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_feedback, LAYOUT_VENUEFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_inside_scoop, LAYOUT_VENUEINSIDESCOOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_promotion, LAYOUT_VENUEPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_recommended_dish, LAYOUT_VENUERECOMMENDEDDISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.venue_reviews, LAYOUT_VENUEREVIEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_image_thumbnail, LAYOUT_VIEWIMAGETHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup_marketing, LAYOUT_VIEWPOPUPMARKETING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_venue_info, LAYOUT_VIEWVENUEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_address_card, LAYOUT_WIDGETADDRESSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_box_search_result_card, LAYOUT_WIDGETBOXSEARCHRESULTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_enable_notification, LAYOUT_WIDGETENABLENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_explore_item, LAYOUT_WIDGETEXPLOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_explore_options, LAYOUT_WIDGETEXPLOREOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_explore_rewards, LAYOUT_WIDGETEXPLOREREWARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_food_card, LAYOUT_WIDGETFOODCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_beyond, LAYOUT_WIDGETHOMEBEYOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_guide_item, LAYOUT_WIDGETHOMEGUIDEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_hot100, LAYOUT_WIDGETHOMEHOT100);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_location_area_item, LAYOUT_WIDGETHOMELOCATIONAREAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_location_recycler, LAYOUT_WIDGETHOMELOCATIONRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_new_trending_item, LAYOUT_WIDGETHOMENEWTRENDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_promotion_item, LAYOUT_WIDGETHOMEPROMOTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_promotion_stack_item, LAYOUT_WIDGETHOMEPROMOTIONSTACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_recycler, LAYOUT_WIDGETHOMERECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_home_wishlist_explore_item, LAYOUT_WIDGETHOMEWISHLISTEXPLOREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_profile_box_item, LAYOUT_WIDGETPROFILEBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_profile_create_list, LAYOUT_WIDGETPROFILECREATELIST);
    // Every local id from 1 to 132 appears once as a value in these puts. That is what lets each
    // switch method assume that any id routed to it has a case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_profile_header, LAYOUT_WIDGETPROFILEHEADER);
  }

  /**
   * Builds the binding for local ids 1 to 50, once getDataBinder has confirmed that the id is
   * known and the tag is non-null. Each case accepts only the one tag string for its layout,
   * ending in _0, and passes the component and root view to the matching binding constructor. Any
   * other tag, including a tag object that is not a String, makes String.equals return false, so
   * the case throws IllegalArgumentException naming the layout and the tag it got.
   */
  private final ViewDataBinding bindLayouts1To50(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Each method's switch has at most 50 cases; the ranges here must agree with the (id − 1) / 50
    // arithmetic in getDataBinder, or an id would reach a switch that lacks its case and come back
    // as null.
    switch(internalId) {
      // Id 1. A root view tagged "layout/activity_add_new_place_0" yields
      // ActivityAddNewPlaceBinding; InnerLayoutIdLookup maps the same string back to
      // R.layout.activity_add_new_place, so the two tables must keep identical spellings.
      case LAYOUT_ACTIVITYADDNEWPLACE: {
        // The string literal is the receiver of equals, so this test returns false rather than
        // throwing when tag is not a String; a null tag cannot get here because getDataBinder
        // rejects it first.
        if ("layout/activity_add_new_place_0".equals(tag)) {
          return new ActivityAddNewPlaceBinding(bindingComponent, view);
        }
        // Reached when the id names activity_add_new_place but the tag differs. For example, a
        // view tagged "layout/activity_food_edit_0" produces "The tag for activity_add_new_place
        // is invalid. Received: layout/activity_food_edit_0", and string concatenation prints any
        // non-String tag through its toString.
        throw new IllegalArgumentException("The tag for activity_add_new_place is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFOODEDIT: {
        if ("layout/activity_food_edit_0".equals(tag)) {
          return new ActivityFoodEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_food_edit is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFRONTPAGE: {
        if ("layout/activity_frontpage_0".equals(tag)) {
          return new ActivityFrontpageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_frontpage is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYFULLSCREENWEBVIEW: {
        if ("layout/activity_fullscreen_webview_0".equals(tag)) {
          return new ActivityFullscreenWebviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fullscreen_webview is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYHOMEBOTTOMEXPLORE: {
        if ("layout/activity_home_bottom_explore_0".equals(tag)) {
          return new ActivityHomeBottomExploreBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_bottom_explore is invalid. Received: " + tag);
      }
      // Id 6. The digits in hot100 belong to the layout name, so the tag has to read
      // "layout/activity_hot100_landing_0" exactly; equals is case-sensitive and does not trim.
      case LAYOUT_ACTIVITYHOT100LANDING: {
        if ("layout/activity_hot100_landing_0".equals(tag)) {
          return new ActivityHot100LandingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_hot100_landing is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYMEMBERSHIPSUMMARY: {
        if ("layout/activity_membership_summary_0".equals(tag)) {
          return new ActivityMembershipSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_membership_summary is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPURCHASESUCCESS: {
        if ("layout/activity_purchase_success_0".equals(tag)) {
          return new ActivityPurchaseSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_purchase_success is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYPURCHASESUMMARY: {
        if ("layout/activity_purchase_summary_0".equals(tag)) {
          return new ActivityPurchaseSummaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_purchase_summary is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYREDEMPTIONHISTORY: {
        if ("layout/activity_redemption_history_0".equals(tag)) {
          return new ActivityRedemptionHistoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_redemption_history is invalid. Received: " + tag);
      }
      // Id 11. The tag keeps the short form activity_select_cat_nei as written, and the same
      // string is the key in InnerLayoutIdLookup.
      case LAYOUT_ACTIVITYSELECTCATNEI: {
        if ("layout/activity_select_cat_nei_0".equals(tag)) {
          return new ActivitySelectCatNeiBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_cat_nei is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSENDOTP: {
        if ("layout/activity_send_otp_0".equals(tag)) {
          return new ActivitySendOtpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_otp is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYTOOLBARWEBVIEW: {
        if ("layout/activity_toolbar_webview_0".equals(tag)) {
          return new ActivityToolbarWebviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_toolbar_webview is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYVENUEPAGE: {
        if ("layout/activity_venue_page_0".equals(tag)) {
          return new ActivityVenuePageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_venue_page is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYVERIFYOTP: {
        if ("layout/activity_verify_otp_0".equals(tag)) {
          return new ActivityVerifyOtpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_otp is invalid. Received: " + tag);
      }
      // Id 16, the first layout here that does not start with activity_; the per-case pattern
      // (compare, construct or throw) is the same for every layout.
      case LAYOUT_ASSISTEDSEARCHCARD: {
        if ("layout/assisted_search_card_0".equals(tag)) {
          return new AssistedSearchCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for assisted_search_card is invalid. Received: " + tag);
      }
      case LAYOUT_BEYONDASSISTEDSEARCHCARD: {
        if ("layout/beyond_assisted_search_card_0".equals(tag)) {
          return new BeyondAssistedSearchCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for beyond_assisted_search_card is invalid. Received: " + tag);
      }
      case LAYOUT_BEYONDTAG: {
        if ("layout/beyond_tag_0".equals(tag)) {
          return new BeyondTagBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for beyond_tag is invalid. Received: " + tag);
      }
      case LAYOUT_BEYONDVENUELIST: {
        if ("layout/beyond_venue_list_0".equals(tag)) {
          return new BeyondVenueListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for beyond_venue_list is invalid. Received: " + tag);
      }
      case LAYOUT_BEYONDVENUETAG: {
        if ("layout/beyond_venue_tag_0".equals(tag)) {
          return new BeyondVenueTagBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for beyond_venue_tag is invalid. Received: " + tag);
      }
      case LAYOUT_BOTTOMSHEETFILTER: {
        if ("layout/bottom_sheet_filter_0".equals(tag)) {
          return new BottomSheetFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_filter is invalid. Received: " + tag);
      }
      case LAYOUT_CARDBUYBACKCONFIRMATION: {
        if ("layout/card_buyback_confirmation_0".equals(tag)) {
          return new CardBuybackConfirmationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_buyback_confirmation is invalid. Received: " + tag);
      }
      case LAYOUT_CARDBUYBACKDETAILS: {
        if ("layout/card_buyback_details_0".equals(tag)) {
          return new CardBuybackDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_buyback_details is invalid. Received: " + tag);
      }
      case LAYOUT_CARDBUYBACKREDEEMED: {
        if ("layout/card_buyback_redeemed_0".equals(tag)) {
          return new CardBuybackRedeemedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_buyback_redeemed is invalid. Received: " + tag);
      }
      case LAYOUT_CARDDEALBUYBACK: {
        if ("layout/card_deal_buyback_0".equals(tag)) {
          return new CardDealBuybackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_deal_buyback is invalid. Received: " + tag);
      }
      case LAYOUT_CARDDEALCONFIRMATION: {
        if ("layout/card_deal_confirmation_0".equals(tag)) {
          return new CardDealConfirmationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_deal_confirmation is invalid. Received: " + tag);
      }
      // Id 27. The body of this tag is a prefix of the card_deal_content_redeemed tag but not
      // equal to it, so a view tagged "layout/card_deal_content_redeemed_0" that arrives with id
      // 27 throws here instead of being bound as the plain content card.
      case LAYOUT_CARDDEALCONTENT: {
        if ("layout/card_deal_content_0".equals(tag)) {
          return new CardDealContentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_deal_content is invalid. Received: " + tag);
      }
      // Id 28, still handled in this method because (28 − 1) / 50 = 0; its tag differs from id
      // 27's only by the _redeemed part.
      case LAYOUT_CARDDEALCONTENTREDEEMED: {
        if ("layout/card_deal_content_redeemed_0".equals(tag)) {
          return new CardDealContentRedeemedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_deal_content_redeemed is invalid. Received: " + tag);
      }
      case LAYOUT_CARDDEALHEADER: {
        if ("layout/card_deal_header_0".equals(tag)) {
          return new CardDealHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_deal_header is invalid. Received: " + tag);
      }
      case LAYOUT_CARDDEALSUCCESS: {
        if ("layout/card_deal_success_0".equals(tag)) {
          return new CardDealSuccessBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_deal_success is invalid. Received: " + tag);
      }
      case LAYOUT_CARDEDUBUYBACK: {
        if ("layout/card_edu_buyback_0".equals(tag)) {
          return new CardEduBuybackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_edu_buyback is invalid. Received: " + tag);
      }
      case LAYOUT_CARDINLINEEXPLOREMARKETING: {
        if ("layout/card_inline_explore_marketing_0".equals(tag)) {
          return new CardInlineExploreMarketingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_inline_explore_marketing is invalid. Received: " + tag);
      }
      case LAYOUT_CARDINLINEMARKETING: {
        if ("layout/card_inline_marketing_0".equals(tag)) {
          return new CardInlineMarketingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_inline_marketing is invalid. Received: " + tag);
      }
      case LAYOUT_CARDLOCATIONPERMISSION: {
        if ("layout/card_location_permission_0".equals(tag)) {
          return new CardLocationPermissionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_location_permission is invalid. Received: " + tag);
      }
      case LAYOUT_CARDSEARCHVENUEREVIEW: {
        if ("layout/card_search_venue_review_0".equals(tag)) {
          return new CardSearchVenueReviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_search_venue_review is invalid. Received: " + tag);
      }
      case LAYOUT_CARDSEEMOREREVIEWS: {
        if ("layout/card_see_more_reviews_0".equals(tag)) {
          return new CardSeeMoreReviewsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_see_more_reviews is invalid. Received: " + tag);
      }
      case LAYOUT_COLLECTIONDESCRIPTION: {
        if ("layout/collection_description_0".equals(tag)) {
          return new CollectionDescriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for collection_description is invalid. Received: " + tag);
      }
      case LAYOUT_DIALOGPROMOTIONDETAILS: {
        if ("layout/dialog_promotion_details_0".equals(tag)) {
          return new DialogPromotionDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_promotion_details is invalid. Received: " + tag);
      }
      // Id 39. Only the tag "layout/empty_state_text_0" passes; a view from a different layout
      // that reuses this id throws at once rather than getting a binding of the wrong class.
      case LAYOUT_EMPTYSTATETEXT: {
        if ("layout/empty_state_text_0".equals(tag)) {
          return new EmptyStateTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for empty_state_text is invalid. Received: " + tag);
      }
      case LAYOUT_EXPLOREFOODHEADER: {
        if ("layout/explore_food_header_0".equals(tag)) {
          return new ExploreFoodHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for explore_food_header is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBEYONDALLDAY: {
        if ("layout/fragment_beyond_all_day_0".equals(tag)) {
          return new FragmentBeyondAllDayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_beyond_all_day is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBEYONDNONMEMBER: {
        if ("layout/fragment_beyond_non_member_0".equals(tag)) {
          return new FragmentBeyondNonMemberBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_beyond_non_member is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBEYONDOFFPEAK: {
        if ("layout/fragment_beyond_off_peak_0".equals(tag)) {
          return new FragmentBeyondOffPeakBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_beyond_off_peak is invalid. Received: " + tag);
      }
      // Id 44, one of the fragment_ layouts; like every case it returns a new binding object on
      // each call and does not cache it.
      case LAYOUT_FRAGMENTHOMETAB: {
        if ("layout/fragment_home_tab_0".equals(tag)) {
          return new FragmentHomeTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTVENUESEARCHLIST: {
        if ("layout/fragment_venue_search_list_0".equals(tag)) {
          return new FragmentVenueSearchListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_venue_search_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTVENUESELECT: {
        if ("layout/fragment_venue_select_0".equals(tag)) {
          return new FragmentVenueSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_venue_select is invalid. Received: " + tag);
      }
      case LAYOUT_HEADERBOX: {
        if ("layout/header_box_0".equals(tag)) {
          return new HeaderBoxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for header_box is invalid. Received: " + tag);
      }
      case LAYOUT_HOMEPROMOTIONSIMPLE: {
        if ("layout/home_promotion_simple_0".equals(tag)) {
          return new HomePromotionSimpleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_promotion_simple is invalid. Received: " + tag);
      }
      case LAYOUT_HOMEVENUESIMPLE: {
        if ("layout/home_venue_simple_0".equals(tag)) {
          return new HomeVenueSimpleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_venue_simple is invalid. Received: " + tag);
      }
      // Id 50, the last case of this method: (50 − 1) / 50 = 0 sends it here, while id 51 already
      // goes to the next method.
      case LAYOUT_ITEMADDRESSCARDHIGHLIGHTS: {
        if ("layout/item_address_card_highlights_0".equals(tag)) {
          return new ItemAddressCardHighlightsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_address_card_highlights is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId is outside 1 to 50. getDataBinder does not pass such a value
    // here, because method index 0 means the id lies in that range; a direct caller with another
    // id would get null.
    return null;
  }

  /**
   * Same tag check and construction as bindLayouts1To50, for local ids 51 to 100, which
   * getDataBinder sends here when (id − 1) / 50 is 1. For example id 73 gives 72 / 50 = 1, and
   * with the tag "layout/list_item_promotion_0" this method returns a ListItemPromotionBinding.
   */
  private final ViewDataBinding bindLayouts51To100(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Holds exactly 50 cases, 51 through 100; a value below 51 or above 100 skips every case and
    // falls to the null return at the end.
    switch(internalId) {
      // Id 51 opens this range. Its neighbour item_address_card_highlights (id 50) lives in the
      // first method, so moving either constant across the boundary also means moving its case to
      // the other switch.
      case LAYOUT_ITEMADDRESSCARDTIMING: {
        if ("layout/item_address_card_timing_0".equals(tag)) {
          return new ItemAddressCardTimingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_address_card_timing is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBEYONDEXPLORE: {
        if ("layout/item_beyond_explore_0".equals(tag)) {
          return new ItemBeyondExploreBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_beyond_explore is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMBEYONDSUGGESTION: {
        if ("layout/item_beyond_suggestion_0".equals(tag)) {
          return new ItemBeyondSuggestionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_beyond_suggestion is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEXPLOREBANNER: {
        if ("layout/item_explore_banner_0".equals(tag)) {
          return new ItemExploreBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_explore_banner is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEXPLOREBOX: {
        if ("layout/item_explore_box_0".equals(tag)) {
          return new ItemExploreBoxBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_explore_box is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEXPLOREMARKETING: {
        if ("layout/item_explore_marketing_0".equals(tag)) {
          return new ItemExploreMarketingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_explore_marketing is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEXPLORESUGGESTION: {
        if ("layout/item_explore_suggestion_0".equals(tag)) {
          return new ItemExploreSuggestionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_explore_suggestion is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMEXPLOREVENUE: {
        if ("layout/item_explore_venue_0".equals(tag)) {
          return new ItemExploreVenueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_explore_venue is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMHOMEEXPLOREWIDGET: {
        if ("layout/item_home_explore_widget_0".equals(tag)) {
          return new ItemHomeExploreWidgetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_home_explore_widget is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSELECTCATEGORY: {
        if ("layout/item_select_category_0".equals(tag)) {
          return new ItemSelectCategoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_category is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMSELECTNEIGHBOURHOOD: {
        if ("layout/item_select_neighbourhood_0".equals(tag)) {
          return new ItemSelectNeighbourhoodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_neighbourhood is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMTERMSCONDITIONS: {
        if ("layout/item_terms_conditions_0".equals(tag)) {
          return new ItemTermsConditionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_terms_conditions is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVENUEHIGHLIGHT: {
        if ("layout/item_venue_highlight_0".equals(tag)) {
          return new ItemVenueHighlightBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_venue_highlight is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVENUETAG: {
        if ("layout/item_venue_tag_0".equals(tag)) {
          return new ItemVenueTagBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_venue_tag is invalid. Received: " + tag);
      }
      // Id 65. The list_item_ layouts take ids 65 to 77, and all of them are handled in this
      // method.
      case LAYOUT_LISTITEMASSISTEDSEARCH: {
        if ("layout/list_item_assisted_search_0".equals(tag)) {
          return new ListItemAssistedSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_assisted_search is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMAUTOCOMPLETEQUERY: {
        if ("layout/list_item_autocomplete_query_0".equals(tag)) {
          return new ListItemAutocompleteQueryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_autocomplete_query is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMBEYONDDEAL: {
        if ("layout/list_item_beyond_deal_0".equals(tag)) {
          return new ListItemBeyondDealBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_beyond_deal is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMDEALINFO: {
        if ("layout/list_item_deal_info_0".equals(tag)) {
          return new ListItemDealInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_deal_info is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMGEOLOCATION: {
        if ("layout/list_item_geolocation_0".equals(tag)) {
          return new ListItemGeolocationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_geolocation is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMHORIZONTALGUIDES: {
        if ("layout/list_item_horizontal_guides_0".equals(tag)) {
          return new ListItemHorizontalGuidesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_horizontal_guides is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMNOTIFICATION: {
        if ("layout/list_item_notification_0".equals(tag)) {
          return new ListItemNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_notification is invalid. Received: " + tag);
      }
      // Id 72. This tag ends in _v2_0, so a view tagged "layout/list_item_notification_0" (the tag
      // of id 71) fails here with the exception below, and the reverse mix-up fails in the id 71
      // case.
      case LAYOUT_LISTITEMNOTIFICATIONV2: {
        if ("layout/list_item_notification_v2_0".equals(tag)) {
          return new ListItemNotificationV2Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_notification_v2 is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMPROMOTION: {
        if ("layout/list_item_promotion_0".equals(tag)) {
          return new ListItemPromotionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_promotion is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMSEARCHAUTOCOMPLETE: {
        if ("layout/list_item_search_autocomplete_0".equals(tag)) {
          return new ListItemSearchAutocompleteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_search_autocomplete is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMSIMPLEUSER: {
        if ("layout/list_item_simple_user_0".equals(tag)) {
          return new ListItemSimpleUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_simple_user is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMSIMPLEVENUE: {
        if ("layout/list_item_simple_venue_0".equals(tag)) {
          return new ListItemSimpleVenueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_simple_venue is invalid. Received: " + tag);
      }
      case LAYOUT_LISTITEMUPLOADBAR: {
        if ("layout/list_item_upload_bar_0".equals(tag)) {
          return new ListItemUploadBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_upload_bar is invalid. Received: " + tag);
      }
      case LAYOUT_LOCATIONPERMISSIONPOPUP: {
        if ("layout/location_permission_popup_0".equals(tag)) {
          return new LocationPermissionPopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for location_permission_popup is invalid. Received: " + tag);
      }
      // Id 79. The membership_ layouts span ids 79 to 84, and every one of them falls in this
      // method's range.
      case LAYOUT_MEMBERSHIPGRIDDETAILS: {
        if ("layout/membership_grid_details_0".equals(tag)) {
          return new MembershipGridDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_grid_details is invalid. Received: " + tag);
      }
      case LAYOUT_MEMBERSHIPSUMMARYCROSSSELL: {
        if ("layout/membership_summary_cross_sell_0".equals(tag)) {
          return new MembershipSummaryCrossSellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_summary_cross_sell is invalid. Received: " + tag);
      }
      case LAYOUT_MEMBERSHIPSUMMARYDETAILS: {
        if ("layout/membership_summary_details_0".equals(tag)) {
          return new MembershipSummaryDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_summary_details is invalid. Received: " + tag);
      }
      case LAYOUT_MEMBERSHIPSUMMARYPAYMENTMETHOD: {
        if ("layout/membership_summary_payment_method_0".equals(tag)) {
          return new MembershipSummaryPaymentMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_summary_payment_method is invalid. Received: " + tag);
      }
      case LAYOUT_MEMBERSHIPSUMMARYREACTIVATE: {
        if ("layout/membership_summary_reactivate_0".equals(tag)) {
          return new MembershipSummaryReactivateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_summary_reactivate is invalid. Received: " + tag);
      }
      case LAYOUT_MEMBERSHIPSUMMARYTERMS: {
        if ("layout/membership_summary_terms_0".equals(tag)) {
          return new MembershipSummaryTermsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_summary_terms is invalid. Received: " + tag);
      }
      // Id 85, the first purchase_summary_ layout. (85 − 1) / 50 = 1 places it here together with
      // the other seven purchase_summary_ cases (86 to 92).
      case LAYOUT_PURCHASESUMMARYACTIVATEPLAN: {
        if ("layout/purchase_summary_activate_plan_0".equals(tag)) {
          return new PurchaseSummaryActivatePlanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_activate_plan is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYCROSSSELL: {
        if ("layout/purchase_summary_cross_sell_0".equals(tag)) {
          return new PurchaseSummaryCrossSellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_cross_sell is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYPAYMENTMETHOD: {
        if ("layout/purchase_summary_payment_method_0".equals(tag)) {
          return new PurchaseSummaryPaymentMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_payment_method is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYPLANDESC: {
        if ("layout/purchase_summary_plan_desc_0".equals(tag)) {
          return new PurchaseSummaryPlanDescBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_plan_desc is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYPLANDETAILS: {
        if ("layout/purchase_summary_plan_details_0".equals(tag)) {
          return new PurchaseSummaryPlanDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_plan_details is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYPLANPRICING: {
        if ("layout/purchase_summary_plan_pricing_0".equals(tag)) {
          return new PurchaseSummaryPlanPricingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_plan_pricing is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYPROMOCODE: {
        if ("layout/purchase_summary_promo_code_0".equals(tag)) {
          return new PurchaseSummaryPromoCodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_promo_code is invalid. Received: " + tag);
      }
      case LAYOUT_PURCHASESUMMARYRELATEDPLAN: {
        if ("layout/purchase_summary_related_plan_0".equals(tag)) {
          return new PurchaseSummaryRelatedPlanBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for purchase_summary_related_plan is invalid. Received: " + tag);
      }
      // Id 93. The redemption_ layouts take ids 93 to 97; each returns a fresh binding only when
      // its own _0 tag matches.
      case LAYOUT_REDEMPTIONCAMPAIGN: {
        if ("layout/redemption_campaign_0".equals(tag)) {
          return new RedemptionCampaignBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for redemption_campaign is invalid. Received: " + tag);
      }
      case LAYOUT_REDEMPTIONCTA: {
        if ("layout/redemption_cta_0".equals(tag)) {
          return new RedemptionCtaBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for redemption_cta is invalid. Received: " + tag);
      }
      case LAYOUT_REDEMPTIONEMPTYTEXT: {
        if ("layout/redemption_empty_text_0".equals(tag)) {
          return new RedemptionEmptyTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for redemption_empty_text is invalid. Received: " + tag);
      }
      case LAYOUT_REDEMPTIONHISTORY: {
        if ("layout/redemption_history_0".equals(tag)) {
          return new RedemptionHistoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for redemption_history is invalid. Received: " + tag);
      }
      case LAYOUT_REDEMPTIONTRENDINGVENUE: {
        if ("layout/redemption_trending_venue_0".equals(tag)) {
          return new RedemptionTrendingVenueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for redemption_trending_venue is invalid. Received: " + tag);
      }
      case LAYOUT_SEARCHRESULTVENUEHIGHLIGHTS: {
        if ("layout/search_result_venue_highlights_0".equals(tag)) {
          return new SearchResultVenueHighlightsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_result_venue_highlights is invalid. Received: " + tag);
      }
      case LAYOUT_TEXTLOCATIONNOTFOUND: {
        if ("layout/text_location_not_found_0".equals(tag)) {
          return new TextLocationNotFoundBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_location_not_found is invalid. Received: " + tag);
      }
      // Id 100. (100 − 1) / 50 = 1 keeps it in this method; without the −1 in getDataBinder, 100 /
      // 50 would give 2 and send it to the third method, which has no case for it.
      case LAYOUT_TEXTLOCATIONPRIVATE: {
        if ("layout/text_location_private_0".equals(tag)) {
          return new TextLocationPrivateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_location_private is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 51 to 100, which getDataBinder never routes here; the result
    // would be null, the same value getDataBinder returns for unknown layouts.
    return null;
  }

  /**
   * Third range, ids 101 to 132, chosen when (id − 1) / 50 is 2; id 132 gives 131 / 50 = 2. It has
   * 32 cases because the ids end at 132, and the checks work as in the other two methods.
   */
  private final ViewDataBinding bindLayouts101To132(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // The switch covers 101 through 132 only; the routing arithmetic would send ids up to 150
    // here, so any id added above 132 needs its own case in this switch or it comes back null.
    switch(internalId) {
      // Id 101, the first case here, since (101 − 1) / 50 = 2; the venue_ layouts continue up to
      // id 109.
      case LAYOUT_VENUEADDRESSCARD: {
        if ("layout/venue_address_card_0".equals(tag)) {
          return new VenueAddressCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_address_card is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEBEYOND: {
        if ("layout/venue_beyond_0".equals(tag)) {
          return new VenueBeyondBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_beyond is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEDIARY: {
        if ("layout/venue_diary_0".equals(tag)) {
          return new VenueDiaryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_diary is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEERRORSTATE: {
        if ("layout/venue_error_state_0".equals(tag)) {
          return new VenueErrorStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_error_state is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEFEEDBACK: {
        if ("layout/venue_feedback_0".equals(tag)) {
          return new VenueFeedbackBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_feedback is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEINSIDESCOOP: {
        if ("layout/venue_inside_scoop_0".equals(tag)) {
          return new VenueInsideScoopBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_inside_scoop is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEPROMOTION: {
        if ("layout/venue_promotion_0".equals(tag)) {
          return new VenuePromotionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_promotion is invalid. Received: " + tag);
      }
      case LAYOUT_VENUERECOMMENDEDDISH: {
        if ("layout/venue_recommended_dish_0".equals(tag)) {
          return new VenueRecommendedDishBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_recommended_dish is invalid. Received: " + tag);
      }
      case LAYOUT_VENUEREVIEWS: {
        if ("layout/venue_reviews_0".equals(tag)) {
          return new VenueReviewsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for venue_reviews is invalid. Received: " + tag);
      }
      // Id 110. As in every case, equals compares with the full string including the layout/
      // prefix, so a bare "view_image_thumbnail" tag would not match and would throw.
      case LAYOUT_VIEWIMAGETHUMBNAIL: {
        if ("layout/view_image_thumbnail_0".equals(tag)) {
          return new ViewImageThumbnailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_image_thumbnail is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWPOPUPMARKETING: {
        if ("layout/view_popup_marketing_0".equals(tag)) {
          return new ViewPopupMarketingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_popup_marketing is invalid. Received: " + tag);
      }
      case LAYOUT_VIEWVENUEINFO: {
        if ("layout/view_venue_info_0".equals(tag)) {
          return new ViewVenueInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_venue_info is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETADDRESSCARD: {
        if ("layout/widget_address_card_0".equals(tag)) {
          return new WidgetAddressCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_address_card is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETBOXSEARCHRESULTCARD: {
        if ("layout/widget_box_search_result_card_0".equals(tag)) {
          return new WidgetBoxSearchResultCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_box_search_result_card is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETENABLENOTIFICATION: {
        if ("layout/widget_enable_notification_0".equals(tag)) {
          return new WidgetEnableNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_enable_notification is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETEXPLOREITEM: {
        if ("layout/widget_explore_item_0".equals(tag)) {
          return new WidgetExploreItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_explore_item is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETEXPLOREOPTIONS: {
        if ("layout/widget_explore_options_0".equals(tag)) {
          return new WidgetExploreOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_explore_options is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETEXPLOREREWARDS: {
        if ("layout/widget_explore_rewards_0".equals(tag)) {
          return new WidgetExploreRewardsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_explore_rewards is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETFOODCARD: {
        if ("layout/widget_food_card_0".equals(tag)) {
          return new WidgetFoodCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_food_card is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMEBEYOND: {
        if ("layout/widget_home_beyond_0".equals(tag)) {
          return new WidgetHomeBeyondBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_beyond is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMEGUIDEITEM: {
        if ("layout/widget_home_guide_item_0".equals(tag)) {
          return new WidgetHomeGuideItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_guide_item is invalid. Received: " + tag);
      }
      // Id 122. The number in hot100 is part of the layout name; this tag is separate from
      // activity_hot100_landing's (id 6), which lives in the first method.
      case LAYOUT_WIDGETHOMEHOT100: {
        if ("layout/widget_home_hot100_0".equals(tag)) {
          return new WidgetHomeHot100Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_hot100 is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMELOCATIONAREAITEM: {
        if ("layout/widget_home_location_area_item_0".equals(tag)) {
          return new WidgetHomeLocationAreaItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_location_area_item is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMELOCATIONRECYCLER: {
        if ("layout/widget_home_location_recycler_0".equals(tag)) {
          return new WidgetHomeLocationRecyclerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_location_recycler is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMENEWTRENDINGITEM: {
        if ("layout/widget_home_new_trending_item_0".equals(tag)) {
          return new WidgetHomeNewTrendingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_new_trending_item is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMEPROMOTIONITEM: {
        if ("layout/widget_home_promotion_item_0".equals(tag)) {
          return new WidgetHomePromotionItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_promotion_item is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMEPROMOTIONSTACKITEM: {
        if ("layout/widget_home_promotion_stack_item_0".equals(tag)) {
          return new WidgetHomePromotionStackItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_promotion_stack_item is invalid. Received: " + tag);
      }
      // Id 128. widget_home_recycler and widget_home_location_recycler (124) have separate tags,
      // so a view inflated from one cannot be bound as the other.
      case LAYOUT_WIDGETHOMERECYCLER: {
        if ("layout/widget_home_recycler_0".equals(tag)) {
          return new WidgetHomeRecyclerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_recycler is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETHOMEWISHLISTEXPLOREITEM: {
        if ("layout/widget_home_wishlist_explore_item_0".equals(tag)) {
          return new WidgetHomeWishlistExploreItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_home_wishlist_explore_item is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETPROFILEBOXITEM: {
        if ("layout/widget_profile_box_item_0".equals(tag)) {
          return new WidgetProfileBoxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_profile_box_item is invalid. Received: " + tag);
      }
      case LAYOUT_WIDGETPROFILECREATELIST: {
        if ("layout/widget_profile_create_list_0".equals(tag)) {
          return new WidgetProfileCreateListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_profile_create_list is invalid. Received: " + tag);
      }
      // Id 132, the highest local id and the last case anywhere in the mapper.
      case LAYOUT_WIDGETPROFILEHEADER: {
        if ("layout/widget_profile_header_0".equals(tag)) {
          return new WidgetProfileHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for widget_profile_header is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 101 to 132. getDataBinder never routes such an id here, since
    // no local id above 132 exists in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Builds a new list on every call with three other mappers: the androidx base adapters mapper,
   * the Epoxy data binding mapper, and the mapper of the beyond package. Their order in the list
   * is the order in which they are added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds that follow, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    // getDataBinder here returns null for any R.layout value that is not in
    // INTERNAL_LAYOUT_ID_LOOKUP, so layouts that belong to another module can be reached only
    // through one of the mappers listed in this method.
    result.add(new com.velreria.beyond.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binds a layout that has one root view. It returns null when layoutId is not one of the 132
   * known here, throws when the root view has no tag, and otherwise hands off to the method for
   * the id's range. Example: the layoutId of activity_venue_page maps to local id 14, (14 − 1) /
   * 50 = 0, so bindLayouts1To50 builds ActivityVenuePageBinding if the tag is
   * "layout/activity_venue_page_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it lacks, which is why the next line tests > 0
    // instead of checking membership separately.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before any range method is called, so a known layout with an untagged root
      // view throws here instead of reaching a switch.
      final Object tag = view.getTag();
      if(tag == null) {
        // This fails with a plain RuntimeException, unlike the IllegalArgumentException thrown
        // later for a tag that is present but wrong.
        throw new RuntimeException("view must have a tag");
      }
      // find which method will have it. -1 is necessary because layout id 0 is reserved.
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Integer division sorts ids 1–50, 51–100 and 101–132 into indices 0, 1 and 2. Ids up to 132
      // produce no other index, so the switch has no default branch and execution reaches the
      // final null only for layouts this mapper does not hold.
      switch(methodIndex) {
        case 0: {
          return bindLayouts1To50(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindLayouts51To100(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return bindLayouts101To132(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for any layoutId that is not in INTERNAL_LAYOUT_ID_LOOKUP, including 0 and values
    // that belong to other mappers.
    return null;
  }

  /**
   * Variant for layouts whose root is several views. A null or empty array returns null. For a
   * known layoutId the first view must have a tag or a RuntimeException is thrown; after that the
   * method returns null for every input, because none of the layouts here is built from a view
   * array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This check comes before views[0] is read, so an empty array returns null rather than
    // throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-means-absent rule as the single-view method, so an unknown layoutId skips
    // the tag check and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Works in the reverse direction from the tag checks. Given a tag string such as
   * "layout/venue_reviews_0" it returns R.layout.venue_reviews; a null tag, or any string that is
   * not a key in InnerLayoutIdLookup, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // Returns early for null, so the HashMap is not queried and InnerLayoutIdLookup is not
      // initialized when the tag is null.
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that class's static initializer. Java class
    // initialization runs that block once, even with several threads, so the map is filled before
    // any get can see it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check stops a missing entry from being unboxed, which would throw
    // NullPointerException; 0 therefore means "no such tag", as it does in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a BR value; for example BR.model gives "model".
   * SparseArray.get returns null for any value that is not among the six registered, so callers
   * can receive null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds the BR-to-name table in its own class, so the table is built only when
   * convertBrIdToString first touches it.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 6 matches the six puts in the block below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // _all is registered like any other name, so BR._all converts to the string "_all" and not
      // to null.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.handler, "handler");
      sKeys.put(BR.model, "model");
      sKeys.put(BR.sortFilterViewModel, "sortFilterViewModel");
      sKeys.put(BR.viewModel, "viewModel");
      // The last of the six entries. A BR value that has no put here makes convertBrIdToString
      // return null.
      sKeys.put(BR.expandState, "expandState");
    }
  }

  /**
   * Maps each tag string back to its R.layout value for getLayoutId. Its keys must be exactly the
   * strings the bind methods compare against; otherwise getLayoutId and getDataBinder would
   * disagree about the same layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the capacity of 132 up to a power of two, so the 132 entries below fit
     * without a resize while the block runs.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(132);

    static {
      // Every key has the form "layout/" + layout name + "_0". These keys and the string literals
      // in the bind methods are written separately, so renaming a layout means changing both
      // places as well as the R.layout reference.
      sKeys.put("layout/activity_add_new_place_0", R.layout.activity_add_new_place);
      sKeys.put("layout/activity_food_edit_0", R.layout.activity_food_edit);
      sKeys.put("layout/activity_frontpage_0", R.layout.activity_frontpage);
      sKeys.put("layout/activity_fullscreen_webview_0", R.layout.activity_fullscreen_webview);
      sKeys.put("layout/activity_home_bottom_explore_0", R.layout.activity_home_bottom_explore);
      sKeys.put("layout/activity_hot100_landing_0", R.layout.activity_hot100_landing);
      sKeys.put("layout/activity_membership_summary_0", R.layout.activity_membership_summary);
      sKeys.put("layout/activity_purchase_success_0", R.layout.activity_purchase_success);
      sKeys.put("layout/activity_purchase_summary_0", R.layout.activity_purchase_summary);
      sKeys.put("layout/activity_redemption_history_0", R.layout.activity_redemption_history);
      sKeys.put("layout/activity_select_cat_nei_0", R.layout.activity_select_cat_nei);
      sKeys.put("layout/activity_send_otp_0", R.layout.activity_send_otp);
      sKeys.put("layout/activity_toolbar_webview_0", R.layout.activity_toolbar_webview);
      sKeys.put("layout/activity_venue_page_0", R.layout.activity_venue_page);
      sKeys.put("layout/activity_verify_otp_0", R.layout.activity_verify_otp);
      sKeys.put("layout/assisted_search_card_0", R.layout.assisted_search_card);
      sKeys.put("layout/beyond_assisted_search_card_0", R.layout.beyond_assisted_search_card);
      sKeys.put("layout/beyond_tag_0", R.layout.beyond_tag);
      sKeys.put("layout/beyond_venue_list_0", R.layout.beyond_venue_list);
      sKeys.put("layout/beyond_venue_tag_0", R.layout.beyond_venue_tag);
      sKeys.put("layout/bottom_sheet_filter_0", R.layout.bottom_sheet_filter);
      sKeys.put("layout/card_buyback_confirmation_0", R.layout.card_buyback_confirmation);
      sKeys.put("layout/card_buyback_details_0", R.layout.card_buyback_details);
      sKeys.put("layout/card_buyback_redeemed_0", R.layout.card_buyback_redeemed);
      sKeys.put("layout/card_deal_buyback_0", R.layout.card_deal_buyback);
      sKeys.put("layout/card_deal_confirmation_0", R.layout.card_deal_confirmation);
      sKeys.put("layout/card_deal_content_0", R.layout.card_deal_content);
      sKeys.put("layout/card_deal_content_redeemed_0", R.layout.card_deal_content_redeemed);
      sKeys.put("layout/card_deal_header_0", R.layout.card_deal_header);
      sKeys.put("layout/card_deal_success_0", R.layout.card_deal_success);
      sKeys.put("layout/card_edu_buyback_0", R.layout.card_edu_buyback);
      sKeys.put("layout/card_inline_explore_marketing_0", R.layout.card_inline_explore_marketing);
      sKeys.put("layout/card_inline_marketing_0", R.layout.card_inline_marketing);
      sKeys.put("layout/card_location_permission_0", R.layout.card_location_permission);
      sKeys.put("layout/card_search_venue_review_0", R.layout.card_search_venue_review);
      sKeys.put("layout/card_see_more_reviews_0", R.layout.card_see_more_reviews);
      sKeys.put("layout/collection_description_0", R.layout.collection_description);
      sKeys.put("layout/dialog_promotion_details_0", R.layout.dialog_promotion_details);
      sKeys.put("layout/empty_state_text_0", R.layout.empty_state_text);
      sKeys.put("layout/explore_food_header_0", R.layout.explore_food_header);
      sKeys.put("layout/fragment_beyond_all_day_0", R.layout.fragment_beyond_all_day);
      sKeys.put("layout/fragment_beyond_non_member_0", R.layout.fragment_beyond_non_member);
      sKeys.put("layout/fragment_beyond_off_peak_0", R.layout.fragment_beyond_off_peak);
      sKeys.put("layout/fragment_home_tab_0", R.layout.fragment_home_tab);
      sKeys.put("layout/fragment_venue_search_list_0", R.layout.fragment_venue_search_list);
      sKeys.put("layout/fragment_venue_select_0", R.layout.fragment_venue_select);
      sKeys.put("layout/header_box_0", R.layout.header_box);
      sKeys.put("layout/home_promotion_simple_0", R.layout.home_promotion_simple);
      sKeys.put("layout/home_venue_simple_0", R.layout.home_venue_simple);
      // This entry and the next sit on either side of the id 50/51 split in the switch methods;
      // this table has no ranges, so it ignores that split.
      sKeys.put("layout/item_address_card_highlights_0", R.layout.item_address_card_highlights);
      sKeys.put("layout/item_address_card_timing_0", R.layout.item_address_card_timing);
      sKeys.put("layout/item_beyond_explore_0", R.layout.item_beyond_explore);
      sKeys.put("layout/item_beyond_suggestion_0", R.layout.item_beyond_suggestion);
      sKeys.put("layout/item_explore_banner_0", R.layout.item_explore_banner);
      sKeys.put("layout/item_explore_box_0", R.layout.item_explore_box);
      sKeys.put("layout/item_explore_marketing_0", R.layout.item_explore_marketing);
      sKeys.put("layout/item_explore_suggestion_0", R.layout.item_explore_suggestion);
      sKeys.put("layout/item_explore_venue_0", R.layout.item_explore_venue);
      sKeys.put("layout/item_home_explore_widget_0", R.layout.item_home_explore_widget);
      sKeys.put("layout/item_select_category_0", R.layout.item_select_category);
      sKeys.put("layout/item_select_neighbourhood_0", R.layout.item_select_neighbourhood);
      sKeys.put("layout/item_terms_conditions_0", R.layout.item_terms_conditions);
      sKeys.put("layout/item_venue_highlight_0", R.layout.item_venue_highlight);
      sKeys.put("layout/item_venue_tag_0", R.layout.item_venue_tag);
      sKeys.put("layout/list_item_assisted_search_0", R.layout.list_item_assisted_search);
      sKeys.put("layout/list_item_autocomplete_query_0", R.layout.list_item_autocomplete_query);
      sKeys.put("layout/list_item_beyond_deal_0", R.layout.list_item_beyond_deal);
      sKeys.put("layout/list_item_deal_info_0", R.layout.list_item_deal_info);
      sKeys.put("layout/list_item_geolocation_0", R.layout.list_item_geolocation);
      sKeys.put("layout/list_item_horizontal_guides_0", R.layout.list_item_horizontal_guides);
      sKeys.put("layout/list_item_notification_0", R.layout.list_item_notification);
      // The _v2 key is separate from list_item_notification's key, so getLayoutId returns a
      // different R.layout value for each of the two tags.
      sKeys.put("layout/list_item_notification_v2_0", R.layout.list_item_notification_v2);
      sKeys.put("layout/list_item_promotion_0", R.layout.list_item_promotion);
      sKeys.put("layout/list_item_search_autocomplete_0", R.layout.list_item_search_autocomplete);
      sKeys.put("layout/list_item_simple_user_0", R.layout.list_item_simple_user);
      sKeys.put("layout/list_item_simple_venue_0", R.layout.list_item_simple_venue);
      sKeys.put("layout/list_item_upload_bar_0", R.layout.list_item_upload_bar);
      sKeys.put("layout/location_permission_popup_0", R.layout.location_permission_popup);
      sKeys.put("layout/membership_grid_details_0", R.layout.membership_grid_details);
      sKeys.put("layout/membership_summary_cross_sell_0", R.layout.membership_summary_cross_sell);
      sKeys.put("layout/membership_summary_details_0", R.layout.membership_summary_details);
      sKeys.put("layout/membership_summary_payment_method_0", R.layout.membership_summary_payment_method);
      sKeys.put("layout/membership_summary_reactivate_0", R.layout.membership_summary_reactivate);
      sKeys.put("layout/membership_summary_terms_0", R.layout.membership_summary_terms);
      sKeys.put("layout/purchase_summary_activate_plan_0", R.layout.purchase_summary_activate_plan);
      sKeys.put("layout/purchase_summary_cross_sell_0", R.layout.purchase_summary_cross_sell);
      sKeys.put("layout/purchase_summary_payment_method_0", R.layout.purchase_summary_payment_method);
      sKeys.put("layout/purchase_summary_plan_desc_0", R.layout.purchase_summary_plan_desc);
      sKeys.put("layout/purchase_summary_plan_details_0", R.layout.purchase_summary_plan_details);
      sKeys.put("layout/purchase_summary_plan_pricing_0", R.layout.purchase_summary_plan_pricing);
      sKeys.put("layout/purchase_summary_promo_code_0", R.layout.purchase_summary_promo_code);
      sKeys.put("layout/purchase_summary_related_plan_0", R.layout.purchase_summary_related_plan);
      sKeys.put("layout/redemption_campaign_0", R.layout.redemption_campaign);
      sKeys.put("layout/redemption_cta_0", R.layout.redemption_cta);
      sKeys.put("layout/redemption_empty_text_0", R.layout.redemption_empty_text);
      sKeys.put("layout/redemption_history_0", R.layout.redemption_history);
      sKeys.put("layout/redemption_trending_venue_0", R.layout.redemption_trending_venue);
      sKeys.put("layout/search_result_venue_highlights_0", R.layout.search_result_venue_highlights);
      sKeys.put("layout/text_location_not_found_0", R.layout.text_location_not_found);
      sKeys.put("layout/text_location_private_0", R.layout.text_location_private);
      sKeys.put("layout/venue_address_card_0", R.layout.venue_address_card);
      sKeys.put("layout/venue_beyond_0", R.layout.venue_beyond);
      sKeys.put("layout/venue_diary_0", R.layout.venue_diary);
      sKeys.put("layout/venue_error_state_0", R.layout.venue_error_state);
      sKeys.put("layout/venue_feedback_0", R.layout.venue_feedback);
      sKeys.put("layout/venue_inside_scoop_0", R.layout.venue_inside_scoop);
      sKeys.put("layout/venue_promotion_0", R.layout.venue_promotion);
      sKeys.put("layout/venue_recommended_dish_0", R.layout.venue_recommended_dish);
      // A duplicate key here would overwrite the earlier entry and send one tag to the wrong
      // layout; each of these 132 strings appears only once.
      sKeys.put("layout/venue_reviews_0", R.layout.venue_reviews);
      sKeys.put("layout/view_image_thumbnail_0", R.layout.view_image_thumbnail);
      sKeys.put("layout/view_popup_marketing_0", R.layout.view_popup_marketing);
      sKeys.put("layout/view_venue_info_0", R.layout.view_venue_info);
      sKeys.put("layout/widget_address_card_0", R.layout.widget_address_card);
      sKeys.put("layout/widget_box_search_result_card_0", R.layout.widget_box_search_result_card);
      sKeys.put("layout/widget_enable_notification_0", R.layout.widget_enable_notification);
      sKeys.put("layout/widget_explore_item_0", R.layout.widget_explore_item);
      sKeys.put("layout/widget_explore_options_0", R.layout.widget_explore_options);
      sKeys.put("layout/widget_explore_rewards_0", R.layout.widget_explore_rewards);
      sKeys.put("layout/widget_food_card_0", R.layout.widget_food_card);
      sKeys.put("layout/widget_home_beyond_0", R.layout.widget_home_beyond);
      sKeys.put("layout/widget_home_guide_item_0", R.layout.widget_home_guide_item);
      sKeys.put("layout/widget_home_hot100_0", R.layout.widget_home_hot100);
      sKeys.put("layout/widget_home_location_area_item_0", R.layout.widget_home_location_area_item);
      sKeys.put("layout/widget_home_location_recycler_0", R.layout.widget_home_location_recycler);
      sKeys.put("layout/widget_home_new_trending_item_0", R.layout.widget_home_new_trending_item);
      sKeys.put("layout/widget_home_promotion_item_0", R.layout.widget_home_promotion_item);
      sKeys.put("layout/widget_home_promotion_stack_item_0", R.layout.widget_home_promotion_stack_item);
      sKeys.put("layout/widget_home_recycler_0", R.layout.widget_home_recycler);
      sKeys.put("layout/widget_home_wishlist_explore_item_0", R.layout.widget_home_wishlist_explore_item);
      sKeys.put("layout/widget_profile_box_item_0", R.layout.widget_profile_box_item);
      sKeys.put("layout/widget_profile_create_list_0", R.layout.widget_profile_create_list);
      // The last entry, for the layout with local id 132. The map ends up with the same 132
      // layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag instead of by layout value.
      sKeys.put("layout/widget_profile_header_0", R.layout.widget_profile_header);
    }
  }
}
