/*
 * A click listener tied to one ConfigEntry. It calls show(true) on the AlertController only while
 * that controller's activeRequest is this same entry by reference, so clicks for a replaced
 * request do nothing.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    private AlertController dialogOwner;
    private final ConfigEntry entry;

    DialogDismissListener(AlertController dialogOwner, ConfigEntry entry) {
        this.dialogOwner = dialogOwner;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(this.dialogOwner.activeRequest == this.entry) {
            this.dialogOwner.show(true);
        }
    }
}
