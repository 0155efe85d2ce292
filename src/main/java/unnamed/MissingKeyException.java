package unnamed;

/**
 * Unsupported-operation exception that carries a VersionInfo key, whose getMessage returns
 * "Missing " followed by the key, or "Missing null" when there is no key.
 */
public final class MissingKeyException extends UnsupportedOperationException {

    public final VersionInfo key;

    public MissingKeyException(VersionInfo key) {
        this.key = key;
    }

    @Override
    public final String getMessage() {
        return "Missing " + key;
    }
}
