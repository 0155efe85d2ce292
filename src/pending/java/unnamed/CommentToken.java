/*
 * A markup token that collects comment text through appendChar and appendString and prints it
 * between <!-- and -->. reset sets the start and end positions to -1 and clears the text, so the
 * same token can be reused.
 */
package unnamed;

public class CommentToken extends MarkupToken
{
    public final TextAccumulator buffer;
    
    public CommentToken() {
        super(4);
        this.buffer = new TextAccumulator((byte)2, false);
    }
    
    @Override
    public void reset() {
        super.startPosition = -1;
        super.endPosition = -1;
        this.buffer.clear();
    }
    
    public final void appendChar(final char c) {
        this.buffer.append(c);
    }
    
    public final void appendString(final String s) {
        this.buffer.append(s);
    }
    
    @Override
    public String toString() {
        return "<!--" + this.buffer.toText() + "-->";
    }
}
