/*
 * Wires LevelUpDialog's level-up subtitle and confetti view from the inflated layout into the
 * dialog's fields. Unbind nulls both so the dialog stops holding them.
 */
package com.velreria.app.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreria.app.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class LevelUpDialog_ViewBinding implements Unbinder {
    private LevelUpDialog target;

    public LevelUpDialog_ViewBinding(LevelUpDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the quoted field if the id is absent
        // or the view has another type.
        target.levelUp = Utils.findRequiredViewAsType(source, R.id.text_level_up_sub, "field 'levelUp'", TextView.class);
        target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    }

    @Override
    public void unbind() {
        LevelUpDialog target = this.target;
        // Target is cleared on the first unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.levelUp = null;
        target.viewKonfetti = null;
    }
}
