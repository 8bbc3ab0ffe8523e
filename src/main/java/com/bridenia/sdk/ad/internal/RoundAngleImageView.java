/*
 * Image view that rounds its four corners. Each draw renders the normal view into an offscreen
 * ARGB bitmap, erases a corner-shaped region at each corner with a DST_OUT paint, then copies the
 * bitmap to the real canvas, leaving the corners transparent.
 */
package com.bridenia.sdk.ad.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RoundAngleImageView extends ImageView {
	/**
	 * Corner radii in pixels; when built from code they are scaled by screen density, but when
	 * inflated with attributes they stay at 10 raw pixels.
	 */
	private int cornerWidth = 10;
	private int cornerHeight = 10;	
	private Paint cornerPaint;
	private Paint bitmapPaint;

	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if(attrs == null){
			DisplayMetrics density = context.getResources().getDisplayMetrics();
			// Converts dp to pixels: with density 2.0, 10 becomes 20 pixels; the int cast
			// truncates fractions.
			cornerWidth = (int)(cornerWidth * density.density);
			cornerHeight = (int)(cornerHeight * density.density);
			
		}
		
		this.cornerPaint = new Paint();
		this.cornerPaint.setColor(Color.WHITE);
		this.cornerPaint.setAntiAlias(true);
		// DST_OUT clears destination alpha wherever the path is drawn, so the white colour never
		// appears; only the shape matters.
		this.cornerPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		this.bitmapPaint = new Paint();
		// A null xfermode means the default source-over blending, so the bitmap with its cleared
		// corners composites normally.
		this.bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// ARGB_8888 keeps an alpha channel so erased corners stay transparent. A new bitmap is
		// allocated on every draw, and a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(bitmap);

		super.draw(localCanvas);

		// Each corner path runs from one edge point to the corner, to the other edge point, then
		// along a quarter of the oval of size 2·cornerWidth by 2·cornerHeight, enclosing the area
		// outside the rounded edge; here the arc sweeps −90° from the top of the oval to its left
		// side.
		Path leftTopCornerPath = new Path();
		leftTopCornerPath.moveTo(0.0F, cornerHeight);
		leftTopCornerPath.lineTo(0.0F, 0.0F);
		leftTopCornerPath.lineTo(cornerWidth, 0.0F);
		leftTopCornerPath.arcTo(new RectF(0.0F, 0.0F, cornerWidth * 2,
				cornerHeight * 2), -90.0F, -90.0F);
		leftTopCornerPath.close();
		localCanvas.drawPath(leftTopCornerPath, this.cornerPaint);

		Path rightTopCornerPath = new Path();
		rightTopCornerPath.moveTo(getWidth(), cornerHeight);
		rightTopCornerPath.lineTo(getWidth(), 0.0F);
		rightTopCornerPath.lineTo(getWidth() - cornerWidth, 0.0F);
		// Sweeping +90° from −90° goes from the oval's top to its right side.
		rightTopCornerPath.arcTo(new RectF(getWidth() - cornerWidth * 2, 0.0F,
				getWidth(), 0.0F + cornerHeight * 2), -90.0F, 90.0F);
		rightTopCornerPath.close();
		localCanvas.drawPath(rightTopCornerPath, this.cornerPaint);

		Path leftBottomCornerPath = new Path();
		leftBottomCornerPath.moveTo(0.0F, getHeight() - cornerHeight);
		leftBottomCornerPath.lineTo(0.0F, getHeight());
		leftBottomCornerPath.lineTo(cornerWidth, getHeight());
		leftBottomCornerPath.arcTo(new RectF(0.0F, getHeight() - cornerHeight
				* 2, 0.0F + cornerWidth * 2, getHeight()), 90.0F, 90.0F);
		leftBottomCornerPath.close();
		localCanvas.drawPath(leftBottomCornerPath, this.cornerPaint);

		Path rightBottomCornerPath = new Path();
		rightBottomCornerPath.moveTo(getWidth() - cornerWidth, getHeight());
		rightBottomCornerPath.lineTo(getWidth(), getHeight());
		rightBottomCornerPath.lineTo(getWidth(), getHeight() - cornerHeight);
		rightBottomCornerPath.arcTo(new RectF(getWidth() - cornerWidth * 2,
				getHeight() - cornerHeight * 2, getWidth(), getHeight()), 0.0F,
				90.0F);
		rightBottomCornerPath.close();
		localCanvas.drawPath(rightBottomCornerPath, this.cornerPaint);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.bitmapPaint);
		// Recycled right after copying because a new bitmap is made on every draw.
		bitmap.recycle();
	}
}
