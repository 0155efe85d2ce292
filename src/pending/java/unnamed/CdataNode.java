/*
 * Text node whose string form wraps its content in CDATA markers without escaping; e.g. "a<b"
 * gives "<![CDATA[a<b]]>".
 */
package unnamed;

public final class CdataNode extends TextNode {
    @Override
    public final String toString() {
        return "<![CDATA[" + this.content.text() + "]]>";
    }
}
