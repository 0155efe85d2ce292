/*
 * Groups the methods of one class whose fields primary, secondary, tertiary and quaternary mean
 * something different for each kind byte a constructor sets. A method therefore works only on an
 * instance from the matching constructor and otherwise fails on a cast. The kinds include a call
 * dispatcher with global and per-host limits, a deterministic HMAC value generator, a
 * prefix-indexed primitive set, an HMAC parameter builder, hash chains that form a public key, a
 * publish-subscribe bus, an emoji metadata index, action-mode wrappers, a dependency sorter, a
 * block counter and pager accessibility actions. Some need a set-up call first: e() before b(),
 * and setSeeds before computeChain.
 */
package unnamed;

// Library internals merged into EventBus2 by the build (OkHttp's Dispatcher, BouncyCastle's HMacDSAKCalculator and
// XMSS WOTS+, Tink's PrimitiveSet and HmacParameters builder, MBassador's bus, emoji2's MetadataRepo, AppCompat's
// ActionMode CallbackWrapper, ViewPager2's accessibility provider, a dependency graph), moved here unchanged.
// Nothing in the app calls them; the build uses the real libraries. Not in the build.

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import java.io.InterruptedIOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Each constructor writes kind first and then fills the four shared fields. toString is the only
 * member here that reads kind, and every other method relies on the caller using the right kind.
 */
final class EventBus2_LibraryParts /* parts of EventBus2 implements il0 */ {

    /**
     * Kind 6 leaves tertiary null, and executorService() fills it on first use. The deques hold
     * ready calls (primary), running async calls (secondary) and running sync calls (quaternary).
     */
    public EventBus2(byte kind) {
        this.kind = kind;
        // Kinds 6, 13 and 15 get their own field sets. Every other byte value falls to the default
        // branch, whose secondary map is the edge table that visit() reads.
        switch (kind) {
            case 6:
                primary = new ArrayDeque<>();
                secondary = new ArrayDeque<>();
                quaternary = new ArrayDeque<>();
                return;
            // Four empty maps, in the same layout that the ix3 constructor fills with copies.
            case 13:
                tertiary = new HashMap<>();
                primary = new HashMap<>();
                secondary = new HashMap<>();
                quaternary = new HashMap<>();
                return;
            case 15:
                tertiary = new il(0);
                primary = new SparseArray<>();
                secondary = new fb2();
                quaternary = new il(0);
                return;
            default:
                primary = new z23(10);
                // visit() looks up each node's dependency list here, so this map must be filled
                // before sorting. tertiary and quaternary start as an empty list and an empty set.
                secondary = new j14(0);
                tertiary = new ArrayList<>();
                quaternary = new HashSet<>();
                return;
        }
    }

    /**
     * Builds the kind 10 index. quaternary keeps the typeface, tertiary the metadata list, primary
     * a char array with two slots per entry, and secondary a ui2 root of size 1024 into which
     * every entry's code point sequence is inserted. Each vector length is read the same way: the
     * field offset, then a relative jump, then the int at the target.
     */
    public EventBus2(Typeface typeface, ti2 metadataList) {
        this.kind = 10;
        this.quaternary = typeface;
        this.tertiary = metadataList;
        this.secondary = new ui2(1024);
        int listOffset = metadataList.a(6);
        int listLength;
        if (listOffset != 0) {
            // A field offset of 0 means the field is absent. Otherwise the int there is a relative
            // offset to a vector, whose first int is its length.
            int position = listOffset + metadataList.a;
            // Example: with a field offset of 8 and metadataList.a of 100, position is 108. If the
            // int there is 20, the vector starts at 128 and its length is the int at 128.
            int vectorStart = ((ByteBuffer) metadataList.d).getInt(position) + position;
            listLength = ((ByteBuffer) metadataList.d).getInt(vectorStart);
        } else {
            listLength = 0;
        }

        // Two chars per entry, because Character.toChars writes a surrogate pair for supplementary
        // code points. A code point from the BMP leaves the second char as 0.
        this.primary = new char[listLength * 2];
        // Reads field 6 again, so itemCount equals listLength and every entry's two chars fit the
        // array.
        int itemsOffset = metadataList.a(6);
        int itemCount;
        if (itemsOffset != 0) {
            int position = itemsOffset + metadataList.a;
            int vectorStart = ((ByteBuffer) metadataList.d).getInt(position) + position;
            itemCount = ((ByteBuffer) metadataList.d).getInt(vectorStart);
        } else {
            itemCount = 0;
        }

        for (int i = 0; i < itemCount; i++) {
            // One kq4 per entry index i. The id, the length and the count are each read through a
            // separate b() call on it.
            kq4 rasterizer = new kq4(this, i);
            je2 idItem = rasterizer.b();
            int idOffset = idItem.a(4);
            // Entry i's code point is written at index i*2. An absent id field gives code point 0.
            Character.toChars(idOffset != 0 ? ((ByteBuffer) idItem.d).getInt(idOffset + idItem.a) : 0, (char[]) this.primary, i * 2);
            je2 lengthItem = rasterizer.b();
            int lengthOffset = lengthItem.a(16);
            int codepointsLength;
            if (lengthOffset != 0) {
                int position = lengthOffset + lengthItem.a;
                int vectorStart = ((ByteBuffer) lengthItem.d).getInt(position) + position;
                codepointsLength = ((ByteBuffer) lengthItem.d).getInt(vectorStart);
            } else {
                codepointsLength = 0;
            }

            fd5.g("invalid metadata codepoint length", codepointsLength > 0);
            ui2 root = (ui2) this.secondary;
            je2 countItem = rasterizer.b();
            // Field 16 is read again here, so codepointCount equals codepointsLength, which the
            // check above requires to be positive.
            int countOffset = countItem.a(16);
            int codepointCount;
            if (countOffset != 0) {
                int position = countOffset + countItem.a;
                int vectorStart = ((ByteBuffer) countItem.d).getInt(position) + position;
                codepointCount = ((ByteBuffer) countItem.d).getInt(vectorStart);
            } else {
                codepointCount = 0;
            }

            // For a sequence of 3 code points the range is 0 to 2, so every code point of the
            // entry is passed to root.a.
            root.a(rasterizer, 0, codepointCount - 1);
        }
    }

    /**
     * Kind 14 wraps a platform ActionMode.Callback. primary holds the callback and secondary the
     * context. tertiary collects the mode wrappers that wrapperFor reuses, and quaternary caches
     * one Menu per menu builder for onCreateActionMode.
     */
    public EventBus2(Context context, ActionMode.Callback callback) {
        this.kind = (byte)14;
        this.secondary = context;
        this.primary = callback;
        this.tertiary = new ArrayList<>();
        this.quaternary = new j14(0);
    }

    /**
     * A null params or digest stops construction. The two digestSize buffers hold the secret seed
     * (secondary) and the public seed (quaternary) until setSeeds replaces them.
     */
    public EventBus2(cy4 params) {
        this.kind = (byte)17;
        if(params == null) {
            // If c.q returns instead of throwing, throw null still stops construction, because
            // throwing a null reference raises NullPointerException.
            c.q("params == null");
            throw null;
        }

        this.tertiary = params;
        int digestSize = params.a;
        e1 digest = params.d;
        // hashFunctions.a is set to digestSize below, and computeChain compares key lengths
        // against that value.
        z72 hashFunctions = new z72(0);
        if(digest == null) {
            c.q("digest == null");
            throw null;
        }

        hashFunctions.b = rs0.a(digest);
        hashFunctions.a = digestSize;
        this.primary = hashFunctions;
        this.secondary = new byte[digestSize];
        this.quaternary = new byte[digestSize];
    }

    /**
     * Registers the single sync feature and the given error handler. bus.id gets a fresh random
     * UUID, which toString shows.
     */
    public EventBus2(pu1 errorHandler) {
        this.kind = (byte)0;
        // Only h91 is put into features, so the bus.id lookup below never finds a key and the
        // generated UUID is always used.
        HashMap features = new HashMap<>();
        ArrayList handlers = new ArrayList<>();
        h91 syncFeature = new h91();
        syncFeature.b = new li3((byte)2);
        syncFeature.a = new xu1((byte)5);
        syncFeature.c = new TabIndicatorInterpolator((byte)5);
        syncFeature.d = new r44((byte)5);
        features.put(h91.class, syncFeature);
        // The given handler is stored as the first entry of errorHandlers, which dispatch calls in
        // list order.
        handlers.add(errorHandler);
        ArrayList errorHandlers = new ArrayList<>();
        this.tertiary = errorHandlers;
        errorHandlers.addAll(Collections.unmodifiableCollection(handlers));
        if(errorHandlers.isEmpty()) {
            errorHandlers.add(new pu1((byte)0));
            System.out.println("INFO: No error handler has been configured to handle exceptions during publication.\nPublication error handlers can be added by IBusConfiguration.addPublicationErrorHandler()\nFalling back to console logger.");
        }

        qe runtime = new qe((byte)17, false);
        HashMap properties = new HashMap<>();
        runtime.c_2 = properties;
        runtime.b = this;
        // Both entries go into the map that runtime.c_2 refers to, and runtime itself is kept in
        // quaternary for toString and dispatch.
        properties.put("bus.handlers.error", Collections.unmodifiableCollection(handlers));
        Object generatedId = UUID.randomUUID().toString();
        properties.put("bus.id", features.containsKey("bus.id") ? features.get("bus.id") : generatedId);
        this.quaternary = runtime;
        h91 feature = (h91) features.get(h91.class);
        if(feature == null) {
            String message = v93.t("The expected feature ", h91.class, " was missing. Use addFeature() in IBusConfiguration to add features.");
            wc0 error = new wc0();
            error.a = message;
            throw error;
        }

        li3 strategy = feature.b;
        TabIndicatorInterpolator reader = feature.c;
        jb registry = new jb(0);
        registry.d = new h84();
        // findSubscribers takes the read lock of this ReentrantReadWriteLock before reading
        // registry.a.
        registry.y = new ReentrantReadWriteLock();
        registry.b = strategy;
        registry.x = reader;
        registry.X = runtime;
        // Both subscription maps start with capacity 256 and are guarded by the read-write lock in
        // y.
        registry.a = new HashMap<>(256);
        registry.c_2 = new HashMap<>(256);
        // findSubscribers reads registry.a from here. dispatch reads the error handlers from
        // tertiary and the runtime from quaternary.
        this.secondary = registry;
        this.primary = feature.a;
    }

    public EventBus2(Class type) {
        this.kind = (byte)12;
        // addPrimitive files entries into this map and refuses to run once primary is null.
        // secondary starts null and takes the first entry marked primary.
        this.primary = new ConcurrentHashMap<>();
        this.tertiary = type;
        this.quaternary = gj2.b;
    }

    public EventBus2(ix3 source) {
        this.kind = (byte)13;
        // Copies each map shallowly, so later puts on this instance do not reach the source maps,
        // but the values are shared.
        this.tertiary = new HashMap<>(source.a);
        this.primary = new HashMap<>(source.b);
        this.secondary = new HashMap<>(source.c);
        this.quaternary = new HashMap<>(source.d);
    }

    /**
     * K (primary) and V (secondary) are sized to the MAC output, and e() sets them before use.
     */
    public EventBus2(js0 digest) {
        this.kind = (byte)8;
        // The MAC in tertiary is shared by e() and b(), and both call init on it again whenever K
        // changes.
        ko1 hmac = new ko1(digest);
        this.tertiary = hmac;
        // hmac.b is taken as the MAC output size. K and V get that length, and in b() each MAC
        // round yields that many bytes.
        int macSize = hmac.b;
        this.secondary = new byte[macSize];
        this.primary = new byte[macSize];
    }

    /**
     * Both handlers are built against this instance. updatePageAccessibilityActions attaches
     * tertiary to forward actions and primary to backward ones.
     */
    public EventBus2(ViewPager2 viewPager) {
        this.kind = (byte)16;
        this.quaternary = viewPager;
        this.tertiary = new h73(this, false);
        this.primary = new f23(this, ((byte)13));
    }

    /**
     * primary counts active blocks, and a set secondary flag makes tryBlock() fail.
     */
    public EventBus2(gh3 owner) {
        this.kind = (byte)4;
        this.tertiary = owner;
        // Counts successful tryBlock calls not yet matched by unblock. secondary is the flag that
        // tryBlock checks, and quaternary is a second flag that starts false.
        this.primary = new AtomicInteger(0);
        this.secondary = new AtomicBoolean(false);
        this.quaternary = new AtomicBoolean(false);
    }

    // Bits 1, 2 and 4 of mask replace the corresponding call argument with null.
    public static void dispatchCalls(EventBus2 dispatcher, za3 readyCall, cb3 finishedCall, za3 finishedAsyncCall, int mask) {
        // Example: mask 3 clears readyCall and finishedCall and leaves only finishedAsyncCall.
        // This is how the recursive calls below finish a single call.
        if ((mask & 1) != 0) {
            readyCall = null;
        }
        if ((mask & 2) != 0) {
            finishedCall = null;
        }
        if ((mask & 4) != 0) {
            finishedAsyncCall = null;
        }
        // Shutdown is read once, before the lock is taken, and that one snapshot picks both the
        // promotion path and the failure path.
        boolean shutdown = dispatcher.executorService().isShutdown();
        r95 executable;
        // All deque reads and writes happen under the dispatcher's monitor, which is the same lock
        // that executorService() takes.
        synchronized (dispatcher) {
            // Finishing a call that is not in the running deque throws, and so does finishing the
            // same call twice.
            if (finishedCall != null && !((ArrayDeque) dispatcher.quaternary).remove(finishedCall)) {
                throw new IllegalStateException("Call wasn't in-flight!");
            }
            if (finishedAsyncCall != null) {
                // The shared counter is decremented first, whether or not the removal below
                // succeeds.
                finishedAsyncCall.b.decrementAndGet();
                if (!((ArrayDeque) dispatcher.secondary).remove(finishedAsyncCall)) {
                    throw new IllegalStateException("Call wasn't in-flight!");
                }
            }
            if (readyCall != null) {
                ((ArrayDeque) dispatcher.primary).add(readyCall);
                // readyCall is added to the ready deque before this search. When no other call
                // targets the same host, the match is readyCall itself and its counter is kept.
                // Otherwise it shares the existing call's counter, so the per-host count covers
                // every call to that host.
                za3 existingCall = dispatcher.findExistingCall(((rt1) readyCall.c.b.b).d);
                if (existingCall != null) {
                    readyCall.b = existingCall.b;
                }
            }
            if ((finishedCall != null || finishedAsyncCall != null) && (shutdown || ((ArrayDeque) dispatcher.secondary).isEmpty())) {
                ((ArrayDeque) dispatcher.quaternary).isEmpty();
            }
            if (!shutdown) {
                // Holds the calls promoted in this pass, in ready-deque order. Each is removed
                // from primary and added to secondary under the lock, so a call is never in both
                // deques.
                ArrayList list = new ArrayList<>();
                Iterator iterator = ((ArrayDeque) dispatcher.primary).iterator();
                while (iterator.hasNext()) {
                    za3 call = (za3) iterator.next();
                    // Promotion stops once 64 async calls are running. A call whose shared host
                    // counter has already reached 5 is skipped and stays in the ready deque for a
                    // later pass.
                    if (((ArrayDeque) dispatcher.secondary).size() >= 64) {
                        break;
                    }
                    // Example: a host whose shared counter is 4 lets one more call through, which
                    // raises the counter to 5. Later calls to that host then wait in the ready
                    // deque.
                    if (call.b.get() < 5) {
                        iterator.remove();
                        call.b.incrementAndGet();
                        list.add(call);
                        ((ArrayDeque) dispatcher.secondary).add(call);
                    }
                }
                // The loop below reads this list back as executable.b.
                executable = new r95(list, (byte) 18);
            } else {
                // After shutdown nothing is promoted. Every ready call is drained here and then
                // failed with InterruptedIOException without running.
                List list = ca0.e0((ArrayDeque) dispatcher.primary);
                ((ArrayDeque) dispatcher.primary).clear();
                executable = new r95(list, (byte) 18);
            }
        }
        // Calls are submitted or failed outside the dispatcher lock. A rejected call is still
        // finished through a recursive dispatchCalls with it as finishedAsyncCall. That decrements
        // its host counter, removes it from the running deque and promotes waiting calls.
        int size = ((List) executable.b).size();
        for (int i = 0; i < size; i++) {
            za3 call = (za3) ((List) executable.b).get(i);
            if (shutdown) {
                InterruptedIOException e = new InterruptedIOException("executor rejected");
                // No underlying exception exists on this path, so the cause is null.
                e.initCause(null);
                call.c.i(e);
                call.a.e(e);
            } else {
                // executorService() synchronizes on the dispatcher, which is free again here
                // because the block above has ended.
                Executor executor = dispatcher.executorService();
                cb3 realCall = call.c;
                try {
                    try {
                        executor.execute(call);
                        // A successful submit skips the finishing call below. The call stays in
                        // secondary and counts against both limits until a later dispatchCalls
                        // passes it as finishedAsyncCall.
                        continue;
                    } catch (RejectedExecutionException e) {
                        InterruptedIOException rejected = new InterruptedIOException("executor rejected");
                        rejected.initCause(e);
                        call.c.i(rejected);
                        call.a.e(rejected);
                    }
                } catch (Throwable e) {
                    // Any other throwable still finishes the call first, so the running deque and
                    // the host counter do not keep holding it. The throwable is then rethrown.
                    dispatchCalls(realCall.a.a, null, null, call, 3);
                    throw e;
                }
                // Reached only after a RejectedExecutionException has been handled above.
                dispatchCalls(realCall.a.a, null, null, call, 3);
            }
        }
    }

    /**
     * e() must run first, because it fills K (primary), V (secondary) and the order (quaternary).
     * V is replaced by HMAC_K(V) again and again, and the outputs are concatenated until size
     * bytes exist.
     */
    @Override  // il0
    public BigInteger b() {
        byte[] key = (byte[]) this.primary;
        byte[] value = (byte[]) this.secondary;
        ko1 hmac = (ko1) this.tertiary;
        int size = iz.h((BigInteger) this.quaternary);
        byte[] candidateBytes = new byte[size];
        while (true) {
            int chunk;
            // Example: with size 32 and a 20-byte MAC, the first pass copies 20 bytes and the
            // second copies the remaining 12 from the newly refreshed V.
            for (int offset = 0; offset < size; offset += chunk) {
                hmac.update(value, 0, value.length);
                hmac.doFinal(value, 0);
                chunk = Math.min(size - offset, value.length);
                System.arraycopy(value, 0, candidateBytes, offset, chunk);
            }

            // Only the top bitLength bits are kept. With 66 bytes and a 521-bit order, 528 bits
            // are shifted right by 7.
            int candidateBits = size * 8;
            int bitLength = ((BigInteger) this.quaternary).bitLength();
            // The bytes are read as an unsigned big-endian number, so a leading 0x80 byte does not
            // make the candidate negative.
            BigInteger candidate = new BigInteger(1, candidateBytes);
            if (candidateBits > bitLength) {
                candidate = candidate.shiftRight(candidateBits - bitLength);
            }

            // A candidate is accepted only in the range 1 to order-1. Otherwise K and V are
            // advanced below and the loop tries again; there is no bound on retries.
            if (candidate.signum() > 0 && candidate.compareTo((BigInteger) this.quaternary) < 0) {
                return candidate;
            }

            // K becomes HMAC_K(V || 0x00) and V becomes HMAC_K(V). The MAC is rekeyed after K
            // changes so that later updates use the new K.
            hmac.update(value, 0, value.length);
            hmac.update(((byte)0));
            hmac.doFinal(key, 0);
            hmac.init(new h22(key, 0, key.length));
            hmac.update(value, 0, value.length);
            hmac.doFinal(value, 0);
        }
    }

    @Override  // il0
    public boolean c() {
        return true;
    }

    /**
     * Kind 8 is seeded only through e(). This entry point, which takes a random source, always
     * throws.
     */
    @Override  // il0
    public void d(BigInteger order, SecureRandom random) {
        throw new IllegalStateException("Operation not supported");
    }

    /**
     * K and V are reset and rebuilt from the private value and the message hash, so the state
     * depends only on order, private value and message. The order is stored for b().
     */
    @Override  // il0
    public void e(BigInteger order, BigInteger privateValue, byte[] message) {
        byte[] key = (byte[]) this.primary;
        byte[] value = (byte[]) this.secondary;
        ko1 hmac = (ko1) this.tertiary;
        // Stored before any other work, so that b() uses the same order for both its size and its
        // range check.
        this.quaternary = order;
        // The hash is truncated to the order's bit length. A 512-bit hash with a 256-bit order is
        // shifted right by 256.
        int messageBits = message.length * 8;
        int bitLength = order.bitLength();
        BigInteger hash = new BigInteger(1, message);
        if(messageBits > bitLength) {
            hash = hash.shiftRight(messageBits - bitLength);
        }

        // One subtraction is enough, because the truncated hash is below 2^bitLength, which is at
        // most twice the order.
        BigInteger reducedHash = hash.compareTo(order) >= 0 ? hash.subtract(order) : hash;
        // privateValue and the reduced hash both pass through iz.c with the same size, so they
        // fill fields of equal length in the MAC input.
        int size = iz.h(order);
        byte[] privateBytes = iz.c(size, privateValue);
        byte[] hashBytes = iz.c(size, reducedHash);
        // K starts as all zero bytes and V as all 0x01 bytes, each as long as the MAC output. Any
        // state from an earlier e() is discarded.
        Arrays.fill(key, ((byte)0));
        Arrays.fill(value, ((byte)1));
        hmac.init(new h22(key, 0, key.length));
        hmac.update(value, 0, value.length);
        // The separator byte is 0 in this round and 1 in the second, which keeps the two K
        // derivations distinct. V is refreshed after each rekey.
        hmac.update(((byte)0));
        hmac.update(privateBytes, 0, privateBytes.length);
        hmac.update(hashBytes, 0, hashBytes.length);
        hmac.doFinal(key, 0);
        hmac.init(new h22(key, 0, key.length));
        hmac.update(value, 0, value.length);
        hmac.doFinal(value, 0);
        hmac.update(value, 0, value.length);
        hmac.update(((byte)1));
        hmac.update(privateBytes, 0, privateBytes.length);
        hmac.update(hashBytes, 0, hashBytes.length);
        hmac.doFinal(key, 0);
        hmac.init(new h22(key, 0, key.length));
        hmac.update(value, 0, value.length);
        hmac.doFinal(value, 0);
    }

    /**
     * This requires primary to be non-null and at least one primitive to be given, and only
     * ENABLED keys are accepted. Entries are filed under their output prefix.
     */
    public void addPrimitive(Object fullPrimitive, Object primitive, a32 key, boolean isPrimary) throws GeneralSecurityException {
        if (this.primary != null) {
            if (fullPrimitive == null && primitive == null) {
                yt1.v("at least one of the `fullPrimitive` or `primitive` must be set");
                return;
            }
            // Keys with any other status stop here through yt1.v, so they never reach the map.
            if (key.A() == o22.ENABLED) {
                ConcurrentHashMap entries = (ConcurrentHashMap) this.primary;
                Integer keyId = key.y();
                // RAW keys carry no id requirement, so null is passed instead of the key id.
                Integer idRequirement = key.z() == fx2.RAW ? null : keyId;
                // parsedKey is built from the key's three data fields, its prefix type and
                // idRequirement, and is kept in the entry beside the given primitives.
                sm1 parsedKey = kk2.b.a(x63.a(key.x().z(), key.x().A(), key.x().y(), key.z(), idRequirement));
                int ordinal = key.z().ordinal();
                byte[] prefix;
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal == 3) {
                            prefix = jy1.a_2;
                        } else {
                            if (ordinal != 4) {
                                yt1.v("unknown output prefix type");
                                return;
                            }
                            // The prefix is 5 bytes: a marker byte, then the key id as a
                            // big-endian int. Id 0x01020304 gives 00 01 02 03 04 for ordinals 2
                            // and 4, and 01 01 02 03 04 for ordinal 1. Ordinal 3 uses the fixed
                            // jy1.a_2, and any other ordinal is rejected.
                            prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(key.y()).array();
                        }
                    } else {
                        prefix = ByteBuffer.allocate(5).put((byte) 0).putInt(key.y()).array();
                    }
                } else {
                    prefix = ByteBuffer.allocate(5).put((byte) 1).putInt(key.y()).array();
                }
                o22 status = key.A();
                fx2 prefixType = key.z();
                int id = key.y();
                String typeUrl = key.x().z();
                q43 entry = new q43(fullPrimitive, primitive, prefix, status, prefixType, id, typeUrl, parsedKey);
                ArrayList list = new ArrayList<>();
                list.add(entry);
                byte[] entryPrefix = entry.c;
                // The map key wraps a copy, so later changes to the entry's prefix array do not
                // change the key.
                byte[] prefixCopy = Arrays.copyOf(entryPrefix, entryPrefix.length);
                r43 prefixKey = new r43(prefixCopy);
                // Entries with the same prefix collect in insertion order. The stored lists are
                // unmodifiable, so a merge builds a new list and puts it again.
                List previous = (List) entries.put(prefixKey, Collections.unmodifiableList(list));
                if (previous != null) {
                    ArrayList merged = new ArrayList<>();
                    merged.addAll(previous);
                    merged.add(entry);
                    entries.put(prefixKey, Collections.unmodifiableList(merged));
                }
                // Only one primary entry is allowed. A second primary request errors after its
                // entry is already in the map.
                if (isPrimary) {
                    if (this.secondary == null) {
                        this.secondary = entry;
                        return;
                    }
                    c.t("you cannot set two primary primitives");
                }
                return;
            }
            yt1.v("only ENABLED key is allowed");
            return;
        }
        c.t("addPrimitive cannot be called after build");
    }

    /**
     * Succeeds only while the blocked flag in secondary is clear. Each success must be matched by
     * one unblock().
     */
    public boolean tryBlock() {
        // Holds this instance's monitor, so the flag check and the increment cannot interleave
        // with unblock, which takes the same monitor.
        synchronized (this) {
            if (!((AtomicBoolean) this.secondary).get()) {
                ((AtomicInteger) this.primary).incrementAndGet();
                return true;
            }
        }
        return false;
    }

    /**
     * Needs key size, tag size, hash type and variant. The key must be at least 16 bytes and the
     * tag at least 10. The largest tag equals the hash output size: 20, 28, 32, 48 or 64 bytes.
     */
    public jr1 build() throws GeneralSecurityException {
        // For this kind, tertiary holds the key size, primary the tag size, secondary the hash
        // type and quaternary the variant. Each missing value is reported through yt1.v before
        // null is returned.
        Integer keySize = (Integer)this.tertiary;
        if(keySize == null) {
            yt1.v("key size is not set");
            return null;
        }

        if(this.primary == null) {
            yt1.v("tag size is not set");
            return null;
        }

        if(this.secondary == null) {
            yt1.v("hash type is not set");
            return null;
        }

        if(this.quaternary == null) {
            yt1.v("variant is not set");
            return null;
        }

        // Example: a key size of 12 throws here even when every other field is valid.
        if(keySize.intValue() < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", ((Integer)this.tertiary)));
        }

        Integer tagSize = (Integer)this.primary;
        int tagBytes = tagSize;
        p8 hashType = (p8)this.secondary;
        // Example: a tag size of 24 passes this lower bound. With SHA1 it is then rejected by the
        // 20-byte cap, while with SHA256 it is accepted.
        if(tagBytes < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
        }

        if(hashType == p8.X) {
            if(tagBytes > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize));
            }

            return new jr1(((Integer)this.tertiary), ((Integer)this.primary), ((m9)this.quaternary), ((p8)this.secondary));
        }

        if(hashType == p8.Y) {
            if(tagBytes > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize));
            }

            return new jr1(((Integer)this.tertiary), ((Integer)this.primary), ((m9)this.quaternary), ((p8)this.secondary));
        }

        if(hashType == p8.Z) {
            if(tagBytes > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize));
            }

            return new jr1(((Integer)this.tertiary), ((Integer)this.primary), ((m9)this.quaternary), ((p8)this.secondary));
        }

        if(hashType == p8.w2) {
            if(tagBytes > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize));
            }

            return new jr1(((Integer)this.tertiary), ((Integer)this.primary), ((m9)this.quaternary), ((p8)this.secondary));
        }

        if(hashType == p8.x2) {
            if(tagBytes > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize));
            }

            return new jr1(((Integer)this.tertiary), ((Integer)this.primary), ((m9)this.quaternary), ((p8)this.secondary));
        }

        yt1.v("unknown hash type; must be SHA256, SHA384 or SHA512");
        return null;
    }

    /**
     * Hashes startHash forward steps times, with steps from 0 to 15; 0 returns startHash
     * unchanged. The public seed in quaternary is used, so setSeeds should run first.
     */
    public byte[] computeChain(byte[] startHash, int steps, qu2 address) {
        // primary holds the hash functions and tertiary the parameters, both set by the kind 17
        // constructor.
        z72 hashFunctions = (z72) this.primary;
        int digestSize = ((cy4) this.tertiary).a;
        if (startHash.length == digestSize) {
            address.a();
            if (steps <= 15) {
                // steps 0 is the base case of the recursion below, so each level adds exactly one
                // hashing round on top of steps-1.
                if (steps == 0) {
                    return startHash;
                }
                // Recursing on steps-1 gives the value at position steps-1. Recursion depth equals
                // steps, at most 15.
                byte[] previous = computeChain(startHash, steps - 1, address);
                i42 keyBuilder = new i42((byte) 1);
                keyBuilder.a = address.a;
                keyBuilder.b = address.b;
                keyBuilder.e = address.e;
                keyBuilder.f = address.f;
                // Key and mask share position steps-1 and differ only in field d: 0 for the key, 1
                // for the mask. For steps 3, positions 0, 1 and 2 are applied in that order.
                keyBuilder.g = steps - 1;
                keyBuilder.d = 0;
                qu2 keyAddress = new qu2(keyBuilder);
                // Key and mask both come from the public seed in quaternary and the encoded
                // address, so the result depends on that seed and on every address field copied
                // here.
                byte[] key = hashFunctions.a((byte[]) this.quaternary, keyAddress.a());
                i42 maskBuilder = new i42((byte) 1);
                maskBuilder.a = keyAddress.a;
                maskBuilder.b = keyAddress.b;
                maskBuilder.e = keyAddress.e;
                maskBuilder.f = keyAddress.f;
                maskBuilder.g = keyAddress.g;
                maskBuilder.d = 1;
                qu2 maskAddress = new qu2(maskBuilder);
                byte[] mask = hashFunctions.a((byte[]) this.quaternary, maskAddress.a());
                // previous is XORed with the mask and then hashed with the key.
                byte[] masked = new byte[digestSize];
                for (int j = 0; j < digestSize; j++) {
                    masked[j] = (byte) (previous[j] ^ mask[j]);
                }
                int keyLength = key.length;
                int expectedLength = hashFunctions.a;
                // hashFunctions.a was set to digestSize in the constructor, so both checks compare
                // against that size.
                if (keyLength == expectedLength) {
                    if (digestSize == expectedLength) {
                        return hashFunctions.e(key, masked, 0);
                    }
                    c.s("wrong in length");
                    return null;
                }
                c.s("wrong key length");
                return null;
            }
            c.s("max chain length must not be greater than w");
            return null;
        }
        c.s(pd1.m(digestSize, "startHash needs to be ", "bytes"));
        return null;
    }

    /**
     * Depth-first order: a node enters result only after all of its dependencies. visiting holds
     * the current path, and meeting a node already on it means a cycle. A node with no entry in
     * the map is treated as having no dependencies.
     */
    public void visit(Object node, ArrayList result, HashSet visiting) {
        // Example: with edges A to B, A to C and B to C, visit(A) adds C, then B. The second visit
        // of C stops here, and A is added last, giving [C, B, A].
        if(result.contains(node)) {
            return;
        }

        if(!visiting.contains(node)) {
            visiting.add(node);
            ArrayList edges = (ArrayList)((j14)this.secondary).get(node);
            if(edges != null) {
                int size = edges.size();
                for (int i = 0; i < size; i++) {
                    this.visit(edges.get(i), result, visiting);
                }
            }

            // Taking node off the path once its edges are done lets another path reach it without
            // being mistaken for a cycle. The result check above then stops the repeat.
            visiting.remove(node);
            result.add(node);
            return;
        }

        // Reached only when node is already on visiting but not yet in result, which happens when
        // an edge leads back to a node on the current path.
        ub3.f("This graph contains cyclic dependencies");
    }

    /**
     * Created lazily once under the lock. With no core threads, no maximum and a SynchronousQueue,
     * every task gets an idle thread or a new one, and idle threads end after 60 seconds.
     * Concurrency limits come from dispatchCalls, not from the pool.
     */
    public synchronized ExecutorService executorService() {
        ThreadPoolExecutor executor = (ThreadPoolExecutor)this.tertiary;
        if(executor == null) {
            TimeUnit unit = TimeUnit.SECONDS;
            SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
            String name = h65.b + " Dispatcher";
            g65 threadFactory = new g65(name, false);
            // Example: three calls submitted together with no idle threads start three new threads
            // at once, because the SynchronousQueue holds no backlog.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, unit, queue, threadFactory);
            this.tertiary = executor;
        }

        return executor;
    }

    public za3 findExistingCall(String host) {
        // Running calls are searched before ready ones, so when both deques hold a call to host,
        // it is the running call's counter that gets shared.
        Iterator running = ((ArrayDeque)this.secondary).iterator();
        while(running.hasNext()) {
            za3 call = (za3)running.next();
            if(jy1.f(((rt1)call.c.b.b).d, host)) {
                return call;
            }
        }

        Iterator ready = ((ArrayDeque)this.primary).iterator();
        while(ready.hasNext()) {
            za3 call = (za3)ready.next();
            if(jy1.f(((rt1)call.c.b.b).d, host)) {
                return call;
            }
        }

        return null;
    }

    /**
     * Wrappers are matched to modes by identity and kept for reuse; this method never removes
     * them.
     */
    public c94 wrapperFor(o5 mode) {
        ArrayList wrappers = (ArrayList)this.tertiary;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            c94 wrapper = (c94)wrappers.get(i);
            // Null slots are skipped, and the comparison uses ==, so an equal but distinct mode
            // gets a new wrapper.
            if(wrapper != null && wrapper.b == mode) {
                return wrapper;
            }
        }

        c94 created = new c94((Context)this.secondary, mode);
        wrappers.add(created);
        return created;
    }

    /**
     * Fills one slot per chain, for indexes 0 to params.c_2 - 1, and wraps the slots with params
     * in an mw2. Both seeds from setSeeds are needed: the chain starts use secondary and
     * computeChain uses quaternary. With params.c_2 of 67, there are 67 chains of 15 steps each.
     */
    public mw2 computePublicKey(qu2 address) {
        cy4 params = (cy4)this.tertiary;
        byte[][] chains = new byte[params.c_2][];
        int index = 0;
        while (true) {
            int length = params.c_2;
            if (index >= length) {
                return new mw2(params, chains);
            }
            i42 builder = new i42((byte) 1);
            builder.a = address.a;
            builder.b = address.b;
            builder.e = address.e;
            builder.f = index;
            builder.g = address.g;
            builder.d = address.d;
            // The address is rebuilt each round from the previous one, so fields other than f
            // carry over unchanged into every chain.
            address = new qu2(builder);
            if (index < 0 || index >= length) {
                break;
            }
            // Each of params.c_2 chains starts from a value derived from secretKeySeed and the
            // index encoded by pm1.M(index, 32). It is advanced the full 15 steps, with address
            // field f set to the chain index.
            chains[index] = this.computeChain(((z72)this.primary).a((byte[])this.secondary, pm1.M(index, 32)), 15, address);
            index++;
        }

        c.s("index out of bounds");
        return null;
    }

    /**
     * Reads under the registry's read lock. The TreeSet orders subscriptions by s84.f and drops
     * any that comparator treats as equal.
     */
    public TreeSet findSubscribers(Class messageType) {
        jb registry = (jb) this.secondary;
        HashMap subscriptionsByType = (HashMap) registry.a;
        // Ordering and equality both come from s84.f, so the returned set is also sorted in that
        // comparator's order.
        TreeSet result = new TreeSet<>(s84.f);
        ReentrantReadWriteLock.ReadLock lock = ((ReentrantReadWriteLock) registry.y).readLock();
        try {
            lock.lock();
            ArrayList direct = (ArrayList) subscriptionsByType.get(messageType);
            if (direct != null) {
                // Subscriptions stored under the exact type are added without checking their
                // handler types.
                result.addAll(direct);
            }
            // sm1.z gives the types searched next. Subscriptions under each of them are filtered
            // by the handler's declared types.
            Class[] superTypes = sm1.z(messageType);
            for (Class superType : superTypes) {
                ArrayList subscriptions = (ArrayList) subscriptionsByType.get(superType);
                if (subscriptions != null) {
                    int size = subscriptions.size();
                    for (int i = 0; i < size; i++) {
                        s84 subscription = (s84) subscriptions.get(i);
                        ii2 handler = (ii2) subscription.d.b;
                        for (Class handledType : handler.h) {
                            // && binds tighter than ||. A supertype subscription matches when the
                            // handler lists the exact type, or lists a supertype and handler.i is
                            // set.
                            if (handledType.equals(messageType) || handledType.isAssignableFrom(messageType) && handler.i) {
                                result.add(subscription);
                                // Stops after the first matching handled type, so each
                                // subscription in this list is added at most once.
                                break;
                            }
                        }
                    }
                }
            }
        } finally {
            lock.unlock();
        }
        return result;
    }

    /**
     * Only fields a, b and e are copied; the rest keep the defaults of a fresh builder.
     */
    public byte[] hashWithAddress(byte[] input, qu2 address) {
        // Fields d, f and g of the address are not copied, so two addresses that differ only there
        // give the same result.
        i42 builder = new i42((byte) 1);
        builder.a = address.a;
        builder.b = address.b;
        builder.e = address.e;
        qu2 keyAddress = new qu2(builder);
        return ((z72) this.primary).a(input, keyAddress.a());
    }

    /**
     * Both seeds must be exactly digestSize bytes. They are stored by reference, not copied.
     */
    public void setSeeds(byte[] secretKeySeed, byte[] publicSeed) {
        // A null secretKeySeed throws NullPointerException here, before any other check.
        int length = secretKeySeed.length;
        int digestSize = ((cy4) this.tertiary).a;
        if (length == digestSize) {
            if (publicSeed != null) {
                if (publicSeed.length == digestSize) {
                    // Both fields are replaced only when both lengths match, so a failure leaves
                    // the earlier seeds in place.
                    this.secondary = secretKeySeed;
                    this.quaternary = publicSeed;
                    return;
                }
                c.s("size of publicSeed needs to be equal to size of digest");
                return;
            }
            c.q("publicSeed == null");
            return;
        }
        c.s("size of secretKeySeed needs to be equal to size of digest");
    }

    /**
     * Unlike menus, the item wrapper is created anew for every click. The mode wrapper is reused
     * through wrapperFor, so the callback sees the same ActionMode object for one mode.
     */
    public boolean onActionItemClicked(o5 mode, MenuItem item) {
        return ((ActionMode.Callback)this.primary).onActionItemClicked(this.wrapperFor(mode), new th2((Context)this.secondary, (h94)item));
    }

    /**
     * The Menu wrapper is cached per menu builder, so repeated callbacks get the same Menu.
     */
    public boolean onCreateActionMode(o5 mode, mh2 menuBuilder) {
        ActionMode.Callback callback = (ActionMode.Callback)this.primary;
        c94 wrapper = this.wrapperFor(mode);
        j14 menus = (j14)this.quaternary;
        Menu menu = (Menu)menus.get(menuBuilder);
        // The first call for a builder creates and stores its wrapper. Builders are never removed
        // from this cache here.
        if(menu == null) {
            menu = new di2(((Context)this.secondary), menuBuilder);
            menus.put(menuBuilder, menu);
        }

        return callback.onCreateActionMode(wrapper, menu);
    }

    @Override
    public String toString() {
        String busId;
        StringBuilder builder;
        // Example: a kind 0 bus prints EventBus2 followed by its bus.id value in parentheses. Any
        // other kind uses Object.toString.
        if(this.kind == 0) {
            builder = new StringBuilder(EventBus2.class.getSimpleName()).append("(");
            busId = ((qe)this.quaternary).n("bus.id");
            builder.append(busId).append(")");
            return builder.toString();
        }

        return super.toString();
    }

    /**
     * A message with no subscribers is wrapped in in0 and sent to in0 subscribers. An in0 is never
     * wrapped again, which prevents endless wrapping.
     */
    public ni2 dispatch(Object message) {
        qe runtime = (qe)this.quaternary;
        TreeSet subscriptions = this.findSubscribers(message.getClass());
        ni2 publication;
        // Example: a String message with no subscribers goes out wrapped in an in0 to the in0
        // subscribers. An in0 with no subscribers is published with the empty set.
        if(subscriptions.isEmpty() && !message.getClass().equals(in0.class)) {
            TreeSet deadSubscriptions = this.findSubscribers(in0.class);
            in0 deadMessage = new in0(message);
            publication = new ni2(runtime, deadSubscriptions, deadMessage);
        }
        else {
            publication = new ni2(runtime, subscriptions, message);
        }

        try {
            // Any throwable from b(), errors included, reaches the handler loop, and the handlers
            // never rethrow it to the caller.
            publication.b();
            return publication;
        }
        catch(Throwable e) {
            // Publication errors go to every error handler in turn. A handler's own exception is
            // only printed, and the publication is returned either way.
            try {
                int i = 0;
                // The same error object, carrying a fixed message and e, is passed to every
                // handler.
                g23 error = new g23((byte)13, false);
                error.c_2 = "Error during publication of message";
                error.b = e;
                // tertiary is the errorHandlers list filled in the constructor.
                ArrayList handlers = (ArrayList)this.tertiary;
                int size = handlers.size();
                while(i < size) {
                    Object item = handlers.get(i);
                    i++;
                    pu1 handler = (pu1)item;
                    try {
                        handler.a(error);
                    }
                    catch(Throwable handlerError) {
                        handlerError.printStackTrace();
                    }
                }
            }
            catch(Throwable ignored) {
            }

            // The publication is returned after a failure just as after success, so callers cannot
            // tell the two apart by the return value.
            return publication;
        }
    }

    /**
     * Throws when the count would drop below zero, that is, when there are more unblocks than
     * successful blocks.
     */
    public void unblock() {
        // Shares this instance's monitor with tryBlock. Example: two successful tryBlock calls
        // allow two unblock calls, and a third takes the count to -1 and throws.
        synchronized(this) {
            ((AtomicInteger)this.primary).decrementAndGet();
            if(((AtomicInteger)this.primary).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * All four page actions are cleared first so that stale ones never remain. Forward is added
     * only before the last page and backward only after the first. With 3 items, page 0 gets only
     * forward and page 2 only backward.
     */
    public void updatePageAccessibilityActions() {
        f23 pageBackward = (f23)this.primary;
        h73 pageForward = (h73)this.tertiary;
        ViewPager2 viewPager = (ViewPager2)this.quaternary;
        // Defaults to page-left, and switches to page-right only for horizontal pagers in
        // right-to-left layout.
        int previousAction = android.R.id.accessibilityActionPageLeft;
        tv4.l(viewPager, android.R.id.accessibilityActionPageLeft);
        tv4.i(viewPager, 0);
        tv4.l(viewPager, android.R.id.accessibilityActionPageRight);
        tv4.i(viewPager, 0);
        tv4.l(viewPager, android.R.id.accessibilityActionPageUp);
        tv4.i(viewPager, 0);
        tv4.l(viewPager, android.R.id.accessibilityActionPageDown);
        tv4.i(viewPager, 0);
        // Actions stay cleared when the adapter is null, when it reports 0 items, or when H2 is
        // false.
        if(viewPager.getAdapter() != null) {
            int itemCount = viewPager.getAdapter().c();
            if(itemCount != 0 && viewPager.H2) {
                if(viewPager.getOrientation() == 0) {
                    // In right-to-left layout, left and right are swapped, so forward is
                    // page-left.
                    boolean isRtl = viewPager.w2.b.getLayoutDirection() == 1;
                    int nextAction = isRtl ? android.R.id.accessibilityActionPageLeft
                            : android.R.id.accessibilityActionPageRight;
                    if(isRtl) {
                        previousAction = android.R.id.accessibilityActionPageRight;
                    }
                    // Example: with itemCount 3, a d of 1 passes both checks, so both the forward
                    // and the backward action are added.
                    if(viewPager.d < itemCount - 1) {
                        tv4.m(viewPager, new d4(nextAction, (String) null), pageForward);
                    }
                    if(viewPager.d > 0) {
                        tv4.m(viewPager, new d4(previousAction, (String) null), pageBackward);
                        return;
                    }
                }
                else {
                    // Vertical pagers use down for forward and up for backward, with no direction
                    // swap.
                    if(viewPager.d < itemCount - 1) {
                        tv4.m(viewPager, new d4(android.R.id.accessibilityActionPageDown, (String) null), pageForward);
                    }
                    if(viewPager.d > 0) {
                        tv4.m(viewPager, new d4(android.R.id.accessibilityActionPageUp, (String) null), pageBackward);
                    }
                }
            }
        }
    }
}
