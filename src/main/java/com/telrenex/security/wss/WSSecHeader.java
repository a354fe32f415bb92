/*
 * Finds the wsse:Security header that has no actor attribute in a SOAP envelope, or creates it as
 * the first child of Header. Header itself is created as the first child of Envelope when missing.
 * Repeated calls return the existing header rather than adding another.
 */
package com.telrenex.security.wss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SOAP Header의 wsse:Security 헤더. 없으면 만들어 넣는다.
 */
public class WSSecHeader {

	private Element securityHeader;

	public Element insertSecurityHeader(Document doc) {
		Element envelope = WSSecurityUtil.getEnvelope(doc);
		SOAPConstants sc = WSSecurityUtil.getSOAPConstants(envelope);
		securityHeader = WSSecurityUtil.getSecurityHeader(doc, null, sc);
		if (securityHeader == null) {
			Element header = (Element) WSSecurityUtil.getDirectChild(envelope, sc.getHeaderQName().getLocalPart(), sc.getEnvelopeURI());
			if (header == null) {
				header = doc.createElementNS(sc.getEnvelopeURI(), envelope.getPrefix() + ":" + sc.getHeaderQName().getLocalPart());
				envelope.insertBefore(header, envelope.getFirstChild());
			}
			securityHeader = doc.createElementNS(WSConstants.WSSE_NS, WSConstants.WSSE_PREFIX + ":Security");
			WSSecurityUtil.prependChildElement(header, securityHeader);
		}
		return securityHeader;
	}

	/**
	 * Null until insertSecurityHeader has run.
	 */
	public Element getSecurityHeader() {
		return securityHeader;
	}
}
