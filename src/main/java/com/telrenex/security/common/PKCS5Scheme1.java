/*
 * Derives a key by hashing the password then the salt, then rehashing the result count minus one
 * more times; the output is one full digest with no truncation.
 */
package com.telrenex.security.common;

import java.security.MessageDigest;

/**
 * <ul>
 * <li> 기    능 : PKCS#5 Scheme 1 키 유도 알고리즘.
 */
public class PKCS5Scheme1
{
	public PKCS5Scheme1(MessageDigest digest) {
		this.digest = digest;
	}

	public byte[] generateDerivedKey(byte[] password, byte[] salt, int count) {
		this.digest.update(password, 0, password.length);
		this.digest.update(salt, 0, salt.length);
		byte[] digestedValue = this.digest.digest();

		// A count of 0 or 1 returns the first hash unchanged; count 3 gives H(H(H(password ||
		// salt))).
		for (int i = 1; i < count; ++i) {
			this.digest.update(digestedValue, 0, digestedValue.length);
			digestedValue = this.digest.digest();
		}
		return digestedValue;
	}

	private MessageDigest digest;
}
