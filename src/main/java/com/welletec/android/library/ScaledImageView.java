/*
 * An image view that loads an asset sized for the display and, whenever its size changes, shows a
 * centred crop matching the view's proportions. The constructor chooses the asset name and target
 * size that onSizeChanged later uses to crop the stored bitmap.
 */
package com.welletec.android.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class ScaledImageView extends ImageView {
	private Bitmap bitmap;
	private int    targetWidth;
	private int    targetHeight;

	public ScaledImageView(ViewManager viewMgr, Activity activity, String name, String extension) {
		super(activity);

		Bitmap image = null;

		DisplayMetrics disp = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(disp);

		int targetWidth = 640;
		int targetHeight = 960;
		String imageName = name + "@2x." + extension;
		// Example: a 480x800 screen gives ratios of 1.5 and about 1.67, so it keeps the @2x asset;
		// a 320x480 screen gives 1.0 and uses the plain one.
		if ((disp.widthPixels / 320.0f < 1.5f) || (disp.heightPixels / 480.0f < 1.5f)) {
			targetWidth = 320;
			targetHeight = 480;
			imageName = name + "." + extension;
		}

		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;

		InputStream is;
		try {
			is = activity.getAssets().open(imageName);

			image = BitmapFactory.decodeStream(is);
			is.close();

			this.setScaleType(ScaleType.FIT_CENTER);
			this.setBackgroundColor(Color.BLACK);
			this.setImageBitmap(image);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This also runs when opening fails, leaving bitmap null, so onSizeChanged then crops
			// nothing.
			bitmap = image;
		}
	}

	@Override
	protected final void onSizeChanged(int newW, int newH, int oldW, int oldH) {
		super.onSizeChanged(newW, newH, oldW, oldH);

		if (bitmap != null && (newW != oldW || newH != oldH)) {
			// size has actually changed.
			// Crop the bitmap around its centre to the new aspect ratio,
			// no larger than the target size.
			int bmpW = bitmap.getWidth();
			int bmpH = bitmap.getHeight();

			int targetW = Math.min(targetWidth, bmpW);
			int targetH = Math.min(targetHeight, bmpH);

			// Example: a 640x1136 bitmap in a 480x800 view gives 480*960 < 800*640, so targetH =
			// min(1136, round(640*800/480)) = 1067. The crop is then 640x1067 starting at y =
			// (1136-1067)/2 = 34.
			if (newW * targetH < newH * targetW) {
				// the destination is proportionately taller than the target:
				// keep the width and fit the height.
				targetH = Math.min(bmpH, Math.round((float) targetWidth * newH / (float) newW));
			} else {
				targetW = Math.min(bmpW, Math.round((float) targetHeight * newW / (float) newH));
			}

			Bitmap cropped = Bitmap.createBitmap(bitmap, (bmpW - targetW) / 2,
					(bmpH - targetH) / 2, targetW, targetH);
			this.setImageBitmap(cropped);
		}
	}
}
