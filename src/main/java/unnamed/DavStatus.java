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
        // The billing library's code-name table (ResponseCode) is not here, so the code prints as its number.
        return "Response Code: " + this.responseCode + ", Debug Message: " + this.debugMessage;
    }
}
