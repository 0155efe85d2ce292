/*
 * Declares how a security-key signature is produced from a signing request.
 */
package com.hierynomus.sshj.userauth.fido;

public interface SecurityKeySigner {
  public SecurityKeySignatureData sign(SecurityKeySigningRequest request);
}
