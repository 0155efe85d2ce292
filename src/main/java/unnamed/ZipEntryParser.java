/*
 * Walks the manifest XML once with a pull parser, keeping three pieces of state: the package name,
 * the current component, and whether an intent-filter is open. Start tags set that state and
 * record actions, and end tags reset it. nameAttribute resolves attributes by name regardless of
 * namespace prefix.
 */
package unnamed;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the intent filters out of a decoded manifest (the XML text ManifestDecoder gives): one
 * {action, component class name} pair per action of each activity, alias, receiver or service.
 * Relative class names (".Foo", "Foo") are completed with the manifest's package.
 */
public final class ZipEntryParser {

    private ZipEntryParser() {
    }

    /**
     * Matches either the bare name or any prefixed form such as android:name, and returns the
     * first match. It returns null when the attribute is absent.
     */
    private static String nameAttribute(XmlPullParser parser, String wanted) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attr = parser.getAttributeName(i);
            if (attr.equals(wanted) || attr.endsWith(":" + wanted)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static ArrayList<String[]> parse(String xml) {
        ArrayList<String[]> result = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Until the manifest tag is read, the package is empty. A relative name such as Main
            // would then become .Main.
            String packageName = "";
            String component = null;
            boolean inFilter = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events. The literal-first equals calls
                // below make that harmless.
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("manifest".equals(tag)) {
                        String pkg = nameAttribute(parser, "package");
                        packageName = pkg != null ? pkg : "";
                    } else if ("activity".equals(tag) || "activity-alias".equals(tag)
                            || "receiver".equals(tag) || "service".equals(tag)) {
                        component = nameAttribute(parser, "name");
                        // With package p.q, the name .Main becomes p.q.Main, Main also becomes
                        // p.q.Main, and x.y.Main is left unchanged.
                        if (component != null && component.startsWith(".")) {
                            component = packageName + component;
                        } else if (component != null && !component.contains(".")) {
                            component = packageName + "." + component;
                        }
                    } else if ("intent-filter".equals(tag)) {
                        // The flag is set even outside a component. The action branch also
                        // requires a component, so such filters add nothing.
                        inFilter = true;
                    } else if ("action".equals(tag) && inFilter && component != null) {
                        String action = nameAttribute(parser, "name");
                        if (action != null) {
                            // One pair is added per action, so a filter with two actions gives two
                            // pairs with the same component.
                            result.add(new String[]{action, component});
                        }
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("intent-filter".equals(tag)) {
                        inFilter = false;
                    } else if ("activity".equals(tag) || "activity-alias".equals(tag)
                            || "receiver".equals(tag) || "service".equals(tag)) {
                        // Resetting here stops a later filter from being credited to the component
                        // that just closed.
                        component = null;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // A manifest that does not parse gives the pairs read so far.
        }
        return result;
    }
}
