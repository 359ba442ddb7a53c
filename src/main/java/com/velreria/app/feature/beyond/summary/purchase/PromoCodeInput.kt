package com.velreria.app.feature.beyond.summary.purchase

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velreria.app.R

/**
 * The promo code field of the checkout's promo dialog: the code, and an error line under it that
 * goes away once the code is edited.
 */
class PromoCodeInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val editText = EditText(context).apply { hint = "Promo code"; setSingleLine() }

    private val errorText = TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.beyond_orange_dark))
        visibility = View.GONE
    }

    val text: String get() = editText.text.toString()

    init {
        orientation = VERTICAL
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(errorText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                errorText.visibility = View.GONE
            }
        })
    }

    /** Shows the error under the code; giveFocus moves the focus to the code. */
    fun showError(error: String, giveFocus: Boolean) {
        errorText.text = error
        errorText.visibility = View.VISIBLE
        if (giveFocus) editText.requestFocus()
    }

    fun errorText(): CharSequence? = if (errorText.visibility == View.VISIBLE) errorText.text else null
}
