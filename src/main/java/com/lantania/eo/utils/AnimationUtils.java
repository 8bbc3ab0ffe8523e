/*
 * Small view animations built on nineoldandroids ObjectAnimator, moving views sideways and scaling
 * and fading them.
 */
package com.lantania.eo.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lantania.eo.unit.Util;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
	public static void toLeftAnimation(View v, Context c) {
		// Slides the view 40dp right over 200ms; toOriginalPosition animates it back to 0.
		ObjectAnimator.ofFloat(v, "translationX", 0, Util.dp2px(c.getResources(), 40)).setDuration(200).start();
	}

	public static void toOriginalPosition(View v) {
		// With a single target value, the animator starts from the current translationX, so the
		// view returns to 0 from wherever it is.
		ObjectAnimator.ofFloat(v, "translationX", 0).setDuration(200).start();
	}
	/**
	 * Grows the view to 1.5 times its size while fading it out over 500ms. After the handler's
	 * 500ms delay, it restores scale 1 and alpha 1 over 200ms; the handler decides which thread
	 * runs the restore.
	 */
	public static void addPoint(final View v, Handler handler){
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1,1.5f),ObjectAnimator.ofFloat(v, "scaleY", 1,1.5f),ObjectAnimator.ofFloat(v, "alpha", 1,0));
		set.setDuration(500).start();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AnimatorSet set = new AnimatorSet();
				set.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1),ObjectAnimator.ofFloat(v, "scaleY", 1),ObjectAnimator.ofFloat(v, "alpha", 1));
				set.setDuration(200).start();
			}
		}, 500);
	}
}
