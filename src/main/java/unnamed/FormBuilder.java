/*
 * The constructor builds the TaggedHolder at once from the application, so each FormBuilder owns
 * exactly one holder.
 */
package unnamed;

import android.app.Application;

/**
 * The application's long-lived parts, made once in MainApp.onCreate: the billing repository
 * (holder), which the paywall and settings screens share.
 */
public final class FormBuilder {
    public final Application application;
    public final TaggedHolder holder;

    public FormBuilder(Application application) {
        this.application = application;
        this.holder = new TaggedHolder(application);
    }
}
