/*
 * Reacts to lifecycle events for one key of a ResultRegistry. On start it registers its callback
 * and delivers any result held for the key, on stop it drops the callback, and on destroy it
 * unregisters the key. Delivery draws first from already parsed results, then from a raw result
 * stored in a Bundle, removing each before passing it on.
 */
package unnamed;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RestoreObserver
implements RequestProcessor {
    public final ResultRegistry owner;
    public final String key;
    public final Observer callback;
    public final ObjectUtils restorer;

    public RestoreObserver(ResultRegistry resultRegistry, String string, Observer observer, ObjectUtils objectUtils) {
        this.owner = resultRegistry;
        this.key = string;
        this.callback = observer;
        this.restorer = objectUtils;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent) {
        ResultRegistry resultRegistry = this.owner;
        Map map = resultRegistry.callbacks;
        if (LifecycleEvent.ON_START == lifecycleEvent) {
            OfferResult offerResult;
            Bundle bundle = resultRegistry.pendingResults;
            LinkedHashMap parsedResults = resultRegistry.parsedResults;
            String string = this.key;
            // Registered before delivery, so results arriving while started find the callback.
            map.put(string, new CallbackEntry(this.callback, this.restorer));
            if (parsedResults.containsKey(string)) {
                Object parsed = parsedResults.get(string);
                // Removed before delivery so a later start doesn't deliver it again.
                parsedResults.remove(string);
                this.callback.onChanged(parsed);
            }
            if ((offerResult = (OfferResult)SparseArrayUtils.getParcelable(bundle, string, OfferResult.class)) != null) {
                bundle.remove(string);
                int resultCode = offerResult.resultCode;
                // Raw data and result code go through the restorer first; both stored forms can
                // reach the callback on one start, the parsed one first.
                this.callback.onChanged(this.restorer.parseResult(offerResult.data, resultCode));
                return;
            }
        } else if (LifecycleEvent.ON_STOP == lifecycleEvent) {
            map.remove(this.key);
        } else if (LifecycleEvent.ON_DESTROY == lifecycleEvent) {
            this.owner.unregister(this.key);
        }
    }
}
