/*
 * Static tables filled at class load with one named curve, FRP256v1, linking its name, the s.a
 * identifier and its q parameters.
 */
package unnamed;

import java.util.Hashtable;

public abstract class CurveTables {
   public static final Hashtable curvesByName = new Hashtable();
   public static final Hashtable paramsByCurve = new Hashtable();
   public static final Hashtable namesByCurve = new Hashtable();

   static {
      q params = new q((byte) 0);
      String name = "FRP256v1";
      e1 oid = s.a;
      // The name is keyed through v74.c, so lookups in curvesByName must apply the same call.
      curvesByName.put(v74.c(name), oid);
      namesByCurve.put(oid, name);
      paramsByCurve.put(oid, params);
   }
}
