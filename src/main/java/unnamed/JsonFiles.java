/*
 * Reads a whole stream through the content resolver into memory, decodes it as UTF-8 and parses it
 * as one JSON object.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON file (a backup's meta.json) from a content or file uri.
 */
public final class JsonFiles {

    private JsonFiles() {
    }

    public static JSONObject readJson(Context context, Uri uri) throws IOException, JSONException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream may return null; that is turned into an IOException so callers see a
        // single failure type.
        if (in == null) {
            throw new IOException("can't open " + uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            // The stream is closed in finally, also when reading or parsing throws; text that is
            // not a JSON object throws JSONException.
            in.close();
        }
    }
}
