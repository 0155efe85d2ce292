/*
 * Splits one flat encoded byte array into five regions described by EncodingParams: header, body,
 * tail, and two runs of equal-size blocks. getEncoded joins them back together. The constructor
 * rejects any input whose length differs from the computed total. In interleaved mode, the two
 * block runs alternate block by block in the encoded form. They are stored here as two contiguous
 * arrays and re-interleaved on output.
 */
package unnamed;

public final class EncodedBlocks extends SensitiveBase {
    public final EncodingParams params;
    public final byte[] headerBytes;
    public final byte[] bodyBytes;
    public final byte[] tailBytes;
    public final byte[] firstBlocks;
    public final byte[] secondBlocks;

    public EncodedBlocks(EncodingParams params, byte[] encoded) {
        super(true);
        int headerLen = params.headerLength;
        int totalLen = params.totalLength;
        int tailLen = params.tailLength;
        int blockCount = params.blockCount;
        // Integer division drops any remainder. A dataLength of 9 with 2 blocks gives blockLen 4,
        // and a blockCount of 0 throws ArithmeticException.
        int blockLen = params.dataLength / blockCount;
        int blocksTotalLen = blockCount * blockLen;
        // The body is totalLength minus tailLength bytes. With header 2, total 10, tail 3, 2
        // blocks and dataLength 8, the offsets are o1 9, o2 12 and o3 20, and the expected size is
        // 28.
        int o1 = headerLen + (totalLen - tailLen);
        int o2 = o1 + tailLen;
        int o3 = o2 + blocksTotalLen;
        int totalSize = o3 + blocksTotalLen;
        if (encoded.length != totalSize) {
            throw new IllegalArgumentException("encoded length mismatch: expected " + totalSize + ", got " + encoded.length);
        }
        this.params = params;
        this.headerBytes = ArrayUtil.copyRange(encoded, 0, headerLen);
        this.bodyBytes = ArrayUtil.copyRange(encoded, headerLen, o1);
        this.tailBytes = ArrayUtil.copyRange(encoded, o1, o2);
        if (params.interleaved) {
            this.firstBlocks = new byte[blocksTotalLen];
            this.secondBlocks = new byte[blocksTotalLen];
            int pos = o2;
            // With blockLen 4, the bytes run first[0..3], second[0..3], first[4..7], second[4..7].
            for (int i = 0; i < blockCount; i++) {
                System.arraycopy(encoded, pos, this.firstBlocks, i * blockLen, blockLen);
                pos += blockLen;
                System.arraycopy(encoded, pos, this.secondBlocks, i * blockLen, blockLen);
                pos += blockLen;
            }
        } else {
            this.firstBlocks = ArrayUtil.copyRange(encoded, o2, o3);
            this.secondBlocks = ArrayUtil.copyRange(encoded, o3, totalSize);
        }
    }

    public final byte[] getEncoded() {
        if (this.params.interleaved) {
            int blockCount = this.params.blockCount;
            int blockLen = this.params.dataLength / blockCount;
            // Holds header, body and tail, then one slice of each block run per block. Two blocks
            // give 7 parts.
            byte[][] parts = new byte[blockCount * 2 + 3][];
            int pi = 0 + 1;
            parts[0] = this.headerBytes;
            int pi2 = pi + 1;
            parts[pi] = this.bodyBytes;
            int pi3 = pi2 + 1;
            parts[pi2] = this.tailBytes;
            for (int i = 0; i < blockCount; i++) {
                int from = i * blockLen;
                int to = (i + 1) * blockLen;
                parts[pi3++] = ArrayUtil.copyRange(this.firstBlocks, from, to);
                parts[pi3++] = ArrayUtil.copyRange(this.secondBlocks, from, to);
            }
            return ArrayUtil.concatArrays(parts);
        } else {
            return ArrayUtil.concatArrays(this.headerBytes, this.bodyBytes, this.tailBytes, this.firstBlocks, this.secondBlocks);
        }
    }
}
