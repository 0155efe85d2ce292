/*
 * Builder for BackupPayload messages. Each setter calls copyOnWrite first, then builds the nested
 * value and stores it in the wrapped instance.
 */
package unnamed;

public final class ServiceRequestBuilder extends BuilderBase {
    public ServiceRequestBuilder(GeneratedMessageBase message) {
        super(message);
    }

    public final void setFirstValue(PayloadPartBuilder firstValue) {
        copyOnWrite();
        BackupPayload.setFirst((BackupPayload) this.instance, (PayloadPart) firstValue.build());
    }

    public final void setSecondValue(KgStateDelegate secondValue) {
        copyOnWrite();
        BackupPayload.setSecond((BackupPayload) this.instance, (KgState) secondValue.build());
    }
}
