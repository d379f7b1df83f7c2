/*
 * Starts and stops a continuous spin of an ImageView around its centre. Both methods build a
 * RotateAnimation and attach it with setAnimation, which replaces any animation set before.
 * stopSpin swaps the spinning animation for a rotation from 0 to 0 degrees, holding the image
 * upright.
 */
package com.alsavex.dining.ui.helper;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class SpinAnimations
{
	public static void startSpin(ImageView imageView) {
		// Ends at 359 rather than 360 degrees, so restarting at 0 does not show the same pose
		// twice in a row.
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 359.0f, //Start and end values of the rotation angles
				Animation.RELATIVE_TO_SELF, 0.5f, //X-axis rotation method and point of origin
				Animation.RELATIVE_TO_SELF, 0.5f); //Y-axis rotation method and point of origin
		rotateAnim.setDuration(1000);//Set the duration
		rotateAnim.setRepeatCount(Animation.INFINITE); //Set repeat count. Here, unlimited repeat.
		rotateAnim.setRepeatMode(Animation.RESTART); //Set repeat rule: RESTART, REVERSE
		// Linear timing keeps the speed constant, 359 degrees over 1000 ms, with no easing at each
		// restart.
		rotateAnim.setInterpolator(new LinearInterpolator());
		imageView.setAnimation(rotateAnim); //Attach the animation to the view
	}

	public static void stopSpin(ImageView imageView) {
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 0.0f, //Start and end values of the rotation angles
				Animation.RELATIVE_TO_SELF, 0.5f, //X-axis rotation method and point of origin
				Animation.RELATIVE_TO_SELF, 0.5f); //Y-axis rotation method and point of origin
		rotateAnim.setDuration(0);//Set the duration
		rotateAnim.setRepeatCount(Animation.INFINITE); //Set repeat count. Here, unlimited repeat.
		rotateAnim.setRepeatMode(Animation.RESTART); //Set repeat rule: RESTART, REVERSE
		rotateAnim.setInterpolator(new LinearInterpolator());
		imageView.setAnimation(rotateAnim); //Attach the animation to the view
	}
}
