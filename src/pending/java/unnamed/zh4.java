/*
 * An XmlNode printed as "<!…>" once marked as a doctype, otherwise as "<?…?>". When g is
 * non-empty, its text follows q() after a space. Both g() and p() run the parent's p() before
 * setting the flag.
 */
package unnamed;

public final class zh4 extends XmlNode { 
    public boolean doctype;

    public zh4(int id, XmlContext context) {
        super(id, context);
    }

    @Override public final void g() { markDoctype(); }

    @Override public final XmlNode p() { markDoctype(); return this; }

    public final void markDoctype() {
        super.p();
        doctype = true;
    }

    @Override
    public final String toString() {
        String openTag = doctype ? "<!" : "<?";
        String closeTag = doctype ? ">" : "?>";
        return ((g == null || g.size() <= 0)
                ? openTag + q() + closeTag
                : openTag + q() + " " + g.toString() + closeTag);
    }
}
