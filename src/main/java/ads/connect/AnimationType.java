/*
 * Plays a slide-in animation on a small ad view. Only the random mode is handled: it picks one of
 * two horizontal translations from a map that getAnimation builds from the view's layout size.
 */
package ads.connect;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 小广告条的动画效果。
 */

public class AnimationType {

	public static final int MINI_RANDOM = -2; // 随机

	/**
	 * Needs the view to have layout params, because the sizes come from them. Keys 1 and 5 hold a
	 * scale and a fade. Key 6 starts one view-width to the right and key 7 one width to the left,
	 * and both end at 0.
	 */
	private static Map getAnimation(View view) {
		float xCenter;
		float yCenter;
		xCenter = view.getLayoutParams().width / 2f;
		yCenter = view.getLayoutParams().height / 2f;
		Map animation = new HashMap();
		animation.put("1", new ScaleAnimation(0, 1, 0, 1, xCenter, yCenter));
		animation.put("5", new AlphaAnimation(0, 1));
		animation.put("6", new TranslateAnimation(view.getLayoutParams().width,
				0, 0, 0));
		animation.put("7", new TranslateAnimation(-view.getLayoutParams().width,
				0, 0, 0));

		return animation;
	}

	/**
	 * 小广告条播放动画效果
	 * 
	 * @param animationType
	 * @param view
	 */
	protected void startMiniAdAnimation(int animationType, View view) {

		// Any other type does nothing. Each call builds new animations and a new Random, and
		// nextInt(2) chooses between sliding in from the right and from the left.
		if (animationType == MINI_RANDOM) {
			Map animation = getAnimation(view);

			List list = new ArrayList();
			list.add(animation.get("6"));
			list.add(animation.get("7"));
			Random rand = new Random();
			if (list.size() != 0) {
				Animation an = ((Animation) list.get(rand.nextInt(list.size())));
				an.setDuration(2000);   //广告滑入的时长
				an.setInterpolator(new DecelerateInterpolator());
				view.startAnimation(an);
			}
		}

	}

}
