package com.welletec.android.library;

/**
 * Holds fired and cancelled flags that are set and read under the object's lock.
 */
public final class OneShotFlags {
	private boolean fired;
	private boolean cancelled;
	public OneShotFlags(AlertController arg1) {
		super();
		this.fired = false;
		this.cancelled = false;
		return;
	}
	public final synchronized void fire() {
		if(!this.fired) {
			this.fired = true;
		}
		return;
	}
	/**
	 * With clear true, the flag is read and reset in one locked step, so each fire is taken once.
	 */
	public final synchronized boolean takeFired(boolean clear) {
		boolean val0 = this.fired;
		if(!clear) {
			return val0;
		}
		this.fired = false;
		return val0;
	}
	public final synchronized void cancel() {
		this.cancelled = true;
		return;
	}
	public final synchronized boolean takeCancelled(boolean clear) {
		boolean val0 = this.cancelled;
		if(!clear) {
			return val0;
		}
		this.cancelled = false;
		return val0;
	}
	
	
}
