/*
 * Lists the entries of an open SMB2 directory handle as an Iterator of DirectoryInfo. Entries are
 * fetched in batches with Query Directory requests and decoded by DirectoryInfoIterator. One entry
 * is always read ahead into nextEntry, so hasNext only checks it. The listing ends when the server
 * answers with one of two end statuses or repeats the previous buffer. At that point entryIterator
 * becomes null and read-ahead stops.
 */
package unnamed;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;

public final class DirectoryEntryIterator implements Iterator {
    public final SmbDirectoryHandle share;
    public final FileInfoCodec indexProvider;
    public DirectoryInfoIterator entryIterator;
    public byte[] previousBuffer;
    public DirectoryInfo nextEntry;

    public DirectoryEntryIterator(SmbDirectoryHandle share) {
        this.share = share;
        this.indexProvider = FileInfoCodecs.forType(FullDirectoryInfo.class);
        // Only the first request restarts the scan. Later requests continue from the server's
        // position on the same handle.
        this.fetchNextBatch(true);
        this.nextEntry = null;
        // Skips batches that decode to no entries and keeps fetching until an entry is found or
        // the listing ends.
        while (this.entryIterator != null) {
            if (this.entryIterator.hasNext()) {
                this.nextEntry = (DirectoryInfo) this.entryIterator.next();
                break;
            }
            this.fetchNextBatch(false);
        }
    }

    public final void fetchNextBatch(boolean restartScan) {
        EnumSet flags = restartScan
                ? EnumSet.of(QueryDirectoryFlag.SMB2_RESTART_SCANS)
                : EnumSet.noneOf(QueryDirectoryFlag.class);

        SmbTree transport = this.share.tree;
        // The output buffer length requested from the server comes from the codec's getSize().
        int maxBufferSize = this.indexProvider.getSize();
        QueryDirectoryRequest request = new QueryDirectoryRequest(
                transport.dialect, transport.sessionId, transport.treeId,
                this.share.fileId, maxBufferSize, flags, transport.searchPattern
        );

        QueryDirectoryResponse response = (QueryDirectoryResponse) SmbTree.await(transport.send(request), "Query directory",
                this.share.fileId, SmbTree.STATUS_HANDLER, transport.timeout);

        long status = ((ResponseHeader) response.header).status;
        // no more files / no such file: the listing is finished
        if (status == 0x80000006L || status == 0xC000000FL) {
            this.entryIterator = null;
            this.previousBuffer = null;
            return;
        }
        byte[] buffer = response.outputBuffer;

        // the same buffer again means the server has nothing new
        if (this.previousBuffer != null && Arrays.equals(this.previousBuffer, buffer)) {
            this.entryIterator = null;
            this.previousBuffer = null;
            return;
        }
        // The buffer is kept so the next response can be compared with it.
        this.previousBuffer = buffer;
        this.entryIterator = new DirectoryInfoIterator(buffer, this.indexProvider);
    }

    @Override
    public final boolean hasNext() {
        return this.nextEntry != null;
    }

    @Override
    public final Object next() {
        if (this.hasNext()) {
            DirectoryInfo current = this.nextEntry;
            this.nextEntry = null;

            // Reads the following entry ahead before returning the current one, fetching new
            // batches as needed. This is how hasNext stays accurate.
            while (this.entryIterator != null) {
                if (this.entryIterator.hasNext()) {
                    this.nextEntry = (DirectoryInfo) this.entryIterator.next();
                    break;
                }
                this.fetchNextBatch(false);
            }

            return current;
        }
        IterationErrors.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
