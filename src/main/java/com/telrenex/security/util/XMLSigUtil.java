/*
 * Maps a signer certificate's signature algorithm OID to XML Signature algorithm URIs. When no
 * certificate is given, the configured defaults from Init are used instead.
 * getXMLSignatureByX509Certificate picks an RSA signature URI and builds an XMLSignature over the
 * given Document. getMessageDigestAlgNameByX509Certificate picks the matching digest URI, and
 * isSHA256 tests a certificate for the SHA-256 OID. A certificate must carry the SHA-1 or SHA-256
 * with RSA OID; any other OID is logged and rejected.
 */
package com.telrenex.security.util;

import com.telrenex.security.Init;
import com.telrenex.security.common.KISAOID;

import java.security.cert.X509Certificate;

import org.apache.log4j.Logger;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;

public class XMLSigUtil {

	private static Logger logger = Logger.getLogger( XMLSigUtil.class );


	/**
	 * XMLSignature 객체 생성 메소드 
	 * @param document XMLSignature 대상 Document 객체
	 * @param x509Cert 서명 알고리즘 선택에 사용할 인증서 (null이면 설정값 사용)
	 * @return XMLSignature 객체
	 * @throws XMLSecurityException
	 * @throws IllegalArgumentException
	 */
	public static XMLSignature getXMLSignatureByX509Certificate(Document document, X509Certificate x509Cert) throws IllegalArgumentException, XMLSecurityException{
		// A null document is rejected before any algorithm lookup, so the XMLSignature constructor
		// never receives it.
		if( document==null ){
			if( logger.isDebugEnabled() ){
				logger.debug( "Document is null !!" );
			}
			throw new IllegalArgumentException( "Document is null !!" );
		}
		String algorithm = null;

		if( logger.isDebugEnabled() && x509Cert!=null ){
			logger.debug( "x509Cert.getSigAlgOID() = " + x509Cert.getSigAlgOID() );
		}

		// Without a certificate the configured default signature name decides, compared
		// case-insensitively; for example "sha256withrsa" selects the rsa-sha256 URI.
		if( x509Cert==null ){
			Init init = Init.getProperty();

			if( init.getDefaultSignature().equalsIgnoreCase( "SHA1withRSA" ) ){
				algorithm = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
			}
			else if( init.getDefaultSignature().equalsIgnoreCase( "SHA256withRSA" ) ){
				algorithm = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
			}
		}else if( x509Cert.getSigAlgOID().equals( KISAOID.id_sha1WithRSAEncryption.getId() ) ){
			algorithm = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
		}else if( x509Cert.getSigAlgOID().equals( KISAOID.id_sha256WithRSAEncryption.getId() ) ){
			algorithm = "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
		}else{
			// The supported OIDs are logged before failing, so they can be compared with the
			// rejected OID in the exception message.
			logger.error( "========== 지원되는 OID ==========" );
			logger.error( "+ SHA1   : "+KISAOID.id_sha1WithRSAEncryption.getId() );
			logger.error( "+ SHA256 : "+KISAOID.id_sha256WithRSAEncryption.getId() );
			logger.error( "=================================" );
			throw new IllegalArgumentException( "It's not available OID[" + x509Cert.getSigAlgOID() + "]." );
		}
		if( logger.isDebugEnabled() ){
			logger.debug( "The selected Alogrithm : " + algorithm );
		}
		// The chosen URI becomes the SignatureMethod, and the xmlns namespace URI is passed as the
		// base URI. The Signature element is created in document but not attached anywhere yet.
		return new XMLSignature( document, "http://www.w3.org/2000/xmlns/", algorithm );
	}


	/**
	 * MessageDigest 알고리즘 조회 메소드
	 * @param x509Cert Certificate
	 * @return algorithm 알고리즘
	 * @throws  IllegalArgumentException 
	 */
	public static String getMessageDigestAlgNameByX509Certificate(X509Certificate x509Cert) throws IllegalArgumentException{
		String algorithm = null;
		if( logger.isDebugEnabled() && x509Cert!=null){
			logger.debug( "x509Cert.getSigAlgOID() = " + x509Cert.getSigAlgOID() );
		}
		// This mirrors the signature selection, so the digest uses the same hash as the signature
		// method: a default of SHA1 or SHA256, matched case-insensitively, maps to its digest URI.
		if( x509Cert==null ){
			Init init = Init.getProperty();
			if( init.getDefaultMD().equalsIgnoreCase( "SHA1" ) ){
				algorithm = "http://www.w3.org/2000/09/xmldsig#sha1";
			}
			else if( init.getDefaultMD().equalsIgnoreCase( "SHA256" ) ){
				algorithm = "http://www.w3.org/2001/04/xmlenc#sha256";
			}
		}else if( x509Cert.getSigAlgOID().equals( KISAOID.id_sha1WithRSAEncryption.getId() ) ){
			algorithm = "http://www.w3.org/2000/09/xmldsig#sha1";
		}
		else if( x509Cert.getSigAlgOID().equals( KISAOID.id_sha256WithRSAEncryption.getId() ) ){
			// SHA-256 uses the xmlenc digest URI, while SHA-1 uses the xmldsig one.
			algorithm = "http://www.w3.org/2001/04/xmlenc#sha256";
		}else{
			logger.error( "========== 지원되는 OID ==========" );
			logger.error( "+ SHA1   : "+KISAOID.id_sha1WithRSAEncryption.getId() );
			logger.error( "+ SHA256 : "+KISAOID.id_sha256WithRSAEncryption.getId() );
			logger.error( "=================================" );
			throw new IllegalArgumentException( "It's not available OID[" + x509Cert.getSigAlgOID() + "]." );
		}
		if( logger.isDebugEnabled() ){
			logger.debug( "The selected Alogrithm : " + algorithm );
		}
		return algorithm;
	}


	/**
	 * X509Certificate 의 Signature Algorithm OID 값과 SHA256의 OID값을 비교하여 단위 전자서명의 타입이 
	 * SHA256 타입일 경우 true 출력
	 * @param cert X509Certificate 객체
	 * @return boolean 단위 전자서명 SHA256 타입 여부
	 */
	public static boolean isSHA256( X509Certificate cert ){
		boolean isSHA256 = false;
		// A null certificate yields false instead of an exception, unlike the two lookup methods.
		if( cert != null  ){
			if(cert.getSigAlgOID().equals( KISAOID.id_sha256WithRSAEncryption.getId() )){
				isSHA256  = true;
			}
		}
		return isSHA256;
	}
}
