package unnamed;

/**
 * Parses attribute queries from token streams.
 */
public abstract class AttributeQueryParser {
    public static final String[] keyPrefixes;

    /**
     * Reads an attribute key up to the first key prefix and builds a presence,
     * value or pattern query from the operator that follows it.
     *
     * @param stream the stream containing the expression to read
     * @param originalStream the whole query, used in the error message
     * @return the parsed attribute query
     */
    public static AttributeQuery parseAttribute(TokenStream stream, String originalStream) {
        CharReader reader = stream.reader;

        StringBuilder nameBuilder = TextUtils.newBuilder();
        // Characters are taken into the name until one of keyPrefixes matches at the reader, which
        // ends the name, or the input runs out.
        while (!reader.isEmpty()) {
            boolean append = true;
            for (String pf : keyPrefixes) {
                if (reader.consumeIfStartsWith(pf)) {
                    append = false;
                    break;
                }
            }

            if (append)
                nameBuilder.append(reader.consume());
            else break;
        }

        String fullName = TextUtils.trim(TextUtils.builderToString(nameBuilder));
        ApkInstaller.requireNonEmpty(fullName);
        ApkInstaller.checkArgument("Absolute attribute key must have a name", CursorUtils.prefixOf(fullName).equals("abs:"));

        stream.skipWhitespace();
        if (reader.isEmpty()) {
            // With nothing after the name, "^foo" gives a presence query on "foo" with mode 1, "*"
            // gives an empty name with mode 1, and any other name gives mode 0.
            return fullName.startsWith("^") ? new PresenceQuery(fullName.substring(1), (byte) 1)
                    : (fullName.equals("*") ? new PresenceQuery("", (byte) 1) : new PresenceQuery(fullName, (byte) 0));
        }

        // Operator codes: "=" 0, "!=" 5, "^=" 6, "$=" 4, "*=" 1; "~=" compiles the rest as a
        // regular expression instead.
        if (stream.consumeChar('=')) {
            String value = reader.value();
            return new ValueQuery(fullName, value, (byte) 0);
        } else if (reader.consumeIfMatch("!=")) {
            String value = reader.value();
            return new ValueQuery(fullName, value, (byte) 5);
        } else if (reader.consumeIfMatch("^=")) {
            String value = reader.value();
            return new ValueQuery(fullName, value, (byte) 6);
        } else if (reader.consumeIfMatch("$=")) {
            String value = reader.value();
            return new ValueQuery(fullName, value, (byte) 4);
        } else if (reader.consumeIfMatch("*=")) {
            String value = reader.value();
            return new ValueQuery(fullName, value, (byte) 1);
        } else if (reader.consumeIfMatch("~=")) {
            String value = reader.value();
            return new PatternQuery(fullName, RegexCompiler.compile(value));
        }

        // Any other text after the name throws, quoting the whole query and the remaining input.
        throw new FormattedStateException("Could not parse attribute query '%s': unexpected token at '%s'", originalStream, reader.value());
    }

    static {
        // Built once at class load from the code points CodePointEscapes returns for 7.
        int[] codPts = CodePointEscapes.codesFor(7);
        keyPrefixes = new String[codPts.length];
        for (int i = 0; i < codPts.length; i++)
            keyPrefixes[i] = CodePointEscapes.nameOf(codPts[i]);
    }
}
