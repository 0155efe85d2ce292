/*
 * Builds a UriModelLoader for any request, passing this factory so the loader can reach its
 * ContentResolver and flag; the request argument is not read.
 */
package unnamed;

import android.content.ContentResolver;

public final class ContentFetcherFactory implements DataSourceFactory {
   public final ContentResolver resolver;
   public final boolean flag;
   public final byte mode;

   public ContentFetcherFactory(ContentResolver contentResolver, boolean flag, byte mode) {
      this.mode = mode;
      this.resolver = contentResolver;
      this.flag = flag;
   }

   @Override
   public final DataFetcher build(DataRequest request) {
      // Every mode value leads to the same loader type, so mode does not change the result here.
      switch (this.mode) {
         case 0:
            return new UriModelLoader(this);
         case 1:
            return new UriModelLoader(this);
         default:
            return new UriModelLoader(this);
      }
   }
}
