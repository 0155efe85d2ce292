/*
 * ML-KEM parameter sets and key material for k of 2, 3 and 4. The constructor derives the byte
 * sizes of each set. Three instances are built once in a static array that forParameterSet reads
 * by variant. isCanonical checks that packed 12-bit coefficients lie below 3329. hashG and hashH
 * run Sha3Digest at 512 and 256 bits. encapsulate derives a matrix from a seed, samples secret and
 * noise vectors, forms the public vector, encodes it, and returns the pieces as six byte arrays.
 */
package unnamed;

public final class MlKemParameters {
    public static final MlKemParameters[] parameterSets;
    public final int ciphertextLength;
    public final int compressedUBytes;
    public final short du;
    public final byte eta;
    public final byte k;
    public final TaggedHolder owner;
    public final int polyVectorBytes;
    public final int publicKeyLength;
    public final int secretKeyLength;
    public final int vectorBytes;

    static {
        // Each variant index must be 2, 3 or 4, or the constructor throws while the class loads.
        // The array order then lets forParameterSet use index minus 2.
        parameterSets = new MlKemParameters[]{new MlKemParameters(MlKemVariant.ML_KEM_512.index), new MlKemParameters(MlKemVariant.ML_KEM_768.index), new MlKemParameters(MlKemVariant.ML_KEM_1024.index)};
    }

    public MlKemParameters(int k) {
        this.k = (byte) k;
        int compressedUBytes, ciphertextLength;
        if (k != 2) {
            if (k != 3) {
                if (k != 4) {
                    // If the helper returns instead of throwing, throw null still ends this branch
                    // with an exception, so no object exists for an unsupported k.
                    KeyFactory2.throwIllegalArgumentText(StringConcat.surround(k, "K: ", " is not supported for ML-KEM"));
                    throw null;
                }
                this.eta = 2;
                this.du = 160;
                compressedUBytes = k * 352;
                this.compressedUBytes = compressedUBytes;
                // For k 4 the ciphertext is 4 × 352 + 160 = 1568 bytes.
                ciphertextLength = compressedUBytes + 160;
            } else {
                this.eta = 2;
                this.du = 128;
                compressedUBytes = k * 320;
                this.compressedUBytes = compressedUBytes;
                ciphertextLength = compressedUBytes + 128;
            }
        } else {
            // Only k 2 uses eta 3. Its ciphertext is 2 × 320 + 128 = 768 bytes.
            this.eta = 3;
            this.du = 128;
            compressedUBytes = k * 320;
            this.compressedUBytes = compressedUBytes;
            ciphertextLength = compressedUBytes + 128;
        }
        this.vectorBytes = k * 384;
        this.publicKeyLength = vectorBytes + 32;
        this.polyVectorBytes = this.vectorBytes;
        this.ciphertextLength = ciphertextLength;
        int polyBytes = this.polyVectorBytes;
        // For k 2 this is 768 + 800 + 64 = 1632 bytes, for k 3 it is 1152 + 1184 + 64 = 2400, and
        // for k 4 it is 1536 + 1568 + 64 = 3168.
        this.secretKeyLength = polyBytes + this.publicKeyLength + 64;
        this.owner = new TaggedHolder(this, (byte) 25);
    }

    public static MlKemParameters forParameterSet(MlKemVariant mlKemVariant) {
        // Relies on the static array holding k 2, 3 and 4 in that order.
        return parameterSets[mlKemVariant.index - 2];
    }

    /**
     * encoded needs at least k × 384 bytes. Every coefficient is checked with no early exit, and
     * the result is true only if the sign bit survives all the ANDs.
     */
    public final boolean isCanonical(byte[] encoded) {
        int result = -1;
        for (int poly = 0; poly < this.k; poly++) {
            int offset = poly * 384;
            int polyResult = -1;
            for (int pair = 0; pair < 128; pair++) {
                int pos = pair * 3 + offset;
                int low = encoded[pos] & 0xff;
                int mid = encoded[pos + 1] & 0xff;
                // a 12-bit coefficient minus 3329 stays negative only while it is below the modulus
                polyResult = polyResult & (short) ((low | mid << 8) & 0xfff) - 3329
                        & (short) (((encoded[pos + 2] & 0xff) << 4 | mid >> 4) & 0xfff) - 3329;
            }
            result &= polyResult;
        }
        return result < 0;
    }

    public static void hashG(byte[] input, byte[] output) {
        Sha3Digest sha3Digest = new Sha3Digest(512);
        sha3Digest.update(input, 0, input.length);
        // A 512-bit digest needs 64 bytes in output. encapsulate copies the first 32 of them into
        // the public key.
        sha3Digest.doFinal(output, 0);
    }

    public static void hashH(byte[] input, int offset, int length, byte[] output, int outOffset) {
        Sha3Digest sha3Digest = new Sha3Digest(256);
        sha3Digest.update(input, offset, length);
        // The 256-bit digest is written at outOffset, so output needs 32 bytes from there.
        sha3Digest.doFinal(output, outOffset);
    }

    public final byte[][] encapsulate(byte[] seed, byte[] secretSeed) {
        TaggedHolder owner = this.owner;
        // The owner was built with this object, so params holds the sizes of this parameter set.
        MlKemParameters params = (MlKemParameters) owner.payload;
        byte k = params.k;
        int vectorBytes = params.vectorBytes;
        PolyMatrixRow secret = new PolyMatrixRow((int) k);
        SamplingProcessor[] secretPolys = (SamplingProcessor[]) secret.polys;
        PolyMatrixRow noise = new PolyMatrixRow((int) k);
        SamplingProcessor[] noisePolys = (SamplingProcessor[]) noise.polys;
        byte[] seeds = new byte[64];
        // The seed is hashed with k appended as one extra byte, so each parameter set derives
        // different seeds from the same input.
        hashG(ArrayUtil.appendByte(seed, (byte) k), seeds);
        PolyMatrixRow[] matrix = new PolyMatrixRow[k];
        for (int i = 0; i < k; i++) {
            matrix[i] = new PolyMatrixRow((int) k);
        }
        owner.sampleMatrix(matrix, seeds, false);
        Shake128Xof xof = new Shake128Xof(256);
        // k 3 and 4 sample with sampleCbd2 and k 2 with sampleCbd3. The nonce is never reset, so
        // with k 3 the secret uses 0 to 2 and the noise uses 3 to 5.
        if (params.eta == 2) {
            int i = 0;
            byte nonce = 0;
            while (i < k) {
                secretPolys[i].sampleCbd2(nonce, xof, seeds);
                i++;
                nonce++;
            }
            int j = 0;
            while (j < k) {
                noisePolys[j].sampleCbd2(nonce, xof, seeds);
                j++;
                nonce++;
            }
        } else {
            int i = 0;
            byte nonce = 0;
            while (i < k) {
                secretPolys[i].sampleCbd3(nonce, xof, seeds);
                i++;
                nonce++;
            }
            int j = 0;
            while (j < k) {
                noisePolys[j].sampleCbd3(nonce, xof, seeds);
                j++;
                nonce++;
            }
        }
        // The secret and noise go into NTT form before the multiply and add; the sum stays in NTT
        // form, reduced, as the public vector.
        secret.toNtt();
        noise.toNtt();
        PolyMatrixRow product = new PolyMatrixRow((int) k);
        SamplingProcessor[] productPolys = (SamplingProcessor[]) product.polys;
        for (int i = 0; i < k; i++) {
            // Each row of the matrix is combined with the secret vector into one polynomial, whose
            // coefficients are then rescaled through montgomeryReduce.
            PolyMatrixRow.accumulate(productPolys[i], matrix[i], secret, params);
            short[] coeffs = (short[]) productPolys[i].coeffs;
            for (int j = 0; j < 256; j++) {
                coeffs[j] = KeyCodec.montgomeryReduce(coeffs[j] * 1353);
            }
        }
        // The noise is added only after each product row has been rescaled, and the sum is reduced
        // once at the end.
        for (int i = 0; i < productPolys.length; i++) {
            productPolys[i].add(noisePolys[i]);
        }
        for (int i = 0; i < productPolys.length; i++) {
            productPolys[i].reduce();
        }
        byte[] publicKey = new byte[params.publicKeyLength];
        product.encode(publicKey);
        // The public key is the encoded vector followed by the first 32 seed bytes. For k 3 that
        // is 1152 + 32 = 1184 bytes.
        System.arraycopy(seeds, 0, publicKey, vectorBytes, 32);
        byte[] encodedSecret = new byte[vectorBytes];
        secret.encode(encodedSecret);
        int polyVectorBytes = this.polyVectorBytes;
        byte[] secretKey = new byte[polyVectorBytes];
        // The secret key array holds only the encoded secret vector, polyVectorBytes long.
        System.arraycopy(encodedSecret, 0, secretKey, 0, polyVectorBytes);
        byte[] publicKeyHash = new byte[32];
        hashH(publicKey, 0, publicKey.length, publicKeyHash, 0);
        byte[] publicCopy = new byte[this.publicKeyLength];
        System.arraycopy(publicKey, 0, publicCopy, 0, publicCopy.length);
        // The six results are, in order: the public key without its last 32 bytes, those 32 seed
        // bytes, the encoded secret vector, the 32-byte public key hash, secretSeed, and seed
        // followed by secretSeed.
        return new byte[][]{ArrayUtil.copyRange(publicCopy, 0, publicCopy.length - 32), ArrayUtil.copyRange(publicCopy, publicCopy.length - 32, publicCopy.length), secretKey, publicKeyHash, secretSeed, ArrayUtil.concatBytes(seed, secretSeed)};
    }
}
