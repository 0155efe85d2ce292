/*
 * Observer that routes each LoadResult it receives into one of five adapters on ExploreFragment,
 * chosen by a byte fixed at construction, and then stops the pull-to-refresh spinner. Two of the
 * routes also schedule follow-up work on the app-usage list.
 */
package unnamed;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import flar2.appdashboard.explore.ExploreFragment;

import java.util.ArrayList;

public final class ExploreResultConsumer implements Observer
{
  /**
   * Selects the route: 0 to 3 pick specific adapters, and any other value goes to the root-check
   * adapter.
   */
  public final byte datum;
  public final ExploreFragment fragment;
  public final SwipeRefreshLayout layout;

  public ExploreResultConsumer (ExploreFragment fragment, SwipeRefreshLayout layout, byte datum) {
    this.datum = datum;
    this.fragment = fragment;
    this.layout = layout;
  } // public ExploreResultConsumer (ExploreFragment, SwipeRefreshLayout, byte)

  @Override
  public void onChanged (Object datum) {
    // Every route expects a LoadResult; any other value type fails this cast.
    LoadResult result = (LoadResult) datum;
    switch (this.datum) {
      case 0: {
        // Each adapter is always given a new one-element list holding only the latest result.
        ArrayList<LoadResult> objectArrayList = new ArrayList<LoadResult>();
          objectArrayList.add(result);
        fragment.shizukuCheckAdapter.setItems(objectArrayList);
        layout.setRefreshing(false);
        return;
      }
      case 1: {
        ArrayList<LoadResult> objectArrayList = new ArrayList<LoadResult>();
          objectArrayList.add(result);
        fragment.appSummaryAdapter.setItems(objectArrayList);
        layout.setRefreshing(false);
        // This static flag lets only the first update after it is set post the ExploreRunnable;
        // clearing it stops later updates from posting again.
        if (ExploreFragment.viewModelLoaded) {
          fragment.appUsageRecycler.post(new ExploreRunnable(fragment, (byte) 0));
          ExploreFragment.viewModelLoaded = false;
        }
        return;
      }
      case 2: {
        ArrayList<LoadResult> objectArrayList = new ArrayList<LoadResult>();
          objectArrayList.add(result);
        fragment.newAndUpdatedAdapter.setItems(objectArrayList);
        layout.setRefreshing(false);
        // Unlike route 1, this route adds a new pre-draw listener on every update.
        fragment.appUsageRecycler.getViewTreeObserver().addOnPreDrawListener(new FragmentPreDrawListener(
          fragment,
          (byte) 2
        ));
        return;
      }
      case 3: {
        ArrayList<LoadResult> objectArrayList = new ArrayList<LoadResult>();
          objectArrayList.add(result);
        fragment.apkInstallAdapter.setItems(objectArrayList);
        layout.setRefreshing(false);
        return;
      }
      default: {
        ArrayList<LoadResult> objectArrayList = new ArrayList<LoadResult>();
          objectArrayList.add(result);
        fragment.rootCheckAdapter.setItems(objectArrayList);
        layout.setRefreshing(false);
        return;
      }
    }
  } // public void onResult (Object)
}
