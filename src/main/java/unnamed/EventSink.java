/*
 * Declares twelve callbacks that an implementer must supply: eight take a single string view id,
 * four take an int value with a string tag, and none returns a value.
 */
package unnamed;

public interface EventSink {
  void onTitleChanged(String viewId);

  void onProgressUpdate(int max, String tag);

  void onSubtitleChanged(String viewId);

  void onStatusChanged(int value, String tag);

  void onItemUpdated(int value, String tag);

  void onMessageShown(String viewId);

  void onErrorShown(String viewId);

  void onCountChanged(int value, String tag);

  void onLabelChanged(String viewId);

  void onHintShown(String viewId);

  void onWarningShown(String viewId);

  void onDetailShown(String viewId);
}
