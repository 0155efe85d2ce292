/*
 * Holds a flat set of public static strings: configuration property names, log and error message
 * fragments, map and bundle keys, Android permission and intent action names, and SQL statements.
 * The class has no methods, so other code reads the fields directly. None of the fields is final,
 * so assigning to one changes the value every later reader sees.
 */
package app.smb;

public class SmbConstants {

    public static String USE_NT_STATUS_PROPERTY = "jcifs.smb.client.useNtStatus";

    /**
     * Ties two settings together: extended security must be true whenever lmCompatibility is 3 or
     * higher.
     */
    public static String NTLMV2_EXTENDED_SECURITY_MESSAGE = "NTLMv2 requires extended security (jcifs.smb.client.useExtendedSecurity must be true if jcifs.smb.lmCompatibility >= 3)";

    /**
     * Starts with a comma and ends with '=', so the value can be appended straight after earlier
     * text, as in "...,errorCode=5".
     */
    public static String ERROR_CODE_SEPARATOR = ",errorCode=";

    /**
     * Opens a parenthesis that the caller must close itself.
     */
    public static String STATUS_PREFIX = "(status=";

    public static String WEAK_DESEDE_KEY_MESSAGE = "attempt to create weak DESede key";

    public static String SECONDARY_LABEL_TOKEN = "pbtfl";

    public static String KEY_START_ID_NAME = "KEY_START_ID";

    public static String SAVED_STATE_SUFFIX = " into saved state";

    public static String HOST_KEY = "host";

    public static String VERTICAL_CHAIN_STYLE_INDENT = "    verticalChainStyle";

    public static String VERSION_CODE_KEY = "versioncode";

    public static String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";

    /**
     * Holds the same empty value as EMPTY_VALUE, but the two are separate fields, so reassigning
     * one leaves the other as it was.
     */
    public static String EMPTY_STRING = "";

    public static String PROTOBUF_MAP_SCHEMA_CLASS = "com.google.protobuf.MapFieldSchemaFull";

    public static String TYPE_LABEL_PREFIX = " Type: ";

    public static String ARROW_SUFFIX = " >>";

    public static String EMPTY_VALUE = "";

    public static String NEGATIVE_SIZE_MESSAGE = "negative size: ";

    public static String BYTE_KEY_SUFFIX = "-byte key)";

    public static String VIEW_KEY = "view";

    public static String FILE_INFO_CLASS_UNSUPPORTED_MESSAGE = "FileInformationClass not supported - ";

    /**
     * Gives the table a composite primary key of (work_spec_id, generation), with generation
     * defaulting to 0. Rows follow WorkSpec id changes and are removed when it is deleted. IF NOT
     * EXISTS makes a second run a no-op.
     */
    public static String CREATE_SYSTEM_ID_TABLE_SQL = "CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `generation` INTEGER NOT NULL DEFAULT 0, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`, `generation`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )";

    public static String NODE_OFFSET_SEPARATOR = ",nodeOffset=";

    public static String PERFORMING_BACKUP_STATE = "PERFORMING_BACKUP";

    public static String NTH_LAST_OF_TYPE_SELECTOR = "nth-last-of-type";

    public static String INPUT_MERGER_CLASS_NAME_KEY = "input_merger_class_name";

    public static String CHIP_LABEL = "Chip";

    public static String GOOGLE_DRIVE_LABEL = "Google Drive";

    public static String HONORED_PHASE_WARNING = "phase were not honored. However, subsequent logging calls to these";

    public static String DEFAULT_VALUE_SUFFIX = "; using default value";

    public static String PATH_NOT_FOUND_MESSAGE = "The system cannot find the path specified";

    public static String HISTORY_DATA_KEY = "historydata";

    /**
     * Names only work_spec_id and system_id, so each copied row gets the default generation 0, and
     * alarm_id is renamed to system_id. The SystemIdInfo table from CREATE_SYSTEM_ID_TABLE_SQL
     * must exist before this runs.
     */
    public static String INSERT_SYSTEM_ID_SQL = "\n    INSERT INTO SystemIdInfo(work_spec_id, system_id)\n    SELECT work_spec_id, alarm_id AS system_id FROM alarmInfo\n    ";

    public static String TO_LOWERCASE_EXPRESSION = "this as java.lang.String).toLowerCase(locale)";

    public static String RECEIVED_SEPARATOR = ",received=";

    public static String WAITED_PREFIX = "Waited ";

    public static String BIND_VIEW_TAG_WARNING = "The bindView method of this item should set the `Tag` on its itemView (https://github.com/mikepenz/FastAdapter/blob/develop/library-core/src/main/java/com/mikepenz/fastadapter/items/AbstractItem.kt#L22)";

    /**
     * Has two {} placeholders, so it needs two arguments in order.
     */
    public static String DECRYPTED_PACKET_LOG = "Decrypted packet {} is packet {}.";

    public static String MAIN_ACTION = "android.intent.action.MAIN";

    public static String DELETE_KEY = "del";

    public static String SMB_SHARE_INFO_PREFIX = "SmbShareInfo[netName=";

    public static String NOT_AVAILABLE_RUNTIME_SUFFIX = " is not available in this runtime";

    public static String EXTRAS_KEY = "extras";
}
