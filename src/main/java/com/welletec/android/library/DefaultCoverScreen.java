/*
 * Shows a full-screen cover made from the Default.jpg asset and removes it again, keeping the view
 * in coverView. Because of that field, a repeated show adds nothing and hide does nothing when no
 * cover is set. show ignores the requested image name and adds the image to the ViewManager,
 * black-backed and filling the parent. hide removes the view and forgets it.
 */
package com.welletec.android.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Default cover screen implementation, showing the Default.jpg asset.
 */
public final class DefaultCoverScreen implements CoverScreenProvider {
	private ImageView coverView;
	
	public DefaultCoverScreen(ViewManager viewMgr) {
	}
	
	@Override
	public final void hide(final ViewManager viewMgr) {
		Log.i("FatApps", "DefaultCoverScreenProvider: hide");
		if (coverView != null) {
			viewMgr.removeView(coverView);
			coverView = null;
		}
	}
	
	@Override
	public final void show(final ViewManager viewMgr, String coverImageName) {
		Log.i("FatApps", "DefaultCoverScreenProvider: show " + coverImageName + " (ignored)");
        if (coverView == null) {
        	
            final FatAppActivity activity = Gateway.getActivity();
            coverView = new ImageView(activity);
    		InputStream is;
    		try {
    			is = activity.getAssets().open("Default.jpg");
    			Bitmap bitmap = BitmapFactory.decodeStream(is);
    			is.close();
    			Bitmap image;
    			// Example: a 512x512 image gives offsets (512-320)/2 = 96 and (512-480)/2 = 16, a
    			// centred 320x480 portrait crop. An image of any other size, or a failed decode
    			// giving null, is used as it is.
    			if ((bitmap != null) && (bitmap.getWidth() == 512) && (bitmap.getHeight() == 512)) {
    				int left = 96;
    				int top = 16;
    				int width = 320;
    				int height = 480;
    				image = Bitmap.createBitmap(bitmap, left, top, width, height);
    			} else {
    				image = bitmap;
    			}

       			coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
       			coverView.setBackgroundColor(Color.BLACK);
       			coverView.setImageBitmap(image);

                viewMgr.addView(coverView, new ViewGroup.LayoutParams(
                		ViewGroup.LayoutParams.FILL_PARENT,
                		ViewGroup.LayoutParams.FILL_PARENT));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
}
