/*
 * Message class that holds one payload at a time in zzf, with zze recording which kind it is, plus
 * a separately stored options value whose presence is marked by bit 1 of zzd. Each static setter
 * stores its payload together with a matching tag (backup 2, event 3, settings 4, export 5,
 * defaults 7, task 8). Because all payloads share zzf, a later setter replaces an earlier payload
 * and its tag.
 */
package unnamed;

public final class ActionMessage extends be5 {
    private static final ActionMessage DEFAULT_INSTANCE = new ActionMessage();
    // Field names are resolved reflectively by the message schema
    private int zzd;
    private Object zzf;
    private OptionsPayload zzg;
    private AuxiliaryPayload zzh;
    private int zze = 0;

    static {
        be5.f(ActionMessage.class, DEFAULT_INSTANCE);
    }

    public static void setBackupPayload(ActionMessage message, BackupPayload payload) {
        message.zzf = payload;
        message.zze = 2;
    }

    public static void setEventPayload(ActionMessage message, EventPayload payload) {
        message.zzf = payload;
        message.zze = 3;
    }

    public static void setSettings(ActionMessage message, SettingsMessage payload) {
        message.zzf = payload;
        message.zze = 4;
    }

    public static void setExportPayload(ActionMessage message, ExportPayload payload) {
        message.zzf = payload;
        message.zze = 5;
    }

    public static void setDefaults(ActionMessage message, MessageDefaults payload) {
        // getClass() throws NullPointerException for a null payload before anything is stored, and
        // setOptions does the same for null options.
        payload.getClass();
        message.zzf = payload;
        message.zze = 7;
    }

    public static void setTaskPayload(ActionMessage message, TaskPayload payload) {
        message.zzf = payload;
        message.zze = 8;
    }

    public static void setOptions(ActionMessage message, OptionsPayload options) {
        options.getClass();
        message.zzg = options;
        message.zzd |= 1;
    }

    public static ResultWriter newBuilder() {
        return (ResultWriter) DEFAULT_INSTANCE.k();
    }

    @Override
    public final Object j(int method) {
        // Cases count from a method value of 1: 1 returns the byte 1, 3 a te5 built from the
        // default instance and a table listing the payload classes in tag order, 4 a fresh
        // message, 5 a ResultWriter on the default instance and 6 the default instance itself,
        // while 2 and any other value throw.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", BackupPayload.class, EventPayload.class, SettingsMessage.class, ExportPayload.class, "", MessageDefaults.class, TaskPayload.class};
                ActionMessage defaultInstance = DEFAULT_INSTANCE;
                return new te5(defaultInstance, "", objects);
            case 3:
                return new ActionMessage();
            case 4:
                return new ResultWriter(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
