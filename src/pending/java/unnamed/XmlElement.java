/*
 * XML start-tag node whose reset discards its attributes after the base reset, with clear
 * delegating to reset.
 */
package unnamed;

// Start tag that prints itself as "<name attributes>", or with "/>" when self-closing.
public final class XmlElement extends XmlNode {

    @Override
    public final void clear() {

        reset();
    }

    @Override
    public final XmlNode reset() {

        super.reset();

        attributes = null;

        return this;
    }

    @Override
    public final String toString() {

        String _untaskFlag = selfClosing ? "/>" : ">";
        XmlAttributes attributes = this.attributes;
        // Null or empty attributes both give "<name>" or "<name/>", with no trailing space before
        // the closing bracket.
        if (attributes != null && attributes.size() > 0) {
            return "<" + getName() + " " + this.attributes.toString() + _untaskFlag;
        }
        return "<" + getName() + _untaskFlag;
    }

    public XmlElement(int type, XmlContext ctxt) {
        super(type, ctxt);

    }
}
