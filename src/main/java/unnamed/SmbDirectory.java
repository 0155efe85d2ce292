/*
 * Maps DocumentNode's folder operations onto the DiskShare held by an SmbSession. Every call
 * converts the stored path with SmbSession.toSharePath, so paths may use "/" or "\" and may carry
 * leading or trailing separators. Listings come from SmbSession.list, which drops "." and "..",
 * and child paths are built by appending "/" and the entry name.
 */
package unnamed;

import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;

import java.util.ArrayList;
import java.util.List;

/** A folder on an SMB share, named by its path from the share root. */
public class SmbDirectory implements DocumentNode {
    public final SmbSession session;
    public final String path;

    public SmbDirectory(SmbSession session, String path) {
        this.session = session;
        this.path = path;
    }

    /**
     * A listing entry counts as a folder when its attribute bits include FILE_ATTRIBUTE_DIRECTORY.
     */
    static boolean isDirectory(FileIdBothDirectoryInformation info) {
        return (info.getFileAttributes() & FileAttributes.FILE_ATTRIBUTE_DIRECTORY.getValue()) != 0;
    }

    @Override
    public String getName() {
        // For "/AppDash/com.example/" the share path is "AppDash\com.example" and the name is
        // "com.example"; the share root gives "".
        String p = SmbSession.toSharePath(path);
        int i = p.lastIndexOf('\\');
        return i >= 0 ? p.substring(i + 1) : p;
    }

    @Override
    public String getPath() {
        return path;
    }

    /** The share root always exists. */
    @Override
    public boolean exists() {
        String p = SmbSession.toSharePath(path);
        return p.isEmpty() || session.share.folderExists(p);
    }

    /** Creates the folder and any missing parent folders. */
    @Override
    public void mkdirs() {
        String p = SmbSession.toSharePath(path);
        if (p.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        // Folders are made one level at a time, so each parent exists before its child is created.
        // For "/a//b" the parts are "a", "" and "b"; the empty part is skipped, and "a" and then
        // "a\b" are each checked and made when missing.
        for (String part : p.split("\\\\")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('\\');
            sb.append(part);
            String current = sb.toString();
            if (!session.share.folderExists(current)) session.share.mkdir(current);
        }
    }

    public void createDirectories() {
        mkdirs();
    }

    /** Deletes the folder with everything in it. */
    @Override
    public void delete() {
        session.share.rmdir(SmbSession.toSharePath(path), true);
    }

    @Override
    public List<SmbDirectory> listFolders() {
        ArrayList<SmbDirectory> out = new ArrayList<>();
        for (FileIdBothDirectoryInformation info : SmbSession.list(session, path)) {
            if (isDirectory(info)) out.add(new SmbDirectory(session, path + "/" + info.getFileName()));
        }
        return out;
    }

    @Override
    public List<SmbEntry> listFiles() {
        ArrayList<SmbEntry> out = new ArrayList<>();
        for (FileIdBothDirectoryInformation info : SmbSession.list(session, path)) {
            if (!isDirectory(info)) out.add(new SmbEntry(session, path + "/" + info.getFileName()));
        }
        return out;
    }
}
