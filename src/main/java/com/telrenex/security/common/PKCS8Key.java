/*
 * Decrypts an encrypted PKCS#8 private key once, in the constructor, and keeps the resulting RSA
 * key for getPrivateKey. Only the SEED-CBC with SHA-1 scheme is accepted. The salt and iteration
 * count from the algorithm parameters feed a PKCS#5 scheme 1 derivation, whose output supplies
 * both the SEED key and, through a second SHA-1, the IV.
 */
package com.telrenex.security.common;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * <ul>
 * <li> 기    능 : 암호화된 PKCS#8 개인키(NPKI signPri.key, kmPri.key)를 복호화하여 보관하는 클래스.
 * <li> 설    명 : seedCBCWithSHA1 : PKCS#5 Scheme 1(SHA-1)로 유도한 20바이트 중 앞 16바이트가 SEED 키,
 *                 뒤 4바이트의 SHA-1 해시 앞 16바이트가 IV 이다.
 * </ul>
 */
public class PKCS8Key
{
	private PrivateKey privateKey;

	public PKCS8Key(byte[] encryptedKey, String password) throws KeyStoreException
	{
		try {
			EncryptedPrivateKeyInfo info = EncryptedPrivateKeyInfo.getInstance(ASN1Object.fromByteArray(encryptedKey));
			AlgorithmIdentifier alg = info.getEncryptionAlgorithm();

			// Any other encryption algorithm is refused by its object identifier before decryption
			// is attempted.
			if (!alg.getObjectId().equals(KISAOID.id_seedCBCWithSHA1)) {
				throw new KeyStoreException("Unsupported key encryption algorithm : " + alg.getObjectId().getId());
			}

			// parameters : SEQUENCE { salt OCTET STRING, iterationCount INTEGER }
			ASN1Sequence param = ASN1Sequence.getInstance(alg.getParameters());
			byte[] salt = ASN1OctetString.getInstance(param.getObjectAt(0)).getOctets();
			int count = DERInteger.getInstance(param.getObjectAt(1)).getValue().intValue();
			PKCS5Scheme1 scheme = new PKCS5Scheme1(MessageDigest.getInstance("SHA1"));
			byte[] dk = scheme.generateDerivedKey(password.getBytes(StandardCharsets.UTF_8), salt, count);

			// The SHA-1 digest of derived bytes 16 to 19 is 20 bytes long. Only its first 16
			// bytes, one SEED block, become the IV, just as bytes 0 to 15 become the key.
			byte[] iv = MessageDigest.getInstance("SHA1").digest(Arrays.copyOfRange(dk, 16, 20));

			Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "BC");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(dk, 0, 16, "SEED"), new IvParameterSpec(iv, 0, 16));
			byte[] plain = cipher.doFinal(info.getEncryptedData());

			// The decrypted bytes are parsed as an unencrypted PKCS#8 RSA key. A failure here or
			// in doFinal is reported through the catch below.
			this.privateKey = KeyFactory.getInstance("RSA", "BC").generatePrivate(new PKCS8EncodedKeySpec(plain));
		} catch (KeyStoreException e) {
			// Rethrown as is so the unsupported-algorithm message is not wrapped again. Every
			// other failure becomes a KeyStoreException carrying only the original message.
			throw e;
		} catch (Exception e) {
			throw new KeyStoreException("Can not decrypt the private key : " + e.getMessage());
		}
	}

	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}
}
