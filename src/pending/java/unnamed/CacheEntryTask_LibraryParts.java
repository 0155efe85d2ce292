/*
 * One class serves several kinds chosen by the constructor, which fills the shared Object slots
 * differently for each. Kind 2 keeps a tree connect's path entry, request context, session reader,
 * share info and owner, and may turn on session encryption. Kind 3 holds the five byte arrays of a
 * stored private key, and kind 0 wraps a ViewHelper used by refresh. The static parse and
 * serialize convert that key layout to and from a byte array, with the index first and the parts
 * after it. equalKeys compares two PrivateKeyState values, and toString gives a TreeConnect label
 * for kind 2 only.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import flar2.appdashboard.privacy.PrivacyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stays out of the build: CacheEntryTask kinds 0 (a copy of ViewPager2's FragmentStateAdapter
 * max-lifecycle enforcer: ViewHelper, FragmentHost, LongKeyMap), 2 (a copy of smbj's TreeConnect:
 * PathEntry, SmbSession, ShareFlag) and 3 (a copy of a BouncyCastle stored private key layout:
 * PrivateKeyState), moved unchanged out of CacheEntryTask. No app code builds these kinds; the app
 * builds kind 1 (PrivacyFragment's data-safety cache).
 */
final class CacheEntryTask_LibraryParts {
    public final Object source;
    public Object card;
    public Object context;
    public Object key;
    public Object layout;
    /**
     * Fixed at construction and read only by toString. refresh does not check it, so on a kind
     * whose source is not a ViewHelper its cast fails.
     */
    public final byte kind;
    /**
     * For kind 0 this is the item id last made the resumed page. Because it starts at -1, the
     * first refresh proceeds for any other id even when z is false.
     */
    public long id;

    public CacheEntryTask_LibraryParts(long j, PathEntry pathEntry, RequestContext requestContext, ShareInfo shareInfo, SmbSession smbSession, SessionOwner sessionOwner, Set set) {
        this.kind = (byte) 2;
        this.id = j;
        this.context = pathEntry;
        this.key = requestContext;
        this.card = (Reader2) smbSession.reader;
        this.layout = shareInfo;
        this.source = sessionOwner;
        // Encryption is enabled only when the share flags include SMB2_SHAREFLAG_ENCRYPT_DATA and
        // the connection context reports support; either one alone leaves the session unchanged.
        if (set.contains(ShareFlag.SMB2_SHAREFLAG_ENCRYPT_DATA) && ((SmbConnectionContext) ((Reader2) this.card).connectionContext).supportsEncryption()) {
            smbSession.enableEncryption();
        }
    }

    public CacheEntryTask_LibraryParts(long j, byte[] bArr, byte[] bArr2, byte[] bArr3, byte[] bArr4, byte[] bArr5) {
        this.kind = (byte) 3;
        this.id = j;
        this.context = bArr;
        this.key = bArr2;
        this.card = bArr3;
        this.layout = bArr4;
        this.source = bArr5;
    }

    /**
     * Only source and id are set here. refresh also reads layout as the ViewPager2, so layout must
     * hold the pager before refresh runs.
     */
    public CacheEntryTask_LibraryParts(ViewHelper viewHelper) {
        this.kind = (byte) 0;
        this.source = viewHelper;
        this.id = -1;
    }

    public static CacheEntryTask parse(byte[] bArr, int i, int i2, int i3) {
        String str;
        long j;
        // Needs i index bytes plus at least four parts of i3 bytes. Example with i = 4 and i3 =
        // 32: at least 132 bytes are needed, and bytes 0 to 3 give the big-endian index (00 00 01
        // 02 gives 258). The parts then sit at 4..36, 36..68, 68..100 and 100..132, and the fifth
        // part is everything after 132, possibly empty.
        if (bArr.length >= (i3 * 4) + i) {
            j = bArr[0] & 255;
            for (int i4 = 1; i4 < i; i4++) {
                j = (j << 8) | ((long) (bArr[i4] & 255));
            }
            // The index is checked against i2 only after the length check, so a short array
            // reports the size error first.
            if (SuspendIntrinsics.isValidIndex(j, i2)) {
                int i5 = i + i3;
                byte[] s = ArrayUtil.copyOfRange(bArr, i, i5);
                int i6 = i5 + i3;
                byte[] s2 = ArrayUtil.copyOfRange(bArr, i5, i6);
                int i7 = i6 + i3;
                byte[] s3 = ArrayUtil.copyOfRange(bArr, i6, i7);
                int i8 = i7 + i3;
                return new CacheEntryTask(j, s, s2, s3, ArrayUtil.copyOfRange(bArr, i7, i8), ArrayUtil.copyOfRange(bArr, i8, bArr.length));
            }
            str = "index out of bounds";
        } else {
            str = "private key has wrong size";
        }
        // The return null is reached only if throwIllegalArgumentText returns.
        KeyFactory2.throwIllegalArgumentText(str);
        return null;
    }

    public static byte[] serialize(long j, int i, byte[] bArr, byte[] bArr2, byte[] bArr3, byte[] bArr4, byte[] bArr5) {
        // The i < 8 guard matters because Java masks long shift distances to six bits: with i = 8,
        // j >>> 64 equals j, and every nonzero index would be refused. With i = 4, the index
        // 4294967296 shifts to 1 and is refused.
        if (i < 8 && (j >>> (i * 8)) != 0) {
            throw new IllegalStateException("index " + j + " does not fit the " + i
                    + " byte index field of a stored private key");
        }
        // The arrays are copied from offset i onward, which leaves the first i bytes for the index
        // written by writeBytes. parse reads this layout back only when the first four arrays each
        // have its part length.
        byte[] bArr6 = new byte[bArr.length + i + bArr2.length + bArr3.length + bArr4.length + bArr5.length];
        ActionListener.writeBytes(j, bArr6, 0, i);
        System.arraycopy(bArr, 0, bArr6, i, bArr.length);
        int length = i + bArr.length;
        System.arraycopy(bArr2, 0, bArr6, length, bArr2.length);
        int length2 = length + bArr2.length;
        System.arraycopy(bArr3, 0, bArr6, length2, bArr3.length);
        int length3 = length2 + bArr3.length;
        System.arraycopy(bArr4, 0, bArr6, length3, bArr4.length);
        System.arraycopy(bArr5, 0, bArr6, bArr4.length + length3, bArr5.length);
        return bArr6;
    }

    // Every field is compared with non-short-circuit operators.
    public static boolean equalKeys(PrivateKeyState f55, PrivateKeyState f552) {
        boolean s = f55.params.isSame(f552.params);
        long j = f55.index;
        long j2 = f552.index;
        // == binds tighter than &, so each comparison is evaluated first and the resulting
        // booleans are then combined. A null key throws NullPointerException.
        boolean z = s & j == j2 & f55.indexSize == f552.indexSize
                & ArrayUtil.areEqual(f55.secretSeed, f552.secretSeed)
                & ArrayUtil.areEqual(f55.secretPrf, f552.secretPrf)
                & ArrayUtil.areEqual(f55.publicSeed, f552.publicSeed);
        return ArrayUtil.areEqual(f55.root, f552.root) & z;
    }

    public static ViewPager2 findViewPager(RecyclerView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        if (parent instanceof ViewPager2) {
            return (ViewPager2) parent;
        }
        // When the parent is not a ViewPager2, fail receives the parent for its message; null is
        // returned only if fail returns.
        Errors.fail("Expected ViewPager2 instance. Got: ", parent);
        return null;
    }

    // Resumes the fragment of the current page and caps all other added fragments at STARTED.
    public void refresh(boolean z) {
        int i = 0;
        ViewHelper viewHelper = (ViewHelper) this.source;
        FragmentCallbackRegistry callbackRegistry = viewHelper.callbackRegistry;
        LongKeyMap longKeyMap = viewHelper.fragments;
        FragmentHost fragmentHost = viewHelper.fragmentHost;
        // Nothing happens while the host's state is saved, while the pager is not idle (scroll
        // state 0), or when no fragments are tracked. The item count and current position are
        // checked next.
        if (!fragmentHost.isStateSaved() && ((ViewPager2) this.layout).getScrollState() == 0 && !longKeyMap.isEmpty()) {
            ViewHelper viewHelper2 = (ViewHelper) this.source;
            if (viewHelper2.getItemCount() != 0) {
                int currentItem = ((ViewPager2) this.layout).getCurrentItem();
                if (currentItem < ((ViewHelper) this.source).getItemCount()) {
                    long itemId = ((ViewHelper) this.source).getItemId(currentItem);
                    // z forces the update even when the current item's id equals the last resumed
                    // id. The fragment must exist and be added, or nothing changes.
                    if (itemId != this.id || z) {
                        BaseFragment fragment = (BaseFragment) longKeyMap.get(itemId);
                        if (fragment == null) {
                            return;
                        }
                        if (fragment.isAdded()) {
                            // id is updated before the transaction commits, so a following
                            // refresh(false) for the same item returns early.
                            this.id = itemId;
                            fragmentHost.getClass();
                            FragmentTransactionRecord transactionRecord = new FragmentTransactionRecord(fragmentHost);
                            ArrayList arrayList = new ArrayList();
                            BaseFragment fragment2 = null;
                            // Example with ids 10, 20 and 30 all added and 20 current: 10 and 30
                            // are capped at STARTED with their menus hidden. 20 is remembered,
                            // then set to RESUMED with its menu shown after the loop.
                            while (i < longKeyMap.size()) {
                                long f = longKeyMap.keyAt(i);
                                BaseFragment fragment3 = (BaseFragment) longKeyMap.valueAt(i);
                                if (fragment3.isAdded()) {
                                    if (f != this.id) {
                                        transactionRecord.setMaxLifecycle(fragment3, LifecycleState.STARTED);
                                        callbackRegistry.getClass();
                                        ArrayList arrayList2 = new ArrayList();
                                        Iterator it = ((CopyOnWriteArrayList) callbackRegistry.callbacks).iterator();
                                        // An empty list is recorded for each lifecycle change when
                                        // the registry has no callbacks; if it has any, the value
                                        // built by nextAsError is thrown.
                                        if (!it.hasNext()) {
                                            arrayList.add(arrayList2);
                                        } else {
                                            throw DateUtil.nextAsError(it);
                                        }
                                    } else {
                                        fragment2 = fragment3;
                                    }
                                    fragment3.setMenuVisibility(f == this.id);
                                }
                                i++;
                            }
                            if (fragment2 != null) {
                                transactionRecord.setMaxLifecycle(fragment2, LifecycleState.RESUMED);
                                callbackRegistry.getClass();
                                ArrayList arrayList3 = new ArrayList();
                                Iterator it2 = ((CopyOnWriteArrayList) callbackRegistry.callbacks).iterator();
                                if (!it2.hasNext()) {
                                    arrayList.add(arrayList3);
                                } else {
                                    throw DateUtil.nextAsError(it2);
                                }
                            }
                            // Commits only when some lifecycle cap was set. The recorded lists are
                            // then dispatched in reverse, so the resumed fragment's entry goes
                            // first.
                            if (!transactionRecord.ops.isEmpty()) {
                                transactionRecord.commitNow();
                                Collections.reverse(arrayList);
                                Iterator it3 = arrayList.iterator();
                                while (it3.hasNext()) {
                                    List arrayList4 = (List) it3.next();
                                    callbackRegistry.getClass();
                                    FragmentCallbackRegistry.dispatch(arrayList4);
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // For example, id 5 prints TreeConnect[5] followed by the path entry in
                // parentheses; kinds 0 and 3 use Object's form.
                return "TreeConnect[" + this.id + "](" + ((PathEntry) this.context) + ")";
            default:
                return super.toString();
        }
    }
}
