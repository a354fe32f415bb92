/*
 * Wraps one SAAJ SOAPElement together with the SOAPEnvelope it belongs to, and uses that envelope
 * to create every Name for attributes, children and lookups. An instance either wraps an element
 * already read from a message, or creates a new element under the SOAP Header or Body. Each child
 * it adds is returned as a new wrapper that shares the same envelope. The String-qname overloads
 * that take no prefix or URI use the wrapped element's own prefix and URI. The throw helpers turn
 * validation problems into a SOAPValidationException with the "Client" code.
 */
package com.telrenex.soap;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

/** SOAP Header 또는 Body의 확장 요소. 자식 요소는 컨테이너 요소의 네임스페이스에 만든다. */
public class ExtensionElementImpl implements ExtensionElement
{
/**
 * Kept because SAAJ Names are built by the envelope's createName, which the attribute and child
 * methods call on every use.
 */
protected SOAPEnvelope soapEnvelope;
protected SOAPElement soapElement;

/** 메시지에서 읽은 요소를 감싼다. */
public ExtensionElementImpl (SOAPEnvelope soapEnvelope, SOAPElement soapElement) throws SOAPException
{
	this.soapEnvelope = soapEnvelope;
	this.soapElement = soapElement;
}

/** inHeader이면 SOAP Header에, 아니면 Body에 새 요소를 만든다. declareNamespace이면 요소에 네임스페이스를 선언한다. */
public ExtensionElementImpl (SOAPEnvelope soapEnvelope, String container, String containerPrefix, String containerURI, boolean inHeader, boolean declareNamespace) throws SOAPException
{
	// Passes a null value, so the new element gets no text node.
	this(soapEnvelope, container, containerPrefix, containerURI, null, inHeader, declareNamespace);
}

public ExtensionElementImpl (SOAPEnvelope soapEnvelope, String container, String containerPrefix, String containerURI, String value, boolean inHeader, boolean declareNamespace) throws SOAPException
{
	this.soapEnvelope = soapEnvelope;
	// The Name already carries containerPrefix and containerURI, so the element is in that
	// namespace even when declareNamespace is false; the flag only adds an explicit xmlns
	// declaration on the element.
	Name name = soapEnvelope.createName(container, containerPrefix, containerURI);
	if (inHeader)
		soapElement = soapEnvelope.getHeader().addHeaderElement(name);
	else
		soapElement = soapEnvelope.getBody().addBodyElement(name);
	if (declareNamespace)
		soapElement.addNamespaceDeclaration(containerPrefix, containerURI);
	// A null value leaves the element empty; any other value, including "", adds a text node.
	if (value != null)
		soapElement.addTextNode(value);
}

public SOAPElement getSOAPElement() throws SOAPException { return soapElement; }
public Name getName() { return soapElement.getElementName(); }
public String getValue() { return soapElement.getValue(); }
/**
 * Returns this wrapper rather than the SOAPElement, so calls can be chained.
 */
public Element addAttribute(Name name, String value) throws SOAPException { soapElement.addAttribute(name, value); return this; }
public String getAttributeValue(Name name) { return soapElement.getAttributeValue(name); }
public Iterator getAllAttributes() { return soapElement.getAllAttributes(); }
/**
 * Attaches the child's own underlying SOAPElement and hands back the same child wrapper, not a new
 * one.
 */
public Element addChildElement(Element child) throws SOAPException { soapElement.addChildElement(child.getSOAPElement()); return child; }
public Iterator getChildElements(Name name) { return soapElement.getChildElements(name); }
public Iterator getChildElements() { return soapElement.getChildElements(); }

public ExtensionElement addAttribute(String qname, String value) throws SOAPException
{
	// createName with only a local name yields a Name with no namespace, so the attribute is
	// unqualified.
	soapElement.addAttribute(soapEnvelope.createName(qname), value);
	return this;
}

public ExtensionElement addAttribute(String qname, String namePrefix, String nameURI, String value) throws SOAPException
{
	soapElement.addAttribute(soapEnvelope.createName(qname, namePrefix, nameURI), value);
	return this;
}

public String getAttributeValue(String qname) throws SOAPException
{
	return soapElement.getAttributeValue(soapEnvelope.createName(qname));
}

public String getAttributeValue(String qname, String namePrefix, String nameURI) throws SOAPException
{
	return soapElement.getAttributeValue(soapEnvelope.createName(qname, namePrefix, nameURI));
}

public ExtensionElement addChildElement(String qname) throws SOAPException
{
	Name name = soapElement.getElementName();
	// For example, on an element named p:Header in namespace U, addChildElement("Id") adds p:Id in
	// U and returns it wrapped.
	return new ExtensionElementImpl(soapEnvelope, soapElement.addChildElement(qname, name.getPrefix(), name.getURI()));
}

/** 컨테이너의 네임스페이스에 값(value)을 가진 자식 요소를 추가한다. */
public ExtensionElement addChildElement(String qname, String value) throws SOAPException
{
	Name name = soapElement.getElementName();
	return addChildElement(qname, name.getPrefix(), name.getURI(), value);
}

public ExtensionElement addChildElement(String qname, String valuePrefix, String valueURI, String value) throws SOAPException
{
	// The child goes into valueURI with valuePrefix, which can differ from the container's
	// namespace; the text node is added before wrapping.
	SOAPElement child = soapElement.addChildElement(soapEnvelope.createName(qname, valuePrefix, valueURI));
	child.addTextNode(value);
	return new ExtensionElementImpl(soapEnvelope, child);
}

public Iterator getChildElements(String qname) throws SOAPException
{
	Name name = soapElement.getElementName();
	// Only children in the element's own namespace match; a child with the same local name in
	// another namespace is not returned.
	return getChildElements(qname, name.getPrefix(), name.getURI());
}

public Iterator getChildElements(String qname, String namePrefix, String nameURI) throws SOAPException
{
	return soapElement.getChildElements(soapEnvelope.createName(qname, namePrefix, nameURI));
}

/**
 * Each of these helpers always throws, so code after a call to one never runs.
 */
public void throwAlreadyBeenAdded(String nodeName) throws SOAPException {
	throw new SOAPValidationException("Client", nodeName + " has already been added.");
}

public void throwMissing(String nodeName) throws SOAPException {
	throw new SOAPValidationException("Client", "Missing " + nodeName);
}

public void throwInvalidInput(String input) throws SOAPException {
	throw new SOAPValidationException("Client", "Invalid Input = " + input);
}
}
