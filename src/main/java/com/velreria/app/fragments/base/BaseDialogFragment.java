package com.velreria.app.fragments.base;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: a plain DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {
}
