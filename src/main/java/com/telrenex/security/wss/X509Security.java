/*
 * BinarySecurity token carrying an X.509 certificate. New tokens get the X509v3 ValueType and hold
 * the certificate's DER encoding as Base64 text.
 */
package com.telrenex.security.wss;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * X.509 인증서(X509v3)를 담은 wsse:BinarySecurityToken.
 */
public class X509Security extends BinarySecurity {

	/**
	 * Only the element name is checked; the ValueType of an existing element is not.
	 */
	public X509Security(Element elem) throws WSSecurityException {
		super(elem);
	}

	public X509Security(Document doc) {
		super(doc);
		setValueType(WSConstants.X509_TOKEN_TYPE);
	}

	public void setX509Certificate(X509Certificate cert) throws WSSecurityException {
		try {
			setToken(cert.getEncoded());
		} catch (CertificateEncodingException e) {
			throw new WSSecurityException(WSSecurityException.SECURITY_TOKEN_UNAVAILABLE, "encodeError", e);
		}
	}
}
