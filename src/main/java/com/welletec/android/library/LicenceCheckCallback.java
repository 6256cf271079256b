/*
 * Each callback logs its outcome, passes a one-entry "Allowed" map to u.a under the name "Licence
 * Result", and may set licenseCheckEnabled on Gateway's current activity. The no-argument a sets
 * the flag and enables input, and b clears both. a(t) clears the flag only for the three package
 * or market error values and leaves input unchanged. The flag is written through Gateway, while
 * input goes through the constructor's activity.
 */
package com.welletec.android.library;

import android.util.Log;

import com.android.vending.licensing.n;
import com.android.vending.licensing.t;
import com.flurry.android.u;

import java.util.HashMap;
import java.util.Map;

final class LicenceCheckCallback implements n {
	private FatAppActivity activity = null;

	LicenceCheckCallback(FatAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		Log.i("FlurryAgent", "Licence Check - allowed");
		{
			Map<String, String> params = new HashMap();
			params.put("Allowed", "true");

			u.a("Licence Result", params, false);
		}
		Gateway.getActivity().licenseCheckEnabled = true;
		activity.sensorListener.setInputEnabled(true);
	}

	@Override
	public final void a(t _error) {
		{
			Map<String, String> params = new HashMap();
			params.put("Allowed", "Error " + _error);

			u.a("Licence Result", params, false);
		}

		Log.i("FlurryAgent", "Licence Check - Error = " + _error);

		if (_error == t.INVALID_PACKAGE_NAME || _error == t.NON_MATCHING_UID
				|| _error == t.NOT_MARKET_MANAGED) {
			Gateway.getActivity().licenseCheckEnabled = false;
		}
	}

	@Override
	public final void b() {
		Log.i("FlurryAgent", "Licence Check - Not Allowed");
		{
			Map<String, String> params = new HashMap();
			params.put("Allowed", "False");

			u.a("Licence Result", params, false);
		}
		Gateway.getActivity().licenseCheckEnabled = false;
		activity.sensorListener.setInputEnabled(false);
	}
}
