/*
 * A page-change callback that ignores both scroll and selection events; each override has an empty
 * body.
 */
package unnamed;

public final class EmptyPageChangeListener extends PageChangeCallback {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
