/*
 * Two synchronized latches, fired and cancelled, set by fire and cancel. takeFired and
 * takeCancelled return the current value and clear it only when clear is true. For example, after
 * fire, takeFired(true) returns true once and then false.
 */
package com.welletec.android.library;

public final class OneShotFlags {
	private boolean fired;
	private boolean cancelled;
	public OneShotFlags(AlertController controller) {
		this.fired = false;
		this.cancelled = false;
	}
	public final synchronized void fire() {
		if(!this.fired) {
			this.fired = true;
		}
	}
	public final synchronized boolean takeFired(boolean clear) {
		boolean wasFired = this.fired;
		if(!clear) {
			return wasFired;
		}
		this.fired = false;
		return wasFired;
	}
	public final synchronized void cancel() {
		this.cancelled = true;
	}
	public final synchronized boolean takeCancelled(boolean clear) {
		boolean wasCancelled = this.cancelled;
		if(!clear) {
			return wasCancelled;
		}
		this.cancelled = false;
		return wasCancelled;
	}
}
