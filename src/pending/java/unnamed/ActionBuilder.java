/*
 * Collects a data URI, flags and extras through setters, then build() produces an ActionConfig.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public interface ActionBuilder
{
	public ActionConfig build();

	public void setData(Uri data);

	public void setFlags(int flags);

	public void setExtras(Bundle extras);
}
