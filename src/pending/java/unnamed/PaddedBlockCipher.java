/*
 * Buffers input in a block-sized array and hands full blocks to k.a, bringing in the padding
 * object only for the final block. h holds pending bytes, i counts them, j records the direction
 * set by f, and k is the cipher given to the constructor. f must run first; h(byte) and i(...)
 * then feed input, e and c size the output of an update and of the final call, and a finishes the
 * message.
 */
package unnamed;

public final class PaddedBlockCipher extends tn0 {
    public final g00 padding;

    public PaddedBlockCipher(f00 cipher) {
        this(cipher, new Monitor((byte) 12));
    }

    public PaddedBlockCipher(f00 cipher, g00 padding) {
        this.k = cipher;
        this.padding = padding;
        // The buffer length sets the block size that c, e and i(...) work with.
        this.h = new byte[cipher.getBlockSize()];
        this.i = 0;
    }

    public final int a(byte[] out, int outOffset) throws ky1 {
        int blockSize = this.k.getBlockSize();
        // An encryptor with a full buffer flushes that block first, so two blocks of room are
        // required, e.g. 32 bytes after outOffset for 16-byte blocks.
        if (this.j) {
            int resultLen = 0;
            if (this.i == blockSize) {
                if (outOffset + blockSize * 2 > out.length) {
                    j();
                    yt1.y("output buffer too short");
                    return 0;
                }
                resultLen = this.k.a(0, outOffset, this.h, out);
                this.i = 0;
            }
            // k.a always runs once more here, so encryption ends with one more block even when
            // nothing is buffered.
            this.padding.m(this.i, this.h);
            resultLen += this.k.a(0, outOffset + resultLen, this.h, out);
            j();
            return resultLen;
        } else if (this.i == blockSize) {
            // blockSize is reused as the result length: what k.a returns minus what padding.f
            // returns gives the count of bytes copied from h.
            blockSize = this.k.a(0, 0, this.h, this.h);
            this.i = 0;
            try {
                blockSize -= this.padding.f(this.h);
                System.arraycopy(this.h, 0, out, outOffset, blockSize);
                return blockSize;
            } finally {
                // j() runs even when padding.f or the copy throws.
                j();
            }
        } else {
            j();
            TabConfigurer.throwMessage("last block incomplete in decryption");
            return 0;
        }
    }

    /**
     * Final output size: input plus buffered bytes, rounded down to whole blocks, plus one block,
     * except when decrypting an exact multiple. With 16-byte blocks and i = 5, length 27 gives 32
     * when decrypting and 48 when encrypting; length 30 gives 48 either way.
     */
    public final int c(int length) {
        int total = length + this.i;
        int leftOver = total % this.h.length;
        if (leftOver == 0) {
            if (!this.j) {
                return total;
            }
        } else {
            total -= leftOver;
        }
        return total + this.h.length;
    }

    /**
     * Update output size: whole blocks only, holding one block back when the total is an exact
     * multiple. With 16-byte blocks and i = 5, length 27 gives 16 and length 30 gives 32; with i =
     * 0, length 0 gives 0.
     */
    public final int e(int length) {
        length += this.i;
        int leftOver = length % this.h.length;
        if (leftOver == 0) {
            return Math.max(0, length - this.h.length);
        }
        return length - leftOver;
    }

    /**
     * j() runs before initialization. A SecretParams wrapper gives its random to padding.l and its
     * inner parameters to k.init; other parameters go to k.init unchanged, with null for
     * padding.l.
     */
    public final void f(boolean forEncryption, s80 cipherParameters) {
        this.j = forEncryption;
        j();
        if (cipherParameters instanceof SecretParams) {
            SecretParams secretParams = (SecretParams) cipherParameters;
            this.padding.l(secretParams.random);
            this.k.init(forEncryption, secretParams.parameters);
            return;
        }
        this.padding.l(null);
        this.k.init(forEncryption, cipherParameters);
    }

    /**
     * The buffer is flushed only when already full and another byte arrives, so a full block stays
     * buffered for a; returns what k.a returned, or 0.
     */
    public final int h(byte in, byte[] out, int outOffset) {
        int resultLen = 0;
        if (this.i == this.h.length) {
            resultLen = this.k.a(0, outOffset, this.h, out);
            this.i = 0;
        }
        this.h[this.i] = in;
        this.i++;
        return resultLen;
    }

    public final int i(byte[] bArr, int bOff, int length, byte[] bArr2, int outOffset) {
        if (length < 0) {
            KeyFactory2.throwIllegalArgumentText("Can't have a negative input length!");
            return 0;
        }
        int blockSize = this.k.getBlockSize();
        int resultLen = e(length);
        // Room is checked against e(length) before anything is copied; a size of 0 or less skips
        // the check.
        if (resultLen <= 0 || outOffset + resultLen <= bArr2.length) {
            int gapLen = this.h.length - this.i;
            int resultLen2 = 0;
            // If the input fits in the free space it is only appended; otherwise the buffer is
            // topped up and flushed first.
            if (length > gapLen) {
                System.arraycopy(bArr, bOff, this.h, this.i, gapLen);
                bOff += gapLen;
                length -= gapLen;
                // When input and output share an array and ranOverlap reports true, the unread
                // input is copied to a temporary array so output written into bArr2 cannot
                // overwrite bytes not yet read.
                if (bArr == bArr2 && Utilities.ranOverlap(bOff, length, outOffset, resultLen)) {
                    byte[] tmp = new byte[length];
                    System.arraycopy(bArr2, bOff, tmp, 0, length);
                    bArr = tmp;
                    bOff = 0;
                }
                resultLen2 = this.k.a(0, outOffset, this.h, bArr2);
                this.i = 0;
                // The strict > keeps the last full block for the buffer, matching e. With 16-byte
                // blocks, i = 5 and length 43: 11 bytes fill h, k.a runs for it, k.a runs once
                // more for the next 16 bytes, and 16 bytes are buffered, as e(43) = 32 predicts.
                while (length > this.h.length) {
                    resultLen2 += this.k.a(bOff, outOffset + resultLen2, bArr, bArr2);
                    length -= blockSize;
                    bOff += blockSize;
                }
            }
            System.arraycopy(bArr, bOff, this.h, this.i, length);
            this.i += length;
            return resultLen2;
        }
        yt1.y("output buffer too short");
        return 0;
    }
}
