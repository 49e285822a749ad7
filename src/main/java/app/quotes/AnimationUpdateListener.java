package app.quotes;

import android.animation.ValueAnimator;

/**
 * One listener serves two animations, selected by kind. The target's type must match the kind, or
 * the cast throws.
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
				// scale animation
				b5.k_2 viewHolder2 = (b5.d_2) target;
				// The same float drives both axes, keeping the scale uniform.
				float animatorValue = (float) animator.getAnimatedValue();
				viewHolder2.d.setScaleX(animatorValue);
				viewHolder2.d.setScaleY(animatorValue);
		}
	}
}
