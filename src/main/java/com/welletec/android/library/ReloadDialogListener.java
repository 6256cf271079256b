/*
 * A dialog click listener that runs checkLicense again on Gateway's current activity; the
 * constructor's activity is not kept.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class ReloadDialogListener implements DialogInterface.OnClickListener {
    ReloadDialogListener(FatAppActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Gateway.getActivity().checkLicense();
    }
}
