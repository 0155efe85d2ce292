/*
 * Leaf node for an XML processing instruction, rendered as <?target content?>, that holds its
 * target and can render, copy and reparse itself. When attributes holds an AttributeMap, the
 * content comes from the child nodes rendered back to text with their first character removed;
 * otherwise it is the plain node value. parseFragment reparses a string with the owner document's
 * parser. When sourceOffset is set, it shifts the resulting source positions by that offset so
 * they point into the parent's source.
 */
package unnamed;

import java.io.StringReader;
import java.util.concurrent.locks.ReentrantLock;

public final class ProcessingInstructionNode extends LeafNode {
    /**
     * Offset of this node's content within the parent source; -1 turns off position tracking in
     * parseFragment.
     */
    public int sourceOffset = -1;
    public final String target;

    public ProcessingInstructionNode(String target, String baseUri) {
        super(baseUri);
        ApkInstaller.notNull(target);
        this.target = target;
    }

    @Override
    public final String nodeName() {
        return "#processing-instruction";
    }

    @Override
    public final String attr(String key) {
        ensureAttributes();
        return super.attr(key);
    }

    @Override
    public final String outerHtmlBody() { // parsed content is rendered from the child nodes, without its first character
        if (!(attributes instanceof AttributeMap)) return nodeValue();

        Document doc = ownerDocument();
        Options out = doc != null ? doc.outputSettings : new Options();
        StringBuilder sb = StringUtil.borrowBuilder();
        childNodes().outerHtml(SuspendIntrinsics.wrap(sb), out);
        // Example: rendered children " a=1" become "a=1"; an empty render stays empty.
        if (sb.length() > 0) sb.deleteCharAt(0);
        return StringUtil.releaseBuilder(sb);
    }

    @Override
    public final void outerHtmlHead(SuspendIntrinsics accum, Options out) {
        String content;
        if (attributes instanceof AttributeMap) {
            StringBuilder sb = StringUtil.borrowBuilder();
            childNodes().outerHtml(SuspendIntrinsics.wrap(sb), out);
            if (sb.length() > 0) sb.deleteCharAt(0);
            content = StringUtil.releaseBuilder(sb);
        } else {
            content = nodeValue();
        }
        accum.append("<?").append(target);
        // A space separates target and content when the content is non-empty or syntaxMode is 1;
        // for example, target xml with content v=1 gives <?xml v=1?>, and empty content in another
        // mode gives <?xml?>.
        if (out.syntaxMode == 1 || !content.isEmpty()) accum.append(' ');
        accum.append(content).append("?>");
    }

    @Override
    public final AttributeMap parseFragment(String s) {
        Document doc = ownerDocument();
        TreeBuilder treeBuilder = doc != null ? new TreeBuilder(doc.parser) : new TreeBuilder(new ParseSettings());
        Span parentSpan = Span.DEFAULT;
        AppInfo info = sourceInfo();
        if (info != null && info.start != -1) parentSpan = new Span(info.source, info.start, info.end);
        // Positions are tracked only when sourceOffset is set and this node has a known start.
        boolean trackParentPos = sourceOffset >= 0 && parentSpan.start != -1;
        treeBuilder.trackPosition = trackParentPos;
        AttributeMap fragment;
        ReentrantLock lock = treeBuilder.lock;
        try {
            // Parsing happens under the tree builder's lock, which finally releases even if the
            // parse throws.
            lock.lock();
            fragment = treeBuilder.parser.parse(new StringReader(s), treeBuilder);
        } finally {
            lock.unlock();
        }
        if (trackParentPos) {
            AppInfo newInfo = fragment.positionInfo();
            if (newInfo != null) {
                int baseOffset = sourceOffset;
                newInfo.source = parentSpan.source;
                for (int pos = 0; pos < newInfo.positions.length; pos++) {
                    int iPos = newInfo.positions[pos];
                    // Negative positions mean unknown and are kept as they are; with sourceOffset
                    // 40, position 5 becomes 45.
                    if (iPos >= 0) newInfo.positions[pos] = baseOffset + iPos;
                }
            }
        }
        return fragment;
    }

    @Override
    public final Context2 shallowCopy() {
        // The narrowing cast checks that the base copy has this type.
        return (ProcessingInstructionNode) super.shallowCopy();
    }

    @Override
    public final Object clone() {
        // clone also returns a shallow copy, the same as shallowCopy.
        return (ProcessingInstructionNode) super.shallowCopy();
    }

    @Override
    public final int childCount() {
        return childNodes().size();
    }
}
