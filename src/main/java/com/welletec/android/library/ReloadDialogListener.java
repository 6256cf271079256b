package com.welletec.android.library;

import android.content.DialogInterface;

final class ReloadDialogListener implements android.content.DialogInterface.OnClickListener {
    ReloadDialogListener(FatAppActivity arg1) {
        super();
        return;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clicking reruns the licence check on the current activity, and the constructor argument
        // is unused.
        Gateway.getActivity().checkLicense();
        return;
    }
}
