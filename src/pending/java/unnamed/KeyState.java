package unnamed;

public final class KeyState {
    public final AppRoomDatabase config;
    public final TaskHandle buffer;

    public KeyState(AppRoomDatabase config) {
        this.config = config;
        this.buffer = new TaskHandle((byte) 12);
    }
}
