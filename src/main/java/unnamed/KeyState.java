/*
 * Pairs a RoomDatabase with a TaskHandle that the constructor creates with kind 12.
 */
package unnamed;

import androidx.room.RoomDatabase;

public final class KeyState {
    public final RoomDatabase config;
    public final TaskHandle buffer;

    public KeyState(RoomDatabase config) {
        this.config = config;
        this.buffer = new TaskHandle((byte) 12);
    }
}
