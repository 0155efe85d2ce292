/*
 * Abstract base that keeps an NTLM session and the flag set negotiated for a message.
 */
package unnamed;

import java.util.EnumSet;
import java.util.Set;

public abstract class NtlmFlagsMessage extends CursorColumns {

    public static final EnumSet<NtlmFlag> DEFAULT_FLAGS = EnumSet.of(
            NtlmFlag.NTLMSSP_NEGOTIATE_NTLM,
            NtlmFlag.NTLMSSP_NEGOTIATE_UNICODE);
    public Set<NtlmFlag> negotiatedFlags;
    public final NtlmSession session;

    public NtlmFlagsMessage(Set<NtlmFlag> flags, NtlmSession session) {
        // EnumSet.copyOf rejects an empty collection that is not an EnumSet. The copy then always
        // gains NTLM and UNICODE, leaving the caller's set untouched.
        this.negotiatedFlags = EnumSet.copyOf(flags);
        this.negotiatedFlags.addAll(DEFAULT_FLAGS);
        this.session = session;
    }

}
