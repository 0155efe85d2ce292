package unnamed;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * -1 marks an unset position, id or view type. Flag bits: 1 bound, 2 update, 4 invalid, 8 removed,
 * 16 not recyclable, 32 returned from scrap, 128 ignored, 256 temp-detached.
 */
public abstract class RecyclerItemHolder {
    public final View itemView;
    public int position = -1;
    public int oldPosition = -1;
    public long itemId = -1L;
    public int viewType = -1;
    public int preLayoutPosition = -1;
    public RecyclerItemHolder shadowedHolder = null;
    public RecyclerItemHolder shadowingHolder = null;
    public ArrayList payloads = null;
    public List unmodifiablePayloads = null;
    public int flags;
    public static final List EMPTY_PAYLOADS = Collections.EMPTY_LIST;
    public int recyclableCount = 0;
    public ViewRecycler scrapContainer = null;
    public boolean inChangeScrap = false;
    public int pendingAccessibilityState = 0;
    public int pendingPosition = -1;
    public BaseRecyclerAdapter boundAdapter;
    public RecyclerView owner;
    public WeakReference ownerRef;

    public RecyclerItemHolder(View view) {
        if (view == null) {
            KeyFactory2.throwIllegalArgumentText("itemView may not be null");
            // If the helper returns instead of throwing, throw null still ends construction with a
            // NullPointerException.
            throw null;
        } else {
            this.itemView = view;
        }
    }

    public final void addFlags(int flags) {
        this.flags |= flags;
    }

    /**
     * Only the first offset snapshots oldPosition and preLayoutPosition, so later offsets keep the
     * original values. Example: position 5 with offset +2 gives position 7 and old 5. The
     * pre-layout position is 7 when applyToPreLayout is true and 5 otherwise.
     */
    public final void offsetPosition(int offset, boolean applyToPreLayout) {
        if (this.oldPosition == -1) {
            this.oldPosition = this.position;
        }

        if (this.preLayoutPosition == -1) {
            this.preLayoutPosition = this.position;
        }

        if (applyToPreLayout) {
            this.preLayoutPosition += offset;
        }

        this.position += offset;
        if (this.itemView.getLayoutParams() != null) {
            ((gc3)this.itemView.getLayoutParams()).c = true;
        }

    }

    /**
     * Flag 16 is set when the count goes from 0 to 1 and cleared when it returns to 0. An
     * unmatched true clamps the count at 0, then throws when P3 is set and logs otherwise.
     */
    public final void setIsRecyclable(boolean recyclable) {
        this.recyclableCount = recyclable ? this.recyclableCount - 1 : this.recyclableCount + 1;
        if (this.recyclableCount < 0) {
            this.recyclableCount = 0;
            String message = "View";
            if (RecyclerView.P3) {
                TabConfigurer.throwRuntimeFormatted("isRecyclable decremented below 0: unmatched pair of setIsRecyable() calls for ", this);
                return;
            }

            Log.e(message, "isRecyclable decremented below 0: unmatched pair of setIsRecyable() calls for " + this);
        } else if (!recyclable && this.recyclableCount == 1) {
            this.flags |= 16;
        } else if (recyclable && this.recyclableCount == 0) {
            this.flags &= -17;
        }

        if (RecyclerView.Q3) {
            this.toString();
        }

    }

    public final boolean isRecyclable() {
        // A view with transient state is not recyclable even when flag 16 is clear.
        return (this.flags & 16) == 0 && !this.itemView.hasTransientState();
    }

    public final void resetInternal() {
        // With P3 set, a temp-detached holder is reported and left unchanged.
        if (RecyclerView.P3 && this.isTmpDetached()) {
            yt1.t("Attempting to reset temp-detached ViewHolder: ", this, ". ViewHolders should be fully detached before resetting.");
        } else {
            this.flags = 0;
            this.position = -1;
            this.oldPosition = -1;
            this.itemId = -1L;
            this.preLayoutPosition = -1;
            this.recyclableCount = 0;
            this.shadowedHolder = null;
            this.shadowingHolder = null;

            // payloads is cleared rather than nulled, so the same list is reused.
            if (this.payloads != null) {
                this.payloads.clear();
            }

            this.flags &= -1025;
            this.pendingAccessibilityState = 0;
            this.pendingPosition = -1;
            RecyclerView.k(this);
        }
    }

    public final boolean isIgnored() {
        return (this.flags & 128) != 0;
    }

    public final boolean isInvalid() {
        return (this.flags & 4) != 0;
    }

    public final boolean isRemoved() {
        return (this.flags & 8) != 0;
    }

    public final boolean isReturnedFromScrap() {
        return (this.flags & 32) != 0;
    }

    public final boolean isTmpDetached() {
        return (this.flags & 256) != 0;
    }

    public final boolean isAttachedElsewhere() {
        return this.itemView.getParent() != null && this.itemView.getParent() != this.owner;
    }

    /**
     * The pre-layout position takes precedence while it is set.
     */
    public final int getLayoutPosition() {
        int lp = this.preLayoutPosition;
        if (lp == -1) {
            lp = this.position;
        }

        return lp;
    }

    // Payloads are only reported when no full update is pending
    public final List getPayloads() {
        if ((this.flags & 1024) == 0) {
            ArrayList payloads = this.payloads;
            if (payloads != null && payloads.size() != 0) {
                return this.unmodifiablePayloads;
            }
        }

        return EMPTY_PAYLOADS;
    }

    public final int getBindingAdapterPosition() {
        // A holder with no owner RecyclerView reports -1.
        if (this.owner == null) {
            return -1;
        } else {
            int h = this.owner.J(this);
            return h;
        }
    }

    public final int getItemAdapterPosition() {
        // Returns -1 when there is no bound adapter, no owner, no owner adapter, or when J gives
        // -1.
        if (this.boundAdapter != null && this.owner != null) {
            BaseRecyclerAdapter adapter = this.owner.getAdapter();
            if (adapter == null) {
                return -1;
            } else {
                int v = this.owner.J(this);
                return v == -1 ? -1 : adapter.findRelativePosition(this.boundAdapter, this, v);
            }
        } else {
            return -1;
        }
    }

    public final boolean isScrap() {
        return this.scrapContainer != null;
    }

    public final boolean isUpdated() {
        return (this.flags & 2) != 0;
    }

    public final boolean isBound() {
        return (this.flags & 1) != 0;
    }

    @Override
    public final String toString() {
        // getSimpleName is empty for anonymous classes, so "ViewHolder" is used for them.
        String cn = this.getClass().isAnonymousClass() ? "ViewHolder" : this.getClass().getSimpleName();
        StringBuilder builder = new StringBuilder(cn + "{" + Integer.toHexString(this.hashCode()) + " position=" + this.position + " id=" + this.itemId + ", oldPos=" + this.oldPosition + ", pLpos:" + this.preLayoutPosition);

        if (this.isScrap()) {
            builder.append(" scrap ").append(this.inChangeScrap ? "[changeScrap]" : "[attachedScrap]");
        }

        if (this.isInvalid()) {
            builder.append(" invalid");
        }

        if (!this.isBound()) {
            builder.append(" unbound");
        }

        if ((this.flags & 2) != 0) {
            builder.append(" update");
        }

        if (this.isRemoved()) {
            builder.append(" removed");
        }

        if (this.isIgnored()) {
            builder.append(" ignored");
        }

        if (this.isTmpDetached()) {
            builder.append(" tmpDetached");
        }

        if (!this.isRecyclable()) {
            builder.append(" not recyclable(" + this.recyclableCount + ")");
        }

        // Flag 512 or an invalid holder both mean the adapter position is undefined.
        if ((this.flags & 512) != 0 || this.isInvalid()) {
            builder.append(" undefined adapter position");
        }

        if (this.itemView.getParent() == null) {
            builder.append(" no parent");
        }

        builder.append("}");
        return builder.toString();
    }
}
