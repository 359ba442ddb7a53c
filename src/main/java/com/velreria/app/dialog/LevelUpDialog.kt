/*
 * Shows a level-up popup as a plain Dialog. onCreateDialog inflates the layout, binds its views,
 * builds the text from the "level" argument and starts a confetti stream along the top.
 * newInstance is the way to create it, since it sets the argument that requireArguments needs.
 */
package com.velreria.app.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.velreria.app.R
import com.velreria.app.fragments.base.BaseDialogFragment
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class LevelUpDialog : BaseDialogFragment() {
    @BindView(R.id.text_level_up_sub)
    lateinit var levelUp: TextView

    @BindView(R.id.viewKonfetti)
    lateinit var viewKonfetti: KonfettiView

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val context = requireActivity()

        val view = context.layoutInflater.inflate(R.layout.level_notification_popup, null)

        // Binding must come before any use of levelUp or viewKonfetti, because it is what sets
        // those lateinit fields; reading them earlier throws.
        ButterKnife.bind(this, view)

        // The key "level" must match the one newInstance writes. If the key is missing, getInt
        // reads it as 0.
        val nextBurppler = requireArguments().getInt("level")
        val builder = SpannableStringBuilder()
        builder.append(context.getString(R.string.level_up_notification))
        builder.append("\n")

        val template = context.getString(R.string.burppler_level)
        // Only the formatted level line is wrapped in <b> and parsed as HTML, so the notification
        // line above stays plain text; the result is one spannable with two lines.
        val formatted = String.format(template, nextBurppler)

        builder.append(
            HtmlCompat.fromHtml(
                "<b>$formatted</b>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        )

        levelUp.text = builder

        val pinkRed = ContextCompat.getColor(context, R.color.pale_violet_red)
        val amber = ContextCompat.getColor(context, R.color.velreria_exclusive_yellow)
        val green = ContextCompat.getColor(context, R.color.material_green)
        val blue = ContextCompat.getColor(context, R.color.material_blue_500)

        // Particles use four app colours, launch at angles from 0 to 180 degrees at speeds from 1
        // to 5, fade out, and each lives 2000 ms.
        val party = viewKonfetti.build().addColors(pinkRed, amber, green, blue)
            .setDirection(0.0, 180.0)
            .setSpeed(1f, 5f).setFadeOutEnabled(true).setTimeToLive(2000).addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(Size(7))

        // Emission spans x from 10 to the view's current width plus 1000, at a fixed y of -50 just
        // above the top edge, streaming 20 particles per second for 10000 ms.
        party.setPosition(10f, viewKonfetti.width + 1000f, -50f, -50f)
            .streamFor(20, 10000L)

        val dialog = Dialog(context, R.style.StandardDialog)
        dialog.setContentView(
            view,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(nextVelreriaLevel: Int): LevelUpDialog {
            val args = Bundle()
            args.putInt("level", nextVelreriaLevel)

            val fragment = LevelUpDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
