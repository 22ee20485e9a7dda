/*
 * Builds a dialog from key, title and message arguments and reports the user's answer to one
 * listener. newInstance stores the three strings in the fragment's arguments, and onCreateDialog
 * reads them back, so they survive the fragment being recreated. OK first writes key=true to the
 * preferences file and then calls onOKOption. No, Back and touches outside the dialog call
 * onNoOption and write nothing. The listener is a plain field set after creation, so a recreated
 * fragment has none until setDialogListener runs again, and until then answers reach no one.
 */
package com.qualarel.core.widgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.qualarel.sura_v3.R;

/**
 * A dialog that explains an action before it runs. OK stores its key as true in the
 * Adedo_settings_internal_storage preferences, so callers that check the key show it only once.
 */
public class ShowOneTimeDialog extends DialogFragment {
    /**
     * Public so that code outside the dialog can open the same file and check a key before showing
     * it.
     */
    public static final String PREFERENCES = "Adedo_settings_internal_storage";

    private static final String ARG_KEY = "key";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public interface DialogListener {
        void onOKOption();

        void onNoOption();
    }

    /**
     * Not saved in the arguments, so it is lost whenever the fragment is recreated.
     */
    private DialogListener mListener;

    /**
     * The arguments Bundle is the only way the strings reach onCreateDialog. Setting them after
     * creation would not change a dialog already built.
     */
    public static ShowOneTimeDialog newInstance(String key, String title, String message) {
        ShowOneTimeDialog dialog = new ShowOneTimeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured as final so the OK listener can reach the preferences later, which assumes the
        // fragment is attached when the dialog is built.
        final Context context = getActivity();
        return new AlertDialog.Builder(context)
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once. Because it runs before onOKOption, a listener
                        // reading the key through the same file already sees true.
                        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                                .putBoolean(getArguments().getString(ARG_KEY), true).apply();
                        // With no listener, the key is still saved and only the callback is
                        // skipped.
                        if (mListener != null) {
                            mListener.onOKOption();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNoOption();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or a touch outside the dialog answers No.
        super.onCancel(dialog);
        // The No button dismisses the dialog without canceling it, so a single answer never calls
        // onNoOption twice.
        if (mListener != null) {
            mListener.onNoOption();
        }
    }
}
