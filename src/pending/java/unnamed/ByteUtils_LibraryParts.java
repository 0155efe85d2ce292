/*
 * Static helpers with no shared state apart from one preset provider. They cover Kotlin-style type
 * checks that throw ClassCastException on a mismatch, bracketed formatting of an array slice, and
 * work cancellation that walks dependents before stopping the worker and notifying schedulers.
 * Also here: decompression of a point on a binary-field curve built from repeated squaring and
 * traces, escaping of bytes into C-style text, and a text summary and a hash of a node with
 * children. createClient only casts its callback arguments and forwards them to buildClient, which
 * throws UnsupportedOperationException.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.appbar.AppBarLayout;

import flar2.appdashboard.R;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Library internals (kotlin collection/function helpers, WorkManager cancel-work, curve point decoding, protobuf/ByteString escaping, navigation back stack hashing, play-services client factory) moved unchanged out of ByteUtils. Nothing in the app calls them; stays out of the build.
 */
final class ByteUtils_LibraryParts {
    /**
     * Created once when the class loads and shared by every user of this field.
     */
    public static final ProviderStub emptyProvider = new ProviderStub((byte) 2);

    /**
     * Rejects maps that implement Iterable2 with a ClassCastException naming
     * kotlin.collections.MutableMap. Otherwise it returns the same instance.
     */
    public static Map asMutableMap(LinkedHashMap linkedHashMap) {
        if (linkedHashMap instanceof Iterable2) {
            throwClassCast("kotlin.collections.MutableMap", linkedHashMap);
            throw null;
        }
        return linkedHashMap;
    }

    /**
     * Formats i2 elements starting at objArr[i]. For example, two elements give "[a, b]". An
     * element that is the collection itself prints as "(this Collection)" instead of recursing
     * into its toString.
     */
    public static final String arrayToString(Object[] objArr, int i, int i2, MutableListBuilder collection) {
        // Example: objArr {x, y, z} with i 1 and i2 2 gives "[y, z]", and i2 0 gives "[]". Indexes
        // past the array's end throw ArrayIndexOutOfBoundsException.
        StringBuilder sb = new StringBuilder(i2 * 3 + 2);
        sb.append("[");
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 > 0) {
                sb.append(", ");
            }
            Object obj = objArr[i + i3];
            // Identity is compared, not equals, so an equal but separate collection is printed
            // through its own toString.
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        String sb2 = sb.toString();
        return sb2;
    }

    public static void checkFunctionArity(int i, Object obj) {
        // Example: a Mapper checked with i 1 passes. With i 2 it throws a ClassCastException
        // naming kotlin.jvm.functions.Function2.
        if (!isFunctionOfArity(i, obj)) {
            throwClassCast("kotlin.jvm.functions.Function" + i, obj);
            throw null;
        }
    }

    /**
     * Gathers the id and all its descendants and updates only those specs that exist and are not
     * completed. Schedulers are then told to cancel only the root id.
     */
    public static final void cancelWorkAndDependents(WorkContext workContext, String str) {
        WorkDatabase workDatabase = workContext.database;
        // getClass serves as a null check: a null database throws NullPointerException here before
        // any query runs.
        workDatabase.getClass();
        WorkSpecDao workSpecDao2 = workDatabase.A();
        DependencyDao dependencyDao = workDatabase.v();
        // The root id is first in the list, so it is looked up and updated before its descendants.
        List<String> createListBuilder = Lists.newArrayList(new String[]{str});
        createListBuilder.addAll(DependencyTraversal.collectDescendants(dependencyDao, str));
        ArrayList<String> arrayList = new ArrayList<>();
        for (String label : createListBuilder) {
            WorkSpec workSpec2 = workSpecDao2.getWorkSpec(label);
            if (workSpec2 != null) {
                if (!workSpec2.isCompleted()) {
                    arrayList.add(label);
                }
            }
        }
        WorkSpecDao workSpecDao3 = workContext.database.A();
        // Each remaining id is updated in its own blocking call rather than one shared call for
        // all of them.
        for (String str2 : arrayList) {
            ((Number) RoomTransactions.performBlocking(workSpecDao3.db, false, true, new DaoStatement(str2, (byte) 11))).intValue();
        }
        Processor processor = workContext.processor;
        WorkerHandle workerWrapper;
        // The id is added to processor.enqueued and its worker looked up under the processor lock.
        // startWork then runs outside the lock.
        synchronized (processor.lock) {
            Logger2.get().getClass();
            processor.enqueued.add(str);
            workerWrapper = processor.lookup(str);
        }

        Processor.startWork(workerWrapper, 1);
        for (Scheduler scheduler : (List<Scheduler>) workContext.schedulers) {
            scheduler.cancel(str);
        }
        workContext.eventSink.getClass();
    }

    /**
     * Decompresses a point on a binary-field curve. The input's lowest bit selects between the two
     * y roots, and the whole array is read as unsigned x.
     */
    public static CurvePoint decodePoint(CurveParams curveParams, byte[] bArr) {
        // The last byte carries the bit that selects the root, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        ActionListener yBit = curveParams.fromBigInteger(BigInteger.valueOf(bArr[bArr.length - 1] & 1));
        ActionListener xElement = curveParams.fromBigInteger(new BigInteger(1, bArr));
        if (!computeTrace(xElement).equals(curveParams.coefficientA)) {
            // Adding one toggles x's constant term, so its trace matches coefficient a.
            xElement = xElement.addOne();
        }
        ActionListener yElement;
        if (xElement.isZero()) {
            // When x is zero there is a single y, the square root of b.
            yElement = curveParams.coefficientB.sqrt();
        } else {
            // beta = x + a + b / x^2. A solution z of z^2 + z = beta gives y = x * z.
            ActionListener beta = xElement.square().invert().multiply(curveParams.coefficientB).add(curveParams.coefficientA).add(xElement);
            // Solve z^2 + z = beta with random trials; null when there is no solution
            solve: {
                if (!beta.isZero()) {
                    // Each trial starts z from the same fixed constant and draws t as a fresh
                    // random element of fieldSize bits.
                    ActionListener start = curveParams.fromBigInteger(BigIntegerConstants.SOLVER_START);
                    Random random = new Random();
                    int fieldSize = beta.getFieldSize();
                    ActionListener z;
                    do {
                        ActionListener t = curveParams.fromBigInteger(new BigInteger(fieldSize, random));
                        ActionListener w = beta;
                        z = start;
                        // Each round squares w and adds beta. After fieldSize - 1 rounds, w equals
                        // beta + beta^2 + beta^4 + ... up to beta^(2^(m-1)), which is the trace of
                        // beta.
                        for (int i2 = 1; i2 <= fieldSize - 1; i2++) {
                            ActionListener w2 = w.square();
                            z = z.square().add(w2.multiply(t));
                            w = w2.add(beta);
                        }
                        // After fieldSize - 1 rounds, a nonzero w means the equation has no
                        // solution. The null result then ends in "Invalid point compression".
                        if (!w.isZero()) {
                            beta = null;
                            break solve;
                        }
                    } while (z.square().add(z).isZero());
                    // beta is reused to hold the root z. A zero beta skips the block and stays
                    // zero, and then y is x times 0 or x times 1, chosen by yBit.
                    beta = z;
                }
            }
            if (beta != null) {
                // The two roots are z and z + 1. The one whose trace equals yBit is used.
                yElement = xElement.multiply(!computeTrace(beta).equals(yBit) ? beta.addOne() : beta);
            } else {
                yElement = null;
            }
        }
        if (yElement != null) {
            return curveParams.createPoint(xElement.toBigInteger(), yElement.toBigInteger());
        }
        KeyFactory2.throwIllegalArgumentText("Invalid point compression");
        return null;
    }

    /**
     * Arity comes from the interface the object implements, except that ItemCountProvider reports
     * its own. Unknown kinds give -1, which matches no non-negative arity.
     */
    public static boolean isFunctionOfArity(int i, Object obj) {
        int i2;
        if (obj instanceof Invokable) {
            if (obj instanceof ItemCountProvider) {
                i2 = ((ItemCountProvider) obj).getCount();
            } else if (obj instanceof Supplier) {
                i2 = 0;
            } else if (obj instanceof Mapper) {
                i2 = 1;
            } else if (obj instanceof Function2) {
                i2 = 2;
            } else if (obj instanceof TriFunction) {
                i2 = 3;
            } else if (obj instanceof Function4) {
                i2 = 4;
            } else if (obj instanceof Function6) {
                i2 = 6;
            } else {
                i2 = -1;
            }
            // Example: a Function2 gives i2 = 2, so only i = 2 returns true. An object that is not
            // Invokable returns false for every i.
            if (i2 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps keys whose flag is not enabled and not hidden, in map order, then keeps those the
     * predicate accepts.
     */
    public static final ArrayList filterKeysByPredicate(Map map, Mapper function1) {
        // A null map throws NullPointerException here, before anything is copied.
        map.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            FlagState configFlagState = (FlagState) entry.getValue();
            if (!(configFlagState != null ? configFlagState.enabled.booleanValue() : false)) {
                if (!configFlagState.hidden) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        Set<String> set = linkedHashMap.keySet();
        ArrayList arrayList = new ArrayList();
        for (Object obj : set) {
            // The predicate's result is cast to Boolean and unboxed, so a null or non-Boolean
            // result throws.
            if (((Boolean) function1.invoke((String) obj))) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static final String describeNode(TreeNode node) {
        // The text is the node name followed by "(", then the items of Enums.range(0, child count)
        // mapped through DispatchFunction and joined by ", ", then ")". A null name prints as
        // "null(".
        return CollectionJoiner.joinToString(Enums.range(0, node.getChildCount()), ", ", String.valueOf(node.getName()).concat("("), ")", new DispatchFunction(node, (byte) 8), 24);
    }

    public static String escapeBytes(ByteString byteString) {
        // Capacity is one char per byte, and escapes grow the builder beyond that as needed. The
        // three checks above the switch use the ASCII codes of the double quote, the single quote
        // and the backslash.
        StringBuilder sb = new StringBuilder(byteString.size());
        for (int i = 0; i < byteString.size(); i++) {
            byte b = byteString.byteAt(i);
            if (b != 34) {
                if (b != 39) {
                    if (b != 92) {
                        switch (b) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                if (b >= 32 && b <= 126) {
                                    sb.append((char) b);
                                    break;
                                } else {
                                    sb.append('\\');
                                    // b is sign-extended to int, but the masks keep only its low
                                    // eight bits, split 2, 3 and 3 bits into octal digits.
                                    // Example: byte -1 gives \377, byte 0 gives \000.
                                    sb.append((char) ((((b >>> 6) & 3) + 48)));
                                    sb.append((char) ((((b >>> 3) & 7) + 48)));
                                    sb.append((char) (((b & 7) + 48)));
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * Absolute trace: x + x^2 + x^4 + ... up to x^(2^(m-1)), where m is the field size. The loop
     * squares and adds x, m - 1 times.
     */
    public static ActionListener computeTrace(ActionListener element) {
        ActionListener trace = element;
        // Example: for field size 3 the loop runs twice, giving x^2 + x and then x^4 + x^2 + x.
        for (int i = 1; i < element.getFieldSize(); i++) {
            trace = trace.square().add(element);
        }
        return trace;
    }

    public static final int computeTreeHash(TreeNode node, TreeNode[] navBackStackEntryArr) {
        navBackStackEntryArr.getClass();
        // Combines the node name, the array, and then child names and child values in ascending
        // index order, with factor 31 as in List.hashCode. A null name or value counts as 0.
        int baseHash = (node.getName().hashCode() * 31) + Arrays.hashCode(navBackStackEntryArr);
        int remaining = node.getChildCount();
        int namesHash = 1;
        while (remaining > 0) {
            // getChildCount is read again on each step, so the index childCount - remaining walks
            // 0, 1, 2 in order as long as the count does not change during the loop. Example: with
            // 3 children, remaining goes 3, 2, 1 and reads children 0, 1, 2.
            int childCount = node.getChildCount();
            TreeNode child = node.getChild(childCount - remaining);
            remaining--;
            String name = child.getName();
            namesHash = (namesHash * 31) + (name != null ? name.hashCode() : 0);
        }
        int remaining2 = node.getChildCount();
        int valuesHash = 1;
        while (remaining2 > 0) {
            int childCount = node.getChildCount();
            NodeValue value = node.getChild(childCount - remaining2).getValue();
            remaining2--;
            valuesHash = (valuesHash * 31) + (value != null ? value.hashCode() : 0);
        }
        // The three parts are chained with factor 31, so the same child names in a different order
        // give a different hash.
        return (((baseHash * 31) + namesHash) * 31) + valuesHash;
    }

    @Override // unnamed.ClientFactory
    public Client createClient(Context context, Looper looper, BillingSyncRequest q, Object o, ConnectionCallbacks jn, ConnectionFailedCallbacks kn) {
        // The callbacks must be ListenerHolder instances, or the cast throws.
        return buildClient(context, looper, q, o, (ListenerHolder) jn, (ListenerHolder) kn);
    }

    public Client buildClient(Context context, Looper looper, BillingSyncRequest q, Object o, ListenerHolder v, ListenerHolder v1) {
        // Subclasses must override this; the base class has no client to build.
        throw new UnsupportedOperationException("buildClient must be implemented");
    }
}
