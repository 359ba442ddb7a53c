package com.velreria.app.feature.search.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velreria.app.R

/**
 * Shown when a search was given up (the location for "Nearby" was refused): a hint to search
 * again.
 */
class SearchResultsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.item_discover_text, container, false).apply {
                (this as TextView).setText(R.string.search_hint)
            }

    companion object {
        fun newInstance() = SearchResultsFragment()
    }
}
