/*
 * Hides the backup and share views when the host is a SpecialAccessFragment; for any other host,
 * both views keep their current visibility.
 */
package unnamed;

import flar2.appdashboard.permissionsSummary.specialAccess.SpecialAccessFragment;

/*
 * Out of the build: the AppOptionsBottomSheet host branch for
 * SpecialAccessFragment, a screen nothing navigates to and no file holds, moved unchanged out of
 * AppOptionsBottomSheet.onCreateView's host chain (it stood after the TagsFragment branch). Put it
 * back there when the screen is written.
 */
final class AppOptionsBottomSheet_ScreenParts {
    Object host;

    void hostBranch(android.view.View backup, android.view.View share) {
        if (false) {
            } else if (this.host instanceof SpecialAccessFragment) {
                // GONE removes both views from layout, so they take no space, rather than only
                // hiding them.
                backup.setVisibility(View.GONE);
                share.setVisibility(View.GONE);
            }
    }
}
