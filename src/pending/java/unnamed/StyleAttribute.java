/*
 * Holds one typed attribute value, with one field per value kind, and parses the attributes of one
 * XML element into a map entry. parseAttributes gets a TypedArray for the element and walks its
 * indices, keeping a name and the last value seen along with a type code. It stores a new
 * StyleAttribute under that name only if both were found, then recycles the array. assignValue
 * puts the value into the field chosen by tw2.C(type).
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class StyleAttribute {
   public int type;
   public float floatValue;
   public String stringValue;
   public int resourceValue;
   public boolean boolValue;
   public int intValue;
   public boolean inheritable = false;

   /**
    * Only the type is copied from attr; the value comes from obj, and inheritable is reset to
    * false.
    */
   public StyleAttribute(StyleAttribute attr, Object obj) {
      this.type = attr.type;
      this.assignValue(obj);
   }

   public StyleAttribute() {
   }

   /**
    * The value's class must match the branch, for example a Float for branch 1, or the cast throws
    * ClassCastException. A code with no case leaves every field unchanged.
    */
   public final void assignValue(Object value) {
      switch (tw2.C(this.type)) {
         case 0: {
            this.intValue = (Integer)value;
            break;
         }
         case 1:
            this.floatValue = (Float)value;
            break;
         case 2:
         case 3:
            this.resourceValue = (Integer)value;
            break;
         case 4:
            this.stringValue = (String)value;
            break;
         case 6:
            this.floatValue = (Float)value;
            break;
         case 7:
            this.intValue = (Integer)value;
            break;
         case 5:
            this.boolValue = (Boolean)value;
      }
   }

   public static void parseAttributes(Context context, XmlResourceParser parser, HashMap map) {
      String name = null;
      boolean inheritable = false;
      TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleables.attributes);
      Object obj = null;
      int type = 0;
      int count = a.getIndexCount();

      for(int i = 0; i < count; ++i) {
         int idx = a.getIndex(i);
         // Index 0 capitalizes the first letter, so "color" becomes "Color"; index 10 keeps the
         // name as written and marks it inheritable. If both are present, whichever index comes
         // later sets the name.
         if (idx == 0) {
            name = a.getString(idx);

            if (name != null && name.length() > 0) {
               char[] chars = name.toCharArray();
               chars[0] = Character.toUpperCase(chars[0]);
               name = new String(chars);
            }
         } else if (idx == 10) {
            name = a.getString(idx);
            inheritable = true;
         } else if (idx == 1) {
            obj = a.getBoolean(idx, false);
            type = 6;
         } else if (idx == 3) {
            obj = a.getColor(idx, 0);
            type = 3;
         } else if (idx == 2) {
            obj = a.getColor(idx, 0);
            type = 4;
         } else if (idx == 7) {
            // dimension given in dp, converted to pixels
            obj = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a.getDimension(idx, 0.0F),
                  context.getResources().getDisplayMetrics());
            type = 7;
         } else if (idx == 4) {
            obj = a.getDimension(idx, 0.0F);
            type = 7;
         } else if (idx == 5) {
            obj = a.getFloat(idx, Float.NaN);
            type = 2;
         } else if (idx == 6) {
            obj = a.getInteger(idx, -1);
            type = 1;
         } else if (idx == 9) {
            obj = a.getString(idx);
            type = 5;
         } else if (idx == 8) {
            // Takes a resource id if there is one, otherwise a plain int, and -1 if neither is
            // present.
            int tmpValue = -1;
            tmpValue = a.getResourceId(idx, tmpValue);

            if (tmpValue == -1) {
               tmpValue = a.getInt(idx, -1);
            }

            obj = tmpValue;
            type = 8;
         }
      }

      // An element with a name but no value, or a value but no name, adds nothing to the map.
      if (name != null && obj != null) {
         StyleAttribute attr = new StyleAttribute();
         attr.type = type;
         attr.inheritable = inheritable;
         attr.assignValue(obj);
         map.put(name, attr);
      }

      a.recycle();
   }
}
