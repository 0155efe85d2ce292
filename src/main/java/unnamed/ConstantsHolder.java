package unnamed;

import libcore.io.Memory;

public abstract class ConstantsHolder
{
    public static final int DEFAULT_FLAG;

    static {
        // DEFAULT_FLAG is always 0.
        DEFAULT_FLAG = 0;
        // fails class initialization when libcore's Memory class is not available
        Class<Memory> memoryClass = Memory.class;
    }
}
