package com.welletec.android.library;

/**
 * Something whose text input can be reset to its default.
 *
 */
public interface TextInputResetListener {
	/**
	 * TextInputHandler implements this to restore the default user name.
	 */
	public void reset();
}
