/*
 * Shows a RatingBar with the Float rating it receives, or hides it when the rating is zero or
 * below.
 */
package unnamed;

import android.view.View;
import android.widget.RatingBar;

public final class RatingBarUpdater implements ResultCallback {

	public final RatingBar receiver;
	public final byte kind;

	public RatingBarUpdater(RatingBar ratingBar, byte kind) {
		this.kind = kind;
		this.receiver = ratingBar;
	}

	@Override
	public final void onResult(Object message) {
		// A null message fails on unboxing at the comparison, and the catch prints the
		// NullPointerException instead of passing it on.
		Float rating = (Float) message;
		switch (this.kind) {
			default: {
				try {
					if (rating > 0) {
						this.receiver.setVisibility(View.VISIBLE);
						this.receiver.setRating(rating);
					} else {
						this.receiver.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 0: {
				try {
					if (rating > 0) {
						this.receiver.setVisibility(View.VISIBLE);
						this.receiver.setRating(rating);
					} else {
						this.receiver.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
