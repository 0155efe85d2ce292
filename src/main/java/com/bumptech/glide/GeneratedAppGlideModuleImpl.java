/*
 * Forwards each of Glide's generated-module hooks straight to one MyGlideModule instance, which
 * the constructor creates and the object keeps for its life. No library modules are excluded,
 * because the excluded-class set is always empty.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import flar2.appdashboard.icons.glide.MyGlideModule;

/**
 * What Glide's annotation processor makes for the app's AppGlideModule: Glide finds this class by
 * name and applies MyGlideModule's options and components through it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideModule appGlideModule;

    /**
     * The context argument isn't read here, because MyGlideModule is built with no arguments.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether manifest-declared modules are also parsed is left to MyGlideModule.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
