/*
 * A WorkSpecBase subtype that adds nothing and passes the work spec id, state and tag set straight
 * to the parent constructor.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class TrackedWorkSpec extends WorkSpecBase {
    public TrackedWorkSpec(UUID workSpecId, ChangeItem workInfoState, LinkedHashSet tags) {
        super(workSpecId, workInfoState, tags);
    }
}
