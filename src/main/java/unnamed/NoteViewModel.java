/*
 * Loads the note of a backup from its meta JSON and keeps the parsed JSON for a later save. Either
 * load overload opens a stream and reads it whole through postNote, which posts the "note" field
 * to note. A failed open, read or parse posts an empty string instead. Loads run on the calling
 * thread, and executor is a single worker that is shut down with the view model.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The note of one backup, kept in the "note" field of the backup's meta JSON. The note dialog
 * loads it through note and saves it (BackgroundTask5 kinds 10 and 11), which post to result.
 */
public final class NoteViewModel extends AndroidViewModel {
    /**
     * Application context, so holding it does not keep an activity alive.
     */
    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The loaded note text; null until a load has been started. */
    public MutableLiveData note;
    /** The meta JSON as read; a save writes it back with the new note. */
    public JSONObject noteJson = new JSONObject();
    /** TRUE when a save or delete was written, FALSE when it failed. */
    public final MutableLiveData result = new MutableLiveData();
    /**
     * Same object as result under a second name, so posting to either reaches both sets of
     * observers.
     */
    public final MutableLiveData operationStatus = result;

    public NoteViewModel(Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    /** Reads the meta JSON at uri (device storage) and posts its note. */
    public final void loadNote(Uri uri) {
        // try-with-resources closes the stream even when reading or parsing throws.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            postNote(in);
        } catch (Exception e) {
            e.printStackTrace();
            note.postValue("");
        }
    }

    /** Reads the meta JSON file at a remote location and posts its note. */
    public final void loadNote(BackupItem2 file) {
        try (InputStream in = file.getInputStream()) {
            postNote(in);
        } catch (Exception e) {
            e.printStackTrace();
            note.postValue("");
        }
    }

    private void postNote(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read returns 0 or -1. The raw bytes are collected before decoding, so a
        // multi-byte UTF-8 character split across two buffers stays whole.
        while ((n = in.read(buffer)) > 0)
            bytes.write(buffer, 0, n);
        // noteJson is replaced only after a full parse, so a failed read leaves the previous JSON
        // in place.
        noteJson = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        // A file without "note" yields "".
        note.postValue(noteJson.optString("note", ""));
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
