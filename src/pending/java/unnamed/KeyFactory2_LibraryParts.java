/*
 * Parses serialized AEAD and MAC keys into key objects, with the algorithm chosen by the kind byte
 * given at construction: 3 is AES-CMAC, 4 AES-EAX, 5 AES-GCM, 6 AES-GCM-SIV, and any other value
 * ChaCha20-Poly1305. Each branch checks the template's type URL, parses the proto value and
 * requires version 0. It then checks sizes, maps the output prefix type's ordinal to a variant,
 * and fills a builder with the parameters, the wrapped key bytes and the template's id
 * requirement. A proto parse failure goes to CryptoErrors.fail, and a wrong type URL goes to
 * throwIllegalArgumentText. createFipsMac hands out the AES-CMAC engine only when FIPS
 * compatibility holds.
 */
package unnamed;

// Library part of KeyFactory2, moved here unchanged: Google Tink's key parsers
// (AES-CMAC, AES-EAX, AES-GCM, AES-GCM-SIV, ChaCha20-Poly1305 parseParameters), its AES-CMAC
// FIPS mac factory and the DecodeFailureException throw helper. Tink is not on the class path and
// nothing in the app calls these; this file stays out of the build (see /work/refs/rest-out.md).
// In KeyFactory2 the class also implemented Tink's KeyParser; the app part keeps
// OnBalloonDismissListener and ObjectConstructor.

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import static unnamed.KeyFactory2.throwIllegalArgumentText;

public final class KeyFactory2_LibraryParts implements KeyParser {

    /**
     * Selects the parseParameters branch. It is final, so one instance always parses the same key
     * type.
     */
    public final byte kind;

    public KeyFactory2_LibraryParts(byte kind) {
        this.kind = kind;
    }

    /**
     * Unlike the other helpers, this throws a checked exception that callers must declare.
     */
    public static void throwDecodeFailure(String prefix, Object value) throws DecodeFailureException {
        // The message is the prefix followed by the text of the value, so a null value appends the
        // word null. For example, prefix "bad id " and value 7 give "bad id 7".
        String message = new StringBuilder(prefix).append(value).toString();
        throw new DecodeFailureException(message);
    }

    /**
     * Every branch casts the template to ProtoSerializedKey, so any other SerializedKey throws
     * ClassCastException before the type URL is read. Size, version and prefix-type errors leave
     * as GeneralSecurityException or its subtype InvalidAlgorithmParameterException. Each branch
     * catches only its parse failures.
     */
    @Override
    public CryptoKey parseParameters(SerializedKey keyTemplate) throws GeneralSecurityException {
        CryptoKey result;
        switch (this.kind) {
            case 3:
                ProtoSerializedKey cmacKey = (ProtoSerializedKey) keyTemplate;
                // The version and size GeneralSecurityExceptions thrown inside each try are not
                // caught there, so they reach the caller unchanged.
                if (cmacKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    try {
                        CmacKeyMessage cmacProto = CmacKeyMessage.parseFrom(cmacKey.value, ProtoRegistry.getInstance());
                        if (cmacProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        ParametersBuilder paramsBuilder = new ParametersBuilder((byte) 2);
                        paramsBuilder.primary = null;
                        paramsBuilder.secondary = null;
                        paramsBuilder.tertiary = CmacVariant.DEFAULT;
                        // The key size is taken from the key bytes themselves.
                        paramsBuilder.setKeySize(cmacProto.getKeyValue().size());
                        int tagSize = cmacProto.getParams().getTagSize();
                        // Tag sizes from 10 to 16 inclusive are accepted. For example, 9 and 17
                        // are rejected.
                        if (tagSize >= 10 && 16 >= tagSize) {
                            paramsBuilder.secondary = Integer.valueOf(tagSize);
                            // The default variant set above is replaced only once the tag size has
                            // passed.
                            paramsBuilder.tertiary = CmacVariantMapper.fromPrefixType(cmacKey.outputPrefixType);
                            CmacParameters cmacParams = paramsBuilder.buildAesCmacParameters();
                            // A second builder assembles the key from the finished parameters, the
                            // wrapped key bytes and the id requirement copied from the template.
                            KeyBuilder keyBuilder = new KeyBuilder((byte) 2, false);
                            keyBuilder.secondary = null;
                            keyBuilder.tertiary = null;
                            keyBuilder.primary = cmacParams;
                            byte[] keyBytes = cmacProto.getKeyValue().toBytes();
                            // All five cases wrap the raw key bytes the same way before building.
                            keyBuilder.secondary = new PolyMatrixRow(TypeUrl.fromBytes(keyBytes), (byte) 8);
                            keyBuilder.tertiary = cmacKey.idRequirement;
                            result = keyBuilder.buildAesCmacKey();
                        } else {
                            throw new GeneralSecurityException(CryptoSupport.concat("Invalid tag size for AesCmacParameters: ", tagSize));
                        }
                    } catch (ProtoParseException | IllegalArgumentException e) {
                        // This branch also lands here for an IllegalArgumentException raised
                        // anywhere in the try, which then does not reach the caller. The other
                        // four branches let it through.
                        CryptoErrors.fail("Parsing AesCmacKey failed");
                        result = null;
                    }
                    // Null only when a parse failure was caught and fail returned.
                    return result;
                }
                // Never returns normally, so the return null below is not reached.
                throwIllegalArgumentText("Wrong type URL in call to AesCmacParameters.parseParameters");
                return null;

            case 4:
                // EAX reads the prefix type up front but maps it only after both the key size and
                // the IV size have passed.
                ProtoSerializedKey eaxKey = (ProtoSerializedKey) keyTemplate;
                PrefixType eaxPrefixType = eaxKey.outputPrefixType;
                if (eaxKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    try {
                        EaxKeyMessage eaxProto = EaxKeyMessage.parseFrom(eaxKey.value, ProtoRegistry.getInstance());
                        if (eaxProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }

                        EaxVariant variant = EaxVariant.VARIANT_DEFAULT;
                        int size = eaxProto.getKeyValue().size();
                        // Only AES key sizes of 16, 24 or 32 bytes pass. Any other size throws
                        // before the IV is checked.
                        if (size == 16 || size == 24 || size == 32) {

                            int ivSize = eaxProto.getParams().getIvSize();
                            // Unlike GCM, the IV size is read from the proto params. Only 12 and
                            // 16 pass; for example, 8 throws with the size in the message.
                            if (ivSize == 12 || ivSize == 16) {

                                // The mapping depends on PrefixType declaration order. Ordinal 1
                                // gives VARIANT_A, 2 and 4 give VARIANT_B, 3 keeps the default,
                                // and any other ordinal throws. Reordering the enum changes the
                                // result.
                                int ordinal = eaxPrefixType.ordinal();
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        if (ordinal != 3) {
                                            if (ordinal == 4) {
                                                variant = EaxVariant.VARIANT_B;
                                            } else {
                                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + eaxPrefixType.getValue());
                                            }
                                        }
                                    } else {
                                        variant = EaxVariant.VARIANT_B;
                                    }
                                } else {
                                    variant = EaxVariant.VARIANT_A;
                                }

                                // The IV size comes from the proto. The tag size is always 16.
                                EaxParameters eaxParams = new EaxParameters(size, ivSize, 16, variant);
                                EaxKeyBuilder eaxBuilder = new EaxKeyBuilder((byte) 3, false);
                                eaxBuilder.secondary = null;
                                eaxBuilder.tertiary = null;
                                eaxBuilder.primary = eaxParams;
                                byte[] keyBytes = eaxProto.getKeyValue().toBytes();
                                eaxBuilder.secondary = new PolyMatrixRow(TypeUrl.fromBytes(keyBytes), (byte) 8);
                                eaxBuilder.tertiary = eaxKey.idRequirement;
                                result = eaxBuilder.build();
                            } else {
                                throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                            }
                        } else {
                            // InvalidAlgorithmParameterException is a GeneralSecurityException
                            // subtype, so a caller catching the latter also sees this key size
                            // error.
                            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                        }
                    } catch (ProtoParseException e) {
                        // Only ProtoParseException is caught, so an IllegalArgumentException from
                        // the builders reaches the caller here, unlike in the CMAC branch.
                        CryptoErrors.fail("Parsing AesEaxcKey failed");
                        result = null;
                    }
                    return result;
                }
                throwIllegalArgumentText("Wrong type URL in call to AesEaxParameters.parseParameters");
                return null;

            case 5:
                ProtoSerializedKey gcmKey = (ProtoSerializedKey) keyTemplate;
                PrefixType gcmPrefixType = gcmKey.outputPrefixType;
                // GCM checks the key size before the prefix type. For example, a 20-byte key with
                // an unknown prefix type reports the key size error.
                if (gcmKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    try {
                        GcmKeyMessage gcmProto = GcmKeyMessage.parseFrom(gcmKey.value, ProtoRegistry.getInstance());
                        if (gcmProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }

                        AeadVariant variant = AeadVariant.VARIANT_DEFAULT;
                        int size = gcmProto.getKeyValue().size();
                        if (size != 16 && size != 24 && size != 32) {
                            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                        }
                        // The same ordinal mapping as EAX: 1 gives VARIANT_A, 2 and 4 give
                        // VARIANT_B, 3 keeps VARIANT_DEFAULT, and any other ordinal throws.
                        int ordinal = gcmPrefixType.ordinal();
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal != 3) {
                                    if (ordinal == 4) {
                                        variant = AeadVariant.VARIANT_B;
                                    } else {
                                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + gcmPrefixType.getValue());
                                    }
                                }
                            } else {
                                variant = AeadVariant.VARIANT_B;
                            }
                        } else {
                            variant = AeadVariant.VARIANT_A;
                        }
                        // Unlike EAX, the IV size is fixed at 12 and the tag size at 16, whatever
                        // the proto holds.
                        GcmParameters gcmParams = new GcmParameters(size, 12, 16, variant);
                        KeyBuilder gcmBuilder = new KeyBuilder((byte) 3, false);
                        gcmBuilder.secondary = null;
                        gcmBuilder.tertiary = null;
                        gcmBuilder.primary = gcmParams;
                        byte[] keyBytes = gcmProto.getKeyValue().toBytes();
                        gcmBuilder.secondary = new PolyMatrixRow(TypeUrl.fromBytes(keyBytes), (byte) 8);
                        gcmBuilder.tertiary = gcmKey.idRequirement;
                        // Null is never assigned on this path. The result is whatever
                        // buildAesGcmKey returns for the filled builder.
                        result = gcmBuilder.buildAesGcmKey();
                    } catch (ProtoParseException e) {
                        CryptoErrors.fail("Parsing AesGcmKey failed");
                        result = null;
                    }
                    return result;
                }
                throwIllegalArgumentText("Wrong type URL in call to AesGcmParameters.parseParameters");
                return null;

            case 6:
                ProtoSerializedKey gcmSivKey = (ProtoSerializedKey) keyTemplate;
                if (gcmSivKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    try {
                        GcmSivKeyMessage gcmSivProto = GcmSivKeyMessage.parseFrom(gcmSivKey.value, ProtoRegistry.getInstance());
                        if (gcmSivProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }

                        GcmSivVariant variant = GcmSivVariant.VARIANT_DEFAULT;
                        // The size is the length of the stored key bytes. There is no separate
                        // size field in the proto params for this branch.
                        int size = gcmSivProto.getKeyValue().size();
                        // GCM-SIV rejects 24-byte keys, which EAX and GCM accept.
                        if (size == 16 || size == 32) {
                            PrefixType prefixType = gcmSivKey.outputPrefixType;
                            int ordinal = prefixType.ordinal();
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        if (ordinal == 4) {
                                            variant = GcmSivVariant.VARIANT_B;
                                        } else {
                                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getValue());
                                        }
                                    }
                                } else {
                                    variant = GcmSivVariant.VARIANT_B;
                                }
                            } else {
                                variant = GcmSivVariant.VARIANT_A;
                            }
                            // The parameters hold only the key size and the variant. No IV or tag
                            // size is read from the proto for GCM-SIV.
                            GcmSivParameters gcmSivParams = new GcmSivParameters(size, variant);
                            // A ParametersBuilder is used here instead of a KeyBuilder, but its
                            // three fields are filled in the same order: parameters, wrapped key
                            // bytes, id requirement.
                            ParametersBuilder gcmSivBuilder = new ParametersBuilder((byte) 3);
                            gcmSivBuilder.secondary = null;
                            gcmSivBuilder.tertiary = null;
                            gcmSivBuilder.primary = gcmSivParams;
                            byte[] keyBytes = gcmSivProto.getKeyValue().toBytes();
                            gcmSivBuilder.secondary = new PolyMatrixRow(TypeUrl.fromBytes(keyBytes), (byte) 8);
                            gcmSivBuilder.tertiary = gcmSivKey.idRequirement;
                            result = gcmSivBuilder.buildAesGcmSivKey();
                        } else {
                            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                        }
                    } catch (ProtoParseException e) {
                        CryptoErrors.fail("Parsing AesGcmSivKey failed");
                        result = null;
                    }
                    return result;

                }
                throwIllegalArgumentText("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                return null;

            default:
                // Every kind other than 3 to 6 ends up here, including 0, 1, 2 and negative bytes.
                ProtoSerializedKey chachaKey = (ProtoSerializedKey) keyTemplate;
                if (chachaKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    try {
                        ChaChaKeyMessage chachaProto = ChaChaKeyMessage.parseFrom(chachaKey.value, ProtoRegistry.getInstance());
                        if (chachaProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }

                        // The prefix type is read only after the version check, so a nonzero
                        // version is reported before a bad prefix type.
                        PrefixType prefixType = chachaKey.outputPrefixType;
                        int ordinal = prefixType.ordinal();
                        // There is no initial value, so ordinal 3 must set CHACHA_VARIANT_DEFAULT
                        // explicitly.
                        AeadVariant variant;
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal == 3) {
                                    variant = AeadVariant.CHACHA_VARIANT_DEFAULT;
                                } else if (ordinal != 4) {
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getValue());
                                } else {
                                    variant = AeadVariant.CHACHA_VARIANT_B;
                                }
                            } else {
                                variant = AeadVariant.CHACHA_VARIANT_B;
                            }
                        } else {
                            variant = AeadVariant.CHACHA_VARIANT_A;
                        }

                        byte[] keyBytes = chachaProto.getKeyValue().toBytes();
                        // No key size check is done here before building.
                        result = ChaChaKeyFactory.create(variant, new PolyMatrixRow(TypeUrl.fromBytes(keyBytes), (byte) 8), chachaKey.idRequirement);
                    } catch (ProtoParseException e) {
                        CryptoErrors.fail("Parsing ChaCha20Poly1305Key failed");
                        // Null only if fail returns; the type URL and version were already
                        // accepted.
                        result = null;
                    }
                    return result;
                }
                throwIllegalArgumentText("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                return null;

        }
    }

    /**
     * Builds a new CmacEngine on each call before the FIPS check, so the check decides only
     * whether the engine is handed out. The CmacKey itself is not passed to the engine.
     */
    @Override
    public Object createFipsMac(CryptoKey key) {
        // The argument must be a CmacKey, or the cast throws ClassCastException before the FIPS
        // check.
        CmacKey hmacKey = (CmacKey) key;
        CmacEngine mac = new CmacEngine();
        // The engine is returned only when isFipsCompatible(1) holds. Otherwise fail is called,
        // and null is returned if fail returns.
        if (CryptoSupport.isFipsCompatible(1)) {
            return mac;
        }
        CryptoErrors.fail("Can not use AES-CMAC in FIPS-mode.");
        return null;
    }

}
