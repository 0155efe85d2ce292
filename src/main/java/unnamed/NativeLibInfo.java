/*
 * Plain data holder with no behaviour of its own: whoever builds it sets the three public fields,
 * and callers read them directly.
 */
package unnamed;

import java.util.HashSet;

/**
 * What AppUtils.getNativeLibInfo found about an app's native code: the ABIs it ships (or
 * "NO_NATIVE_LIBS"), the ABI it runs with, and whether it is multi-arch.
 */
public final class NativeLibInfo {
    public HashSet<String> abis;
    public String primaryAbi;
    public boolean hasFlag;
}
