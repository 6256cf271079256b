package com.welletec.android.library;

import android.content.DialogInterface;

final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    private AlertController dialogOwner;
    private final ConfigEntry entry;

    DialogDismissListener(AlertController arg1, ConfigEntry entry) {
        super();
        this.dialogOwner = arg1;
        this.entry = entry;
        return;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // show(true) is called only while this entry is still the active request, so superseded
        // entries do nothing.
        if(this.dialogOwner.activeRequest == this.entry) {
            this.dialogOwner.show(true);
        }

        return;
    }
}
