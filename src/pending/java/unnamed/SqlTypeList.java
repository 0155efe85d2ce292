/*
 * Builds, once at class load, the public list of date and time type adapter factories, or an empty
 * list when java.sql is not available at runtime.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Type adapter factories for date/time types.
 */
public abstract class SqlTypeList {
  // type adapters for date/time types
  public static List types;
  static {

    boolean sqlAvailable = false;
    try {
      // Class.forName throws ClassNotFoundException when the class is absent, which leaves
      // sqlAvailable false.
      Class.forName("java.sql.Date");
      sqlAvailable = true;
    } catch (ClassNotFoundException ignored) {
    }
    if (sqlAvailable) {
      new SqlTypeAdapter(Date.class, (byte) 0);
      new SqlTypeAdapter(Timestamp.class, (byte) 1);
      types = Collections.unmodifiableList(
        Arrays.asList(new TypeAdapterFactory[]{
          DateTypeFactory.instance
          ,
          TimeTypeFactory.instance
          ,
          TimestampTypeFactory.instance
        })
      );
    } else {
      types = Collections.EMPTY_LIST;
    }
  }

}
