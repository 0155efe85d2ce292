/*
 * Dispatches a tagged ASN.1 object by tag number: tag 0 goes to parseMechTypes, tag 2 to
 * parseMechToken, tags 1, 3 and 4 are accepted without action, and any other tag raises
 * DecodingException. Objects whose text contains the hint skip the switch, including its error.
 */
package unnamed;

public final class TaggedObjectParser extends BaseObjectParser {
    @Override
    public final void parseObject(TaggedObject parser) throws DecodingException {
        Asn1Object decoded = parser.getBaseObject();
        Asn1Tag tag = parser.tag;
        // Entries carrying the RFC 4178 placeholder hint are ignored
        if(!decoded.toString().contains("not_defined_in_RFC4178@please_ignore")) {
            switch (tag.tagNo) {
                case 0 ->
                    this.parseMechTypes(parser.getBaseObject());
                case 1 -> {
                }
                case 2 ->
                    this.parseMechToken(parser.getBaseObject());
                case 3, 4 -> {
                }
                default ->
                    throw new DecodingException("Unknown Object Tag " + tag.tagNo + " encountered.");
            }
        }
    }
}
