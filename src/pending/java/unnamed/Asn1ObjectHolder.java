/*
 * Gives callers one holder type for the object read from an e2. getInstance returns an existing
 * holder, or null, unchanged; it wraps any of five accepted classes and passes the class name of
 * anything else to KeyFactory2.throwIllegalArgumentText. d and toString both return the wrapped
 * object's d(), and c requires the wrapped object to be a Binding.
 */
package unnamed;

public final class Asn1ObjectHolder extends a1 implements Asn1Holder, x1 {
   public x1 wrapped;

   public static Asn1ObjectHolder getInstance(e2 in) {
      a1 obj = in.y();
      // A null object fails the first test and falls through to the cast at the end, which yields
      // null.
      if (obj != null && !(obj instanceof Asn1ObjectHolder)) {
         if (obj instanceof pi0) {
            pi0 asn1S = (pi0)obj;
            Asn1ObjectHolder s = new Asn1ObjectHolder();
            s.wrapped = asn1S;
            return s;
         } else if (obj instanceof mi0) {
            mi0 asn1S = (mi0)obj;
            Asn1ObjectHolder s = new Asn1ObjectHolder();
            s.wrapped = asn1S;
            return s;
         } else if (obj instanceof OctetStringValue4) {
            OctetStringValue4 asn1O = (OctetStringValue4)obj;
            Asn1ObjectHolder o = new Asn1ObjectHolder();
            o.wrapped = asn1O;
            return o;
         } else if (obj instanceof ri0) {
            ri0 asn1I = (ri0)obj;
            Asn1ObjectHolder i = new Asn1ObjectHolder();
            i.wrapped = asn1I;
            return i;
         } else if (obj instanceof zh0) {
            zh0 asn1B = (zh0)obj;
            Asn1ObjectHolder b = new Asn1ObjectHolder();
            b.wrapped = asn1B;
            return b;
         } else {
            KeyFactory2.throwIllegalArgumentText("illegal object in getInstance: " + obj.getClass().getName());
            return null;
         }
      } else {
         return (Asn1ObjectHolder)obj;
      }
   }

   public final n1 c() {
      // Throws ClassCastException if wrapped is not a Binding.
      Binding b = (Binding)this.wrapped;
      return b.toPrimitive();
   }

   public final String d() {
      return this.wrapped.d();
   }

   public final String toString() {
      return this.wrapped.d();
   }
}
