/*
 * Decides whether an element t passes a FilterPredicate by switching on its kind and using the
 * object the predicate captured. Kind 4 drops one node, kind 5 asks whether frame appears later in
 * t's chain, and kinds 7 to 9 compare a ValueHolder's value with the captured object.
 */
package unnamed;

import java.text.Collator;
import java.util.List;

/**
 * Stays out of the build: FilterPredicate kinds 4, 5 (a copy of a library's frame/link-node internals: LinkNode, Context2,
 * PendingRemovalFrame) and 7-9 (a copy of Shizuku's listener-holder filtering: ValueHolder with
 * OwnerRef/TargetRef/StartupCheck), moved unchanged out of FilterPredicate.test. No app code builds
 * them (kind 5 only PendingRemovalFrame, itself a library copy).
 */
final class FilterPredicate_LibraryParts {
    boolean test(FilterPredicate p, Object t) {
        Object captured = p.captured;
        switch (p.kind) {
            case 4:
                LinkNode c3 = (LinkNode) captured;
                // Reference comparison: keeps every node except the captured one.
                return (Context2) t != c3;
            case 5:
                PendingRemovalFrame frame = (PendingRemovalFrame) captured;
                // The LinkNode is held as Context2 so the walk can follow next through the chain
                // without further casts.
                Context2 linkNode = (LinkNode) t;
                // Starts from t's successor, so t itself is never compared with frame.
                do {
                    linkNode = linkNode.next;
                    if (linkNode == null) {
                        // Reaching the end of the chain without meeting frame means frame is not
                        // after t.
                        return false;
                    }
                } while (linkNode != frame);
                return true;
            case 7:
                Object obj2 = captured;
                // Identity comparison, not equals, in this case and the next two.
                return ((ValueHolder) t).value == (OwnerRef) obj2;
            case 8:
                Object obj22 = captured;
                return ((ValueHolder) t).value == (TargetRef) obj22;
            case 9:
                Object obj3 = captured;
                return ((ValueHolder) t).value == (StartupCheck) obj3;
        }
        // Kinds other than 4, 5 and 7 to 9 fall through to false.
        return false;
    }
}
