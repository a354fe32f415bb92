/*
 * Wraps a SOAP body element on the ExtensionElementImpl base, either around an existing
 * SOAPElement or built from a container name, prefix and URI.
 */
package com.telrenex.soap;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

public class BodyElement extends ExtensionElementImpl
{
public BodyElement (SOAPEnvelope soapEnvelope, SOAPElement soapElement) throws SOAPException { super(soapEnvelope, soapElement); }
/**
 * Passes false then true as flags, where HeaderElement passes true and true.
 */
public BodyElement (SOAPEnvelope soapEnvelope, String container, String containerPrefix, String containerURI) throws SOAPException
	{ super (soapEnvelope, container, containerPrefix, containerURI, false, true); }
}
