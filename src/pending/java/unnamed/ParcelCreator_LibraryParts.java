package unnamed;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * Library part of ParcelCreator (out of the build): the creators of library parcelables (media
 * compat, versionedparcelable, view saved states, Play services sign-in/connection parcels ...)
 * that only their libraries read; and kinds 12, 14 and 17, whose app classes (CacheEntryParcel,
 * AppInfo2, SnapshotInfo) now carry their own CREATOR; kinds 19, 20 and 21 stay in ParcelCreator.
 * Moved unchanged.
 */
public final class ParcelCreator_LibraryParts implements Parcelable.Creator {
    public final byte type;

    public ParcelCreator_LibraryParts(byte type) {
        this.type = type;
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case (byte) 12:
                return new CacheEntryParcel[i];
            case (byte) 14:
                return new AppInfo2[i];
            case (byte) 0:
                return new RangeValue[i];
            case (byte) 1:
                return new SavedRecord[i];
            case (byte) 2:
                return new SavedItem[i];
            case (byte) 3:
                return new SavedIntRecord[i];
            case (byte) 4:
                return new ParcelImpl[i];
            case (byte) 5:
                return new ParcelableVolumeInfo[i];
            case (byte) 6:
                return new PlaybackStateCompat[i];
            case (byte) 7:
                return new ParceledEntry[i];
            case (byte) 8:
                return new ParceledRecord[i];
            case (byte) 9:
                return new TextEntry[i];
            case (byte) 10:
                return new TextRecord[i];
            case (byte) 11:
                return new IntBlock[i];
            case (byte) 13:
                return new RatingCompat[i];
            case (byte) 15:
                return new ServiceCallback[i];
            case (byte) 16:
                return new StoredState[i];
            case (byte) 17:
                return new SnapshotInfo[i];
            case (byte) 18:
                return new LongHolder[i];
            case (byte) 22:
                return new StoredRecord[i];
            case (byte) 23:
                return new SignInExtension[i];
            case (byte) 24:
                return new ParcelableList[i];
            case (byte) 25:
                return new IntentResult[i];
            case (byte) 26:
                return new GoogleSignInAccount[i];
            case (byte) 27:
                return new GoogleSignInOptions[i];
            case (byte) 28:
                return new NamedList[i];
            default:
                return new ConnectionResponse[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle bundle = null;
        int f;
        switch (this.type) {
            case (byte) 12: {
                CacheEntryParcel obj2 = new CacheEntryParcel();
                obj2.pid = parcel.readInt();
                obj2.uid = parcel.readInt();
                obj2.name = parcel.readString();
                obj2.packageName = parcel.readString();
                obj2.cpuPercent = parcel.readFloat();
                obj2.rss = parcel.readInt();
                obj2.pss = parcel.readInt();
                obj2.priority = parcel.readInt();
                boolean z = parcel.readByte() != (byte) 0;
                obj2.topApp = z;
                obj2.state = parcel.readInt();
                obj2.threadCount = parcel.readInt();
                obj2.startTime = parcel.readLong();
                obj2.userTime = parcel.readLong();
                obj2.majorFaults = parcel.readLong();
                obj2.swap = parcel.readInt();
                obj2.peakRss = parcel.readInt();
                return obj2;
            }
            case (byte) 14: {
                AppInfo2 obj2 = new AppInfo2();
                obj2.icon = (Drawable) parcel.readParcelable(AppInfo2.class.getClassLoader());
                obj2.firstText = parcel.readString();
                obj2.secondText = parcel.readString();
                obj2.thirdText = parcel.readString();
                obj2.fourthText = parcel.readString();
                obj2.fifthText = parcel.readString();
                obj2.mode = parcel.readInt() == 1 ? 2 : 0;
                obj2.firstUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
                obj2.secondUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
                obj2.thirdUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
                obj2.fourthUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
                obj2.fifthUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
                obj2.sixthUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
                return obj2;
            }
            case (byte) 0:
                return RangeValue.of(parcel.readInt(), parcel.readInt());
            case (byte) 1:
                return new SavedRecord(parcel);
            case (byte) 2: {
                SavedItem savedItem = new SavedItem();
                savedItem.index = parcel.readInt();
                savedItem.item = (ItemPayload) parcel.readParcelable(SavedItem.class.getClassLoader());
                return savedItem;
            }
            case (byte) 3: {
                SavedIntRecord savedIntRecord = new SavedIntRecord(parcel);
                savedIntRecord.value = parcel.readInt();
                return savedIntRecord;
            }
            case (byte) 4:
                return new ParcelImpl(parcel);
            case (byte) 5: {
                ParcelableVolumeInfo obj = new ParcelableVolumeInfo();
                obj.a = parcel.readInt();
                obj.c = parcel.readInt();
                obj.d = parcel.readInt();
                obj.x = parcel.readInt();
                obj.b = parcel.readInt();
                return obj;
            }
            case (byte) 6:
                return new PlaybackStateCompat(parcel);
            case (byte) 7:
                return new ParceledEntry(parcel);
            case (byte) 8:
                return new ParceledRecord(parcel);
            case (byte) 9: {
                TextEntry obj2 = new TextEntry();
                obj2.key = parcel.readInt();
                obj2.text = parcel.readString();
                obj2.value = parcel.readInt();
                return obj2;
            }
            case (byte) 10: {
                TextRecord obj2 = new TextRecord();
                obj2.key = parcel.readInt();
                obj2.text = parcel.readString();
                obj2.value = parcel.readInt();
                return obj2;
            }
            case (byte) 11: {
                IntBlock obj2 = new IntBlock();
                obj2.firstValue = parcel.readInt();
                obj2.secondValue = parcel.readInt();
                obj2.thirdValue = parcel.readInt();
                obj2.fourthValue = parcel.readInt();
                obj2.fifthValue = parcel.readInt();
                obj2.sixthValue = parcel.readInt();
                obj2.seventhValue = parcel.readInt();
                obj2.eighthValue = parcel.readInt();
                obj2.ninthValue = parcel.readInt();
                obj2.tenthValue = parcel.readInt();
                return obj2;
            }
            case (byte) 13: {
                int readInt = parcel.readInt();
                float readFloat = parcel.readFloat();
                return new RatingCompat(readFloat, readInt);
            }
            case (byte) 15: {
                ServiceCallback obj2 = new ServiceCallback();
                IBinder iBinder = parcel.readStrongBinder();
                int code = ServiceCallbackBinder.code;
                RemoteInterface remoteInterface = null;
                if (iBinder != null) {
                    IInterface iInterface = iBinder.queryLocalInterface(RemoteInterface.DESCRIPTOR);
                    if (iInterface != null && iInterface instanceof RemoteInterface) {
                        remoteInterface = (RemoteInterface) iInterface;
                    } else {
                        RemoteInterfaceProxy proxy = new RemoteInterfaceProxy();
                        remoteInterface = proxy;
                        proxy.remote = iBinder;
                    }
                }
                obj2.callback = remoteInterface;
                return obj2;
            }
            case (byte) 16:
                return new StoredState(parcel);
            case (byte) 17: {
                SnapshotInfo snapshotInfo = new SnapshotInfo();
                snapshotInfo.sourceType = parcel.readInt();
                snapshotInfo.flags = parcel.readInt();
                snapshotInfo.title = parcel.readString();
                snapshotInfo.path = parcel.readString();
                snapshotInfo.mimeType = parcel.readString();
                snapshotInfo.hidden = parcel.readByte() != (byte) 0;
                snapshotInfo.expanded = parcel.readByte() != (byte) 0;
                snapshotInfo.count = parcel.readInt();
                snapshotInfo.lastModified = parcel.readLong();
                snapshotInfo.size = parcel.readLong();
                snapshotInfo.rowIndex = parcel.readInt();
                snapshotInfo.columnIndex = parcel.readInt();
                snapshotInfo.depth = parcel.readInt();
                return snapshotInfo;
            }
            case (byte) 18: {
                LongHolder longHolder = new LongHolder();
                longHolder.value = (Long) parcel.readValue(Long.class.getClassLoader());
                return longHolder;
            }
            case (byte) 22:
                return new StoredRecord(parcel);
            case (byte) 23: {
                f = NetworkUtils.readHeaderEnd(parcel);
                int i = 0;
                int i2 = 0;
                while (parcel.dataPosition() < f) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case '\u0001':
                            i2 = NetworkUtils.readIntField(parcel, readInt);
                            break;
                        case '\u0002':
                            i = NetworkUtils.readIntField(parcel, readInt);
                            break;
                        case '\u0003':
                            bundle = NetworkUtils.readBundleField(parcel, readInt);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, readInt);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, f);
                return new SignInExtension(i2, i, bundle);
            }
            case (byte) 24: {
                f = NetworkUtils.readHeaderEnd(parcel);
                ArrayList list = null;
                int i3 = 0;
                while (parcel.dataPosition() < f) {
                    int readInt2 = parcel.readInt();
                    switch ((char) readInt2) {
                        case '\u0001':
                            i3 = NetworkUtils.readIntField(parcel, readInt2);
                            break;
                        case '\u0002':
                            list = NetworkUtils.readTypedListField(parcel, readInt2, ProgressInfo.CREATOR);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, readInt2);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, f);
                return new ParcelableList(i3, list);
            }
            case (byte) 25: {
                f = NetworkUtils.readHeaderEnd(parcel);
                int i4 = 0;
                Intent intent = null;
                int i5 = 0;
                while (parcel.dataPosition() < f) {
                    int readInt3 = parcel.readInt();
                    switch ((char) readInt3) {
                        case '\u0001':
                            i5 = NetworkUtils.readIntField(parcel, readInt3);
                            break;
                        case '\u0002':
                            i4 = NetworkUtils.readIntField(parcel, readInt3);
                            break;
                        case '\u0003':
                            intent = (Intent) NetworkUtils.readParcelableField(parcel, readInt3, Intent.CREATOR);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, readInt3);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, f);
                return new IntentResult(i5, i4, intent);
            }
            case (byte) 26: {
                int p0 = NetworkUtils.readHeaderEnd(parcel);
                long j = 0;
                String str = null;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                Uri uri = null;
                String str5 = null;
                String str6 = null;
                ArrayList list2 = null;
                String str7 = null;
                String str8 = null;
                int i6 = 0;
                while (parcel.dataPosition() < p0) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            i6 = NetworkUtils.readIntField(parcel, header);
                            break;
                        case '\u0002':
                            str = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\u0003':
                            str2 = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\u0004':
                            str3 = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\u0005':
                            str4 = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\u0006':
                            uri = (Uri) NetworkUtils.readParcelableField(parcel, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            str5 = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\b':
                            NetworkUtils.checkFieldSize(parcel, header, 8);
                            j = parcel.readLong();
                            break;
                        case '\t':
                            str6 = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\n':
                            list2 = NetworkUtils.readTypedListField(parcel, header, Scope.CREATOR);
                            break;
                        case '\u000b':
                            str7 = NetworkUtils.readStringField(parcel, header);
                            break;
                        case '\f':
                            str8 = NetworkUtils.readStringField(parcel, header);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, header);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, p0);
                return new GoogleSignInAccount(i6, str, str2, str3, str4, uri, str5, j, str6, list2, str7, str8);
            }
            case (byte) 27: {
                f = NetworkUtils.readHeaderEnd(parcel);
                Account account = null;
                ArrayList list3 = null;
                boolean z2 = false;
                boolean z3 = false;
                int i7 = 0;
                String str9 = null;
                String str10 = null;
                ArrayList list4 = null;
                boolean z4 = false;
                String str11 = null;
                while (parcel.dataPosition() < f) {
                    int readInt4 = parcel.readInt();
                    switch ((char) readInt4) {
                        case '\u0001':
                            i7 = NetworkUtils.readIntField(parcel, readInt4);
                            break;
                        case '\u0002':
                            list3 = NetworkUtils.readTypedListField(parcel, readInt4, Scope.CREATOR);
                            break;
                        case '\u0003':
                            account = (Account) NetworkUtils.readParcelableField(parcel, readInt4, Account.CREATOR);
                            break;
                        case '\u0004':
                            z2 = NetworkUtils.readBooleanField(parcel, readInt4);
                            break;
                        case '\u0005':
                            z3 = NetworkUtils.readBooleanField(parcel, readInt4);
                            break;
                        case '\u0006':
                            z4 = NetworkUtils.readBooleanField(parcel, readInt4);
                            break;
                        case '\u0007':
                            str9 = NetworkUtils.readStringField(parcel, readInt4);
                            break;
                        case '\b':
                            str10 = NetworkUtils.readStringField(parcel, readInt4);
                            break;
                        case '\t':
                            list4 = NetworkUtils.readTypedListField(parcel, readInt4, SignInExtension.CREATOR);
                            break;
                        case '\n':
                            str11 = NetworkUtils.readStringField(parcel, readInt4);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, readInt4);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, f);
                return new GoogleSignInOptions(i7, list3, account, z2, z3, z4, str9, str10, GoogleSignInOptions.s(list4), str11);
            }
            case (byte) 28: {
                f = NetworkUtils.readHeaderEnd(parcel);
                ArrayList list5 = null;
                String str12 = null;
                while (parcel.dataPosition() < f) {
                    int readInt5 = parcel.readInt();
                    switch ((char) readInt5) {
                        case '\u0001':
                            list5 = NetworkUtils.readListField(parcel, readInt5);
                            break;
                        case '\u0002':
                            str12 = NetworkUtils.readStringField(parcel, readInt5);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, readInt5);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, f);
                return new NamedList(str12, list5);
            }
            default: {
                int p02 = NetworkUtils.readHeaderEnd(parcel);
                int i8 = 0;
                ApplicationInfoParcel applicationInfoParcel = null;
                ConnectionRequest connectionRequest = null;
                while (parcel.dataPosition() < p02) {
                    int readInt6 = parcel.readInt();
                    switch ((char) readInt6) {
                        case '\u0001':
                            i8 = NetworkUtils.readIntField(parcel, readInt6);
                            break;
                        case '\u0002':
                            applicationInfoParcel = (ApplicationInfoParcel) NetworkUtils.readParcelableField(parcel, readInt6, ApplicationInfoParcel.CREATOR);
                            break;
                        case '\u0003':
                            connectionRequest = (ConnectionRequest) NetworkUtils.readParcelableField(parcel, readInt6, ConnectionRequest.CREATOR);
                            break;
                        default:
                            NetworkUtils.skipField(parcel, readInt6);
                            break;
                    }
                }
                NetworkUtils.ensureAtEnd(parcel, p02);
                return new ConnectionResponse(i8, applicationInfoParcel, connectionRequest);
            }
        }
    }
}
