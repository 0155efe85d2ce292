package unnamed;

import java.util.Arrays;

// Matrix arithmetic modulo 2^16 and bit packing, sized by the width and the
// number of bits per value given at construction.
public final class MatrixBitCodec {

    public final short size;
    public final int range;
    public final byte bits;
    public final int headerBytes;
    public final int paddingBytes;
    public final int blockBytes;
    public final int extraBytes;
    public final int frameBytes;
    public final int remainBytes;
    public final int keyBytes;
    public final int saltBytes;
    public final int ivBytes;
    public final int tagBytes;
    public final short[] table;
    public final Quantizer coder;

    // --- Instantiation ---

    public MatrixBitCodec(final int width, final int regBits, final boolean encry_flag, final boolean variant_D) {
        size = (short) width;
        range = 1 << 16;
        bits = (byte) regBits;

        // 64 values of regBits bits each; twice as many for variant D.
        final int blockBits = regBits * 64;
        final int keyBits = variant_D ? regBits * 128 : blockBits;
        // Example: regBits 2 gives 128 bits, so blockBytes is 16, and keyBytes is 16, or 32 for
        // variant D.
        blockBytes = blockBits / 8;
        keyBytes = keyBits / 8;

        // The salt, IV, tag and extra sizes all equal blockBytes.
        saltBytes = blockBytes;
        ivBytes = saltBytes;
        tagBytes = ivBytes;
        extraBytes = tagBytes;

        // Padding exists only for variant D, where it is two extra blocks long.
        paddingBytes = variant_D ? extraBytes * 2 : 0;
        // Each of the width columns takes 128 bits, which is 16 bytes, so width 640 gives 10240.
        final int matrixBytes = width * 128 / 8;
        frameBytes = 128 + matrixBytes + paddingBytes;
        headerBytes = matrixBytes + 16;
        // Example with width 640 and regBits 2: headerBytes is 10256 and remainBytes is 10240 + 16
        // + 10272 = 20528.
        remainBytes = 16 * width + extraBytes + (headerBytes + extraBytes);

        // Only a width of exactly 976 selects longTable.
        table = width == 976 ? longTable : shortTable;
        // The coder's last argument is 0 when encry_flag is set and 1 otherwise.
        coder = encry_flag ? new Quantizer(width, (1 << 16), (byte) 0x00) : new Quantizer(width, (1 << 16), (byte) 0x01);
    }

    // --- Public API ---

    // Creates a codec from the values held in a CodecConfig.
    public static MatrixBitCodec fromConfig(final CodecConfig config) {

        return new MatrixBitCodec(config.width, config.regBits, config.encryFlag, config.variantD);
    }

    // Transposes an 8 x width matrix into a width x 8 matrix.
    public static short[] transpose(final short[] src, final int width) {

        // Example with width 3: src[1 * 3 + 2], at row 1 column 2, lands in tr[2 * 8 + 1].
        final short[] tr = new short[8 * width];
        for (int r = 0; r < width; r++) {
            for (int c = 0; c < 8; c++) {
                tr[r * 8 + c] = src[c * width + r];
            }
        }
        return tr;
    }

    // Reads 64 values of `bits` bits each, least significant bit first,
    // and scales them onto the full range.
    public final short[] unpackBits(final byte[] data) {
        final int size = 8;
        final short[] bits = new short[size * size];
        int pos_B = 0, offset = 0;

        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int val = 0;
                for (int b = 0; b < this.bits; b++) {
                    // data needs at least 8 * bits bytes. The local array named bits hides the
                    // field, hence this.bits.
                    int bitVal = 1 & (data[pos_B] >>> offset);
                    val += bitVal << b;
                    offset++;
                    pos_B += offset >>> 3;
                    offset &= 0x7;
                }
                // Example: with 2 bits the divisor is 65536 / 4 = 16384, so 3 becomes 49152,
                // stored as the short -16384.
                final int divisor = this.range / (1 << this.bits);
                bits[row * size + col] = (short) (val * divisor);
            }
        }
        return bits;
    }

    // Element-wise matrix addition mod 2^16:
    public final short[] addModulo(final short[] a, final short[] b, final int m, final int n) {

        final short[] c = new short[m * n];
        final int CUT_LIMIT = this.range - 1;

        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                final int idx = i * n + j;
                // Shorts are sign-extended here, but the low 16 bits of the sum match the unsigned
                // result: -1 + 1 gives 0.
                final int val = a[idx] + b[idx];
                c[idx] = (short) (val & CUT_LIMIT);
            }
        }
        return c;
    }

    // Matrix multiplication mod 2^16:
    public final short[] multiplyMatrix(final short[] a, final int m, final int n, final short[] b, final int p) {

        final short[] c = new short[m * p];
        // a is m x n and b is n x p, both row-major. One int row of sums is reused and zeroed for
        // each output row.
        final int[] accumulator = new int[p];
        final int CUT_LIMIT = this.range - 1;

        for (int i = 0; i < m; i++) {
            Arrays.fill(accumulator, 0);
            final int i_offset = i * n;
            for (int j = 0; j < n; j++) {
                final short a_val = a[i_offset + j];
                final int j_offset = j * p;
                for (int k = 0; k < p; k++) {
                    // The int sum may overflow, but it wraps modulo 2^32, so its low 16 bits are
                    // still exact modulo 2^16.
                    accumulator[k] += b[j_offset + k] * a_val;
                }
            }

            final int c_offset = i * p;
            for (int k = 0; k < p; k++) {
                c[c_offset + k] = (short) (accumulator[k] & CUT_LIMIT);
            }
        }
        return c;
    }

    // Packs each 16-bit value into bytes, most significant bit first.
    public final byte[] packBits(final short[] val) {
        final int size = val.length;
        // The output has two bytes per value, and an empty input yields an empty array.
        final byte[] out = new byte[16 * size / 8];
        int src = 0, dst = 0, leftB = 0;
        short buffer = 0;

        // On the first pass leftB is 0, so nothing is written before val[0] is loaded.
        while (dst < out.length && (src < size || (src == size && leftB > 0))) {
            byte bitCounter = 0;

            // Bit write loop.
            while (bitCounter < 8) {
                final int freeBits = 8 - bitCounter;
                final int take = Math.min(freeBits, leftB);
                final int shift = leftB - take;
                final short mask = (short) ((1 << take) - 1);

                // Each piece lands in bits of this byte not yet written, so adding to the zeroed
                // array acts as OR.
                out[dst] += (byte) (mask & buffer >> shift) << (freeBits - take);
                bitCounter += take;
                leftB -= take;

                // Once the current value is used up, load the next one if any remain.
                if (leftB != 0) {
                    continue;
                }
                if (src >= size) {
                    break;
                }
                buffer = val[src];
                src++;
                src = (short) src;

                leftB = 16;
            }

            // Move on once a whole byte has been written.
            if (bitCounter == 8) {
                dst++;
                dst = (short) dst;
            }
        }
        return out;
    }

    // Maps each 16-bit value to a signed sample: the upper 15 bits are compared
    // against the table and the lowest bit gives the sign.
    public final short[] quantize(final short[] a, final int offset, final int m, final int n) {

        final int limit = table.length - 1;
        final short[] c = new short[m * n];

        for (int i = 0; i < m * n; i++) {

            final int a_val = a[offset + i] & 0xFFFF;
            final int a_val_half = a_val >>> 1;
            final int a_val_lsb = a_val & 1;
            int intRound = 0;

            // Counts the table entries below the upper 15 bits.
            for (int j = 0; j < limit; j++) {
                // The sign bit of the difference replaces a branch. The last table entry is never
                // compared, since the loop stops at length - 1.
                intRound += (table[j] - a_val_half) >>> 31;
            }

            // Lowest bit 0 keeps the count. Lowest bit 1 gives -count, since 1 + ~count equals
            // -count, so count 2 gives -2.
            c[i] = (short) (a_val_lsb + (intRound ^ (-a_val_lsb)));

        }
        return c;
    }

    // Reads consecutive 16-bit words from the byte stream, most significant bit first.
    public final short[] unpackWords(final byte[] data, final int m, final int n) {

        final short[] a_val = new short[m * n];
        int byte_src = 0, word_dest = 0;
        byte bitsLeft = 0, byteBits = 0;

        // If data runs out, the remaining words stay 0, and a word cut short keeps only the high
        // bits already filled.
        while (word_dest < m * n && (byte_src < data.length || (byte_src == data.length && bitsLeft > 0))) {
            byte word_bitPos = 0;

            // Word write loop.
            while (word_bitPos < 16) {
                final int word_bitDeficit = 16 - word_bitPos;
                final int chunk_request = Math.min(word_bitDeficit, bitsLeft);

                // Builds the mask for extraction and stitching.
                final int raw_mask = (1 << chunk_request) - 1;
                final int cut_mask = (short) (raw_mask & 0xFFFF);

                // Extracts the requested bits from the top of the current byte.
                final int shifted_byte = byteBits & 0xFF;
                final int target_shift = bitsLeft & 0xFF;
                final byte isolated_bits = (byte) ((shifted_byte >>> (target_shift - chunk_request)) & (cut_mask & 0xFFFF) & 0xFF);
                final int shift_no_overflow = 16 - (word_bitPos & 0xFF) - chunk_request;

                // New bits go into positions that are still zero, so the addition acts as OR.
                a_val[word_dest] = (short) (0xFFFF & ((a_val[word_dest] & 0xFFFF) + ((isolated_bits & 0xFF) << shift_no_overflow)));
                word_bitPos += chunk_request;
                bitsLeft -= chunk_request;
                final int clear_mask = ~(cut_mask << bitsLeft);

                // Clears the bits that were just consumed.
                byteBits &= clear_mask;

                // Once the current byte is used up, load the next one if any remain.
                if (bitsLeft != 0) {
                    continue;
                }
                if (byte_src >= data.length) {
                    break;
                }
                byteBits = data[byte_src];
                byte_src++;
                byte_src = (short) byte_src;

                bitsLeft = 8;
            }

            // Move on once a whole word has been written.
            if (word_bitPos == 16) {
                word_dest++;
                word_dest = (short) word_dest;
            }

        }
        return a_val;
    }

    // Thresholds used by quantize() when the width is 976.
    public static final short[] longTable = new short[]{
            (short) 5638,
            (short) 15915,
            (short) 23689,
            (short) 28571,
            (short) 31116,
            (short) 32217,
            (short) 32613,
            (short) 32731,
            (short) 32760,
            (short) 32766,
            (short) 32767,
    };

    // Thresholds used by quantize() for any other width.
    public static final short[] shortTable = new short[]{
            (short) 9142,
            (short) 23462,
            (short) 30338,
            (short) 32361,
            (short) 32725,
            (short) 32765,
            (short) 32767
    };
}
