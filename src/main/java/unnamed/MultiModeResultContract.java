/*
 * Implements several activity result contracts in one class, and the byte mode chooses which one:
 * 0 creates a document with a suggested title, 1 opens a document filtered by MIME types, 2
 * requests runtime permissions, 3 passes an Intent through, and 4 or any other value launches an
 * IntentSenderRequest. createIntent builds the launch Intent, getSynchronousResult may answer
 * without launching, and parseResult turns the returned code and Intent into a Uri, a permission
 * map or an ActivityResult. Each method switches on mode independently, so one instance gives
 * consistent results only for its own mode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class MultiModeResultContract extends ObjectUtils {
    /**
     * Set once; any value without its own case in a method goes to that method's default branch,
     * so modes 3 and 4 share getSynchronousResult's fallback.
     */
    public final byte mode;

    public MultiModeResultContract(byte mode) {
        this.mode = mode;
    }

    @Override
    public final Intent createIntent(Context context, Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                // getClass() acts as a null check here, so a null argument throws
                // NullPointerException before any Intent is built.
                str.getClass();
                // The type is left as any MIME type; the string is used only as EXTRA_TITLE, the
                // suggested file name.
                Intent type = new Intent("android.intent.action.CREATE_DOCUMENT").setType("*/*");
                Intent putExtra = type.putExtra("android.intent.extra.TITLE", str);
                putExtra.getClass();
                return putExtra;
            case 1:
                String[] strArr = (String[]) obj;
                strArr.getClass();
                Intent type2 = new Intent("android.intent.action.OPEN_DOCUMENT").putExtra("android.intent.extra.MIME_TYPES", strArr).setType("*/*");
                type2.getClass();
                return type2;
            case 2:
                String[] strArr3 = (String[]) obj;
                strArr3.getClass();
                // The permissions go out under the androidx permission action and extra keys, and
                // parseResult reads them back in mode 2.
                Intent putExtra2 = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strArr3);
                putExtra2.getClass();
                return putExtra2;
            case 3:
                Intent intent = (Intent) obj;
                intent.getClass();
                return intent;
            case 4:
                IntentSenderRequest senderRequest = (IntentSenderRequest) obj;
                senderRequest.getClass();
                // Mode 4 wraps the request as it is and does not handle the fill-in intent.
                Intent putExtra3 = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", senderRequest);
                putExtra3.getClass();
                return putExtra3;
            default:
                // This branch has no getClass() check, so a null request fails at getFillInIntent
                // instead.
                IntentSenderRequest request = (IntentSenderRequest) obj;
                Intent intent2 = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                Intent intent3 = request.getFillInIntent();
                if (intent3 != null) {
                    // An activity options bundle in the fill-in intent is moved onto the outer
                    // intent and removed from the fill-in intent.
                    Bundle bundleExtra = intent3.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                    if (bundleExtra != null) {
                        intent2.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", bundleExtra);
                        intent3.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                        // When the fragment flag is also set, the request is rebuilt without a
                        // fill-in intent but keeps its sender, flags mask and flag values.
                        if (intent3.getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)) {
                            request = new IntentSenderRequest(request.getIntentSender(), null, request.getFlagsMask(), request.getFlagsValues());
                        }
                    }
                }
                intent2.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
                if (FragmentManager.isLoggingEnabled(2)) {
                    intent2.toString();
                }
                return intent2;
        }
    }

    /**
     * A null return means the activity must be launched, and a non-null result is delivered
     * without launching it.
     */
    @Override // unnamed.ObjectUtils
    public ActivityResultContract.SynchronousResult<Object> getSynchronousResult(Context context, Object obj) {
        switch (this.mode) {
            case 0:
                ((String) obj).getClass();
                return null;
            case 1:
                ((String[]) obj).getClass();
                return null;
            case 2:
                String[] strArr = (String[]) obj;
                strArr.getClass();
                // An empty permission list resolves at once to an empty map.
                if (strArr.length == 0) {
                    return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
                }
                int length = strArr.length;
                int i = 0;
                // every permission must already be granted, otherwise there is no synchronous result
                while (true) {
                    if (i >= length) {
                        // Sizes the map for a 0.75 load factor with a floor of 16: 2 permissions
                        // give 2 + 1 = 3, raised to 16, and 30 give 30 / 0.75 + 1 = 41.
                        int b0 = strArr.length < 3 ? strArr.length + 1 : (int) (strArr.length / 0.75f + 1.0f);
                        int i2 = b0;
                        if (b0 < 16) {
                            i2 = 16;
                        }
                        LinkedHashMap linkedHashMap = new LinkedHashMap(i2);
                        int length2 = strArr.length;
                        // i3 + 1 | 0 equals i3 + 1, since OR with zero leaves an int unchanged.
                        for (int i3 = 0; i3 < length2; i3 = i3 + 1 | 0) {
                            linkedHashMap.put(strArr[i3], Boolean.TRUE);
                        }
                        return new ActivityResultContract.SynchronousResult<>(linkedHashMap);
                    } else if (ContextCompat.checkSelfPermission(context, strArr[i]) != 0) {
                        break;
                    } else {
                        i = i + 1 | 0;
                    }
                }
                // Reached only when some permission's checkSelfPermission result is not 0
                // (PERMISSION_GRANTED), so the request has to be launched.
                return null;
            default:
                // Modes 3, 4 and any other value defer to the base class.
                return super.getSynchronousResult(context, obj);
        }
    }

    @Override
    public final Object parseResult(int i, Intent intent) {
        Uri uri = null;
        switch (this.mode) {
            case 0:
                // In modes 0 and 1, any code other than -1 (RESULT_OK) gives null; otherwise the
                // result is the returned data Uri, which may itself be null.
                if (i != -1) {
                    intent = null;
                }
                return intent != null ? intent.getData() : uri;
            case 1:
                if (i != -1) {
                    intent = null;
                }
                return intent != null ? intent.getData() : uri;
            case 2:
                if (i == -1) {
                    if (intent != null) {
                        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
                        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
                        // A missing array, a missing intent or a result code other than OK all
                        // give an empty map, never null.
                        if (!(intArrayExtra == null || stringArrayExtra == null)) {
                            ArrayList arrayList = new ArrayList(intArrayExtra.length);
                            for (int result : intArrayExtra) {
                                // A grant result of 0 maps to true and any other value to false.
                                arrayList.add(Boolean.valueOf(result == 0));
                            }
                            ArrayList permissions = new ArrayList(stringArrayExtra.length);
                            // Null names are dropped, and the pairing loop stops at the shorter
                            // list, so unmatched entries on either side are left out of the map.
                            for (String permission : stringArrayExtra) {
                                if (permission != null) {
                                    permissions.add(permission);
                                }
                            }
                            LinkedHashMap map = new LinkedHashMap();
                            Iterator it = permissions.iterator();
                            Iterator it2 = arrayList.iterator();
                            while (it.hasNext() && it2.hasNext()) {
                                map.put(it.next(), it2.next());
                            }
                            return map;
                        }
                    }
                    return Collections.emptyMap();
                }
                return Collections.emptyMap();
            case 3:
                // Modes 3 and up wrap the raw result code and Intent without inspecting them.
                return new ActivityResult(i, intent);
            case 4:
                return new ActivityResult(i, intent);
            default:
                return new ActivityResult(i, intent);
        }
    }
}
