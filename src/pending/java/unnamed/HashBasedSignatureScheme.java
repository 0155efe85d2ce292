/*
 * Signs and verifies messages with a hash-based scheme that uses FORS trees under a hypertree of
 * layered trees, with every hash primitive supplied by a subclass through the abstract methods.
 * The constructor derives the size parameters from n, d, a, k and h. sign and verify each create a
 * scheme from the config's engineFactory and call setPublicSeed before hashing. They then split
 * the message hash into FORS bytes, a tree index and a leaf index, use ah4 for the FORS root, and
 * use ViewModelProvider for each hypertree layer. verify rebuilds the top root from the signature
 * and compares it with the given root.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import java.util.Arrays;
import java.util.LinkedList;

public abstract class HashBasedSignatureScheme {

    public final byte hashLen;

    public final int wotsLen;
    public final int len1;
    public final byte len2;
    public final byte logW;

    public final byte layers;
    public final byte forsHeight;
    public final byte forsTrees;
    public final byte treeIndexBits;

    public final int treeHeight;

    public HashBasedSignatureScheme(int n, int d, int a, int k, int h)
    {
        this.hashLen = (byte) n;
        this.logW = 4;

        // With logW 4 each digit is 4 bits, so len1 is 2n. For n = 16, len1 is 32, len2 is 3 and
        // wotsLen is 35.
        this.len1 = 8 * n / logW;
        int len2;
        if (n <= 8)
            len2 = 2;
        else if (n <= 136)
            len2 = 3;
        else if (n <= 256)
            len2 = 4;
        else {
            KeyFactory2.throwIllegalArgumentText("cannot precompute SPX_WOTS_LEN2 for n outside {2, .., 256}");
            // Ends this branch so that len2 is definitely assigned after the if chain.
            throw null;
        }
        this.len2 = (byte)len2;
        this.wotsLen = len1 + len2;

        this.layers = (byte) d;
        this.forsHeight = (byte) a;
        this.forsTrees = (byte) k;
        this.treeIndexBits = (byte) h;

        // Height of each hypertree layer. h = 63 with d = 7 gives 9, and integer division drops
        // any remainder.
        this.treeHeight = h / d;
    }

    /**
     * No-op by default. sign and verify call it before any other hash method, so a subclass can
     * prepare state from the public seed.
     */
    public void setPublicSeed(byte[] publicSeed) {
    }

    public abstract byte[] prfSecret(TaggedHolder address, byte[] pkSeed, byte[] skSeed);

    public abstract byte[] prfMessage(byte[] skPrf, byte[] optRand, byte[] msgHead, byte[] msgTail);

    public abstract SearchResultHandler hashMessage(byte[] rand, byte[] pkSeed, byte[] pkRoot, byte[] msgHead, byte[] msgTail);

    public abstract byte[] hashNodes(byte[] pkSeed, TaggedHolder address, byte[] left, byte[] right);

    public abstract byte[] hashLeaf(TaggedHolder address, byte[] pkSeed, byte[] msg);

    public abstract byte[] applyF(TaggedHolder address, byte[] pkSeed, byte[] mid);


    public static byte[] sign(
            AppConfig2 params,
            byte[] sk,
            byte[] skPrf,
            byte[] pkSeed,
            byte[] pkRoot,
            byte[] msgHead,
            byte[] msgTail,
            byte[] optRand
    ) {
        HashBasedSignatureScheme param = params.engineFactory.create();
        param.setPublicSeed(pkSeed);

        final byte layers = param.layers;

        ah4 forsEngine = new ah4(param, (byte)(3 | 16));

        final byte[] rand = param.prfMessage(skPrf, optRand, msgHead, msgTail);

        SearchResultHandler msgDigest = param.hashMessage(rand, pkSeed, pkRoot, msgHead, msgTail);

        // The digest yields the bytes that pick FORS leaves, the hypertree tree index (timestamp)
        // and the leaf index in the bottom tree (kind).
        final byte[] fors_msg = (byte[]) msgDigest.owner;
        long treeAndLeaf = msgDigest.timestamp;
        final int leaf_idx = msgDigest.kind;

        TaggedHolder tmp_adrs = new TaggedHolder((byte)1);
        tmp_adrs.setIntAt16AndClearTail(3);
        tmp_adrs.setLongAt8(treeAndLeaf);
        tmp_adrs.setIntAt20(leaf_idx);

        final TaggedHolder fors_tree_addr = new TaggedHolder(tmp_adrs);

        final byte forsHeight = param.forsHeight;
        final byte forsTrees = param.forsTrees;
        final int[] indices = ah4.extractIndices(fors_msg, forsHeight, forsTrees);

        final TreeSignature[] forsTrees_sign = new TreeSignature[forsTrees];

        for (int i = 0; i < forsTrees; ++i)
        {
            final int indice_i = indices[i];

            fors_tree_addr.setIntAt16AndClearTail(6);
            fors_tree_addr.setIntAt20(tmp_adrs.getIntAt20());
            fors_tree_addr.setIntAt24(0);

            // The trees share one index space of 2^forsHeight leaves each. With forsHeight 12,
            // tree 2 and index 5 give leaf 8197.
            final int tree_addr = i << forsHeight;
            fors_tree_addr.setIntAt28(tree_addr + indice_i);

            // This secret leaf value goes into the signature. putInt then rewrites the address
            // bytes, so the same object serves for secret derivation and for hashing.
            final byte[] prf = param.prfSecret(fors_tree_addr, pkSeed, sk);

            BytePacker.putInt((byte[]) fors_tree_addr.bytes, 3, 16);

            final byte[][] authPath = new byte[forsHeight][];

            for (int level = 0; level < forsHeight; ++level)
            {
                // Flips bit level of the index and clears the lower bits to find the sibling
                // subtree. For index 5 (binary 101), level 0 gives leaf 4, level 1 the pair
                // starting at 6, and level 2 the four starting at 0, each offset by tree_addr.
                final int sib_addr = tree_addr + ((indice_i >>> level ^ 1) << level);
                byte[] auth;
                if (sib_addr >>> level << level != sib_addr)
                {
                    auth = null;
                }
                else
                {
                    // tree hash over the 2^level leaves that start at sib_addr
                    LinkedList<StackNode> stack = new LinkedList<>();
                    TaggedHolder leaf_addr = new TaggedHolder(fors_tree_addr);
                    for (int idx = 0; idx < 1 << level; idx++)
                    {
                        leaf_addr.setIntAt16AndClearTail(6);
                        leaf_addr.setIntAt20(fors_tree_addr.getIntAt20());
                        leaf_addr.setIntAt24(0);
                        int node_idx = sib_addr + idx;
                        leaf_addr.setIntAt28(node_idx);
                        byte[] leafSecret = param.prfSecret(leaf_addr, pkSeed, sk);
                        BytePacker.putInt((byte[]) leaf_addr.bytes, 3, 16);
                        byte[] node = param.hashLeaf(leaf_addr, pkSeed, leafSecret);
                        leaf_addr.setIntAt24(1);
                        int height = 1;
                        // The stack top is index 0. A new node merges with the top while their
                        // heights match, moving node_idx to (node_idx - 1) / 2. After 2^level
                        // leaves exactly one node remains, the subtree root; at level 1, leaf 6 is
                        // pushed and leaf 7 merges with it into node 3.
                        while (!stack.isEmpty() && stack.get(0).height == height)
                        {
                            node_idx--;
                            node_idx /= 2;
                            leaf_addr.setIntAt28(node_idx);
                            node = param.hashNodes(pkSeed, leaf_addr, stack.remove(0).node, node);
                            height++;
                            leaf_addr.setIntAt24(height);
                        }
                        stack.add(0, new StackNode(height, node));
                    }
                    auth = stack.get(0).node;
                }
                authPath[level] = auth;
            }

            forsTrees_sign[i] = new TreeSignature(prf, authPath);
        }

        byte[] fors_pk;
        {
            final TaggedHolder fors_pk_addr = new TaggedHolder((byte)1);
            fors_pk_addr.setIntAt16AndClearTail(3);
            fors_pk_addr.setLongAt8(treeAndLeaf);
            fors_pk_addr.setIntAt20(leaf_idx);

            // Derived from the FORS signatures just built, through the same ah4 call that verify
            // makes.
            fors_pk = forsEngine.computeRootPk(forsTrees_sign, fors_msg, pkSeed, fors_pk_addr);
        }

        byte[] plainPkRoot = new byte[32];
        BytePacker.putInt(plainPkRoot, 2, 16);
        Arrays.fill(plainPkRoot, 20, 32, (byte)0);

        final ViewModelProvider handle = new ViewModelProvider(param, sk, pkSeed);

        TaggedHolder adrs = new TaggedHolder((byte)1);

        byte[] curSig;
        final TreeSignature[] htmssa;
        {
            adrs.setIntAt0(0);
            adrs.setLongAt8(treeAndLeaf);

            // Layer 0 signs the FORS public key at leaf_idx, and computeNode then yields that
            // tree's root for the next layer to sign.
            final TreeSignature lvl0Auth = handle.buildTreeSignature(
                    fors_pk,
                    sk,
                    leaf_idx,
                    pkSeed,
                    adrs
            );

            htmssa = new TreeSignature[layers];
            htmssa[0] = lvl0Auth;

            adrs.setIntAt0(0);
            adrs.setLongAt8(treeAndLeaf);
            curSig = handle.computeNode(leaf_idx, lvl0Auth, fors_pk, pkSeed, adrs);
        }

        for (int i = 1; i < layers; ++i)
        {
            final int treeHeight = param.treeHeight;
            // The low treeHeight bits pick the leaf in this layer's tree, and the rest name the
            // tree above. treeHeight 9 with treeAndLeaf 4660 gives leaf 52 and tree 9.
            final int tree_idx = (int)(treeAndLeaf & ((1 << treeHeight) - 1));
            treeAndLeaf >>>= treeHeight;

            adrs.setIntAt0(i);
            adrs.setLongAt8(treeAndLeaf);

            final TreeSignature auth_i = htmssa[i] = handle.buildTreeSignature(
                    curSig,
                    (byte[]) handle.skSeed,
                    tree_idx,
                    (byte[]) handle.pkSeed,
                    adrs
            );

            // The last layer's root is the public root itself, so the final pass skips
            // computeNode.
            curSig = i < layers - 1
                    ? handle.computeNode(tree_idx, auth_i, curSig, (byte[]) handle.pkSeed, adrs)
                    : curSig;
        }

        byte[][] temp_ = new byte[layers][];
        for (int i = 0; i != layers; ++i)
        {
            final TreeSignature s_i = htmssa[i];
            temp_[i] = ArrayUtil.concat(s_i.root, ArrayUtil.flatten(s_i.authPath));
        }

        final byte[] flSig1 = ArrayUtil.flatten(temp_);

        // Layout is rand, then each FORS tree's secret and auth path, then each layer's root field
        // and flattened auth path.
        final byte[][] out = new byte[1 + forsTrees + 1][];
        out[0] = rand;

        for (int i = 0; i != forsTrees; ++i)
        {
            final TreeSignature tree_i = forsTrees_sign[i];
            out[i + 1] = ArrayUtil.concat(tree_i.root, ArrayUtil.flatten(tree_i.authPath));
        }

        out[forsTrees + 1] = flSig1;

        return ArrayUtil.flatten(out);
    }


    public static boolean verify(AppConfig2 config, byte[] publicSeed, byte[] root, byte[] preHashH1, byte[] preHashH2, byte[] signature)
    {
        HashBasedSignatureScheme param = config.engineFactory.create();

        param.setPublicSeed(publicSeed);

        TaggedHolder tmp_adrs = new TaggedHolder((byte)1);

        // Counted in units of hashLen. Each FORS tree takes 1 plus forsHeight units, rand takes 1,
        // hypertree auth nodes take treeIndexBits, and each layer adds wotsLen. n 16, a 12, k 14,
        // h 63 and d 7 give (183 + 63 + 245) × 16 = 7856 bytes.
        final int forsSigLen = ((param.forsHeight + 1) * param.forsTrees + 1) + param.treeIndexBits;

        final int layers = param.layers;
        final int WOTS_LEN = param.wotsLen;
        final byte hashLen = param.hashLen;
        final int sigLen = (forsSigLen + layers * WOTS_LEN) * hashLen;
        // A wrong length returns false before DataRequest parses anything.
        if (sigLen != signature.length)
        {
            return false;
        }

        DataRequest psd = new DataRequest(hashLen, param.forsTrees, param.forsHeight, param.layers, param.treeHeight, param.wotsLen, signature);

        byte[] randBytes = (byte[]) psd.digest;

        final TreeSignature[] forsSig = (TreeSignature[]) psd.forsSignatures;
        final TreeSignature[] htssa = (TreeSignature[]) psd.layerSignatures;

        // rand is read from the signature, so the digest and both indices come out as sign derived
        // them.
        SearchResultHandler msgDigest = param.hashMessage(randBytes, publicSeed, root, preHashH1, preHashH2);

        final byte[] fors_msg = (byte[]) msgDigest.owner;
        long treeAndLeaf = msgDigest.timestamp;
        final int leaf_idx = msgDigest.kind;

        tmp_adrs.setIntAt16AndClearTail(3);
        tmp_adrs.setIntAt0(0);
        tmp_adrs.setLongAt8(treeAndLeaf);
        tmp_adrs.setIntAt20(leaf_idx);

        final ah4 eng = new ah4(param, (byte)(3 | 16));
        final byte[] forsRoot = eng.computeRootPk(forsSig, fors_msg, publicSeed, tmp_adrs);

        tmp_adrs.setIntAt16AndClearTail(2);
        tmp_adrs.setIntAt0(0);
        tmp_adrs.setLongAt8(treeAndLeaf);
        tmp_adrs.setIntAt20(leaf_idx);

        // Built without a secret seed, since verify only climbs trees through computeNode.
        final ViewModelProvider expand = new ViewModelProvider(param, null, publicSeed);
        final TaggedHolder htree_addr = new TaggedHolder((byte)1);

        byte[] curNode;
        {
            final TreeSignature l0Sig = htssa[0];
            htree_addr.setIntAt0(0);

            htree_addr.setLongAt8(treeAndLeaf);

            curNode = expand.computeNode(leaf_idx, l0Sig, forsRoot, publicSeed, htree_addr);
        }

        // Each pass splits treeAndLeaf as sign does and replaces curNode with the root one layer
        // up.
        for (int i = 1; i < ((HashBasedSignatureScheme) expand.scheme).layers; ++i)
        {
            final HashBasedSignatureScheme tempParam = (HashBasedSignatureScheme) expand.scheme;
            final int tree_idx = (int)(treeAndLeaf & ((1 << tempParam.treeHeight) - 1));
            treeAndLeaf >>>= tempParam.treeHeight;

            final TreeSignature auth = htssa[i];

            htree_addr.setIntAt0(i);
            htree_addr.setLongAt8(treeAndLeaf);

            curNode = expand.computeNode(tree_idx, auth, curNode, publicSeed, htree_addr);
        }

        // Accepts only when climbing every layer ends exactly at the given public root.
        return Arrays.equals(root, curNode);
    }

}
