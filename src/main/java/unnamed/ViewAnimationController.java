/*
 * Plays a list of view animations one after another on an ImageView and reports events to
 * AnimationCallbacks. buildAnimations fills the list, and playNext starts the entry at
 * currentIndex while the state is running. ViewAnimationListener calls playNext at each end, so
 * the list advances by itself, and reset returns to idle and rewinds the index.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ViewAnimationController {
	public static final class AnimationState {
		protected AnimationState() {
		}

		public static final int STATE_IDLE = 1;
		public static final int STATE_RUNNING = 2;
		private static final int[] STATE_VALUES = { STATE_IDLE, STATE_RUNNING };
	}

	AnimationCallbacks callbacks;
	public boolean showing = false;
	public ArrayList<Animation> animations;
	public int state;
	int currentIndex = 0;
	Animation.AnimationListener listener = new ViewAnimationListener(this);
	private ImageView view;

	public ViewAnimationController(ImageView view, AnimationCallbacks callbacks) {
		this.view = view;
		this.callbacks = callbacks;
		state = ViewAnimationController.AnimationState.STATE_IDLE;
	}

	/**
	 * Builds one set that slides the view sideways by nine tenths of its width over 50 ms, to the
	 * right when expanded and to the left otherwise, so a 200 px view moves 180 px. The width is
	 * read now, so before layout it is 0 and nothing moves.
	 */
	public final void buildAnimations(boolean isExpanded) {
		this.animations = new ArrayList<>();
		float remain = isExpanded ? 1 : -1;
		float w = this.view.getWidth();
		AnimationSet set = new AnimationSet(true);
		set.setFillEnabled(true);
		// The fill settings keep the view at its end position after the slide instead of letting
		// it jump back.
		set.setFillAfter(true);
		set.setFillBefore(true);
		Animation animation = new TranslateAnimation(0, remain * w / 10.0F * 9.0F, 0, 0);
		animation.setDuration(50L);
		animation.setFillAfter(true);
		animation.setAnimationListener(this.listener);
		set.addAnimation(animation);
		this.animations.add(set);
	}

	public final void playNext() {
		// An animation plays only while running. Once currentIndex reaches the list size nothing
		// plays, and the index stays there until reset.
		if ((state == ViewAnimationController.AnimationState.STATE_RUNNING) && (this.animations != null)
				&& (this.animations.size() > currentIndex) && (this.view != null)) {
			Animation animation = animations.get(currentIndex);
			view.startAnimation(animation);
			currentIndex += 1;
		} else if ((this.animations == null) || (this.view == null)) {
			reset();
		}
	}

	public final void reset() {
		// The index is rewound only when running, but the callbacks are told of the reset in every
		// case.
		if ((view != null) && (state == ViewAnimationController.AnimationState.STATE_RUNNING)) {
			state = ViewAnimationController.AnimationState.STATE_IDLE;
			view.clearAnimation();
			currentIndex = 0;
		}
		if (callbacks != null) {
			callbacks.reSet();
		}
	}
}
