/*
 * Unrelated library callbacks share one class, and the single delegate field holds whatever object
 * the current callback needs. A symlink resolver rebuilds a backslash path from link data and
 * normalizes it. Other members write a length-prefixed protobuf field, open an SQLite driver, feed
 * an integer key into a digest, and report billing and profile-install results. Further members
 * handle menu panels and two hash-signature helpers. Which constructor ran decides the delegate's
 * type, and each method casts it, so a mismatched variant fails with ClassCastException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;

import flar2.appdashboard.tags.TagDatabase;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Library internals that were merged into AppRepository2 by the build (SMB symlink resolution, a
 * protobuf writer, Play integrity and data-transport providers, an SQLite driver, a digest key
 * updater, the billing proxy activity's result, profileinstaller's result, appcompat's menu
 * callback, hash-based signature helpers and the byte-kind constructors). Nothing in the app calls
 * them; they are kept here unchanged and stay out of the build (see /work/refs/rest-out.md).
 */
final class AppRepository2_LibraryParts implements TagListener, Provider2, StatsProvider, Transformer2, MenuCallback, Formatter2, Serializer, Observer {
    /**
     * Set by a constructor and never replaced by these methods; its runtime type must match the
     * cast in whichever method is called.
     */
    public Object delegate;

    /**
     * Resolves one step of a symbolic link: when the header reports a stop on a link, builds a new
     * PathEntry on the same host and share and hands it to the sink; otherwise passes the entry
     * through unchanged.
     */
    public Object resolveSymlink(RequestContext requestContext, RequestEntry requestEntry, PathEntry entry, ResultSink sink) {
        try {
            byte[] pathBytes = ByteArrays.EMPTY;
            String str;
            String resolved;
            StringBuilder normalized;

            HeaderInfo header = (HeaderInfo) requestEntry.getHeader();
            // 0x8000002D: the request stopped on a symbolic link
            if (header.type == 2147483693L) {
                SymlinkData symlinkData = null;

                // Only the first SymlinkData item is used; later ones are ignored.
                EntryList entryList = requestEntry.entryList;
                if (entryList != null) {
                    Iterator<EntryItem> iterator = entryList.items.iterator();
                    while (iterator.hasNext()) {
                        EntryItem itemKey = iterator.next();
                        if (itemKey instanceof SymlinkData) {
                            symlinkData = (SymlinkData) itemKey;
                            break;
                        }
                    }
                }
                SymlinkData symlink = symlinkData;

                // A link header without link data cannot be resolved, so the header type travels
                // with the exception.
                if (symlink == null) {
                    HeaderInfo headerkey = (HeaderInfo) requestEntry.getHeader();
                    long itemType = headerkey.type;
                    String message = "Create failed for " + entry + ": missing symlink data";
                    throw new SymlinkException(message, itemType);
                }

                str = entry.path;
                // The length is counted in bytes of pathCharset, so the unparsed tail is cut from
                // the encoded path rather than from its characters.
                int targetLength = symlink.length;

                byte[] typedContent;
                if (str == null) {
                    typedContent = pathBytes;
                } else {
                    typedContent = str.getBytes(TextCharsets.pathCharset);
                }

                int index = typedContent.length - targetLength;
                Charset charset = TextCharsets.pathCharset;
                String targetString = new String(typedContent, index, targetLength, charset);
                String linkTarget = symlink.target;
                // An absolute target replaces the whole prefix; a relative one keeps the parent
                // folder of the already-parsed part.
                if (symlink.isAbsolute) {
                    resolved = PathStrings.concat(linkTarget, targetString);
                } else {
                    if (str != null) {
                        pathBytes = str.getBytes(charset);
                    }
                    String parentPath = new String(pathBytes, 0, pathBytes.length - targetLength, charset);
                    StringBuilder builder = new StringBuilder();
                    // With no backslash in the parsed part, the target starts at the share root
                    // with no parent prefix.
                    int lastBackslash = parentPath.lastIndexOf("\\");
                    if (lastBackslash != -1) {
                        builder.append(parentPath, 0, lastBackslash);
                        builder.append('\\');
                    }
                    resolved = StringUtils.appendAll(builder, linkTarget, targetString);
                }
                List<String> parts = new ArrayList<>();
                int startIndex = 0;

                // Splits on every backslash, keeping empty segments, so "a\\\\b" yields three
                // parts.
                while (true) {
                    int separatorIndex = resolved.indexOf('\\', startIndex);
                    if (separatorIndex == -1) {
                        break;
                    }
                    parts.add(resolved.substring(startIndex, separatorIndex));
                    startIndex = separatorIndex + 1;
                }
                parts.add(resolved.substring(startIndex));

                // Collapse "." and ".." segments
                int removalIndex = 0;

                // Example: [dir, .., other, rest] removes ".." at 1, steps back to 0 and removes
                // "dir", leaving [other, rest]. A ".." at index 0 is simply dropped, so the path
                // never climbs above the share root.
                while (removalIndex < parts.size()) {
                    String item = parts.get(removalIndex);
                    if (".".equals(item)) {
                        parts.remove(removalIndex);
                        continue;
                    }
                    if ("..".equals(item)) {
                        if (removalIndex > 0) {
                            parts.remove(removalIndex);
                            --removalIndex;
                        }
                        parts.remove(removalIndex);
                        continue;
                    }
                    ++removalIndex;
                }

                normalized = new StringBuilder();
                for (int partIndex = 0; partIndex < parts.size(); ++partIndex) {
                    if (partIndex > 0) {
                        normalized.append('\\');
                    }
                    String part = parts.get(partIndex);
                    normalized.append(part);
                }
                String newPathString = normalized.toString();
                String hostname = entry.hostname;
                String shareName = entry.shareName;

                PathEntry resolvedEntry = new PathEntry(hostname, shareName, newPathString);
                return sink.accept(resolvedEntry);

            } else {
                return sink.accept(entry);
            }
        } catch (Throwable x) {
            // Rethrows the original throwable unwrapped, including checked exceptions the
            // signature does not declare.
            throw rethrow(x);
        }
    }

    /**
     * Emits a length-delimited field (wire type 2): tag first, then the byte size, then the body.
     * The reader relies on the size, so sizeWith must equal what writeTo later writes.
     */
    public void writeNestedMessage(int number, Object message, MessageSchema3 schema) throws InvalidProtocolException {
        CodedWriter writer = (CodedWriter) delegate;
        MessageItem msg = (MessageItem) message;

        writer.writeTag(number, 2);
        int size = msg.sizeWith(schema);
        writer.writeLength(size);

        // Passes this object as the output, so nested fields go through these writer methods as
        // well.
        schema.writeTo(msg, this);
    }

    @Override
    public Object copyValue() {
        // Builds a new wrapper each call around the integrity manager the source provides.
        Object source = ((ProviderSource) delegate).provide();
        return new ProviderWrapper((IntegrityManager) source);
    }

    @Override
    public DatabaseConnection openDatabase(String str) {
        DatabaseOpenHelper helper = (DatabaseOpenHelper) delegate;
        String resource = helper.getDatabaseName();
        if (resource == null) {
            if (!str.equals(":memory:")) {
                Failures.fail(StringUtils.concat("This driver is configured to open an in-memory database but a file-based named '", str, "' was requested."));
                // Returns null only if the failure call returns instead of throwing.
                return null;
            }
        } else if (!resource.equals(str) && !StringUtils2.normalizeName(resource).equals(StringUtils2.normalizeName(str))) {
            ErrorMessages.fail("This driver is configured to open a database named '", helper.getDatabaseName(), "' but '", str, "' was requested.");
            return null;
        }

        return new SqliteStatementFactory(helper.getDatabase());
    }

    @Override
    public void updateDigest(byte[] data, Object value, MessageDigest digest) {
        Integer key = (Integer) value;
        if (key == null) {
            return;
        }

        digest.update(data);

        // The four-byte buffer is shared, so locking keeps the reset, write and read together.
        // Without position(0), a second putInt would overflow the full buffer.
        synchronized ((ByteBuffer) delegate) {
            ((Buffer) (ByteBuffer) delegate).position(0);
            byte[] putBytes = ((ByteBuffer) delegate).putInt(key).array();
            digest.update(putBytes);
        }

    }

    @Override
    public ByteSource getDelegate() {
        return (ByteWriter) delegate;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void finishWithResult(Object result) {
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) delegate;
        OfferResult offer = (OfferResult) result;
        Intent data = offer.data;
        int resultCode = offer.resultCode;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode != -1) {
            Bundle safeExtras = extras != null ? extras : new Bundle();
            BillingLog.log("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + resultCode);
            safeExtras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            safeExtras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                    "External offer flow finished with error resultCode: " + resultCode);
            extras = safeExtras;
        }
        // The billing response code comes from the intent, not from the activity result code, so
        // both can differ.
        int responseCode = BillingLog.parseResult(data, "ProxyBillingActivityV2").responseCode;
        // Without Q2 the result is only logged, but the activity still finishes.
        if (activity.Q2 != null) {
            activity.Q2.send(responseCode, extras);
        } else {
            BillingLog.log("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (responseCode != 0) {
            BillingLog.log("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCode);
        }
        activity.finish();
    }

    @Override
    public Object get() {
        Context context = (Context) ((Provider2) delegate).get();
        // Unboxed immediately, so the constructor receives the plain default priority.
        int defaultPriority = Integer.valueOf(EventTransport.DEFAULT_PRIORITY);

        return new EventTransport(defaultPriority, context, "com.google.android.datatransport.events");
    }

    @Override
    public void onInstallResult(int resultCode, Object throwable) {
        String message;
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Throwable error = (Throwable) throwable;
            Log.e("ProfileInstaller", message, error);
        }
        ((ProfileInstallReceiver) delegate).setResultCode(resultCode);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Returning false leaves the item unhandled so other handlers can process it.
        return false;
    }

    // Splits the bytes into values of logW bits each, masked to 4 bits
    public void unpackBits(byte[] buffer, int offset, int[] target, int targetIndex, int count) {
        // Example with logW 4: byte 0xAB gives 0xA, then 0xB. The 0xf mask drops the sign bits
        // that widening a negative byte adds.
        int byteIndex = offset;
        int targetPos = targetIndex;
        int shift = 0;
        int bitBuffer = 0;

        for (int bitsRemaining = count; bitsRemaining > 0; --bitsRemaining) {
            // A new byte is loaded only when all eight bits of the previous one are used, so this
            // assumes logW divides 8.
            if (shift == 0) {
                bitBuffer = buffer[byteIndex];
                shift += 8;
                ++byteIndex;
            }

            shift -= ((HashBasedSignatureScheme) delegate).logW;
            int highBits = bitBuffer >>> shift;
            int value = highBits & 0xf;
            target[targetPos] = value;
            ++targetPos;
        }
    }

    /**
     * Hashes the blocks once per step, setting address byte 28 to the step index first; e.g.
     * offset 3, length 2 hashes with indices 3 then 4. Zero steps returns a copy, and offset plus
     * length above 15 returns null.
     */
    public byte[] transformBlocks(byte[] blocks, int offset, int length, byte[] publicSeed, TaggedHolder state) {
        byte[] working;
        if (length == 0) {
            return ArrayUtil.clone(blocks);
        } else if (offset + length > 15) {
            return null;
        } else {
            working = blocks;
            for (int k = 0; k < length; k++) {
                ActionListener.setAddressByte((byte[]) state.payload, offset + k, 28);
                working = ((HashBasedSignatureScheme) delegate).hashLeaf(state, publicSeed, working);
            }
        }

        return working;
    }

    @Override
    public void onMenuPrepared(MenuBuilder menu) {
        if (((WindowDelegate) delegate).toolbarWrapper.toolbar.isMenuShowing()) {
            ((WindowDelegate) delegate).windowCallback.onPanelClosed(108, menu);
        } else if (((WindowDelegate) delegate).windowCallback.onPreparePanel(0, null, menu)) {
            ((WindowDelegate) delegate).windowCallback.onMenuOpened(108, menu);
        }
    }

    /**
     * Keeps the task's item list as the delegate.
     */
    public AppRepository2_LibraryParts(StatementTask runnable) {
        delegate = (ImmutableArrayList) runnable.items;
    }

    /**
     * Variant 5 stores the ByteWriter for getDelegate and variant 11 the four-byte buffer for
     * updateDigest; any other value stores an empty LinkedHashSet.
     */
    public AppRepository2_LibraryParts(byte variant) {
        switch (variant) {
            case 5:
                delegate = new ByteWriter((byte) 2);
                return;
            case 11:
                delegate = ByteBuffer.allocate(4);
                return;
            default:
                delegate = new LinkedHashSet<>();
                return;
        }
    }

    /**
     * The type parameter is erased, so the cast is unchecked and the original throwable escapes as
     * is; the declared return type only lets callers write "throw rethrow(x)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }
}
