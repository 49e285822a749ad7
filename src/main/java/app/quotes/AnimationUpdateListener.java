package app.quotes;

import android.animation.ValueAnimator;

/**
 * Animates a quote cell's background colour (kind 0, the only kind the app uses).
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	public final Object target;
	public final int kind;

	public AnimationUpdateListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		switch (kind) {
			case 0:
				// animates the value cell's background color
				QuoteListAdapter.QuoteViewHolder viewHolder = (QuoteListAdapter.QuoteViewHolder) target;
				// The animated value is cast to Integer and used as a color, so kind 0 needs an
				// int-valued animator.
				Integer animatedValue = (Integer)animator.getAnimatedValue();
				viewHolder.valueText.setBackgroundColor(animatedValue);
				break;
			default:
				// The first commit held a library's scale animation here (obfuscated b5 classes);
				// the app only uses kind 0.
				break;
		}
	}
}
