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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;

/**
 * Client 기본 전자서명검증클래스로 서명자의 신원을 증명할 필요가 없는 경우 사용된다.
 * <p>
 * 
 */
public class ClientVerifierEx {
	/**
	 * 전자 서명 검증 대상 파일과 함께 전자 서명 검증자를 생성한다.
	 * 
	 * @param filePath
	 *            파일 이름
	 * @throws FileNotFoundException
	 *             파일 입출력 예외 처리
	 */
	public ClientVerifierEx(String filePath) throws FileNotFoundException {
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
	public ClientVerifierEx(InputStream is) {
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
	public ClientVerifierEx(byte[] pt) {
		if (pt == null)
			throw new IllegalArgumentException();

		this.is = new ByteArrayInputStream(pt);
		this.init();
	}

	/**
	 * 기본 전자서명검증자를 초기화 한다.
	 */
	private void init() {
		// Closes this.is after hashing, even a caller's stream; the whole input is read at
		// construction.
		try (InputStream in = this.is) {
			Init init = Init.getProperty();
			MessageDigest hash = MessageDigest.getInstance(init.getDefaultMD(), "BC");
			DigestInputStream dis = new DigestInputStream(in, hash);
			while (dis.read() >= 0)
				;
			// Stays null when an exception is caught, so verify() then throws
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
		this.digestedValue = digestedvalue;
	}

	/**
	 * Base64 인코딩된 SignedData 값을 디코딩하여 설정한다.
	 * 
	 * @param signedData
	 *            SignedData 값의 Base64 인코딩 값
	 * @throws Base64DecodingException
	 *             Base64 디코딩 예외 처리
	 */
	public void setSignedData(String signedData) throws IllegalArgumentException, Base64DecodingException {
		if (signedData == null || signedData.length() == 0)
			throw new IllegalArgumentException();
		this.signedData = Base64.decode(signedData);
	}

	/**
	 * 기본 전자서명을 검증한다.
	 * 
	 * @return 전자서명 검증 결과값을 리턴한다.
	 * @throws CMSException
	 *             CMS에서 발생하는 예외 처리
	 * @throws NoSuchAlgorithmException
	 *             디지털 서명 알고리즘 예외 처리
	 * @throws NoSuchProviderException
	 *             요청한 보안 제공자가 없을 때의 예외 처리
	 * @throws CertStoreException
	 *             Low level 인증저장소의 메커니즘과 관련한 예외 처리
	 */
	public boolean verify() throws CMSException, NoSuchAlgorithmException, NoSuchProviderException, CertStoreException {
		// setDigestedValue and setSignedData must both be called before verification.
		if (this.computedDigestedValue == null || this.digestedValue == null || this.signedData == null)
			throw new IllegalArgumentException();
		// A text mismatch between the supplied and computed digests fails fast, before the CMS
		// structure is parsed.
		if (this.computedDigestedValue.compareTo(this.digestedValue) != 0)
			return false;

		// The signature is detached: the signed content is rebuilt here as the bytes of the Base64
		// digest text, and must equal what the signer signed.
		CMSProcessable data = new CMSProcessableByteArray(this.computedDigestedValue.getBytes());
		CMSSignedData signed = new CMSSignedData(data, this.signedData);

		return isValid(signed);
	}

	/**
	 * 기본 전자서명을 검증하고 인증서 유효성검증도 같이 수행한다.
	 * 
	 * @return 전자서명 검증 결과값을 리턴한다.
	 * @throws CMSException
	 *             CMS에서 발생하는 예외 처리
	 * @throws NoSuchAlgorithmException
	 *             디지털 서명 알고리즘 예외 처리
	 * @throws NoSuchProviderException
	 *             요청한 보안 제공자가 없을 때의 예외 처리
	 * @throws CertStoreException
	 *             Low level 인증저장소의 메커니즘과 관련한 예외 처리
	 * @throws CertPathBuilderException
	 *             인증경로의 생성에 관한 예외 처리
	 * @throws CertPathValidatorException
	 *             인증경로의 검증에 관한 예외 처리
	 */
	public boolean verifyWithPath() throws NoSuchAlgorithmException, NoSuchProviderException, CertStoreException, CMSException,
			CertPathBuilderException, CertPathValidatorException {
		// verify() fills signerCerts through isValid(), so it must run before the loop below; an
		// early false return means signerCerts is never read.
		if (verify() == false)
			return false;

		// Every signer's certificate must chain to a trust anchor; the first failure throws and
		// stops the loop.
		Iterator it = this.signerCerts.iterator();

		while (it.hasNext()) {
			X509Certificate cert = (X509Certificate) it.next();

			X509Certificate[] chain = TrustCertChainBuilder.getInstance().buildPath(cert);
			TrustCertPathVerifier.getInstance().verifyTrust(chain);
		}

		return true;
	}

	/**
	 * CMSSignedData 형태의 입력을 받아 서명검증과 서명자 확인을 수행한다.
	 * 
	 * @param signedData
	 *            CMSSignedData 형태의 입력 데이터
	 * @return 서명 검증 결과 값을 리턴한다.
	 * @throws NoSuchAlgorithmException
	 *             디지털 서명 알고리즘 예외 처리
	 * @throws NoSuchProviderException
	 *             요청한 보안 제공자가 없을 때의 예외 처리
	 * @throws CMSException
	 *             CMS에서 발생하는 예외 처리
	 * @throws CertStoreException
	 *             Low level 인증저장소의 메커니즘과 관련한 예외 처리
	 */
	@SuppressWarnings("unchecked")
	private boolean isValid(CMSSignedData signedData) throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, CertStoreException {
		// Cleared on each call so certificates from an earlier verification do not carry over.
		if (this.signerCerts == null)
			this.signerCerts = new ArrayList();
		else
			this.signerCerts.clear();

		// Certificates are taken from inside the signed data itself, and not from any outside
		// store.
		CertStore certs = signedData.getCertificatesAndCRLs("Collection", "BC");
		SignerInformationStore signers = signedData.getSignerInfos();
		Collection c = signers.getSigners();
		Iterator it = c.iterator();

		while (it.hasNext()) {
			SignerInformation signer = (SignerInformation) it.next();
			// Only the first certificate matching the signer identifier is used.
			Collection certCollection = certs.getCertificates(signer.getSID());

			Iterator certIt = certCollection.iterator();
			// One signer without a certificate fails the whole check and leaves signerCerts empty.
			if (!certIt.hasNext()) {
				this.signerCerts.clear();
				return false;
			}

			X509Certificate cert = (X509Certificate) certIt.next();

			// Every signer must verify; a single bad signature rejects the data.
			if (!signer.verify(cert.getPublicKey(), "BC")) {
				this.signerCerts.clear();
				return false;
			}
			this.signerCerts.add(cert);
		}

		// Signed data with no signers gives false, never true.
		if (this.signerCerts.size() > 0)
			return true;

		return false;
	}

	private InputStream	is;
	private String		digestedValue;
	private String		computedDigestedValue;
	private byte[]		signedData;
	private ArrayList	signerCerts;
}
