/*
 * Namespace URIs, prefixes, token type and encoding URIs, and fault code QNames of WS-Security
 * 1.0, shared by the token, reference and header classes of this package.
 */
package com.telrenex.security.wss;

import javax.xml.namespace.QName;

/**
 * WS-Security 1.0 (OASIS 2004/01) 네임스페이스와 QName 상수.
 */
public class WSConstants {

	/**
	 * Each namespace is paired with the prefix used when this package creates elements and
	 * attributes, such as wsse:BinarySecurityToken and wsu:Id.
	 */
	public static final String WSSE_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	public static final String WSSE_PREFIX = "wsse";
	public static final String WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	public static final String WSU_PREFIX = "wsu";

	/**
	 * ValueType written by X509Security, and EncodingType written on each new BinarySecurity
	 * element.
	 */
	public static final String X509_TOKEN_TYPE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";
	public static final String BASE64_ENCODING = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

	/** wsse:BinarySecurityToken */
	public static final QName binaryToken = new QName(WSSE_NS, "BinarySecurityToken");

	// fault codes
	public static final QName UNSUPPORTED_SECURITY_TOKEN = new QName(WSSE_NS, "UnsupportedSecurityToken");
	public static final QName UNSUPPORTED_ALGORITHM = new QName(WSSE_NS, "UnsupportedAlgorithm");
	public static final QName INVALID_SECURITY = new QName(WSSE_NS, "InvalidSecurity");
	public static final QName INVALID_SECURITY_TOKEN = new QName(WSSE_NS, "InvalidSecurityToken");
	public static final QName FAILED_AUTHENTICATION = new QName(WSSE_NS, "FailedAuthentication");
	public static final QName FAILED_CHECK = new QName(WSSE_NS, "FailedCheck");
	public static final QName SECURITY_TOKEN_UNAVAILABLE = new QName(WSSE_NS, "SecurityTokenUnavailable");
}
