/*
 * Implements ItemStateListener with both callbacks left empty, ignoring every holder.
 */
package unnamed;

public final class NoOpListener implements ItemStateListener {
    @Override
    public final void onStarted(RecyclerItemHolder holder) {
    }

    @Override
    public final void onFinished(RecyclerItemHolder holder) {
    }
}
