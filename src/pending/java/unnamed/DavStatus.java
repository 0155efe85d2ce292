package unnamed;

public final class DavStatus {
    public int responseCode;
    public int subCode;
    public String debugMessage;

    public static ResourceAttributes create() {
        ResourceAttributes a = new ResourceAttributes(0);
        a.layoutResId = 0;
        a.payload = "";
        return a;
    }

    @Override
    public final String toString() {
        int level = BillingLog.level;
        Integer key = this.responseCode;
        ImmutableMap map = ResponseCode.CODES;
        // A code missing from CODES is shown as RESPONSE_CODE_UNSPECIFIED.
        ResponseCode code = !map.containsKey(key)
                ? ResponseCode.RESPONSE_CODE_UNSPECIFIED
                : (ResponseCode) map.get(key);
        return StringJoiner.join("Response Code: ", code.toString(), ", Debug Message: ", this.debugMessage);
    }
}
