/*
 * A dialog click listener whose clicks do nothing; its constructor ignores the controller passed
 * in.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(AlertController controller) {
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
