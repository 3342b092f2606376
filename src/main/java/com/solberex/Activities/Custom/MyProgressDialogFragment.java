/*
 * Shows a blocking loader from dialog_loader with no title bar and a transparent window, which the
 * user cannot cancel; the owner must dismiss it.
 */
package com.solberex.Activities.Custom;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solberex.R;

public class MyProgressDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A loader brought back with a recreated screen has no task left to close it.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog gets its content, which is why
        // it is done before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(
                R.layout.dialog_loader, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        setCancelable(false);
        return rootView;
    }

}
