/*
 * SOAP 1.1 values for the version-neutral constants interface, chosen when the Envelope is not in
 * the SOAP 1.2 namespace. Each QName is built fresh on every call.
 */
package com.telrenex.security.wss;

import javax.xml.namespace.QName;

/** SOAP 1.1 상수. */
public class SOAP11Constants implements SOAPConstants {

	private static final long serialVersionUID = 3598151547428813364L;

	private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public String getEnvelopeURI() { return ENV_NS; }
	public QName getEnvelopeQName() { return new QName(ENV_NS, "Envelope"); }
	public QName getHeaderQName() { return new QName(ENV_NS, "Header"); }
	public QName getBodyQName() { return new QName(ENV_NS, "Body"); }
	/**
	 * SOAP 1.1 names the targeting attribute actor and writes mustUnderstand as "1". Both getter
	 * spellings return it.
	 */
	public QName getRoleAttributeQName() { return new QName(ENV_NS, "actor"); }
	public String getNextRoleURI() { return "http://schemas.xmlsoap.org/soap/actor/next"; }
	public String getMustUnderstand() { return "1"; }
	public String getMustunderstand() { return "1"; }
}
