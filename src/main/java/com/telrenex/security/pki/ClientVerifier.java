package com.telrenex.security.pki;

import com.telrenex.security.Init;
import com.telrenex.security.common.TrustCertChainBuilder;
import com.telrenex.security.common.TrustCertPathVerifier;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;

/**
 * Client 기본 전자서명검증클래스로 서명자의 신원을 증명할 필요가 없는 경우 사용된다.
 * <p>
 * 
 */
public class ClientVerifier {
	/**
	 * 전자 서명 검증 대상 파일과 함께 전자 서명 검증자를 생성한다.
	 * 
	 * @param filePath
	 *            파일 이름
	 * @throws FileNotFoundException
	 *             파일 입출력 예외 처리
	 */
	public ClientVerifier(String filePath) throws FileNotFoundException {
		if (filePath == null || filePath.length() == 0)
			throw new IllegalArgumentException();

		this.is = new FileInputStream(new File(filePath));
		this.init();
	}

	/**
	 * 전자 서명 검증 대상 입력 스트림과 함께 전자 서명 검증자를 생성한다.
	 * 
	 * @param is
	 *            입력 스트림
	 */
	public ClientVerifier(InputStream is) {
		if (is == null)
			throw new IllegalArgumentException();

		this.is = is;
		this.init();
	}

	/**
	 * 전자 서명 검증 대상 바이트 배열과 함께 전자 서명 검증자를 생성한다.
	 * 
	 * @param pt
	 *            바이트 배열
	 */
	public ClientVerifier(byte[] pt) {
		if (pt == null)
			throw new IllegalArgumentException();

		this.is = new ByteArrayInputStream(pt);
		this.init();
	}

	/**
	 * 기본 전자서명검증자를 초기화 한다.
	 */
	private void init() {
		// The stream is closed after hashing, including one supplied by the caller; all input is
		// consumed during construction.
		try (InputStream in = this.is) {
			Init init = Init.getProperty();
			MessageDigest hash = MessageDigest.getInstance(init.getDefaultMD(), "BC");
			DigestInputStream dis = new DigestInputStream(in, hash);
			while (dis.read() >= 0)
				;
			// Stays null if the algorithm, provider or read fails, and verify() then throws
			// IllegalArgumentException.
			this.computedDigestedValue = Base64.encode(dis.getMessageDigest().digest());
		} catch (NoSuchAlgorithmException e) {
			// ignore this exception
		} catch (NoSuchProviderException e) {
			// ignore this exception
		} catch (IOException e) {
			// ignore this exception
		}
	}

	/**
	 * 입력 데이터의 원본에 대한 해시값을 설정한다.
	 * 
	 * @param digestedvalue
	 *            전자서명 생성시 서명자가 지정한 데이터의 해시값의 Base64 인코딩 값 원본
	 */
	public void setDigestedValue(String digestedvalue) {
		if (digestedvalue == null || digestedvalue.length() == 0)
			throw new IllegalArgumentException();
		// verify() compares this text with the Base64 text computed here character for character,
		// so it must use the same Base64 form.
		this.digestedValue = digestedvalue;
	}

	/**
	 * 전자서명값의 값을 설정한다.
	 * 
	 * @param signature
	 *            서명값의 Base64 인코딩 값
	 * @throws Base64DecodingException
	 *             Base64 디코딩 예외 처리
	 */
	public void setSignatureValue(String signature) throws IllegalArgumentException, Base64DecodingException {
		if (signature == null || signature.length() == 0)
			throw new IllegalArgumentException();

		// Kept as raw bytes because Signature.verify takes the decoded value.
		this.sigValue = Base64.decode(signature);
	}

	/**
	 * 서명자의 서명용 인증서를 설정한다.
	 * 
	 * @param cert
	 *            서명자의 서명용 인증서의 Base64 인코딩 값
	 * @throws CertificateException
	 *             인증서 예외 처리
	 * @throws Base64DecodingException
	 *             Base64 디코딩 예외 처리
	 */
	public void setSignerCert(String cert) throws IllegalArgumentException, Base64DecodingException, CertificateException {
		if (cert == null || cert.length() == 0)
			throw new IllegalArgumentException();

		ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(cert));
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// The cast holds because an "X.509" factory yields X509Certificate instances.
		this.signerCert = (X509Certificate) cf.generateCertificate(bis);
	}

	/**
	 * 기본 전자서명을 검증하고 인증서 유효성검증도 같이 수행한다.
	 * 
	 * @return 전자서명 검증 결과값을 리턴한다.
	 * @throws NoSuchAlgorithmException
	 *             디지털 서명 알고리즘 예외 처리
	 * @throws NoSuchProviderException
	 *             요청한 보안 제공자가 없을 때의 예외 처리
	 * @throws InvalidKeyException
	 *             전자 서명 키 예외 처리
	 * @throws SignatureException
	 *             전자 서명 예외 처리
	 * @throws CertPathBuilderException
	 *             인증경로의 생성에 관한 예외 처리
	 * @throws CertPathValidatorException
	 *             인증경로의 검증에 관한 예외 처리
	 */
	public boolean verifyWithPath() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException,
			CertPathBuilderException, CertPathValidatorException {
		// The chain is checked only after the signature matches. Chain build or trust failures
		// surface as exceptions, never as a false return.
		if (verify() == false)
			return false;

		// Uses the certificate given to setSignerCert, so the trust check covers the same key that
		// verified the signature.
		X509Certificate[] chain = TrustCertChainBuilder.getInstance().buildPath(this.signerCert);
		TrustCertPathVerifier.getInstance().verifyTrust(chain);

		return true;
	}

	/**
	 * 기본 전자서명을 검증한다.
	 * 
	 * @return 전자서명 검증 결과값을 리턴한다.
	 * @throws NoSuchAlgorithmException
	 *             디지털 서명 알고리즘 예외 처리
	 * @throws NoSuchProviderException
	 *             요청한 보안 제공자가 없을 때의 예외 처리
	 * @throws InvalidKeyException
	 *             전자 서명 키 예외 처리
	 * @throws SignatureException
	 *             전자 서명 예외 처리
	 * @throws CertPathBuilderException
	 *             인증경로의 생성에 관한 예외 처리
	 * @throws CertPathValidatorException
	 *             인증경로의 검증에 관한 예외 처리
	 */
	public boolean verify() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException, CertPathBuilderException,
			CertPathValidatorException {
		// setDigestedValue, setSignatureValue and setSignerCert must all be called first. A null
		// computed digest means init() failed.
		if (this.computedDigestedValue == null || this.digestedValue == null || this.sigValue == null || this.signerCert == null)
			throw new IllegalArgumentException();
		// A digest mismatch returns false before any signature work is done.
		if (this.computedDigestedValue.compareTo(this.digestedValue) != 0)
			return false;

		Signature signature;
		try {
			// The algorithm comes from the signer certificate. The OID is tried first, and the
			// name is used only when the BC provider does not know the OID.
			signature = Signature.getInstance(this.signerCert.getSigAlgOID(), "BC");
		} catch (NoSuchAlgorithmException e) {
			signature = Signature.getInstance(this.signerCert.getSigAlgName(), "BC");
		}
		signature.initVerify(this.signerCert.getPublicKey());
		// The signed content is the Base64 text of the digest, not the raw data, so the signer
		// must sign exactly that string.
		signature.update(this.computedDigestedValue.getBytes());

		return signature.verify(this.sigValue);
	}

	private InputStream		is;
	private String			digestedValue;
	private String			computedDigestedValue;
	private X509Certificate	signerCert;
	private byte[]			sigValue;
}
