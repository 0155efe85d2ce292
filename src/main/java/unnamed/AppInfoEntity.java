/*
 * Plain holder pairing one developer with that developer's apps; the caller sets both fields.
 */
package unnamed;

import java.util.List;

/** A developer with their apps (AppData). */
public class AppInfoEntity {
    public DeveloperEntity developer;
    public List apps;
}
