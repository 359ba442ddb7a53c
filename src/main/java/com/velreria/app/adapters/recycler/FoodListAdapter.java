/*
 * Feeds a RecyclerView with one header row followed by food cards. onCreateViewHolder picks a row
 * by view type and, for the header, by headerType: a dish price-and-review header, a sort spinner,
 * or the caller's fallback view. onBindViewHolder fills only food rows and offsets the position by
 * the header. The attach and detach callbacks keep a map shared with the caller, viewportStates,
 * holding each visible card's view and venue keyed by food id.
 */
package com.velreria.app.adapters.recycler;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreria.app.R;
import com.velreria.app.adapters.recycler.base.BaseRecyclerAdapter;
import com.velreria.app.tracking.impression.ImpressionTracker;
import com.velreria.app.feature.foodpost.FoodCard;
import com.velreria.app.holders.FallbackViewHolder;
import com.velreria.app.models.Food;
import com.velreria.app.models.PopularDish;
import com.velreria.app.models.Venue;

import kotlin.Pair;
import timber.log.Timber;

public class FoodListAdapter extends BaseRecyclerAdapter<Food> {

  /**
   * Each instance keeps the value passed to its own constructor.
   */
  private boolean guideMode = false;
  /**
   * Used for view type 3, and for the header when headerType is neither 1 nor 2.
   */
  private View fallbackView;
  /**
   * 1 selects the dish header and 2 selects the sort spinner; any other value selects the fallback
   * view.
   */
  private int headerType;
  /**
   * Read by DishHeaderViewHolder's constructor, so it must be non-null whenever headerType is 1.
   */
  public PopularDish dish;
  private String source;
  /**
   * The caller's own map, changed in place by the attach and detach callbacks.
   */
  private LongSparseArray<ImpressionTracker.ImpressionBatch> viewportStates;

  public FoodListAdapter(Context context, int propertyId, View fallbackView, boolean guideMode, int headerType,
                         PopularDish dish, String source, LongSparseArray<ImpressionTracker.ImpressionBatch> viewportStates) {
    super(context, propertyId);
    this.fallbackView = fallbackView;
    // Food rows therefore start at position 1, and onBindViewHolder subtracts this count to reach
    // items.
    this.headerCount = 1;
    this.guideMode = guideMode;
    this.headerType = headerType;
    this.dish = dish;
    this.source = source;
    this.viewportStates = viewportStates;
  }

  @Override public long getItemId(int i) {
    return items.get(i).getId();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int index) {
    // Only food rows need binding. Header holders fill themselves in their constructors, and
    // fallback holders have nothing to fill.
    if (getItemViewType(index) == 1) {
      ViewHolder holder = (ViewHolder) rawHolder;
      // For example, adapter position 3 reads items index 2.
      Food food = getItem(index - headerCount);
      // The holder keeps the food so the attach and detach callbacks can read its id and venue.
      holder.setFood(food);
      // Guide mode fixes the card's header option and source. Otherwise the card receives the
      // source given to the constructor.
      if (guideMode) {
        holder.mCardView.setHeaderOption(FoodCard.HeaderOption.GUIDE);
        holder.mCardView.setSource("guide features");
      }
      if (!guideMode) holder.mCardView.setSource(source);
      holder.mCardView.updateFood(food);
      // A new listener is set on every bind, so a delete always removes the data the card
      // currently shows. notifyDataSetChanged then rebinds every row.
      holder.mCardView.setOnDeleteListener(new FoodCard.DeleteListener() {
        @Override
        public void onDelete(Food data) {
          removeItem(data);
          notifyDataSetChanged();
        }
      });
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                               int viewType) {
    View view;
    // Every case-2 branch returns, so none falls through. Unknown types reach default and get a
    // food card, like type 1.
    switch (viewType) {
      case 1:
        view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.list_item_food, viewGroup, false);
        break;
      case 2:
        if (headerType == 1) {
          view = LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.header_dish_price_review, viewGroup, false);
          return new DishHeaderViewHolder(view);
        } else if (headerType == 2) {
          view = LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.header_spinner, viewGroup, false);
          // The parent's context is passed because the spinner uses it as its selection listener.
          return new SortHeaderViewHolder(view, viewGroup.getContext());
        } else {
          return new FallbackViewHolder(fallbackView);
        }
      case 3:
        return new FallbackViewHolder(fallbackView);
      default:
        view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.list_item_food, viewGroup, false);
    }
    return new ViewHolder(view);
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    // Fetches the batch under key 5000, or a new batch flagged true with an empty map. It adds
    // food id → (row view, venue) and stores the batch back, so a newly created batch is kept.
    super.onViewAttachedToWindow(holder);
    if (holder instanceof FoodListAdapter.ViewHolder) {
      FoodListAdapter.ViewHolder viewHolder = (FoodListAdapter.ViewHolder) holder;
      // food card views are tracked under key 5000
      ImpressionTracker.ImpressionBatch states = viewportStates.get(5000L, new ImpressionTracker.ImpressionBatch(true, new LongSparseArray<>()));
      // The key is the food id, so attaching the same food again replaces its entry.
      states.getItems().put(((ViewHolder) holder).food.getId(), new Pair<View, Object>(viewHolder.itemView,
              viewHolder.food.getVenue()));
      viewportStates.put(5000L, states);
    }
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof FoodListAdapter.ViewHolder) {
      FoodListAdapter.ViewHolder viewHolder = (FoodListAdapter.ViewHolder) holder;
      // The default batch is never stored here. If no batch exists yet, the removal leaves the
      // shared map unchanged.
      ImpressionTracker.ImpressionBatch states = viewportStates.get(
              5000L, new ImpressionTracker.ImpressionBatch(true,
                      new LongSparseArray<>()));
      LongSparseArray<Pair<View, Object>>
              views = states.getItems();
      // Drops the card once it leaves the window, so only attached cards stay in the batch.
      views.remove(((ViewHolder) holder).food.getId());
    }
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set in onBindViewHolder. RecyclerView binds a holder before attaching it, so the callbacks
     * find it set.
     */
    public Food food;

    @BindView(R.id.card_food)
    FoodCard mCardView;
    /**
     * Holds the same view as the inherited itemView; the callbacks read it when they record the
     * row.
     */
    View itemView;

    public ViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      ButterKnife.bind(this, itemView);
    }

    public void setFood(Food food) {
      this.food = food;
    }
  }

  /**
   * An inner, non-static class, so it can read the adapter's dish and context. Its text is set
   * once at creation and is not refreshed on rebinding.
   */
  class DishHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.dish_price)
    TextView mDishPrice;

    @BindView(R.id.dish_review)
    TextView mDishReview;

    public DishHeaderViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      String price = dish.getDishPrice();
      // The price and a bullet separator appear only for a non-empty price, for example "12.50 •
      // ". Otherwise the price view stays empty.
      if (price != null && !price.isEmpty()) {
        mDishPrice.setText(price);
        mDishPrice.append(" \u2022 ");
      }
      // The review count picks the plural form and fills it in, so 1 and 3 reviews use different
      // wording.
      mDishReview.setText(context.getResources()
          .getQuantityString(R.plurals.count_reviews, dish.getReviews(), dish.getReviews()));
    }
  }

  static class SortHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sort_spinner) Spinner mSortSpinner;

    public SortHeaderViewHolder(View view, Context context) {
      super(view);
      ButterKnife.bind(this, view);
      ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.food_sort_options,
          R.layout.support_sort_spinner_item);
      adapter.setDropDownViewResource(R.layout.support_sort_spinner_dropdown_item);
      mSortSpinner.setAdapter(adapter);
      // The first sort option starts selected.
      mSortSpinner.setSelection(0);

      // The hosting context must implement OnItemSelectedListener. If it does not, the cast fails,
      // a warning is logged and the spinner has no listener.
      try {
        AdapterView.OnItemSelectedListener listener = (AdapterView.OnItemSelectedListener) context;
        mSortSpinner.setOnItemSelectedListener(listener);
      } catch (ClassCastException e) {
        Timber.w("Failed to setOnItemSelectedListener for SortSpinner");
      }
    }
  }
}
