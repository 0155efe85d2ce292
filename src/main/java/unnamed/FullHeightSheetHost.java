package unnamed;

/**
 * A bottom sheet that opens at full height: new DialogShowListener(host) gives it the full-height
 * show listener (kind 6). Nothing beyond the type is needed from it.
 */
public interface FullHeightSheetHost {
}
