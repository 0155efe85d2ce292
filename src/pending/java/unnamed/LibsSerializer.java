/*
 * Describes how a Libs value serializes, as two required elements named libraries and licenses.
 * The descriptor is built once in the static initializer. getElements supplies the element
 * serializers from Libs.c, in the same order as the descriptor's elements.
 */
package unnamed;

public final class LibsSerializer implements ElementSource {
    public static final LibsSerializer INSTANCE = new LibsSerializer();
    private static final SerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor elementDescriptor = new PluginGeneratedSerialDescriptor("com.mikepenz.aboutlibraries.Libs", INSTANCE, 2);
        elementDescriptor.addElement("libraries", false);
        elementDescriptor.addElement("licenses", false);
        descriptor = elementDescriptor;
    }

    @Override // unnamed.ElementSource
    public final KSerializer[] getElements() {
        LazyRule[] lazyRuleArr = Libs.c;
        // Index 0 must stay the libraries serializer and index 1 the licenses serializer, to match
        // the order in which the elements were added.
        return new KSerializer[]{(KSerializer) lazyRuleArr[0].getValue(), (KSerializer) lazyRuleArr[1].getValue()};
    }

    @Override // unnamed.ElementSource
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
