/*
 * Fills three static tables with curve parameter objects when the class loads. One maps a
 * normalised name to an identifier, one maps an identifier back to its name, and one maps an
 * identifier to its parameters. The static block builds fourteen wj3 objects from byte codes and
 * registers each against a zf4 identifier through defineCurve. defineCurve writes all three
 * tables, so they must exist before its first call.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Hashtable;

public abstract class NamedCurveTables {

    public static final Hashtable oidByName;
    public static final Hashtable parametersByOid;
    public static final Hashtable nameByOid;

    static {
        wj3 curve20 = new wj3((byte) 20);
        wj3 curve21 = new wj3((byte) 21);
        wj3 curve22 = new wj3((byte) 22);
        wj3 curve23 = new wj3((byte) 23);
        wj3 curve24 = new wj3((byte) 24);
        wj3 curve25 = new wj3((byte) 25);
        wj3 curve26 = new wj3((byte) 26);
        wj3 curve27 = new wj3((byte) 27);
        wj3 curve28 = new wj3((byte) 28);
        wj3 curve15 = new wj3((byte) 15);
        wj3 curve16 = new wj3((byte) 16);
        wj3 curve17 = new wj3((byte) 17);
        wj3 curve18 = new wj3((byte) 18);
        wj3 curve19 = new wj3((byte) 19);
        // The tables are created after the wj3 objects but before any defineCurve call, which
        // needs all three.
        oidByName = new Hashtable<>();
        parametersByOid = new Hashtable<>();
        nameByOid = new Hashtable<>();
        defineCurve("", zf4.i, curve20);
        defineCurve("", zf4.j, curve21);
        defineCurve("", zf4.k, curve22);
        defineCurve("", zf4.l, curve23);
        defineCurve("", zf4.m, curve24);
        defineCurve("", zf4.n, curve25);
        defineCurve("", zf4.o, curve26);
        defineCurve("", zf4.p, curve27);
        defineCurve("", zf4.q, curve28);
        defineCurve("", zf4.r, curve15);
        defineCurve("", zf4.s, curve16);
        defineCurve("", zf4.t, curve17);
        defineCurve("", zf4.u, curve18);
        defineCurve("", zf4.v, curve19);
    }

    public static z35 createParameters(DomainParams domainParams, String seedB64) {
        // Decodes the seed string with eq1.c and builds the parameters from it, then passes
        // parameters.j() to ManifestParser.i before returning them.
        z35 parameters = new z35(domainParams, eq1.c(seedB64));
        ManifestParser.i(parameters.j());
        return parameters;
    }

    public static void defineCurve(String name, e1 oid, y35 parameters) {
        Hashtable table = oidByName;
        // Lookups by name use the normalised form, while nameByOid keeps the name exactly as
        // given.
        String normalizedName = AlgorithmNames.c(name);
        table.put(normalizedName, oid);
        nameByOid.put(oid, name);
        parametersByOid.put(oid, parameters);
    }

    public static BigInteger unsignedBigInteger(String b64) {
        // Signum 1 reads the decoded bytes as a non-negative magnitude, so a leading byte of 0x80
        // or more never yields a negative value.
        return new BigInteger(1, eq1.c(b64));
    }
}
