package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

/**
 * Parcelable creator shared by several parcelable types; the type code picks which one is read.
 */
public final class TypedParcelableCreator implements Parcelable.Creator {
   public final byte type;

   public TypedParcelableCreator(byte type) {
      this.type = type;
   }

   @Override
   public final Object createFromParcel(Parcel in) {
      byte type = this.type;
      switch (type) {
         case 11: {
            int end = ParcelReader.readObjectHeader(in);
            String name = null;
            int code = 0;
            long longVersion = -1L;
            boolean enabled = false;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           ParcelReader.skipField(in, header);
                        } else {
                           enabled = ParcelReader.readBoolean(in, header);
                        }
                     } else {
                        ParcelReader.ensureSize(in, header, 8);
                        longVersion = in.readLong();
                     }
                  } else {
                     code = ParcelReader.readInt(in, header);
                  }
               } else {
                  name = ParcelReader.readString(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new VersionInfo(name, code, longVersion, enabled);
         }
         case 13: {
            int end = ParcelReader.readObjectHeader(in);
            boolean enabled = false;
            ArrayList keys = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     ParcelReader.skipField(in, header);
                  } else {
                     enabled = ParcelReader.readBoolean(in, header);
                  }
               } else {
                  keys = ParcelReader.readStringList(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new GetKeysRequest(keys, enabled);
         }
         case 17: {
            int end = ParcelReader.readObjectHeader(in);
            String key = "com.google.android.gms.auth.blockstore.DEFAULT_BYTES_DATA_KEY";
            byte[] bytes = null;
            boolean flag = false;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        ParcelReader.skipField(in, header);
                     } else {
                        key = ParcelReader.readString(in, header);
                     }
                  } else {
                     flag = ParcelReader.readBoolean(in, header);
                  }
               } else {
                  int size = ParcelReader.readSize(in, header);
                  int start = in.dataPosition();
                  if (size == 0) {
                     bytes = null;
                  } else {
                     byte[] readBytes = in.createByteArray();
                     in.setDataPosition(start + size);
                     bytes = readBytes;
                  }
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new ParcelableByteArrayHolder(key, flag, bytes);
         }
         // The Play services parcel types are read by TypedParcelableCreator_LibraryParts (out of
         // the build); the app's parcels use only the kinds above.
         default:
            throw new IllegalArgumentException("Unknown parcel type " + type);
}
   }

   @Override
   public final Object[] newArray(int size) {
      byte type = this.type;
      Object array;
      switch (type) {
         case 11:
            array = new VersionInfo[size];
            break;
         case 13:
            array = new GetKeysRequest[size];
            break;
         case 17:
            array = new ParcelableByteArrayHolder[size];
            break;
         default:
            throw new IllegalArgumentException("Unknown parcel type " + type);
}

      return (Object[])array;
   }
}
