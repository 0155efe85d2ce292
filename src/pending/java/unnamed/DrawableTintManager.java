/*
 * Loads drawables by resource id through one lazily created instance, tinting them from
 * per-Context tint lists and from id tables that apply only when a BillingSyncRequest delegate is
 * set. getDrawable leads to getDrawableInternal, which runs a one-time vector check, tries
 * getCachedDrawable, falls back to Context.getDrawable, then passes the result through
 * tintDrawable and mv0.prepare. getTintList reads a per-Context sorted cache and stores delegate
 * answers through addTintListToCache. Constant states are cached per Context under weak
 * references, and color filters are memoized in a static cache that applyTint also uses.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import flar2.appdashboard.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.WeakHashMap;

public final class DrawableTintManager {
    /**
     * Mode applyTint uses when the tint has a tint list but no tint mode.
     */
    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Shared by every caller of getColorFilter, which guards it with the class lock.
     */
    public static final ColorFilterCache COLOR_FILTER_CACHE = new ColorFilterCache(6);

    /**
     * When null, getCachedDrawable builds nothing, tintDrawable applies no id-based tinting, and
     * getTintList returns only tint lists already cached.
     */
    public BillingSyncRequest delegate;

    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        PorterDuffColorFilter filter;
        LruMemoryCache cache = COLOR_FILTER_CACHE;
        // The key mixes color and mode hash: color 0 gives 31 * 31 = 961 plus mode.hashCode(); a
        // miss creates the filter and stores it under that key.
        int hashCode = ((color + 31) * 31) + mode.hashCode();

        filter = (PorterDuffColorFilter) cache.get(hashCode);

        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            cache.put(hashCode, filter);
        }

        return filter;
    }

    /**
     * Per-Context sorted arrays of tint lists, created by the first addTintListToCache; weak keys
     * let an entry go once its Context is no longer strongly reachable.
     */
    public WeakHashMap tintListCaches;

    /**
     * Per-Context maps from a packed resource key to weak references of constant states, filled
     * and pruned by getCachedDrawable.
     */
    public final WeakHashMap drawableCaches = new WeakHashMap(0);

    public static void applyTint(Drawable drawable, ld0 tint, int[] state) {
        int[] oldState = drawable.getState();
        // Tinting is applied only when mutate returns the same object; otherwise the drawable is
        // left untouched.
        if (drawable.mutate() == drawable) {
            if (drawable instanceof LayerDrawable && drawable.isStateful()) {
                // Resetting to an empty state and back makes the stateful LayerDrawable see a
                // state change before the filter is applied.
                drawable.setState(new int[0]);
                drawable.setState(oldState);
            }

            boolean hasTint = tint.hasTintList;
            if (hasTint || tint.hasTintMode) {
                PorterDuffColorFilter filter;
                PorterDuff.Mode mode;

                ColorStateList list = hasTint ? (ColorStateList) tint.tintList : null;
                mode = tint.hasTintMode ? (PorterDuff.Mode) tint.tintMode : DEFAULT_MODE;

                filter = null;
                // A tint mode without a tint list leaves filter null, so setColorFilter(null)
                // removes any filter; with a list, the color for state, or 0 if none matches, goes
                // through the shared cache.
                if (list != null && mode != null) {
                    filter = getColorFilter(list.getColorForState(state, 0), mode);
                }
                drawable.setColorFilter(filter);
            } else {
                drawable.clearColorFilter();
            }
        }
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static synchronized DrawableTintManager getInstance() {
        DrawableTintManager manager;
        synchronized (DrawableTintManager.class) {
            manager = instance;
            if (manager == null) {
                manager = new DrawableTintManager();
                instance = manager;
            }
        }
        return manager;
    }

    public final void addTintListToCache(Context context, int resId, ColorStateList tintList) {
        WeakHashMap<Context, ColorStateListSparseArray> weakHashMap = this.tintListCaches;
        if (weakHashMap == null) {
            weakHashMap = new WeakHashMap<>();
            this.tintListCaches = weakHashMap;
        }

        ColorStateListSparseArray entries = weakHashMap.get(context);
        if (entries == null) {
            entries = new ColorStateListSparseArray(0);
            this.tintListCaches.put(context, entries);
        }

        int size = entries.size;
        // keys are kept sorted, so only a key past the last one can be appended directly
        if (size != 0 && resId <= entries.keys[size - 1]) {
            entries.put(resId, tintList);
            return;
        }
        // A full array that has garbage is compacted first, and size is read again afterwards
        // because compaction may change it.
        if (entries.hasGarbage && size >= entries.keys.length) {
            ActionBarHelper.compact(entries);
        }
        int newSize = entries.size;
        if (newSize >= entries.keys.length) {
            // grow to the smallest (2^n - 12) byte size that fits one more entry
            int bytes = (newSize + 1) * 4;
            for (int shift = 4; shift < 32; shift++) {
                int candidate = (1 << shift) - 12;
                if (bytes <= candidate) {
                    bytes = candidate;
                    break;
                }
            }
            int capacity = bytes / 4;
            entries.keys = Arrays.copyOf(entries.keys, capacity);
            entries.values = Arrays.copyOf(entries.values, capacity);
        }
        // The new key is past every stored key here, so writing it at index newSize keeps the keys
        // sorted.
        entries.keys[newSize] = resId;
        entries.values[newSize] = tintList;
        entries.size = newSize + 1;
    }

    public final Drawable getCachedDrawable(Context context, int resId) {
        Drawable drawable;

        // One TypedValue is reused across lookups; getValue with resolveRefs true follows resource
        // references before the key is built.
        TypedValue tempValue = this.tempValue;
        if (tempValue == null) {
            this.tempValue = tempValue = new TypedValue();
        }
        TypedValue value = tempValue;

        context.getResources().getValue(resId, value, true);

        // cache key combines the asset cookie and the resource data
        long key = (((long) value.assetCookie) << 32) | (long) value.data;

        synchronized (this) {
            drawable = null;
            Drawable.ConstantState state;
            LongKeyMap cache = (LongKeyMap) this.drawableCaches.get(context);
            // A hit creates a fresh drawable from the cached constant state with this Context's
            // resources; a reference whose state was collected is removed, so the entry is rebuilt
            // below.
            if (cache != null) {
                WeakReference ref = (WeakReference) cache.get(key);
                if (ref != null) {
                    state = (Drawable.ConstantState) ref.get();
                    if (state != null) {

                        drawable = state.newDrawable(context.getResources());
                    } else {

                        cache.remove(key);
                    }
                }
            }
        }

        if (drawable == null) {
            // Only these four ids are built, and only with a delegate; any other id leaves null
            // and getDrawableInternal falls back to Context.getDrawable.
            if (this.delegate != null) {
                if (resId == R.drawable.abc_cab_background_top_material) {
                    // Both layers come through getDrawable, re-entering the instance lock, which
                    // Java monitors allow on the same thread.
                    drawable = new LayerDrawable(new Drawable[]{
                            this.getDrawable(context, R.drawable.abc_cab_background_internal_bg),
                            this.getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)
                    });
                } else if (resId == R.drawable.abc_ratingbar_material) {
                    drawable = BillingSyncRequest.createRatingBarDrawable(this, context, R.dimen.abc_star_big);
                } else if (resId == R.drawable.abc_ratingbar_indicator_material) {
                    drawable = BillingSyncRequest.createRatingBarDrawable(this, context, R.dimen.abc_star_medium);
                } else if (resId == R.drawable.abc_ratingbar_small_material) {
                    drawable = BillingSyncRequest.createRatingBarDrawable(this, context, R.dimen.abc_star_small);
                }
            }

            if (drawable != null) {
                // A built drawable gets the resource's changing configurations, and its constant
                // state, if any, is cached weakly for this Context.
                drawable.setChangingConfigurations(value.changingConfigurations);
                synchronized (this) {
                    Drawable.ConstantState state = drawable.getConstantState();
                    if (state != null) {
                        LongKeyMap cacheMap = (LongKeyMap) this.drawableCaches.get(context);

                        if (cacheMap == null) {
                            cacheMap = new LongKeyMap();
                            this.drawableCaches.put(context, cacheMap);
                        }
                        cacheMap.put(key, new WeakReference(state));
                    }
                }
            }
        }

        return drawable;
    }

    public final synchronized Drawable getDrawable(Context context, int resId) {
        return getDrawableInternal(context, resId, false);
    }

    /**
     * Scratch value reused by getCachedDrawable for each resource lookup.
     */
    public TypedValue tempValue;

    /**
     * True once the vector check has passed, or while it is running.
     */
    public boolean vectorChecked;

    public final synchronized Drawable getDrawableInternal(Context context, int resId, boolean failIfNotKnown) {
        Drawable drawable;

        // The flag is set before loading the test vector so the nested getDrawable call skips this
        // check; on failure it is cleared, so the next call checks again.
        if (!this.vectorChecked) {
            this.vectorChecked = true;

            drawable = getDrawable(context, R.drawable.abc_vector_test);

            // Passes only for a non-null drawable that is a tu4 or whose class is exactly the
            // platform VectorDrawable.
            if ((drawable == null) || !(drawable instanceof tu4) && !"android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
                this.vectorChecked = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }

        Drawable cachedDrawable = getCachedDrawable(context, resId);
        drawable = cachedDrawable;

        if (cachedDrawable == null) {
            drawable = context.getDrawable(resId);
        }

        // tintDrawable returns null only when failIfNotKnown is true and no tint applied; such a
        // null skips mv0.prepare and is returned.
        if (drawable != null) {
            drawable = tintDrawable(context, resId, failIfNotKnown, drawable);
        }

        if (drawable != null) {
            mv0.prepare(drawable);
        }

        return drawable;
    }

    public final synchronized ColorStateList getTintList(Context context, int resId) {
        ColorStateList result = null;
        WeakHashMap<Context, ColorStateListSparseArray> weakHashMap2 = this.tintListCaches;
        ColorStateListSparseArray entries;
        // A cache hit returns at once; otherwise the delegate is asked and only a non-null answer
        // is cached, so a missing tint list is requested again on every call.
        if ((weakHashMap2 != null) && ((entries = (ColorStateListSparseArray) weakHashMap2.get(context)) != null)) {
            result = (ColorStateList) ActionBarHelper.get(entries, resId);
        }

        if (result == null) {
            BillingSyncRequest delegate = this.delegate;
            ColorStateList mResources = null;
            if (delegate != null) {
                mResources = delegate.getTintList(context, resId);
            }

            if (mResources != null) {
                addTintListToCache(context, resId, mResources);
            }
            result = mResources;
        }

        return result;
    }

    public final Drawable tintDrawable(Context context, int id, boolean failIfNotNeeded, Drawable drawable) {
        int defaultColorAttr;
        int alpha;
        ColorStateList tintList = getTintList(context, id);
        boolean colorAttrSet2 = false;

        // A tint list takes priority over every id rule below; the switch thumb alone also gets
        // MULTIPLY mode.
        if (tintList != null) {
            Drawable drawable2 = drawable.mutate();
            drawable2.setTintList(tintList);
            PorterDuff.Mode tintMode = null;

            if (this.delegate != null && id == R.drawable.abc_switch_thumb_material) {
                tintMode = PorterDuff.Mode.MULTIPLY;
            }

            if (tintMode != null) {
                drawable2.setTintMode(tintMode);
            }
            return drawable2;
        }
        BillingSyncRequest delegate = this.delegate;
        defaultColorAttr = R.attr.colorControlNormal;

        if (delegate != null) {
            if (id == R.drawable.abc_seekbar_track_material) {
                // The cast requires a LayerDrawable for this id; background and secondary progress
                // layers get colorControlNormal, the progress layer colorControlActivated.
                LayerDrawable seekLayer = (LayerDrawable) drawable;
                Drawable background = seekLayer.findDrawableByLayerId(android.R.id.background);
                int normalFilterColor = rg4.resolveColor(context, R.attr.colorControlNormal);
                PorterDuff.Mode mode = TintHelper.defaultMode;
                BillingSyncRequest.applyColorFilter(background, normalFilterColor, mode);
                BillingSyncRequest.applyColorFilter(seekLayer.findDrawableByLayerId(android.R.id.secondaryProgress), rg4.resolveColor(context, R.attr.colorControlNormal), mode);
                BillingSyncRequest.applyColorFilter(seekLayer.findDrawableByLayerId(android.R.id.progress), rg4.resolveColor(context, R.attr.colorControlActivated), mode);
                return drawable;
            } else if ((id == R.drawable.abc_ratingbar_material) || (id == R.drawable.abc_ratingbar_indicator_material) || (id == R.drawable.abc_ratingbar_small_material)) {
                // Unlike the seek bar, the background uses resolveBackgroundColor of
                // colorControlNormal, and both progress layers use colorControlActivated.
                LayerDrawable ratingBar = (LayerDrawable) drawable;
                Drawable background = ratingBar.findDrawableByLayerId(android.R.id.background);
                int background2 = rg4.resolveBackgroundColor(context, R.attr.colorControlNormal);
                PorterDuff.Mode mode = TintHelper.defaultMode;
                BillingSyncRequest.applyColorFilter(background, background2, mode);
                BillingSyncRequest.applyColorFilter(ratingBar.findDrawableByLayerId(android.R.id.secondaryProgress), rg4.resolveColor(context, R.attr.colorControlActivated), mode);
                BillingSyncRequest.applyColorFilter(ratingBar.findDrawableByLayerId(android.R.id.progress), rg4.resolveColor(context, R.attr.colorControlActivated), mode);
                return drawable;
            }
        }

        if (delegate != null) {
            PorterDuff.Mode mode = TintHelper.defaultMode;
            alpha = -1;
            // The first matching table picks the attribute and mode: normal ids keep
            // colorControlNormal, activated ids use colorControlActivated, background ids use
            // colorBackground with MULTIPLY; other cases keep TintHelper.defaultMode.
            if (BillingSyncRequest.arrayContains((int[]) delegate.controlNormalIds, id)) {
                colorAttrSet2 = true;
            } else if (BillingSyncRequest.arrayContains((int[]) delegate.controlActivatedIds, id)) {
                defaultColorAttr = R.attr.colorControlActivated;
                colorAttrSet2 = true;
            } else if (BillingSyncRequest.arrayContains((int[]) delegate.backgroundMultiplyIds, id)) {
                defaultColorAttr = android.R.attr.colorBackground;
                mode = PorterDuff.Mode.MULTIPLY;
                colorAttrSet2 = true;
            } else if (id == R.drawable.abc_list_divider_mtrl_alpha) {
                defaultColorAttr = android.R.attr.colorForeground;
                // Math.round(40.8f) is 41, so the divider is drawn in colorForeground at alpha 41
                // of 255.
                alpha = Math.round(40.8f);
                colorAttrSet2 = true;
            } else if (id == R.drawable.abc_dialog_material_background) {
                defaultColorAttr = android.R.attr.colorBackground;
                colorAttrSet2 = true;
            }

            if (colorAttrSet2) {
                Drawable drawable3 = drawable.mutate();
                drawable3.setColorFilter(TintHelper.createColorFilter(rg4.resolveColor(context, defaultColorAttr), mode));
                if (alpha != -1) {
                    drawable3.setAlpha(alpha);
                }
                return drawable;
            }
        }

        // With no tint list and no matching rule, failIfNotNeeded turns the result into null
        // instead of the untouched drawable.
        if (failIfNotNeeded) {
            return null;
        }
        return drawable;
    }

    public static DrawableTintManager instance;

}
