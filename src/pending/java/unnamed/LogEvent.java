/*
 * Immutable value record of one logged event: wall-clock and uptime times, an optional code, an
 * extension payload given as bytes or as a proto3 JSON string, a timezone offset and optional
 * network details. equals and hashCode compare every field by value, using Arrays for the byte
 * payload so two events with equal bytes in distinct arrays match. toString prints every field
 * with the bytes expanded.
 */
package unnamed;

import java.util.Arrays;

public final class LogEvent extends LogEventBase {

    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    /**
     * Compared and hashed by content rather than identity, and may be null, since Arrays.equals
     * and Arrays.hashCode both accept null.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    public LogEvent(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof LogEventBase) {
            LogEventBase logEventBase = (LogEventBase) obj;
            LogEvent logEvent = (LogEvent) logEventBase;
            long iSec = logEvent.eventTimeMs;
            Integer iNano = logEvent.eventCode;
            Integer integer = this.eventCode;
            // The nullable eventCode is compared null-safely, so two events that both lack a code
            // count as equal.
            if (this.eventTimeMs == iSec && (integer == null ? iNano == null : integer.equals(iNano)) && this.eventUptimeMs == logEvent.eventUptimeMs) {
                // Both branches of this choice read the same field of the other event.
                byte[] arr = logEventBase instanceof LogEvent ? ((LogEvent) logEventBase).sourceExtension : logEvent.sourceExtension;
                if (Arrays.equals(this.sourceExtension, arr)) {
                    String str = logEvent.sourceExtensionJsonProto3;
                    String string = this.sourceExtensionJsonProto3;
                    if ((string == null ? str == null : string.equals(str)) && this.timezoneOffsetSeconds == logEvent.timezoneOffsetSeconds) {
                        NetworkConnectionInfo networkConnectionInfo = logEvent.networkConnectionInfo;
                        NetworkConnectionInfo networkConnectionInfo2 = this.networkConnectionInfo;
                        if (networkConnectionInfo2 == null ? networkConnectionInfo == null : networkConnectionInfo2.equals(networkConnectionInfo)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.eventTimeMs;
        Integer num = this.eventCode;
        // Each long is folded to an int by XOR of its high and low halves. Each field is then
        // mixed in by XOR and multiplied by 1000003, and a null reference contributes 0.
        int hashCode = (((((int) ((j >>> 32) ^ j)) ^ 1000003) * 1000003) ^ (num == null ? 0 : num.hashCode())) * 1000003;
        long j2 = this.eventUptimeMs;
        int hashCode2 = ((((hashCode ^ ((int) ((j2 >>> 32) ^ j2))) * 1000003) ^ Arrays.hashCode(this.sourceExtension)) * 1000003);
        String str = this.sourceExtensionJsonProto3;
        int hashCode3 = (hashCode2 ^ (str == null ? 0 : str.hashCode())) * 1000003;
        long j3 = this.timezoneOffsetSeconds;
        int hashCode4 = (hashCode3 ^ ((int) ((j3 >>> 32) ^ j3))) * 1000003;
        NetworkConnectionInfo networkConnectionInfo = this.networkConnectionInfo;
        int i = 0;
        if (networkConnectionInfo != null) {
            i = networkConnectionInfo.hashCode();
        }
        // The last field is XORed in without a final multiply.
        return hashCode4 ^ i;
    }

    @Override
    public final String toString() {
        // The byte payload is rendered element by element through Arrays.toString, for example [1,
        // 2].
        return "LogEvent{eventTimeMs=" + this.eventTimeMs + ", eventCode=" + this.eventCode + ", eventUptimeMs=" + this.eventUptimeMs + ", sourceExtension=" + Arrays.toString(this.sourceExtension) + ", sourceExtensionJsonProto3=" + this.sourceExtensionJsonProto3 + ", timezoneOffsetSeconds=" + this.timezoneOffsetSeconds + ", networkConnectionInfo=" + this.networkConnectionInfo + "}";
    }
}
