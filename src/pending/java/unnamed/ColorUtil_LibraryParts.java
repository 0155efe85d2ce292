/*
 * Collects several unrelated helpers in one class that extends ColorUtil and implements many
 * interfaces. The constructor's type byte decides which signature encoding decodeSignature and
 * encodeSignature use. Static methods read ASN.1 identifier, length and content octets from an
 * Asn1Input, decode an image data URL, and build Element byte strings from hex, base64, UTF-8 text
 * or a raw array. The instance methods give a bitmap source that allocates a new bitmap on each
 * request, a menu callback that handles nothing, a lifecycle source that starts each listener on
 * registration, and a file encoder for ByteBuffers.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import flar2.appdashboard.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Library internals (ASN.1 reading, ECDSA signature encoding, Glide bitmap pool/encoder/lifecycle, menu
 * callback, data URL and okio ByteString decoding) moved unchanged out of ColorUtil. Nothing in the app
 * calls them; stays out of the build.
 */
class ColorUtil_LibraryParts extends ColorUtil implements Marker, FlowInput, SignatureEncoding, DataSourceFactory, MenuCallback, FileEncoder, BitmapSource, LifecycleSource, InsightProvider, StatelessCallback {
    /**
     * type is handed to ColorUtil and read later as this.type. A value of 6 selects the
     * fixed-width r and s signature form.
     */
    public ColorUtil_LibraryParts(byte type) {
        super(type);
    }

    /** Reads the length octets of an ASN.1 object. */
    public static int readLength(Asn1Input input) {
        try {
            // For example, 0x82 0x01 0x00 gives byteCount 2 and a length of 256.
            int first = input.read();
            // Short form: values 0 to 127 are the length itself. Otherwise the low 7 bits give how
            // many length bytes follow, big-endian.
            if (first <= 127) {
                return first;
            }
            int byteCount = first & 0x7f;
            int length = 0;
            for (int i = 0; i < byteCount; i++) {
                length = (length << 8) + input.read();
            }
            // A long-form value of 0, as in 0x80 with no length bytes, is the indefinite form and
            // is rejected.
            if (length == 0) {
                throw new Asn1ReadException("The indefinite length form is not (yet) supported!");
            }
            return length;
        } catch (IOException e) {
            throw new Asn1ReadException("Unable to read the length of the ASN.1 object.", e);
        }
    }

    /** Reads the identifier octets of an ASN.1 object. */
    public static TagInfo readTag(Asn1Input input) {
        try {
            // first keeps the unsigned value for the tag-number math, while firstByte is its
            // signed form used for the class and form bits.
            int first = input.read();
            byte firstByte = (byte) first;
            // The top two bits select the tag class and bit 0x20 marks a constructed encoding.
            int classBits = firstByte & 0xc0;
            TagClass[] tagClasses = TagClass.values();
            int count = tagClasses.length;
            int tagNumber = 0;
            // If no TagClass has a value equal to classBits, the loop ends and the
            // IllegalStateException below is thrown.
            for (int i = 0; i < count; i++) {
                TagClass tagClass = tagClasses[i];
                if (tagClass.value == classBits) {
                    TagForm form;
                    if ((firstByte & 0x20) == 0) {
                        form = TagForm.PRIMITIVE;
                    } else {
                        form = TagForm.CONSTRUCTED;
                    }
                    int lowBits = first & 0x1f;
                    // Low-tag form carries the number in 5 bits; 31 means the number follows in
                    // base-128 bytes.
                    if (lowBits <= 30) {
                        return TagInfo.of(tagClass, lowBits).withForm(form);
                    }
                    // high tag number form: 7 bits per byte, high bit marks continuation
                    int next = input.read();
                    // A first continuation byte with no value bits is rejected, so the tag number
                    // has no leading zero groups.
                    if ((next & 0x7f) == 0) {
                        throw new Asn1ReadException("corrupted stream - invalid high tag number found");
                    }
                    // A negative next means the stream ended, which stops the loop and is reported
                    // below. A byte without 0x80 set is the last group.
                    for (; next >= 0 && (next & 0x80) != 0; next = input.read()) {
                        // For example, 0x1F 0x81 0x01 gives (1 << 7) | 1 = 129.
                        tagNumber = (next & 0x7f | tagNumber) << 7;
                    }
                    if (next < 0) {
                        throw new Asn1ReadException("EOF found inside tag value.");
                    }
                    return TagInfo.of(tagClass, next & 0x7f | tagNumber).withForm(form);
                }
            }
            throw new IllegalStateException("Could not parse ASN.1 Tag Class (should be impossible)");
        } catch (IOException e) {
            throw new Asn1ReadException("Unable to parse ASN.1 tag", e);
        }
    }

    /** Reads the content octets of an ASN.1 object. */
    public static byte[] readValue(int length, Asn1Input input) {
        try {
            // A negative length makes this allocation throw NegativeArraySizeException before
            // anything is read.
            byte[] value = new byte[length];
            int read;
            // Reads until length bytes are filled. If the stream ends first, the array comes back
            // with its unread tail left as zeros.
            for (int offset = 0; offset < length; offset += read) {
                read = input.read(value, offset, length - offset);
                if (read == -1) {
                    return value;
                }
            }
            return value;
        } catch (IOException e) {
            throw new Asn1ReadException("Unable to read the value of the ASN.1 object", e);
        }
    }

    /**
     * This pool keeps no bitmaps, so trimMemory and clearMemory have nothing to release.
     */
    @Override
    public void trimMemory(int i) {
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
    }

    /**
     * Returning false means this callback handles no menu.
     */
    @Override
    public boolean canHandle(MenuBuilder menuBuilder) {
        return false;
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public BigInteger[] decodeSignature(BigInteger order, byte[] encoding) {
        // rs stays null unless every check passes. If a KeyFactory2 call returns instead of
        // throwing, the following break leaves rs null, and null is returned.
        BigInteger[] rs = null;

        // Type 6 expects r and s as two unsigned big-endian halves. Other types expect a DER
        // SEQUENCE of two INTEGERs.
        switch (this.type) {
            case 6:
                {
                    // Type 6 needs a non-null order, which fixes the half width. For a 256-bit
                    // order, size is 32 and encoding must be 64 bytes.
                    int size = BigIntegerUtil.unsignedByteLength(order);

                    if (encoding.length != 2 * size) {
                        KeyFactory2.throwIllegalArgumentText("Encoding has incorrect length");
                        break;
                    }

                    byte[] bytes1 = ArrayUtil.copyOfRange(encoding, 0, size);
                    byte[] bytes2 = ArrayUtil.copyOfRange(encoding, size, size + size);

                    // The signum argument of 1 makes each half unsigned, so a leading 0xFF byte
                    // still gives a positive value.
                    BigInteger r = new BigInteger(1, bytes1);
                    BigInteger s = new BigInteger(1, bytes2);

                    // Each half must be below order. For example, with an order of 7 an r of 7 is
                    // rejected even though it fits in the byte width.
                    if (r.signum() < 0 || r.compareTo(order) >= 0 ||
                            s.signum() < 0 || s.compareTo(order) >= 0) {
                        KeyFactory2.throwIllegalArgumentText("Value out of range");
                        break;
                    }

                    rs = new BigInteger[]{r, s};
                }

                break;
            default:
                // Elements of the sequence that are not Asn1Integer make the casts below throw
                // ClassCastException.
                Asn1Stream asn1 = Asn1Stream.getInstance(encoding);

                if (asn1.size() != 2) {
                    KeyFactory2.throwIllegalArgumentText("Malformed signature");
                    break;
                }

                BigInteger r = ((Asn1Integer)asn1.getObjectAt(0)).getValue();
                // A null order skips the upper-bound check in the DER form only.
                if (r.signum() < 0 || order != null && r.compareTo(order) >= 0) {
                    KeyFactory2.throwIllegalArgumentText("Value out of range");
                    break;
                }

                BigInteger s = ((Asn1Integer)asn1.getObjectAt(1)).getValue();
                if (s.signum() < 0 || order != null && s.compareTo(order) >= 0) {
                    KeyFactory2.throwIllegalArgumentText("Value out of range");
                    break;
                }
                else if (Arrays.equals(encodeSignature(order, r, s), encoding)) {
                    rs = new BigInteger[]{ r, s };
                    break;
                }

                KeyFactory2.throwIllegalArgumentText("Malformed signature");
                break;
        }

        return rs;
    }

    @Override
    public byte[] encodeSignature(BigInteger order, BigInteger r, BigInteger s) {
        switch (this.type) {
            case 6:
            {
                // Each value is right-aligned in size bytes. toByteArray may add a leading sign
                // byte (33 bytes for a 256-bit value), and start skips it. A 31-byte value gets
                // one zero byte of padding.
                int size = BigIntegerUtil.unsignedByteLength(order);
                byte[] bs = new byte[2 * size];

                if (r.signum() < 0 || r.compareTo(order) >= 0 ||
                        s.signum() < 0 || s.compareTo(order) >= 0) {
                    KeyFactory2.throwIllegalArgumentText("Value out of range");
                    return null;
                }

                // r in the lower half, s in the upper half
                byte[] rb = r.toByteArray();
                int start = Math.max(0, rb.length - size);
                int length = rb.length - start;
                Arrays.fill(bs, 0, size - length, (byte)0);
                // r is right-aligned so its last byte lands at index size - 1, filling the first
                // half.
                System.arraycopy(rb, start, bs, size - length, length);

                byte[] sb = s.toByteArray();
                start = Math.max(0, sb.length - size);
                length = sb.length - start;
                Arrays.fill(bs, size, size + (size - length), (byte)0);
                // s is placed the same way within indexes size to 2 * size - 1.
                System.arraycopy(sb, start, bs, size + (size - length), length);

                return bs;
            }
        default:
                Object st = Asn1Integer.TYPE;

                // Both values must lie in [0, order); range errors come back as null.
                if (r.signum() < 0 || order != null && r.compareTo(order) >= 0) {
                    KeyFactory2.throwIllegalArgumentText("Value out of range");
                    return null;
                }

                Asn1Integer asn1R = new Asn1Integer(r);

                if (s.signum() < 0 || order != null && s.compareTo(order) >= 0) {
                    KeyFactory2.throwIllegalArgumentText("Value out of range");
                    return null;
                }

                Asn1Integer asn1S = new Asn1Integer(s);

                CompositeSequence c = new CompositeSequence(asn1R, asn1S, 0);
                c.cachedSize = -1;
                // This DER SEQUENCE of two INTEGERs is the form the default branch of
                // decodeSignature parses and compares against.
                return c.getEncoded("DER");
        }


    }


    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {

        // A new bitmap is allocated on every call, and nothing is reused.
        return Bitmap.createBitmap(width, height, config);
    }


    /**
     * Decodes a base64 image data URL.
     */
    public static ByteArrayInputStream decodeDataUrl(String url) {
        // Accepts only URLs like "data:image/png;base64,...", where ";base64" ends the part before
        // the first comma.
        if (!url.startsWith("data:image")) {
            KeyFactory2.throwIllegalArgumentText("Not a valid image data URL.");
            return null;
        }

        int commaIndex = url.indexOf(',');
        if (commaIndex == -1) {
            KeyFactory2.throwIllegalArgumentText("Missing comma in data URL.");
            return null;
        }

        // metadata is everything before the first comma, for example "data:image/png;base64". A
        // media type with parameters must still end with ";base64".
        final String metadata = url.substring(0, commaIndex);
        if (!metadata.endsWith(";base64")) {
            KeyFactory2.throwIllegalArgumentText("Not a base64 image data URL.");
            return null;
        }

        final int base64MarkerPos = commaIndex + 1;
        final String data = url.substring(base64MarkerPos);
        // For "data:image/png;base64,QUJD", data is "QUJD". Base64.decode with DEFAULT throws
        // IllegalArgumentException on bad base64 input.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return new ByteArrayInputStream(bytes);
    }


    @Override
    public DataFetcher build(DataRequest model) {
        // Every model gets the same UnitFetcher.INSTANCE, and the request is not inspected.
        return UnitFetcher.INSTANCE;
    }

    @Override
    public void addListener(LifecycleCallbacks lifecycleCallbacks) {
        // Listeners are started on registration and never removed, so this source behaves as
        // always started.
        lifecycleCallbacks.onStart();
    }

    @Override
    public void removeListener(LifecycleCallbacks lifecycleCallbacks) {
    }

    @Override
    public boolean encode(Object obj, File file, Options2 options) {
        boolean success = false;
        // obj must be a ByteBuffer. A write failure yields false rather than an exception.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        try {
            BufferFiles.writeToFile(byteBuffer, file);
            success = true;
        } catch (IOException ioe) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG);
        }
        return success;
    }


    @Override
    public Bitmap createBitmapCopy(int w, int h, Bitmap.Config config) {
        return Bitmap.createBitmap(w, h, config);
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {

        // The bitmap is recycled at once rather than pooled, so callers must not use it
        // afterwards.
        bitmap.recycle();
    }

    public static Element decodeHex(String str) {
        // Odd-length input is rejected. Each pair is decoded high nibble first, so "1f" becomes
        // 31.
        if (str.length() % 2 != 0) {
            // For example, "abc" has length 3 and is rejected before any digit is read.
            KeyFactory2.throwIllegalArgumentObject("Unexpected hex string: " + str);
            return null;
        } else {
            int resultLength = str.length() / 2;
            byte[] bytes = new byte[resultLength];
            for (int i = 0; i < resultLength; i++) {
                int d = ViewTypeKey.decodeHexDigit(str.charAt(i * 2)) << 4;
                d += ViewTypeKey.decodeHexDigit(str.charAt(i * 2 + 1));
                // The cast keeps the low 8 bits, so "ff" gives 255, stored as the byte -1.
                bytes[i] = (byte) d;
            }
            return new Element(bytes);
        }
    }

    public static Element decodeBase64(String input) {
        byte[] alphabet = Base64Alphabet.BASE64;
        int end;
        int estimatedBytes;
        byte[] bytes;
        int inCount;

        // Ignore padding at the end:
        for (end = input.length(); end > 0; end--) {
            char last = input.charAt(end - 1);
            // Trailing '=' and whitespace are dropped before counting, so padding never reaches
            // the digit loop.
            if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                break;
            }
        }

        // This is an upper bound, because end still counts inner whitespace; the array is trimmed
        // later. For "TWE=", end is 3 and the estimate is 2.
        estimatedBytes = (int) ((long) end * 6L / 8L);
        bytes = new byte[estimatedBytes];
        inCount = 0;

        int inHolder = 0;
        int outCount = 0;

        for (int i = 0; i < end; i++) {
            int outHolder;
            char ch = input.charAt(i);
            // Letters and digits map as standard base64: 'A' is 0, 'a' is 26 and '0' is 52. '[',
            // '{' and ':' are the characters just past 'Z', 'z' and '9'.
            if ('A' <= ch && ch < '[') {
                outHolder = ch - 65;
            } else if ('a' <= ch && ch < '{') {
                outHolder = ch - 97 + 26;
            } else if ('0' <= ch && ch < ':') {
                outHolder = ch - 48 + 52;
            } else if (ch == '+' || ch == '-') {
                outHolder = 62;
            } else if (ch == '/' || ch == '_') {
                outHolder = 63;
            } else if (ch == '\n' || ch == '\r' || ch == ' ' || ch == '\t') {
                continue;
            } else {
                // Any other character, including an '=' inside the data, makes the whole decode
                // return null.
                return null;
            }

            // inHolder gains 6 bits per digit. Only its low 24 bits matter, because bytes are
            // taken by shifting and casting.
            inHolder = inHolder << 6 | outHolder;
            inCount++;
            // Every four digits hold 24 bits and yield three bytes.
            if (inCount % 4 == 0) {
                bytes[outCount++] = (byte) (inHolder >> 16);
                bytes[outCount++] = (byte) (inHolder >> 8);
                bytes[outCount++] = (byte) inHolder;
            }
        }

        // For "TWE=", the digits T=19, W=22 and E=4 leave inCount at 3. After the extra shift of
        // 6, the two bytes taken are 77 and 97, which is "Ma".
        switch (inCount % 4) {
            case 1:
                // 1 Base64 digit can't represent a byte:
                bytes = null;
                break;
            case 2:
                // 2 Base64 digits can represent 1 byte:
                inHolder = inHolder << 12;
                bytes[outCount++] = (byte) (inHolder >> 16);
                break;
            case 3:
                // 3 Base64 digits can represent 2 bytes:
                inHolder = inHolder << 6;
                bytes[outCount++] = (byte) (inHolder >> 16);
                bytes[outCount++] = (byte) (inHolder >> 8);
                break;
        }

        // The array is trimmed only when the estimate was too big, as with inner whitespace. For
        // "TWE=", outCount equals 2 and the array is kept as is.
        if (bytes != null && outCount != estimatedBytes) {
            bytes = Arrays.copyOf(bytes, outCount); // Shorten decoded data to correct number of bytes.
        }

        return null != bytes ? new Element(bytes) : null;
    }

    public static Element fromString(String s) {
        Element byteString = new Element(s.getBytes(TextCharsets.UTF_8));
        // The source string is stored in utf8 next to its UTF-8 bytes.
        byteString.utf8 = s;
        return byteString;
    }


    public static Element wrap(byte[] array) {
        Element byteString = Element.EMPTY;
        int end = array.length;
        // Checks offset 0 and count array.length against the array length, then hands that whole
        // range to ByteArrays.copyOfRange for the new Element.
        CursorUtil.checkOffsetAndCount(array.length, 0L, end);
        return new Element(ByteArrays.copyOfRange(array, 0, end));
    }

}
