/*
 * A copyable object whose kind decides how copy works: kind 0 builds a new instance from this one
 * through the CopySource constructor, and any other kind uses AbstractCopy's copy.
 */
package unnamed;

public final class KindedCopy extends AbstractCopy
{
    // Selects how copy() behaves; 0 copies this instance.
    public final byte kind;

    public KindedCopy(byte kind)
    {
        this.kind = kind;
    }

    public KindedCopy(CopySource source)
    {
        super(source);
        // Copies made here always have kind 0, so copying a copy again takes the same path.
        this.kind = 0;
    }

    @Override
    public Copyable copy()
    {
        switch (kind)
        {
            case 0:
                return new KindedCopy(this);
            default:
                return super.copy();
        }
    }
}
