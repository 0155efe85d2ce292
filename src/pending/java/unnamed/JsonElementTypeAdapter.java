/*
 * Reads and writes a tree of elements: v02 leaf values, t02 (written the same way as a Java null),
 * l02 holding an ordered list and u02 holding name-to-element entries. Reading walks nested
 * containers with an explicit stack instead of recursion, attaching each child to its parent as
 * soon as it is opened. Writing recurses through the same tree, emitting begin and end calls
 * around each container.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class JsonElementTypeAdapter extends wo4 {
   public static final JsonElementTypeAdapter INSTANCE = new JsonElementTypeAdapter();

   private JsonElementTypeAdapter() {
   }

   /**
    * Builds a leaf for a token that is not a container. Kind 5 wraps the reader's V() string in
    * v02, kind 7 wraps F(), and kind 6 wraps the string in h52 first. Kind 8 consumes the token
    * with T() and returns the shared t02.a; any other kind raises "Unexpected token".
    */
   public static q02 readPrimitive(int token, w02 reader) {
      int kind = tw2.C(token);
      if (kind != 5) {
         if (kind != 6) {
            if (kind != 7) {
               if (kind == 8) {
                  reader.T();
                  return t02.a;
               } else {
                  KeyFactory2.throwIllegalState("Unexpected token: ".concat(pd1.E(token)));
                  return null;
               }
            } else {
               return new v02(reader.F());
            }
         } else {
            String number = reader.V();
            return new v02(new h52(number));
         }
      } else {
         return new v02(reader.V());
      }
   }

   public static void writeElement(a12 writer, q02 element) throws IOException {
      if (element != null && !(element instanceof t02)) {
         Serializable value;
         // Numbers are written from c(), booleans directly, and any other value in its d() form.
         if (element instanceof v02) {
            v02 primitive = (v02)element;
            value = primitive.a;
            if (value instanceof Number) {
               writer.Q(primitive.c());
            } else if (value instanceof Boolean) {
               writer.S((Boolean)value);
            } else {
               writer.R(primitive.d());
            }
         } else if (element instanceof l02) {
            writer.g();
            ArrayList items = ((l02)element).a;
            int size = items.size();

            for (int i = 0; i < size; i++) {
               writeElement(writer, (q02)items.get(i));
            }

            writer.o();
         } else {
            // Only u02 is left as a valid container; any other element class is rejected by name.
            if (!(element instanceof u02)) {
               KeyFactory2.throwIllegalArgumentMessage("Couldn't write ", element.getClass());
               return;
            }

            writer.k();
            // Entries are written in the map's iteration order, each key before its value.
            Iterator entries = ((j82)((u02)element).a.entrySet()).iterator();

            while(((i82)entries).hasNext()) {
               Map.Entry entry = ((i82)entries).a();
               writer.q((String)entry.getKey());
               writeElement(writer, (q02)entry.getValue());
            }

            writer.p();
         }

      } else {
         writer.y();
      }
   }

   @Override
   public final Object b(w02 reader) throws yd2 {
      // The root is opened the same way as the children below: kind 0 starts an l02, kind 2 a u02,
      // and anything else is returned as a single leaf.
      int token = reader.X();
      int kind = tw2.C(token);
      Object current;
      if (kind != 0) {
         if (kind != 2) {
            current = null;
         } else {
            reader.g();
            current = new u02();
         }
      } else {
         reader.a();
         current = new l02();
      }

      if (current == null) {
         return readPrimitive(token, reader);
      } else {
         // containers still being filled, innermost last
         ArrayDeque stack = new ArrayDeque();

         while(true) {
            // Each pass reads one member of current; y() turning false means current has no more
            // members.
            while(reader.y()) {
               String name;
               // Only u02 members carry a name; list members get null, which is never stored.
               if (current instanceof u02) {
                  name = reader.R();
               } else {
                  name = null;
               }

               token = reader.X();
               kind = tw2.C(token);
               Object child;
               if (kind != 0) {
                  if (kind != 2) {
                     child = null;
                  } else {
                     reader.g();
                     child = new u02();
                  }
               } else {
                  reader.a();
                  child = new l02();
               }

               boolean isContainer;
               if (child != null) {
                  isContainer = true;
               } else {
                  isContainer = false;
               }

               if (child == null) {
                  child = readPrimitive(token, reader);
               }

               // The child is attached before it is filled, so a nested container is already in
               // place when the walk descends into it.
               if (current instanceof l02) {
                  ((l02)current).a.add(child);
               } else {
                  ((u02)current).a.put(name, child);
               }

               q02 childElement = (q02)child;
               // Descending pushes the parent. For example, with [1,[2]] the root is pushed on
               // reaching the inner list, popped after that list closes, and returned once the
               // root closes with the stack empty.
               if (isContainer) {
                  stack.addLast(current);
                  current = childElement;
               }
            }

            // Closing must match how current was opened: o() ends an l02, p() ends a u02.
            if (current instanceof l02) {
               reader.o();
            } else {
               reader.p();
            }

            if (stack.isEmpty()) {
               return (q02)current;
            }

            current = (q02)stack.removeLast();
         }
      }
   }

   @Override
   public final void c(a12 writer, Object value) throws IOException {
      writeElement(writer, (q02)value);
   }
}
