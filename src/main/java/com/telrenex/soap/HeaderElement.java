/*
 * Wraps a SOAP header element on the ExtensionElementImpl base. It adopts an existing SOAPElement
 * or is built from a container name, prefix and URI, optionally with a text value.
 */
package com.telrenex.soap;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

public class HeaderElement extends ExtensionElementImpl
{
public HeaderElement (SOAPEnvelope soapEnvelope, SOAPElement soapElement) throws SOAPException { super(soapEnvelope, soapElement); }
/**
 * Passes true and true as flags, where BodyElement passes false then true.
 */
public HeaderElement (SOAPEnvelope soapEnvelope, String container, String containerPrefix, String containerURI) throws SOAPException
	{ super (soapEnvelope, container, containerPrefix, containerURI, true, true); }
/**
 * Same as the four-argument form, but also hands a value to the base constructor.
 */
public HeaderElement (SOAPEnvelope soapEnvelope, String container, String containerPrefix, String containerURI, String value) throws SOAPException
	{ super (soapEnvelope, container, containerPrefix, containerURI, value, true, true); }
}
