/*
 * Builds a card that shows a "Trending in <category>" heading and up to four related venues.
 * bindCategory sets the heading and makes both the heading and the button open SearchActivity with
 * that text as the query. bindVenues fills the venue slots in order and hides the unused ones. A
 * tapped slot logs an analytics event and then opens VenueActivity for its venue.
 */
package com.velreria.app.views.cards

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.VelreriaApplication
import com.velreria.app.R
import com.velreria.app.feature.analytics.AnalyticsEvents
import com.velreria.app.feature.analytics.AnalyticsHelper
import com.velreria.app.feature.search.SearchActivity
import com.velreria.app.feature.venue.page.VenueActivity
import com.velreria.app.models.Category
import com.velreria.app.models.Venue
import com.velreria.app.views.VenueFooterItem
import javax.inject.Inject

class BoxRelatedVenueCard(context: Context) : CardView(context) {
  @BindView(R.id.title) lateinit var mTitle: TextView
  @BindView(R.id.label) lateinit var mLabel: TextView
  @BindView(R.id.see_all_button) lateinit var mBtn: TextView
  @BindView(R.id.v1) lateinit var mVenue1: VenueFooterItem
  @BindView(R.id.v2) lateinit var mVenue2: VenueFooterItem
  @BindView(R.id.v3) lateinit var mVenue3: VenueFooterItem
  @BindView(R.id.v4) lateinit var mVenue4: VenueFooterItem

  @Inject lateinit var analyticsHelper: AnalyticsHelper
  private var venues: List<Venue>? = null

  private class SearchClickListener(private val query: String, private val card: BoxRelatedVenueCard) :
      View.OnClickListener {
    override fun onClick(v: View) {
      // The card's context is read at click time, not at construction.
      card.context.startActivity(Intent(card.getContext(), SearchActivity::class.java)
          .putExtra("query", query)
      )
    }
  }

  init {
    initViews()
  }

  private fun initViews() {
    (context.applicationContext as VelreriaApplication).appComponent.inject(this)
    LayoutInflater.from(context).inflate(R.layout.widget_box_related_footer, this, true)
    ButterKnife.bind(this)
  }

  fun bindCategory(category: Category?) {
    // A null category leaves the heading and click handlers as they were.
    category ?: return
    val searchText = String.format("Trending in %s", category.name)
    val clickListener = SearchClickListener(searchText, this)
    mTitle.text = searchText
    mTitle.setOnClickListener(clickListener)
    mBtn.setOnClickListener(clickListener)
  }

  fun bindVenues(venues: List<Venue>?) {
    // A null or empty list returns early and keeps whatever the slots showed before.
    if (venues.isNullOrEmpty()) return
    this.venues = venues
    val items = arrayOf(mVenue1, mVenue2, mVenue3, mVenue4)
    // The count is capped at the four slots. For example, 2 venues fill slots 0 and 1 and hide 2
    // and 3, while 6 venues show only the first 4.
    val max = if (venues!!.size < 4) venues.size else 4
    for (i in 0 until max) {
      items[i].visibility = View.VISIBLE
      bindVenueItem(venues[i], items[i])
    }
    // Hide the slots left without a venue
    for (i in max..3) items[i].visibility = View.GONE
  }

  private fun bindVenueItem(venue: Venue, item: VenueFooterItem) {
    // The lambda captures this local copy of the card's context.
    val context = context
    item.setVenue(venue)
    item.setOnClickListener {
      val intent = Intent(context, VenueActivity::class.java).putExtra("venue", venue)
      // The event is tracked before the activity starts, on every tap.
      AnalyticsEvents.trackRelatedVenueClicked(analyticsHelper)
      context.startActivity(intent)
    }
  }
}
