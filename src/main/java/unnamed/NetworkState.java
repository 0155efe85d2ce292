/*
 * Immutable value that holds five connectivity flags; equality, hashing and the text form are all
 * built from all five.
 */
package unnamed;

public final class NetworkState {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;
    public final boolean isBlocked;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming, boolean isBlocked) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
        this.isBlocked = isBlocked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NetworkState)) return false;

        NetworkState that = (NetworkState) o;

        // Every flag must match, so two states that differ only in isBlocked are unequal.
        if (isConnected != that.isConnected) return false;
        if (isValidated != that.isValidated) return false;
        if (isMetered != that.isMetered) return false;
        if (isNotRoaming != that.isNotRoaming) return false;
        return isBlocked == that.isBlocked;
    }

    @Override
    public int hashCode() {
        // Folds the flags with the usual 31 multiplier, so equal states always hash alike.
        // Boolean.hashCode gives 1231 for true and 1237 for false, so an all-false state starts at
        // 1237, then becomes 31*1237+1237, and so on through five steps.
        int result = Boolean.hashCode(isConnected);
        result = 31 * result + Boolean.hashCode(isValidated);
        result = 31 * result + Boolean.hashCode(isMetered);
        result = 31 * result + Boolean.hashCode(isNotRoaming);
        result = 31 * result + Boolean.hashCode(isBlocked);
        return result;
    }

    @Override
    public String toString() {
        // Lists each flag by name, in field order.
        return "NetworkState(isConnected=" + isConnected + ", isValidated=" + isValidated + ", isMetered=" + isMetered + ", isNotRoaming=" + isNotRoaming + ", isBlocked=" + isBlocked + ")";
    }
}
