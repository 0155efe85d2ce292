/*
 * Holds a TLS version parser plus handler members that switch on a kind byte: padding length and
 * padding writes over byte arrays, model loader choice for Uri and file models, file-descriptor
 * data sources for media retrievers and extractors, a clock, and a toString for one kind.
 * parseTlsVersion stands alone; every other method that varies reads this.kind, so one instance
 * behaves as one variant throughout.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import androidx.lifecycle.viewmodel.CreationExtras;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import flar2.appdashboard.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;

/**
 * Library internals (OkHttp TLS version parsing, Glide media/model loaders, BouncyCastle padding, clock, CreationExtras key toString) moved unchanged out of FlexibleCipherHandler, with the interfaces it implemented (ByteSource, Provider, DataSourceFactory, Resolver, FlowInput, Describer, MediaSourceHandler, CreationExtraKey, Checksum, Serializer). Nothing in the app calls them; stays out of the build.
 */
final class FlexibleCipherHandler_LibraryParts {

    public static TlsVersion parseTlsVersion(String str) {
        // getClass() throws NullPointerException on a null str before any matching starts.
        str.getClass();
        // match by hash code first, then by the exact version name
        int hashCode = str.hashCode();
        // The hash comparisons only narrow the candidates; a branch returns only if equals also
        // passes, otherwise control falls through to the error.
        if (hashCode != 79201641) {
            if (hashCode != 79923350) {
                switch (hashCode) {
                    case -503070503:
                        if (str.equals("")) {
                            return TlsVersion.TLS_1_1;
                        }
                        break;
                    case -503070502:
                        if (str.equals("")) {
                            return TlsVersion.TLS_1_2;
                        }
                        break;
                    case -503070501:
                        if (str.equals("")) {
                            return TlsVersion.TLS_1_3;
                        }
                        break;
                    default:
                        break;
                }
            } else if (str.equals("")) {
                return TlsVersion.TLS_1_0;
            }
        } else if (str.equals("")) {
            return TlsVersion.SSL_3_0;
        }
        // Any input no branch returned for ends here with the input appended to the message;
        // return null runs only if that call returns.
        KeyFactory2.throwIllegalArgumentText("Unexpected TLS version: ".concat(str));
        return null;
    }

    @Override
    public Object createDefault() {
        // Builds a new ByteWriter tagged 22 on each call instead of sharing one.
        return new ByteWriter((byte) 22);
    }

    private final void discardRandom(SecureRandom secureRandom) {
    }

    @Override
    public long getRemainingDelay(long j) {
        return -1;
    }

    @Override
    public long getCurrentTime() {
        // Wall-clock milliseconds, so values can jump if the device clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public boolean isZeroTime(long j) {
        return j == 0;
    }

    @Override
    public void applyToRetriever(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        // The descriptor's start offset and length limit reading to that region of the underlying
        // file.
        mediaMetadataRetriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public int paddingLength(byte[] bArr) {
        switch (this.kind) {
            case 8: {
                // constant-time count of the trailing bytes equal to the last byte
                int index = bArr.length - 1;
                int last = bArr[index] & 255;
                int count = 1;
                int mask = -1;
                while (--index >= 0) {
                    // ((b ^ last) - 1) >> 31 is -1 only when b equals last, so mask stays -1 until
                    // the first mismatch and then stays 0, and count stops growing without a
                    // branch. Example: {5, 3, 3, 3} gives 3.
                    mask &= ((bArr[index] & 255) ^ last) - 1 >> 31;
                    count -= mask;
                }
                return count;
            }
            default: {
                // constant-time count of the trailing zero bytes
                int length = bArr.length;
                int count = 0;
                int mask = -1;
                while (--length >= 0) {
                    // (b - 1) >> 31 is -1 only for a zero byte. Example: {7, 0, 0} gives 2, and an
                    // all-zero array gives its full length.
                    mask &= (bArr[length] & 255) - 1 >> 31;
                    count -= mask;
                }
                return count;
            }
        }
    }

    @Override
    public void applyToExtractor(MediaExtractor mediaExtractor, Object obj) throws IOException {
        AssetFileDescriptor assetFileDescriptor = (AssetFileDescriptor) obj;
        mediaExtractor.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }

    @Override
    public FetcherDataFetcher createModelLoader(DataRequest dataRequest) {
        switch (this.kind) {
            case 3:
                // Kinds 3 and 4 both load Uri models and differ only in the data type asked of
                // dataRequest; every other kind loads FileModel and passes 1 instead of 0.
                return new StreamFetcher(dataRequest.buildLoader(Uri.class, AssetFileDescriptor.class), (byte) 0);
            case 4:
                return new StreamFetcher(dataRequest.buildLoader(Uri.class, InputStream.class), (byte) 0);
            default:
                return new StreamFetcher(dataRequest.buildLoader(FileModel.class, InputStream.class), (byte) 1);
        }
    }

    @Override
    public void prepareRandom(SecureRandom secureRandom) {
        byte kind = this.kind;
    }

    private final void ignoreRandom(SecureRandom secureRandom) {
    }

    @Override
    public int writePadding(int i, byte[] bArr) {
        byte b = this.kind;
        byte b2 = 0;
        switch (b) {
            case 8:
                int length = bArr.length - i;
                // The fill byte is 0xFF when the last data byte is even and 0 when it is odd, so
                // the pad's low bit always differs from it; with i = 0 the array's own last byte
                // decides. Example: data ending in 4 is padded with 0xFF.
                if ((i > 0 ? bArr[i - 1] & 1 : bArr[bArr.length - 1] & 1) == 0) {
                    b2 = -1;
                }
                for (int i2 = i; i2 < bArr.length; i2++) {
                    bArr[i2] = b2;
                }
                return length;
            default:
                // Every other kind pads with zeros, as b2 stays 0; both branches return the pad
                // length, which is 0 when i equals the array length.
                int length2 = bArr.length - i;
                while (i < bArr.length) {
                    bArr[i] = b2;
                    i++;
                }
                return length2;
        }
    }

    @Override
    public String toString() {
        byte b = this.kind;
        if (b != 17) {
            return super.toString();
        }
        // Example: a hash of 255 gives "CreationExtras.Key@ff<Application>".
        int hashCode = hashCode();
        ArrayUtil.checkRadix(16);
        String num = Integer.toString(hashCode, 16);
        num.getClass();
        return StringUtils.concatAll("CreationExtras.Key@", num, "<", Reflection.createKotlinClass(Application.class).getSimpleName(), ">");
    }
}
