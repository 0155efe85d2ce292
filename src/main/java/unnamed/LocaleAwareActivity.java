/*
 * Applies a language stored under the preference key "pl" to each activity that extends this
 * class. getSavedLocale turns the stored string into a Locale. attachBaseContext makes that locale
 * the JVM default and wraps the base context in a configuration carrying it.
 * applyOverrideConfiguration then copies the base context's configuration and keeps only the
 * incoming uiMode, so an override cannot replace the chosen locale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public abstract class LocaleAwareActivity extends AppCompatActivity {
    /**
     * Maps the stored language preference to a Locale; "default" follows the system locale.
     */
    public static Locale getSavedLocale() {
        // A missing value is written back as "default" before it is mapped.
        String locale = FeatureFlags.getString("pl");
        if (locale == null) {
            locale = "default";
            FeatureFlags.putString("pl", "default");
        }
        try {
            // Only this case uses contains, so any stored string holding "zh_CN" maps to
            // simplified Chinese.
            if (locale.contains("zh_CN")) {
                return new Locale("zh", "CN");
            } else if ("zh_TW".equals(locale)) {
                return new Locale("zh", "TW");
            } else if ("pt_BR".equals(locale)) {
                return new Locale("pt", "BR");
            } else if ("default".equals(locale)) {
                // "default" copies language and country from the first system locale.
                Locale currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                return new Locale(currentLocale.getLanguage(), currentLocale.getCountry());
            } else {
                // Any other value is used whole as the language code, e.g. "fr" gives a French
                // locale with no country.
                return new Locale(locale);
            }
        } catch (java.lang.NullPointerException np) {
            np.printStackTrace();
            FeatureFlags.putString("pl", "default");
            Locale currentLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            return new Locale(currentLocale.getLanguage(), currentLocale.getCountry());
        }
    }

    @Override
    public final void applyOverrideConfiguration(Configuration config) {
        if (config != null) {
            try {
                // uiMode is saved before setTo overwrites every field of config, then restored.
                int uiMode = config.uiMode;
                config.setTo(getBaseContext().getResources().getConfiguration());
                config.uiMode = uiMode;
            } catch (java.lang.NullPointerException e) {
            }
        }
        super.applyOverrideConfiguration(config);
    }


    @Override
    public final void attachBaseContext(Context base) {
        // The preference is created first so getSavedLocale finds a value.
        if (!FeatureFlags.contains("pl")) {
            FeatureFlags.putString("pl", "default");
        }
        Locale loc = getSavedLocale();
        Locale.setDefault(loc);
        Configuration configuration = base.getResources().getConfiguration();
        configuration.setLocale(loc);
        // The context built from the updated configuration becomes the activity's base context.
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FeatureFlags.contains("pl")) {
            FeatureFlags.putString("pl", "default");
        }
        getBaseContext();
        Locale loc = getSavedLocale();
        // The saved locale is made the JVM default again after super.onCreate.
        Locale.setDefault(loc);
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        configuration.setLocale(loc);
        getBaseContext().createConfigurationContext(configuration);
    }
}
