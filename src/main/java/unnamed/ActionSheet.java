/*
 * Lets a click handler run a sheet's main action without knowing the sheet's type.
 */
package unnamed;

/** A sheet whose main button runs its action (ClickDispatcher2 kind 2). */
public interface ActionSheet {
    void performAction();
}
