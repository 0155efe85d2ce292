/*
 * Gives an offset from a carousel layout manager: mode 0 always yields 0, and any other mode
 * yields the manager's B2 when V0() is true, else 0.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetHelper {
	public final boolean reversed;
	public byte mode;
	public CarouselLayoutManager layoutManager;

	public CarouselOffsetHelper(int flag) {
		this.reversed = flag != 0;
	}

	public CarouselOffsetHelper(CarouselLayoutManager manager, byte flag) {
		// Mode 1 makes reversed false, and any other mode makes it true.
		this(flag == 1 ? 0 : 1);
		this.mode = flag;
		this.layoutManager = manager;
	}

	public final int getOffset() {
		switch(this.mode) {
			case (byte) 0:
				return 0;
			default:
				CarouselLayoutManager manager = this.layoutManager;
				return manager.V0() ? manager.B2 : 0;
		}
	}
}
