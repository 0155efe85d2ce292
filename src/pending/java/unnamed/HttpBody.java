/*
 * The base for HTTP bodies. Subclasses write their bytes to a FrameWriter and may override the
 * content type and length, whose defaults are DefaultMediaTypes.DEFAULT and -1. The static
 * factories build bodies from strings or byte arrays through AppShellUtils.wrapBytes, and EMPTY
 * wraps Element.EMPTY.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class HttpBody {
   public static final ElementBody EMPTY;

   static {
      Element empty = Element.EMPTY;
      EMPTY = new ElementBody(empty);
   }

   public static final StreamFrame createFromString(String content, Charsets2 contentType) {
      // Text is encoded as UTF-8 unless the content type names a charset, in which case that
      // charset is used.
      Charset charset = DefaultCharsets.UTF_8;
      if (contentType != null) {
         Charset declared = Charsets2.charsetOf(contentType);
         if (declared == null) {
            // No charset declared: append utf-8 to the content type
            String withCharset = contentType + "; charset=utf-8";
            try {
               // If the extended type cannot be parsed, the body carries no content type, but the
               // text is still encoded as UTF-8.
               contentType = CursorUtil.parse(withCharset);
            } catch (IllegalArgumentException e) {
               contentType = null;
            }
         } else {
            charset = declared;
         }
      }

      byte[] bytes = content.getBytes(charset);
      // The length passed is the encoded byte count, not the character count: "é" in UTF-8 gives
      // 2.
      return AppShellUtils.wrapBytes(bytes.length, contentType, bytes);
   }

   public static final StreamFrame createFromBytes(byte[] content, Charsets2 contentType) {
      return AppShellUtils.wrapBytes(content.length, contentType, content);
   }

   public Charsets2 contentType() {
      return DefaultMediaTypes.DEFAULT;
   }

   public abstract void writeTo(FrameWriter sink) throws IOException;

   public long contentLength() {
      return -1L;
   }
}
