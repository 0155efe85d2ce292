/*
 * Private key parameters that keep a copy of their encoded bytes once the length is checked. A
 * null array, or a length that differs from the expected one, ends in a throw.
 */
package unnamed;

public final class EncodedPrivateKey extends BaseKeyParameters {
   public final byte[] encodedKey;

   public EncodedPrivateKey(Mqom2Parameters parameters, byte[] encoded) {
      super(parameters, true);
      if (encoded == null) {
         KeyFactory2.throwNullPointer("encoded cannot be null");
         throw null;
      } else {

         int length = encoded.length;
         int signatureLength = parameters.computeSignatureLength();
         byte parameterSize = parameters.fieldExtension;
         short secretKeyLength = parameters.secretKeyLength;

         // Expected length is signature length plus secretKeyLength * fieldExtension / 8. For
         // example 100 + 64 * 8 / 8 = 164. The multiply runs before the divide.
         if (length != signatureLength + secretKeyLength * parameterSize / 8) {
            String name = parameters.name;
            int signatureLength2 = parameters.computeSignatureLength();
            yt1.g("private key length wrong for ", name, signatureLength2 + (secretKeyLength * parameterSize / 8), encoded.length);
            throw null;
         } else {
            this.encodedKey = ArrayUtil.copyOf(encoded);
         }
      }
   }
}
