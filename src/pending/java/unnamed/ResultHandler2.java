/*
 * Callback that receives a ChangeItem together with its OperationResult.
 */
package unnamed;

public interface ResultHandler2 {
    void handle(ChangeItem item, OperationResult result);
}
