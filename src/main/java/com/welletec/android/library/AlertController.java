/*
 * Shows a yes/no alert built from the current request's title and detail text. When no alert can
 * be shown, it either finishes the held activity (request code 1) or fires the fallback flags. At
 * most one dialog exists at a time: onDismiss clears the dialog field so the next show can build a
 * new one. activeRequest records which request the open dialog came from, and dismissStale uses it
 * to close a dialog whose request has since been replaced.
 */
package com.welletec.android.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class AlertController implements DialogInterface.OnDismissListener {
    public Activity activity = null;
    public ConfigEntry request = new ConfigEntry(this);
    public OneShotFlags fallback = new OneShotFlags(this);
    private AlertDialog dialog = null;
    ConfigEntry activeRequest = null;

    public final void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public final void show(boolean hasStarted) {
        ConfigEntry rq = this.request;
        // A dialog is built only when hasStarted is false and both texts are present; otherwise
        // the request code chooses between finishing the activity and the fallback.
        if (!hasStarted && rq.message != null && rq.detail != null) {
            if (this.dialog == null) {
                this.activeRequest = rq;
                this.dialog = new AlertDialog.Builder(Gateway.getActivity()).create();
                this.dialog.setTitle(rq.message);
                this.dialog.setMessage(rq.detail);
                this.dialog.setButton2("No", new NoOpDialogListener(this));
                this.dialog.setButton("Yes", new DialogDismissListener(this, rq));
                this.dialog.setOnDismissListener(this);
                this.dialog.show();
            }
        } else if (rq.code == 1) {
            if (this.activity != null) {
                this.activity.finish();
                // Cleared so a second call with code 1 does not finish the same activity again.
                this.activity = null;
            }
        } else {
            this.fallback.fire();
        }
    }

    public final void dismissStale() {
        // Compared by reference: the dialog is closed only when request now points at a different
        // object from the one the dialog was built from.
        if (this.dialog != null && this.activeRequest != this.request) {
            this.dialog.dismiss();
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        // Reset so the null check in show lets the next request build a fresh dialog.
        this.dialog = null;
    }
}
