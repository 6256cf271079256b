/*
 * A dialog click listener that finishes the stored activity, whichever button was pressed.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class FinishAppListener implements DialogInterface.OnClickListener {
	
	private FatAppActivity activity;
	
	FinishAppListener(FatAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
