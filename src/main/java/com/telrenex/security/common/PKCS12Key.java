package com.telrenex.security.common;

import com.telrenex.security.Init;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * <ul>
 * <li> 기    능 : PKCS#12 형식으로 저장된 개인키, 인증서를 로드하는 클래스.
 * <li> 설    명 : 서명용 암호화용을 구분하여 개인키와 인증서를 보유함. 인스턴스 생성시 PKCS#12 형식의 키/인증서 파일을 설정하고, Password를 넣어야 하며, JCE가 등록 되어 있어야 한다.
 */
public class PKCS12Key
{

	/**
	 * <ul>
	 * <li> 기    능 : 생성자.
	 * <li> 설    명 : PKCS#12 형식의 키/인증서에서 개인키/인증서를 추출하여 서명용/암호화용으로 구분하여 보관하다.
	 * <li> 인    자 :
	 * <ol>
	 * <li><code>String</code> : PKCS#12 개인키/인증서 파일 정보.
	 * <li><code>String</code> : Password.
	 * </ol>
	 * <li> 출    력 : 없음.
	 * </ul>
	 */
	public PKCS12Key(String pkcs12File, String pkcs12Password)
			throws IllegalArgumentException, KeyException
	{
		// Both arguments are required. An empty password is still passed on to the key store.
		if ((pkcs12File == null) || (pkcs12Password == null)) {
			throw new IllegalArgumentException();
		}

		File file = new File(pkcs12File);

		if (!file.exists()) {
			throw new IllegalArgumentException("File (" + pkcs12File + ") does not exist.");
		}
		if (!file.isFile()) {
			throw new IllegalArgumentException("File (" + pkcs12File + ") is not a file.");
		}
		if (!file.canRead()) {
			throw new IllegalArgumentException("File (" + pkcs12File + ") is not allowed to read.");
		}

		init(pkcs12File, pkcs12Password);
	}

	/**
	 * <ul>
	 * <li> 기    능 : 개인키/인증서를 초기화 한다.
	 * <li> 설    명 : PKCS#12 키스토어에서 개인키/인증서 추출하고, 서명/암호화 용도에 따라 서명용/암호화용으로 구분하여 보관한다.
	 * <li> 인    자 :
	 * <ol>
	 * <li><code>String</code> : PKCS#12 키파일 정보.
	 * <li><code>String</code> : Password.
	 * </ol>
	 * <li> 출    력 : 없음.
	 * </ul>
	 */
	private void init(String pkcs12File, String pkcs12Password)
			throws KeyException
	{
		KeyStore store = null;

		// Every checked failure below is rethrown as KeyException carrying only the original
		// message.
		try (FileInputStream fis = new FileInputStream(new File(pkcs12File))) {
			store = KeyStore.getInstance("PKCS12", "BC");
			// The same password opens the store and, below, recovers each private key.
			store.load(fis, pkcs12Password.toCharArray());
		} catch (KeyStoreException e) {
			throw new KeyException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new KeyException(e.getMessage());
		} catch (CertificateException e) {
			throw new KeyException(e.getMessage());
		} catch (FileNotFoundException e) {
			throw new KeyException(e.getMessage());
		} catch (IOException e) {
			throw new KeyException(e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new KeyException(e.getMessage());
		}

		//
		//	키스토어의 Alias에서 PrivateKey 추출
		//
		try {
			Enumeration en = store.aliases();

			String alias;

			// Entries are visited in the store's alias order. A later key entry with the same
			// usage replaces an earlier one, and if none qualifies, the matching getters return
			// null.
			while (en.hasMoreElements()) {
				alias = (String) en.nextElement();

				if (store.isKeyEntry(alias)) {
					PrivateKey key = (PrivateKey) store.getKey(alias, pkcs12Password.toCharArray());
					X509Certificate c = (X509Certificate) store.getCertificate(alias);

					//	서명용, 암호화용 구분
					boolean[] keyUsage = c.getKeyUsage();
					// One key entry whose certificate lacks the KeyUsage extension aborts the
					// whole load, even if other entries are usable.
					if ( keyUsage == null ) {
						throw new KeyException("Certificate of " + alias + " has no key usage");
					}

					// Index 0 is the digitalSignature bit of X.509 KeyUsage.
					if ( keyUsage[0] == true ) {
						// 서명용

						//	서명, 검증 테스트
						try {
							Init init = Init.getProperty();
							// The algorithm comes from configuration and must suit the key type in
							// the file. InvalidKeyException from initSign or initVerify is a
							// KeyException and propagates unchanged.
							Signature signature = Signature.getInstance(init.getDefaultSignature(), "BC");
							signature.initSign(key);

							// A sign-then-verify round trip shows the private key matches the
							// certificate's public key before the pair is kept.
							byte message[] = {97, 98, 99};
							signature.update(message);
							byte signedMessage[] = signature.sign();

							signature.initVerify(c);
							signature.update(message);

							if (signature.verify(signedMessage)) {
								this.key = key;
								this.cert = c;
								// continue skips the encryption check, so a certificate with both
								// bits set is stored only as the signing pair.
								continue;
							}
							else {
								throw new KeyException("Publickey is not proper key pair");
							}
						} catch (NoSuchProviderException e) {
							throw new KeyException(e.getMessage());
						} catch (SignatureException e) {
							throw new KeyException(e.getMessage());
						}
					}

					// Index 2 is the keyEncipherment bit of X.509 KeyUsage.
					if ( keyUsage[2] == true ) {
						// 암호화용
						byte[] bPlain = {(byte) 0xbe, (byte) 0xef};

						try {
							// A raw RSA encrypt/decrypt of two fixed bytes confirms the pair.
							// NoSuchAlgorithmException from getInstance is caught by the outer
							// handler.
							Cipher cipher = Cipher.getInstance("RSA/None/NoPadding", "BC");

							cipher.init(Cipher.ENCRYPT_MODE, c.getPublicKey());
							byte[] bEnc = cipher.doFinal(bPlain);

							cipher.init(Cipher.DECRYPT_MODE, key);
							byte[] bDec = cipher.doFinal(bEnc);
							if (Arrays.equals(bPlain, bDec)) {
								this.encipherKey = key;
								this.encipherCert = c;
							} else {
								throw new KeyException("Publickey is not proper key pair");
							}
						} catch (NoSuchProviderException e) {
							throw new KeyException(e.getMessage());
						} catch (NoSuchPaddingException e) {
							throw new KeyException(e.getMessage());
						} catch (IllegalStateException e) {
							throw new KeyException(e.getMessage());
						} catch (IllegalBlockSizeException e) {
							throw new KeyException(e.getMessage());
						} catch (BadPaddingException e) {
							throw new KeyException(e.getMessage());
						}
					}
				}
			}
		} catch (KeyStoreException e) {
			throw new KeyException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new KeyException(e.getMessage());
		} catch (UnrecoverableKeyException e) {
			throw new KeyException(e.getMessage());
		}
	}

	/**
	 * <ul>
	 * <li> 기    능 : PKCS#12 파일에서 추출한 서명용 개인키를 리턴한다.
	 * <li> 인    자 : 없음.
	 * <li> 출    력 : <code>PrivateKey</code> : 로딩된 개인키.
	 * </ul>
	 */
	public PrivateKey getKey() {
		return key;
	}

	/**
	 * <ul>
	 * <li> 기    능 : PKCS#12 파일에서 추출한 서명용 대응하는 인증서를 리턴한다.
	 * <li> 인    자 : 없음.
	 * <li> 출    력 : <code>X509Certificate<code> : 개인키에 대응하는 인증서.
	 * </ul>
	 */
	public X509Certificate getCert() {
		return cert;
	}

	/**
	 * <ul>
	 * <li> 기    능 : PKCS#12 파일에서 추출한 암호화용 개인키를 리턴한다.
	 * <li> 인    자 : 없음.
	 * <li> 출    력 : <code>PrivateKey</code> : 로딩된 개인키.
	 * </ul>
	 */
	public PrivateKey getEncipherKey() {
		return encipherKey;
	}

	/**
	 * <ul>
	 * <li> 기    능 : PKCS#12 파일에서 추출한 암호화용 대응하는 인증서를 리턴한다.
	 * <li> 인    자 : 없음.
	 * <li> 출    력 : <code>X509Certificate<code> : 개인키에 대응하는 인증서.
	 * </ul>
	 */
	public X509Certificate getEncipherCert() {
		return encipherCert;
	}

	private PrivateKey key;

	private X509Certificate cert;

	private PrivateKey encipherKey;

	private X509Certificate encipherCert;

}
