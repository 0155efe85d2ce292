/*
 * Attribute helpers for markup elements. getAttr looks an attribute up by key, and unprefixed
 * names match without regard to case when isHtml is set. getAbsAttribute adds the "abs:" form,
 * which resolves the bare attribute against the element's base URI when the literal key gives
 * nothing. isHtmlNode decides whether an element is in the XHTML namespace and was built by the
 * HTML tree builder, using a thread-local element-document pair in place of ownerDocument when it
 * matches. matchesOperator tests a value against a selector operator: equal, prefix, suffix,
 * contains, word in a whitespace-separated list, or hyphen prefix. The word test is done by
 * matchesWord.
 */
package unnamed;

public abstract class HtmlAttributes {
    public static final String[] legacyAttributeNames = {
            "accept", "accept-charset", "align", "alink", "axis", "bgcolor",
            "charset", "checked", "clear", "codetype", "color", "compact",
            "declare", "defer", "dir", "direction", "disabled", "enctype", "face",
            "frame", "hreflang", "http-equiv", "lang", "language", "link", "media",
            "method", "multiple", "nohref", "noresize", "noshade", "nowrap",
            "readonly", "rel", "rev", "rules", "scope", "scrolling", "selected",
            "shape", "target", "text", "type", "valign", "valuetype", "vlink"
    };

    /**
     * Holds an element-document pair per thread. isHtmlNode prefers its document when the pair's
     * element is the one being asked about.
     */
    public static final ThreadLocal currentContext = new ThreadLocal<>();

    /**
     * For "abs:href", the literal key "abs:href" is tried first. Only when that is null or empty
     * is "href" looked up and resolved with TextHelpers.resolveUrl against baseUri. An empty
     * resolution falls back to the literal lookup's result.
     */
    public static String getAbsAttribute(Context2 context2, String key, boolean isHtml) {
        String value = getAttr(context2, key, isHtml);
        if (key.startsWith("abs:")) {
            if (value == null || value.isEmpty()) {
                String attr = getAttr(context2, key.substring(4), isHtml);
                if (attr != null) {
                    String base = context2.baseUri();
                    String string = TextHelpers.resolveUrl(base, attr);
                    if (!string.isEmpty()) {
                        return string;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Returns false unless context2 is an XHTML-namespace MarkupElement. Then it reports whether
     * the document's tree builder is an HtmlBuilder, or true when no document is found.
     */
    public static boolean isHtmlNode(MarkupElement element, Context2 context2) {
        if (context2 instanceof MarkupElement) {
            MarkupElement ns = (MarkupElement) context2;
            if (ns.tag.namespace.equals("http://www.w3.org/1999/xhtml")) {
                // Check document context
                MarkupDocument doc = null;
                ElementDocumentPair pair = (ElementDocumentPair) currentContext.get();
                if (pair != null && pair.first == element) {
                    doc = pair.second;
                } else {
                    doc = element.ownerDocument();
                }
                if (doc != null) {
                    return doc.parser.treeBuilder instanceof HtmlBuilder;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Compares str2 with str1 from offset i, one lowercased char at a time. For example, (2,
     * "abCD", "cd") is true. The caller must ensure i + str2.length() <= str1.length(), or charAt
     * throws.
     */
    public static boolean regionMatchesIgnoreCase(int i, String str1, String str2) {
        for (int i2 = 0; i2 < str2.length(); i2++) {
            char c1 = str1.charAt(i + i2);
            char c2 = str2.charAt(i2);
            if (CursorUtil.lowerChar(c1) != CursorUtil.lowerChar(c2)) {
                return false;
            }
        }
        return true;
    }

    public static boolean matchesOperator(
            String a,
            String b,
            int op,
            boolean insensitive) {
        // Operator 2 is the negation of operator 1
        if (op == 2) {
            return !matchesOperator(a, b, 1, insensitive);
        }
        if (a == null) {
            return false;
        }
        if (insensitive) {
            a = CursorUtil.lowerString(a);
            b = CursorUtil.lowerString(b);
        }
        int kind = StringUtils.operatorIndex(op);
        switch (kind) {
            case 0:
                return a.equals(b);
            case 2:
                // The prefix, suffix and contains cases reject an empty b, so an empty operand
                // never matches.
                if (!b.isEmpty() && a.startsWith(b)) {
                    return true;
                }
                return false;
            case 3:
                return (!b.isEmpty()
                        && a.endsWith(b));
            case 4:
                return (!b.isEmpty()
                        && a.contains(b));
            case 5:
                return matchesWord(1, a, b);
            case 6:
                // Matches b itself or b followed by a hyphen. For example, "en-us" matches "en"
                // but "english" does not.
                if (a.equals(b) || a.startsWith(b + "-")) {
                    return true;
                }
                return false;
            default:
                // An unknown operator index is reported through KeyFactory2 with the operator's
                // name; if that call returns, the result is false.
                KeyFactory2.throwIllegalArgumentText("Unknown attribute operator: ".concat(StringUtils.operatorName(op))
                );
                return false;
        }
    }

    /**
     * Type 1 compares exactly, 2 compares per lowercased char, and 3 uses equalsIgnoreCase. An
     * empty str2, or one longer than str1, never matches.
     */
    public static boolean matchesWord(int type, String str1, String str2) {
        int a1 = str1.length();
        int b1 = str2.length();
        if (b1 == 0 || a1 < b1) {
            return false;
        }
        // With equal lengths the whole strings are compared, except that a str2 containing
        // whitespace fails, since it cannot be a single word.
        if (a1 == b1) {
            for (int i = 0; i < b1; i++) {
                if (TextHelpers.isWhitespace(str2.charAt(i))) {
                    return false;
                }
            }
            if (type == 1) {
                return str2.equals(str1);
            }
            if (type == 3) {
                return str2.equalsIgnoreCase(str1);
            } else {
                return regionMatchesIgnoreCase(0, str1, str2);
            }
        }
        // Walks str1 word by word. For ("foo bar", "bar", type 1), "foo" has the right length but
        // differs, "bar" matches, and the result is true.
        int i = 0;
        boolean wasInsensitive = false;
        if (type == 3) {
            wasInsensitive = true;
        }
        // Compare every whitespace-separated word of str1 against str2
        loop:
        while (true) {
            if (i >= a1) {
                return false;
            }
            while (i < a1) {
                if (TextHelpers.isWhitespace(str1.charAt(i))) {
                    i++;
                } else {
                    int c = i;
                    while (i < a1) {
                        if (TextHelpers.isWhitespace(str1.charAt(i))) {
                            break;
                        }
                        i++;
                    }
                    // Only words exactly as long as str2 are compared. Type 3 passes true as the
                    // ignore-case argument of regionMatches.
                    if (i - c == b1) {
                        if (type == 2) {
                            if (regionMatchesIgnoreCase(c, str1, str2)) {
                                break loop;
                            }
                        } else if (str1.regionMatches(wasInsensitive, c, str2, 0, b1)) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only through the type 2 break. Every other path returns inside the loop, with
        // false once the scan passes the end.
        return true;
    }

    /**
     * The first matching attribute wins, and its value goes through AttributeMap.orEmpty. The
     * result is null only when there are no attributes or none match.
     */
    public static String getAttr(Context2 context2, String key, boolean isHtml) {
        if (context2.attributesSize() != 0) {
            AttributeMap am = context2.attributes();
            am.getClass();
            AttributeIterator attr =
                    new AttributeIterator(am);
            while (attr.hasNext()) {
                AttributeEntry attr2 = (AttributeEntry) attr.next();
                boolean matches = false;
                // Unprefixed names match case-insensitively when isHtml is set
                if (isHtml && attr2.prefix().isEmpty()) {
                    matches = CursorUtil.equalsIgnoreCase(attr2.key, key);
                } else {
                    matches = attr2.key.equals(key);
                }
                if (matches) {
                    return AttributeMap.orEmpty(attr2.value);
                }
            }
        }
        return null;
    }
}
