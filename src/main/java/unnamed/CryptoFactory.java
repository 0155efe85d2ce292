/*
 * Declares one factory method per JCA service type, so callers can get signatures, MACs, ciphers,
 * key factories, secret key factories, certificate factories, algorithm parameters and a
 * SecureRandom by name without fixing how, or from which provider, each one is built.
 */
package unnamed;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

public interface CryptoFactory {
	Signature createSignature(String type) throws NoSuchAlgorithmException;

	Mac getMac(String algorithm) throws NoSuchAlgorithmException;

	SecureRandom getSecureRandom() throws NoSuchAlgorithmException;

	/**
	 * Unlike the other lookups, this one declares no checked exception for an unknown type.
	 */
	CertificateFactory getCertificateFactory(String type);

	Cipher getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException;

	AlgorithmParameters getAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException;

	SecretKeyFactory getSecretKeyFactory(String algorithm) throws NoSuchAlgorithmException;

	KeyFactory getKeyFactory(String algorithm) throws NoSuchAlgorithmException;
}
