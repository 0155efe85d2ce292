/*
 * Holds an ordered array of elements as one constructed ASN.1 value and writes it as identifier
 * 48, a length and each element's encoding. computeSize and writeTo share the cachedSize field: -1
 * means not yet measured, and once it is set it is reused, so the elements must not change after
 * the first measurement.
 */
package unnamed;

public final class CompositeSequence extends Asn1Stream {
   public int cachedSize = -1;

   public CompositeSequence(Binding elementSet) {
      super(elementSet);
   }

   public CompositeSequence(Binding first, Binding second) {
      super(first, second);
      this.cachedSize = -1;
   }

   public CompositeSequence(Binding[] elements) {
      super(elements);
      this.cachedSize = -1;
   }

   public CompositeSequence(Binding first, Binding second, int unused) {
      super(first, second);
   }

   public CompositeSequence(BindingList elementList) {
      super(elementList);
   }

   public CompositeSequence(Binding[] elements, int count) {
      super(elements, count);
   }

   @Override
   public final BitStringBase newReader() {
      return new BitStringValue(ConstructedBitString.flatten(this.collectBitStrings()));
   }

   @Override
   public final SequenceCursor newCursor() {
      return new SequenceCursor(this, (byte)0);
   }

   @Override
   public final SourceCallback newBuffer() {
      return new OctetStringValue3(ConstructedOctetString.flatten(this.collectOctetStrings()));
   }

   @Override
   public final ValueSet newValueSet() {
      return new ElementSet(this.elements);
   }

   /**
    * Sums each element's full encoded size; e.g. elements of 3, 5 and 2 bytes give 10, which is
    * cached and returned on later calls.
    */
   public final int computeSize() {
      int size = this.cachedSize;
      if (size < 0) {
         int length = this.elements.length;
         int sum = 0;

         for(int i = 0; i < length; ++i) {
            Asn1Object primitive = this.elements[i].toAsn1Object();
            Asn1Object element = primitive.asPrimitive();
            sum += element.encodedSize(true);
         }

         this.cachedSize = sum;
         return sum;
      } else {
         return size;
      }
   }

   @Override
   public final void writeTo(Asn1OutputStream output, boolean toplevel) {
      output.writeIdentifier(48, toplevel);
      Invoker invoker = output.nestedStream();
      int length = this.elements.length;
      // With no cached size and at most 16 elements, each element is converted once and kept in an
      // array, so sizing and writing use the same objects; otherwise the elements are converted
      // again while writing.
      if (this.cachedSize < 0 && length <= 16) {
         Asn1Object[] primitives = new Asn1Object[length];
         int totalSize = 0;

         for(int i = 0; i < length; ++i) {
            Asn1Object primitive = this.elements[i].toAsn1Object();
            Asn1Object element = primitive.asPrimitive();
            primitives[i] = element;
            totalSize += element.encodedSize(true);
         }

         this.cachedSize = totalSize;
         // The length has to precede all element bodies, so the total is summed before anything is
         // written.
         output.writeLength(totalSize);

         for(int i = 0; i < length; ++i) {
            primitives[i].writeTo(invoker, true);
         }
      } else {
         output.writeLength(this.computeSize());

         for(int i = 0; i < length; ++i) {
            Asn1Object primitive = this.elements[i].toAsn1Object();
            Asn1Object element = primitive.asPrimitive();
            element.writeTo(invoker, true);
         }
      }

   }

   @Override
   public final int encodedSize(boolean toplevel) {
      // encodedLength adds the identifier and length bytes around the content size, depending on
      // toplevel.
      int size = this.computeSize();
      return Asn1OutputStream.encodedLength(size, toplevel);
   }

   @Override
   public final Asn1Object asPrimitive() {
      return this;
   }

   @Override
   public final Asn1Object asRaw() {
      return this;
   }
}
