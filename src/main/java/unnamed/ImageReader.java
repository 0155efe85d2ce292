/*
 * Contract for an image source: report its orientation and its Glide image type, decode a Bitmap
 * with the given options, check that it is valid, and reset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

public interface ImageReader {
  int getOrientation();

  ImageHeaderParser.ImageType getImageType();

  Bitmap decodeBitmap(BitmapFactory.Options options);

  boolean isValid() throws java.io.IOException;

  void reset();
}
