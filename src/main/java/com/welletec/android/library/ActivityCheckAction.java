/*
 * A deferred action that calls showLicenseDialogIfNeeded on Gateway's current activity, and does
 * nothing when there is none.
 */
package com.welletec.android.library;

final class ActivityCheckAction extends DeferredAction {

@Override
	public final void Action() {
		FatAppActivity activity = Gateway.getActivity();
		if (activity != null) {
			activity.showLicenseDialogIfNeeded();
		}
	}
}
