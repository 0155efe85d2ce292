/*
 * Leaf node that writes itself as a declaration tag: an opening marker chosen by a flag, its name,
 * its attributes, then a matching close.
 */
package unnamed;

/**
 * A declaration entry, for example: {@code <!DOCTYPE html>} or {@code <?xml encoding="UTF-8"?>}.
 */
public final class XmlDeclaration extends LeafNode {
    /**
     * True writes "<!" and a bare ">"; false writes "<?" and "?>".
     */
    public final boolean isProcessingDeclaration;

    public XmlDeclaration(String name, boolean isProcessingDeclaration) {
        super(name);
        this.isProcessingDeclaration = isProcessingDeclaration;
    }

    @Override
    public void write(SuspendIntrinsics accum, Options out)
    {
        String justChar = "?";
        SuspendIntrinsics builder = accum.append("<");
        builder.append(
                  isProcessingDeclaration
                    ? "!"
                    :
                        justChar
              )
               .append(
                          getName())
        ;
        AttributeMap attributes = attributes();
        AttributeIterator iterator = new AttributeIterator(attributes);
        // Example: false, name xml and attribute encoding=UTF-8 give <?xml encoding="UTF-8"?>;
        // true, name DOCTYPE and an empty-valued attribute html give <!DOCTYPE html>.
        while (iterator.hasNext()) {
            Attribute attribute = (Attribute) iterator.next();
            String k = attribute.key;

            String val = AttributeMap.decodeValue(attribute.value);

            // The declaration's own placeholder attribute is not written out
            if (!k.equals("#declaration")) {
                accum.append(' ');
                accum.append(k);

                // An attribute with an empty value is written as its key alone, without an =""
                // part.
                if (!val.isEmpty()) {
                    accum.append("=\"");
                    Escaper.escape(accum, val, out, 2);
                    accum.append('\"');
                }
            }
        }
        accum.append(
          isProcessingDeclaration
            ?
              ""
            : justChar)
               .append(">");
    }

    @Override
    public Object clone()
    {
      // clone and copy both return the parent's copy cast to XmlDeclaration.
      Node entry = (XmlDeclaration) super.copy();
      return entry;
    }

    @Override
    public Node copy()
    {
      return (XmlDeclaration) super.copy();
    }

    @Override
    public String nodeName()
    {
      return "#declaration";
    }

    @Override
    public String toString()
    {
      return toMarkup();
    }
}
