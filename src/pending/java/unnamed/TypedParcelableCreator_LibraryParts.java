package unnamed;

import android.accounts.Account;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

/**
 * Library part of TypedParcelableCreator (out of the build): the Play services parcel types
 * (sign-in, connection, status, scope, Block Store payload, service request ...) that only Play
 * services' own code reads; the app's kinds (11, 13, 17) stay in TypedParcelableCreator. Moved
 * unchanged.
 */
public final class TypedParcelableCreator_LibraryParts implements Parcelable.Creator {
   public final byte type;

   public TypedParcelableCreator_LibraryParts(byte type) {
      this.type = type;
   }

   public static void writeServiceRequest(ServiceRequest request, Parcel dest, int flags) {
      int start = ParcelWriter.beginField(dest, 20293);
      int version = request.version;
      ParcelWriter.writeFieldHeader(dest, 1, 4);
      dest.writeInt(version);
      int flag = request.flag;
      ParcelWriter.writeFieldHeader(dest, 2, 4);
      dest.writeInt(flag);
      int configFlags = request.configFlags;
      ParcelWriter.writeFieldHeader(dest, 3, 4);
      dest.writeInt(configFlags);
      ParcelWriter.writeString(dest, 4, request.packageName);
      IBinder binder = request.binder;
      if (binder != null) {
         int binderStart = ParcelWriter.beginField(dest, 5);
         dest.writeStrongBinder(binder);
         ParcelWriter.finishField(dest, binderStart);
      }

      ParcelWriter.writeTypedArray(dest, 6, request.scopes, flags);
      ParcelWriter.writeBundle(dest, 7, request.extras);
      ParcelWriter.writeParcelable(dest, 8, request.account, flags);
      ParcelWriter.writeTypedArray(dest, 10, request.features, flags);
      ParcelWriter.writeTypedArray(dest, 11, request.extraFeatures, flags);
      boolean service = request.serviceEnabled;
      ParcelWriter.writeFieldHeader(dest, 12, 4);
      dest.writeInt(service ? 1 : 0);
      int capabilities = request.capabilities;
      ParcelWriter.writeFieldHeader(dest, 13, 4);
      dest.writeInt(capabilities);
      boolean account = request.accountFlag;
      ParcelWriter.writeFieldHeader(dest, 14, 4);
      dest.writeInt(account ? 1 : 0);
      ParcelWriter.writeString(dest, 15, request.tag);
      ParcelWriter.finishField(dest, start);
   }

   @Override
   public final Object createFromParcel(Parcel in) {
      byte type = this.type;
      switch (type) {
         case 0: {
            int end = ParcelReader.readObjectHeader(in);
            int id = 0;
            long offset = 0L;
            long length = 0L;
            int totalDownloaded = 0;
            int totalInstalled = 0;
            int bytesDownloaded = 0;
            int bytesInstalled = -1;
            String moduleName = null;
            String separateModuleName = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               switch ((char)header) {
                  case '\u0001':
                     id = ParcelReader.readInt(in, header);
                     break;
                  case '\u0002':
                     totalDownloaded = ParcelReader.readInt(in, header);
                     break;
                  case '\u0003':
                     totalInstalled = ParcelReader.readInt(in, header);
                     break;
                  case '\u0004':
                     ParcelReader.ensureSize(in, header, 8);
                     offset = in.readLong();
                     break;
                  case '\u0005':
                     ParcelReader.ensureSize(in, header, 8);
                     length = in.readLong();
                     break;
                  case '\u0006':
                     moduleName = ParcelReader.readString(in, header);
                     break;
                  case '\u0007':
                     separateModuleName = ParcelReader.readString(in, header);
                     break;
                  case '\b':
                     bytesDownloaded = ParcelReader.readInt(in, header);
                     break;
                  case '\t':
                     bytesInstalled = ParcelReader.readInt(in, header);
                     break;
                  default:
                     ParcelReader.skipField(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new ProgressInfo(id, totalDownloaded, totalInstalled, offset, length, moduleName, separateModuleName, bytesDownloaded, bytesInstalled);
         }
         case 1: {
            int end = ParcelReader.readObjectHeader(in);
            int versionCode = 0;
            int flags = 0;
            Account account = null;
            GoogleSignInAccount signaturesList = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           ParcelReader.skipField(in, header);
                        } else {
                           signaturesList = (GoogleSignInAccount)ParcelReader.readParcelable(in, header, GoogleSignInAccount.CREATOR);
                        }
                     } else {
                        flags = ParcelReader.readInt(in, header);
                     }
                  } else {
                     account = (Account)ParcelReader.readParcelable(in, header, Account.CREATOR);
                  }
               } else {
                  versionCode = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new AccountRequest(versionCode, account, flags, signaturesList);
         }
         case 2: {
            int end = ParcelReader.readObjectHeader(in);
            boolean firstFlag = false;
            boolean secondFlag = false;
            int versionCode = 0;
            IBinder binder = null;
            ApplicationInfoParcel applicationInfo = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           if (fieldId != '\u0005') {
                              ParcelReader.skipField(in, header);
                           } else {
                              secondFlag = ParcelReader.readBoolean(in, header);
                           }
                        } else {
                           firstFlag = ParcelReader.readBoolean(in, header);
                        }
                     } else {
                        applicationInfo = (ApplicationInfoParcel)ParcelReader.readParcelable(in, header, ApplicationInfoParcel.CREATOR);
                     }
                  } else {
                     int size = ParcelReader.readSize(in, header);
                     int start = in.dataPosition();
                     if (size == 0) {
                        binder = null;
                        continue;
                     }

                     IBinder readBinder = in.readStrongBinder();
                     in.setDataPosition(start + size);
                     binder = readBinder;
                     continue;
                  }
               } else {
                  versionCode = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new ConnectionRequest(versionCode, binder, applicationInfo, firstFlag, secondFlag);
         }
         case 3: {
            int end = ParcelReader.readObjectHeader(in);
            boolean offlineAccess = false;
            boolean forceRefresh = false;
            boolean idTokenRequested = false;
            boolean backgroundRequest = false;
            int mode = 0;
            ArrayList scopes = null;
            String clientId = null;
            Account account = null;
            String domain = null;
            String sessionId = null;
            Bundle extras = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               switch ((char)header) {
                  case '\u0001':
                     scopes = ParcelReader.readTypedList(in, header, Scope.CREATOR);
                     break;
                  case '\u0002':
                     clientId = ParcelReader.readString(in, header);
                     break;
                  case '\u0003':
                     offlineAccess = ParcelReader.readBoolean(in, header);
                     break;
                  case '\u0004':
                     forceRefresh = ParcelReader.readBoolean(in, header);
                     break;
                  case '\u0005':
                     account = (Account)ParcelReader.readParcelable(in, header, Account.CREATOR);
                     break;
                  case '\u0006':
                     domain = ParcelReader.readString(in, header);
                     break;
                  case '\u0007':
                     sessionId = ParcelReader.readString(in, header);
                     break;
                  case '\b':
                     idTokenRequested = ParcelReader.readBoolean(in, header);
                     break;
                  case '\t':
                     extras = ParcelReader.readBundle(in, header);
                     break;
                  case '\n':
                     backgroundRequest = ParcelReader.readBoolean(in, header);
                     break;
                  case '\u000b':
                     mode = ParcelReader.readInt(in, header);
                     break;
                  default:
                     ParcelReader.skipField(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new AuthorizationRequest(scopes, clientId, offlineAccess, forceRefresh, account, domain, sessionId, idTokenRequested, extras, backgroundRequest, mode);
         }
         case 4: {
            int end = ParcelReader.readObjectHeader(in);
            String requestId = null;
            String accountName = null;
            String packageName = null;
            ArrayList grantedScopes = null;
            GoogleSignInAccount signInAccount = null;
            PendingIntent pendingIntent = null;
            Bundle extras = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               switch ((char)header) {
                  case '\u0001':
                     requestId = ParcelReader.readString(in, header);
                     break;
                  case '\u0002':
                     accountName = ParcelReader.readString(in, header);
                     break;
                  case '\u0003':
                     packageName = ParcelReader.readString(in, header);
                     break;
                  case '\u0004':
                     grantedScopes = ParcelReader.readStringList(in, header);
                     break;
                  case '\u0005':
                     signInAccount = (GoogleSignInAccount)ParcelReader.readParcelable(in, header, GoogleSignInAccount.CREATOR);
                     break;
                  case '\u0006':
                     pendingIntent = (PendingIntent)ParcelReader.readParcelable(in, header, PendingIntent.CREATOR);
                     break;
                  case '\u0007':
                     extras = ParcelReader.readBundle(in, header);
                     break;
                  default:
                     ParcelReader.skipField(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new SignInRequest(requestId, accountName, packageName, grantedScopes, signInAccount, pendingIntent, extras);
         }
         case 5: {
            int end = ParcelReader.readObjectHeader(in);
            String accountName = "";
            GoogleSignInAccount signInAccount = null;
            String appPackageName = "";

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0004') {
                  if (fieldId != '\u0007') {
                     if (fieldId != '\b') {
                        ParcelReader.skipField(in, header);
                     } else {
                        appPackageName = ParcelReader.readString(in, header);
                     }
                  } else {
                     signInAccount = (GoogleSignInAccount)ParcelReader.readParcelable(in, header, GoogleSignInAccount.CREATOR);
                  }
               } else {
                  accountName = ParcelReader.readString(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new SignInAccount(accountName, signInAccount, appPackageName);
         }
         case 6: {
            int end = ParcelReader.readObjectHeader(in);
            String packageName = null;
            GoogleSignInOptions options = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0002') {
                  if (fieldId != '\u0005') {
                     ParcelReader.skipField(in, header);
                  } else {
                     options = (GoogleSignInOptions)ParcelReader.readParcelable(in, header, GoogleSignInOptions.CREATOR);
                  }
               } else {
                  String readName = ParcelReader.readString(in, header);
                  packageName = readName;
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new SignInConfiguration(packageName, options);
         }
         case 7: {
            int end = ParcelReader.readObjectHeader(in);
            String key = null;
            byte[] bytes = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     ParcelReader.skipField(in, header);
                  } else {
                     key = ParcelReader.readString(in, header);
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
            return new ByteDataPayload(key, bytes);
         }
         case 8: {
            int end = ParcelReader.readObjectHeader(in);
            int versionCode = 0;
            int statusCode = 0;
            PendingIntent resolution = null;
            String message = null;
            Integer extraCode = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           if (fieldId != '\u0005') {
                              ParcelReader.skipField(in, header);
                           } else {
                              int size = ParcelReader.readSize(in, header);
                              if (size == 0) {
                                 extraCode = null;
                              } else {
                                 // an Integer field must take exactly four bytes
                                 if (size != 4) {
                                    String hexSize = Integer.toHexString(size);
                                    int expectedDigits = String.valueOf(4).length();
                                    int sizeDigits = String.valueOf(size).length();
                                    int hexDigits = String.valueOf(hexSize).length();
                                    StringBuilder builder = new StringBuilder(expectedDigits + 19 + sizeDigits + 4 + hexDigits + 1);
                                    builder.append("Expected size ");
                                    builder.append(4);
                                    builder.append(" got ");
                                    builder.append(size);
                                    builder.append(" (0x");
                                    builder.append(hexSize);
                                    builder.append(")");
                                    throw new ParcelException(builder.toString(), in);
                                 }

                                 extraCode = in.readInt();
                              }
                           }
                        } else {
                           String readMessage = ParcelReader.readString(in, header);
                           message = readMessage;
                        }
                     } else {
                        PendingIntent readIntent = (PendingIntent)ParcelReader.readParcelable(in, header, PendingIntent.CREATOR);
                        resolution = readIntent;
                     }
                  } else {
                     statusCode = ParcelReader.readInt(in, header);
                  }
               } else {
                  versionCode = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new ApplicationInfoParcel(versionCode, statusCode, resolution, message, extraCode);
         }
         case 9: {
            int end = ParcelReader.readObjectHeader(in);
            int versionCode = 0;
            boolean enabled = false;
            boolean required = false;
            int batchSize = 0;
            int maxCount = 0;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           if (fieldId != '\u0005') {
                              ParcelReader.skipField(in, header);
                           } else {
                              maxCount = ParcelReader.readInt(in, header);
                           }
                        } else {
                           batchSize = ParcelReader.readInt(in, header);
                        }
                     } else {
                        required = ParcelReader.readBoolean(in, header);
                     }
                  } else {
                     enabled = ParcelReader.readBoolean(in, header);
                  }
               } else {
                  versionCode = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new RequestOptions(versionCode, enabled, required, batchSize, maxCount);
         }
         case 10: {
            // written with plain Parcel calls rather than field headers
            PendingIntent pendingIntent = (PendingIntent)in.readParcelable(ParcelableBase2.class.getClassLoader());
            boolean enabled;
            if (in.readInt() != 0) {
               enabled = true;
            } else {
               enabled = false;
            }

            return new IntentResult(pendingIntent, enabled);
         }
         case 12: {
            int end = ParcelReader.readObjectHeader(in);
            boolean flag = true;
            int version = 0;
            int versionInfo = 0;
            int script = 0;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           ParcelReader.skipField(in, header);
                        } else {
                           flag = ParcelReader.readBoolean(in, header);
                        }
                     } else {
                        script = ParcelReader.readInt(in, header);
                     }
                  } else {
                     versionInfo = ParcelReader.readInt(in, header);
                  }
               } else {
                  version = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new VersionInfo2(version, versionInfo, script, flag);
         }
         case 14: {
            int end = ParcelReader.readObjectHeader(in);
            int versionCode = 0;
            String scopeUri = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     ParcelReader.skipField(in, header);
                  } else {
                     String readUri = ParcelReader.readString(in, header);
                     scopeUri = readUri;
                  }
               } else {
                  versionCode = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new Scope(versionCode, scopeUri);
         }
         case 15: {
            int end = ParcelReader.readObjectHeader(in);
            Bundle extras = null;
            ArrayList payloads = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     ParcelReader.skipField(in, header);
                  } else {
                     ArrayList readPayloads = ParcelReader.readTypedList(in, header, ByteDataPayload.CREATOR);
                     payloads = readPayloads;
                  }
               } else {
                  Bundle readExtras = ParcelReader.readBundle(in, header);
                  extras = readExtras;
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new BundleList(extras, payloads);
         }
         case 16: {
            int end = ParcelReader.readObjectHeader(in);
            int statusCode = 0;
            String statusMessage = null;
            PendingIntent pendingIntent = null;
            ApplicationInfoParcel applicationInfo = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           ParcelReader.skipField(in, header);
                        } else {
                           applicationInfo = (ApplicationInfoParcel)ParcelReader.readParcelable(in, header, ApplicationInfoParcel.CREATOR);
                        }
                     } else {
                        pendingIntent = (PendingIntent)ParcelReader.readParcelable(in, header, PendingIntent.CREATOR);
                     }
                  } else {
                     statusMessage = ParcelReader.readString(in, header);
                  }
               } else {
                  statusCode = ParcelReader.readInt(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new Status(statusCode, statusMessage, pendingIntent, applicationInfo);
         }
         case 18: {
            int end = ParcelReader.readObjectHeader(in);
            int version = 0;
            Bundle extras = null;
            VersionInfo[] items = null;
            ParcelableRequest meta = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               char fieldId = (char)header;
               if (fieldId != '\u0001') {
                  if (fieldId != '\u0002') {
                     if (fieldId != '\u0003') {
                        if (fieldId != '\u0004') {
                           ParcelReader.skipField(in, header);
                        } else {
                           meta = (ParcelableRequest)ParcelReader.readParcelable(in, header, ParcelableRequest.CREATOR);
                        }
                     } else {
                        version = ParcelReader.readInt(in, header);
                     }
                  } else {
                     VersionInfo[] readItems = (VersionInfo[])ParcelReader.readTypedArray(in, header, VersionInfo.CREATOR);
                     items = readItems;
                  }
               } else {
                  Bundle readExtras = ParcelReader.readBundle(in, header);
                  extras = readExtras;
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            ParcelableResult result = new ParcelableResult();
            result.extras = extras;
            result.items = items;
            result.version = version;
            result.meta = meta;
            return result;
         }
         case 19: {
            int end = ParcelReader.readObjectHeader(in);
            boolean enabled = false;
            boolean required = false;
            int count = 0;
            RequestOptions options = null;
            int[] methods = null;
            int[] excluded = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               switch ((char)header) {
                  case '\u0001':
                     RequestOptions readOptions = (RequestOptions)ParcelReader.readParcelable(in, header, RequestOptions.CREATOR);
                     options = readOptions;
                     break;
                  case '\u0002':
                     enabled = ParcelReader.readBoolean(in, header);
                     break;
                  case '\u0003':
                     required = ParcelReader.readBoolean(in, header);
                     break;
                  case '\u0004': {
                     int size = ParcelReader.readSize(in, header);
                     int start = in.dataPosition();
                     if (size == 0) {
                        methods = null;
                     } else {
                        int[] readMethods = in.createIntArray();
                        in.setDataPosition(start + size);
                        methods = readMethods;
                     }
                     break;
                  }
                  case '\u0005':
                     count = ParcelReader.readInt(in, header);
                     break;
                  case '\u0006': {
                     int size = ParcelReader.readSize(in, header);
                     int start = in.dataPosition();
                     if (size == 0) {
                        excluded = null;
                     } else {
                        int[] readExcluded = in.createIntArray();
                        in.setDataPosition(start + size);
                        excluded = readExcluded;
                     }
                     break;
                  }
                  default:
                     ParcelReader.skipField(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new ParcelableRequest(options, enabled, required, methods, count, excluded);
         }
         default: {
            int end = ParcelReader.readObjectHeader(in);
            Bundle extras = new Bundle();
            Scope[] scopes = ServiceRequest.DEFAULT_SCOPES;
            VersionInfo[] features = ServiceRequest.DEFAULT_FEATURES;
            VersionInfo[] extraFeatures = features;
            int version = 0;
            int flag = 0;
            int configFlags = 0;
            boolean serviceEnabled = false;
            int capabilities = 0;
            boolean accountFlag = false;
            String packageName = null;
            IBinder binder = null;
            Account account = null;
            String tag = null;

            while(in.dataPosition() < end) {
               int header = in.readInt();
               switch ((char)header) {
                  case '\u0001':
                     version = ParcelReader.readInt(in, header);
                     break;
                  case '\u0002':
                     flag = ParcelReader.readInt(in, header);
                     break;
                  case '\u0003':
                     configFlags = ParcelReader.readInt(in, header);
                     break;
                  case '\u0004':
                     packageName = ParcelReader.readString(in, header);
                     break;
                  case '\u0005': {
                     int size = ParcelReader.readSize(in, header);
                     int start = in.dataPosition();
                     if (size == 0) {
                        binder = null;
                     } else {
                        IBinder readBinder = in.readStrongBinder();
                        in.setDataPosition(start + size);
                        binder = readBinder;
                     }
                     break;
                  }
                  case '\u0006':
                     Scope[] readScopes = (Scope[])ParcelReader.readTypedArray(in, header, Scope.CREATOR);
                     scopes = readScopes;
                     break;
                  case '\u0007':
                     Bundle readExtras = ParcelReader.readBundle(in, header);
                     extras = readExtras;
                     break;
                  case '\b':
                     Account readAccount = (Account)ParcelReader.readParcelable(in, header, Account.CREATOR);
                     account = readAccount;
                     break;
                  case '\n':
                     VersionInfo[] readFeatures = (VersionInfo[])ParcelReader.readTypedArray(in, header, VersionInfo.CREATOR);
                     features = readFeatures;
                     break;
                  case '\u000b':
                     VersionInfo[] readExtraFeatures = (VersionInfo[])ParcelReader.readTypedArray(in, header, VersionInfo.CREATOR);
                     extraFeatures = readExtraFeatures;
                     break;
                  case '\f':
                     serviceEnabled = ParcelReader.readBoolean(in, header);
                     break;
                  case '\r':
                     capabilities = ParcelReader.readInt(in, header);
                     break;
                  case '\u000e':
                     accountFlag = ParcelReader.readBoolean(in, header);
                     break;
                  case '\u000f':
                     String readTag = ParcelReader.readString(in, header);
                     tag = readTag;
                     break;
                  default:
                     ParcelReader.skipField(in, header);
               }
            }

            ParcelReader.ensureAtEnd(in, end);
            return new ServiceRequest(version, flag, configFlags, packageName, binder, scopes, extras, account, features, extraFeatures, serviceEnabled, capabilities, accountFlag, tag);
         }
      }
   }

   @Override
   public final Object[] newArray(int size) {
      byte type = this.type;
      Object array;
      switch (type) {
         case 0:
            array = new ProgressInfo[size];
            break;
         case 1:
            array = new AccountRequest[size];
            break;
         case 2:
            array = new ConnectionRequest[size];
            break;
         case 3:
            array = new AuthorizationRequest[size];
            break;
         case 4:
            array = new SignInRequest[size];
            break;
         case 5:
            array = new SignInAccount[size];
            break;
         case 6:
            array = new SignInConfiguration[size];
            break;
         case 7:
            array = new ByteDataPayload[size];
            break;
         case 8:
            array = new ApplicationInfoParcel[size];
            break;
         case 9:
            array = new RequestOptions[size];
            break;
         case 10:
            array = new ParcelableBase2[size];
            break;
         case 12:
            array = new VersionInfo2[size];
            break;
         case 14:
            array = new Scope[size];
            break;
         case 15:
            array = new BundleList[size];
            break;
         case 16:
            array = new Status[size];
            break;
         case 18:
            array = new ParcelableResult[size];
            break;
         case 19:
            array = new ParcelableRequest[size];
            break;
         default:
            array = new ServiceRequest[size];
      }

      return (Object[])array;
   }
}
