/*
 * Provides BackupItem2's file operations over an SMB share. Each call maps the stored path with
 * SmbSession.toSharePath and goes straight to the session's DiskShare. Each stream opens its own
 * file handle through open, and that handle stays open until the returned stream is closed, so
 * every stream taken must be closed.
 */
package unnamed;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.File;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;

/** A file on an SMB share, named by its path from the share root. */
public class SmbEntry implements BackupItem2 {
    public final SmbSession session;
    public final String path;

    public SmbEntry(SmbSession session, String path) {
        this.session = session;
        this.path = path;
    }

    @Override
    public String getName() {
        String p = SmbSession.toSharePath(path);
        int i = p.lastIndexOf('\\');
        return i >= 0 ? p.substring(i + 1) : p;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean exists() {
        return session.share.fileExists(SmbSession.toSharePath(path));
    }

    /** Creates the file empty, replacing one already there. */
    @Override
    public void create() {
        // FILE_OVERWRITE_IF creates the file when it is missing and truncates it to zero bytes
        // when it exists; the handle is closed at once.
        open(EnumSet.of(AccessMask.GENERIC_WRITE), SMB2CreateDisposition.FILE_OVERWRITE_IF).close();
    }

    @Override
    public void delete() {
        session.share.rm(SmbSession.toSharePath(path));
    }

    @Override
    public long getSize() {
        // The size is the file's end-of-file position, read from its standard information.
        return session.share.getFileInformation(SmbSession.toSharePath(path), FileStandardInformation.class).getEndOfFile();
    }

    /** Reads the file; closing the stream closes the file handle. */
    @Override
    public InputStream getInputStream() {
        final File f = open(EnumSet.of(AccessMask.GENERIC_READ), SMB2CreateDisposition.FILE_OPEN);
        return new FilterInputStream(f.getInputStream()) {
            @Override
            public void close() throws IOException {
                try {
                    // The handle is closed in finally, so it is released even when closing the
                    // wrapped stream throws.
                    super.close();
                } finally {
                    f.close();
                }
            }
        };
    }

    /** Writes the file from the start, replacing its content; closing the stream closes the handle. */
    @Override
    public OutputStream getOutputStream() {
        final File f = open(EnumSet.of(AccessMask.GENERIC_WRITE), SMB2CreateDisposition.FILE_OVERWRITE_IF);
        return new FilterOutputStream(f.getOutputStream()) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // FilterOutputStream's own array write calls write(int) once per byte; passing the
                // block straight through sends each buffer in one write.
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    f.close();
                }
            }
        };
    }

    public File open(java.util.Set<AccessMask> access, SMB2CreateDisposition disposition) {
        // Share access ALL lets other handles read, write or delete the file while this one is
        // open; no attributes or create options are passed.
        return session.share.openFile(SmbSession.toSharePath(path), access, null, SMB2ShareAccess.ALL, disposition, null);
    }
}
