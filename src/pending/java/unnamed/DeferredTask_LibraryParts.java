/*
 * Turns a stored kind tag and three untyped slots into one result from getValue. Both constructors
 * fill the same public final fields once, and the second always fixes kind 2. Kind 0 converts a
 * certificate list to X509Certificate, passing it through holder.b.j with the host first when set.
 * Kind 1 returns holder.b.j applied to source.a() and target.h.d. Kind 2 passes an operation to
 * qm2.c. Any other kind removes a network callback from a ConnectivityManager.
 */
package unnamed;

import android.net.ConnectivityManager;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Library lambdas (OkHttp CertificatePinner certificate cleaning, fragment SpecialEffectsController, a ConnectivityManager unregister) moved unchanged out of DeferredTask with its ValueSupplier interface; their constructors (first, second, third, byte) and (wf1, nm2, xe1, qm2) are called by nothing. Stays out of the build.
 */
final class DeferredTask_LibraryParts implements ValueSupplier {
    /**
     * Cast by getValue to e60 for kinds 0 and 1, to nm2 for kind 2, and to ad3 for every other
     * kind, so the slot's type must match the tag.
     */
    public final Object first;
    public final byte kind;
    public final Object second;
    public final Object third;


    /**
     * The kind byte is stored as given, with no range check.
     */
    public DeferredTask(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public DeferredTask(wf1 source, nm2 first, xe1 second, qm2 third) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The kind tag picks which casts apply to first, second and third. Any kind other than 0–2
     * takes the network-callback branch.
     */
    @Override
    public final Object getValue() {
        byte kind = this.kind;
        // er4.a is the result of kind 2 and the default branch, which return nothing else.
        er4 unit = er4.a;
        switch (kind) {
            case 0: {
                e60 holder = (e60) this.first;
                List certificates = (List) this.second;
                String host = (String) this.third;
                b25 cleaner = holder.b;
                // The certificate list is passed through holder.b only when it is set. Every entry
                // must be an X509Certificate, or the cast throws.
                if (cleaner != null) {
                    certificates = cleaner.j(certificates, host);
                }
                // The capacity comes from ea0.F with the list and 10; ArrayList grows past it if
                // needed.
                ArrayList result = new ArrayList<>(ea0.F(certificates, 10));
                // This loops over the list after the optional holder.b.j step, so an empty list
                // gives an empty result.
                for (Certificate certificate : (List<Certificate>) certificates) {
                    result.add((X509Certificate) certificate);
                }
                return result;
            }
            case 1: {
                e60 holder = (e60) this.first;
                bp1 source = (bp1) this.second;
                y7 target = (y7) this.third;
                b25 cleaner = holder.b;
                // This branch expects holder.b to be non-null.
                return cleaner.j(source.a(), target.h.d);
            }
            case 2: {
                nm2 operation = (nm2) this.first;
                xe1 fragment = (xe1) this.second;
                qm2 controller = (qm2) this.third;
                if (wf1.n()) {
                    Objects.toString(operation);
                    Objects.toString(fragment);
                }
                // controller.c runs whatever wf1.n() returns.
                controller.c(operation);
                return unit;
            }
            default: {
                ad3 flag = (ad3) this.first;
                ConnectivityManager manager = (ConnectivityManager) this.second;
                kw1 callback = (kw1) this.third;
                // Unregisters the callback only when flag.a is set; otherwise nothing happens.
                if (flag.a) {
                    // ya2.c() is called before the unregister, and only inside the flag.a check.
                    ya2.c();
                    manager.unregisterNetworkCallback(callback);
                }
                return unit;
            }
        }
    }

}
