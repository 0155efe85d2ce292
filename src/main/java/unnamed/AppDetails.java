/*
 * Serializable record of one app's details held in public fields with no behaviour; several flags
 * are boxed Booleans and so may be null, unlike the primitive ones.
 */
package unnamed;

import java.io.Serializable;

public final class AppDetails implements Serializable 
{
    public String packageName;
    public boolean isSelected;
    public String label;
    public Boolean isSystem;
    public Boolean isPinned;
    public Boolean isEnabled;
    public String versionName;
    public String installerName;
    public boolean isLaunchable;
    public String iconUrl;
    public String category;
    public Boolean isFavorite;
    public Boolean isNew;
    public boolean isUpdatable;
    public String description;
    public Boolean isDebuggable;
    public boolean isHidden;
    public String sortKey;
    public boolean isInstalled;
    public boolean isRooted;
}
