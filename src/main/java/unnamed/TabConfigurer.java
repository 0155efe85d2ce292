/*
 * One class that serves as a toolbar menu listener, a balloon-dismiss listener and two tab-title
 * callbacks. It also holds static helpers, each of which concatenates its arguments into a message
 * and throws a specific exception type. Instances differ only in kind, and none of the instance
 * methods shown here read it.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import flar2.appdashboard.R;
import flar2.appdashboard.tags.TagFragment.TagsFragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.NoSuchElementException;

public final class TabConfigurer implements androidx.appcompat.widget.Toolbar.OnMenuItemClickListener, ItemSelectionListener,
        com.skydoves.balloon.OnBalloonDismissListener,
        com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

  /**
   * Shared instances with kinds 16 through 20.
   */
  public static final TabConfigurer MODE_ONE = new TabConfigurer((byte) 16);
  public static final TabConfigurer MODE_TWO = new TabConfigurer((byte) 17);
  public static final TabConfigurer MODE_THREE = new TabConfigurer((byte) 18);
  public static final TabConfigurer MODE_FOUR = new TabConfigurer((byte) 19);
  public static final TabConfigurer MODE_FIVE = new TabConfigurer((byte) 20);
  public final byte kind;

  public TabConfigurer(byte kind) {
    this.kind = kind;
  }

  /**
   * The fragment argument is not stored. This constructor only fixes kind at 13.
   */
  public TabConfigurer(TagsFragment fragment) {
    this.kind = 13;
  }

  public static void throwEmpty() {
      throw new IllegalArgumentException();
  }

  /**
   * The code goes after the message, so ("code ", 3) gives "code 3".
   */
  public static void throwStateWithCode(int code, String message) {
      String combined = message + code;
      throw new IllegalStateException(combined);
  }

  public static void throwStateWithCause(Object p1, Object p2, Object p3, Throwable cause) {
      // The leading "" forces string concatenation of the three objects, and a null part appears
      // as "null".
      throw new IllegalStateException("" + p1 + p2 + p3, cause);
  }

  public static void throwRuntime(String message) {
      throw new RuntimeException(message);
  }

  public static void throwArgumentWithValue(String message, float value) {
      throw new IllegalArgumentException(message + value);
  }

  /**
   * IOException is checked, but this method declares no throws clause, so callers are not required
   * to handle it.
   */
  public static void throwIoException(String message, Object value) {
      String combined = message + value;
      throw sneakyThrow(new IOException(combined));
  }

  public static void throwSecurityException(String message, Object value, Object tag) throws GeneralSecurityException {
      throw new GeneralSecurityException(message + value + tag);
  }

  public static void throwArgumentWithParts(String start, Object p1, Object p2, Object p3, Object p4) {
      String combined = start + p1 + p2 + p3 + p4;
      throw new IllegalArgumentException(combined);
  }

  public static void throwRuntimeWithCause(String message, Object value, Throwable cause) {
      throw new RuntimeException(message + value, cause);
  }

  public static void throwRuntimeWrapping(String message, Throwable cause) {
      throw new RuntimeException(message, cause);
  }

  /**
   * Appends to the caller's builder, leaving the builder changed after the throw.
   */
  public static void throwStateFromBuilder(StringBuilder builder, Object value) {
      builder.append(value);
      String combined = builder.toString();
      throw new IllegalStateException(combined);
  }

  public static void throwFromBuilderWithCause(StringBuilder builder, Object value, Throwable cause) {
      builder.append(value);
      String combined = builder.toString();
      throw new IllegalStateException(combined, cause);
  }

  public static void throwMessage(String message) {
      throw new NoSuchElementException(message);
  }

  public static void throwRuntimeFormatted(String message, Object value) {
      throw new RuntimeException(message + value);
  }

  public static void throwArgumentFormatted(String message, Object value, Object value2) {
      String combined = message + value + value2;
      throw new IllegalArgumentException(combined);
  }

  public static void throwIoFormatted(String message, Object value) throws IOException {
      throw new IOException(message + value);
  }

  public static void throwArgumentConcat(String prefix, Object value, Object suffix) {
      throw new IllegalArgumentException(prefix + value + suffix);
  }

  public static void throwFileNotFound(String prefix, Object value) throws FileNotFoundException {
      throw new FileNotFoundException(prefix + value);
  }

  @Override
  public void onBalloonDismiss() {
    // Sets the "htgh" flag to true every time the balloon is dismissed.
    FeatureFlags.setFlag("htgh", true);
  }

  @Override
  public void onItemChanged(Tab tab, int position) {
    // Position 1 is titled services, and every other position processes.
    int titleResId = position == 1 ? R.string.services : R.string.processes;
    View view = tab.tabLayout;
    // A tab with no layout cannot resolve string resources, so it throws through the helper
    // instead of setting text.
    if (view != null) {
      tab.setText(view.getResources().getText(titleResId));
      return;
    }
    KeyFactory2.throwIllegalArgumentText("Tab not attached to a TabLayout");
  }

  /** The task manager's tabs: position 1 is services, every other position processes. */
  @Override
  public void onConfigureTab(com.google.android.material.tabs.TabLayout.Tab tab, int position) {
    tab.setText(position == 1 ? R.string.services : R.string.processes);
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Returning false leaves the menu click unconsumed.
    return false;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the checked exception is thrown unchanged. The RuntimeException
    // return type lets callers write "throw sneakyThrow(...)".
    throw (T) thrown;
  }

}
