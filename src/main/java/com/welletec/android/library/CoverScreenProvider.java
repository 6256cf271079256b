package com.welletec.android.library;

/**
 * CoverScreenProvider describes the plugin API for the cover screen
 * that the ViewManager shows and hides.
 */
public interface CoverScreenProvider {
	
	/**
	 * The image name may be ignored, as it is by the default provider.
	 */
	public void show(final ViewManager viewMgr, String coverImageName);
	
	public void hide(final ViewManager viewMgr);
	
}
