package com.welletec.android.library;

import android.content.DialogInterface;

/**
 * Any button click just closes the dialog with no other action.
 */
final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	NoOpDialogListener(AlertController arg1) {
		super();
		return;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
}
