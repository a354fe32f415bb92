/*
 * SOAP 1.2 values for the version-neutral constants interface, chosen when the Envelope is in this
 * namespace. Every QName is created anew on each call.
 */
package com.telrenex.security.wss;

import javax.xml.namespace.QName;

/** SOAP 1.2 상수. */
public class SOAP12Constants implements SOAPConstants {

	private static final long serialVersionUID = -6318432615447312262L;

	private static final String ENV_NS = "http://www.w3.org/2003/05/soap-envelope";

	public String getEnvelopeURI() { return ENV_NS; }
	public QName getEnvelopeQName() { return new QName(ENV_NS, "Envelope"); }
	public QName getHeaderQName() { return new QName(ENV_NS, "Header"); }
	public QName getBodyQName() { return new QName(ENV_NS, "Body"); }
	/**
	 * SOAP 1.2 names the targeting attribute role and writes mustUnderstand as "true". Both getter
	 * spellings agree.
	 */
	public QName getRoleAttributeQName() { return new QName(ENV_NS, "role"); }
	public String getNextRoleURI() { return "http://www.w3.org/2003/05/soap-envelope/role/next"; }
	public String getMustUnderstand() { return "true"; }
	public String getMustunderstand() { return "true"; }
}
