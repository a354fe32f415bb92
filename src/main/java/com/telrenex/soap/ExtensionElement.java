/*
 * Extends Element with overloads that take qualified names as Strings, optionally with a namespace
 * prefix and URI. The adders return ExtensionElement rather than Element.
 */
package com.telrenex.soap;

import java.util.Iterator;

import javax.xml.soap.SOAPException;

public interface ExtensionElement extends Element
{
public ExtensionElement addAttribute(String qname, String value) throws SOAPException;
/**
 * Overload of the two-argument form that also takes a namespace prefix and URI for the attribute
 * name.
 */
public ExtensionElement addAttribute(String qname, String namePrefix, String nameURI, String value) throws SOAPException;
public String getAttributeValue(String qname) throws SOAPException;
public String getAttributeValue(String qname, String namePrefix, String nameURI) throws SOAPException;

public ExtensionElement addChildElement(String qname) throws SOAPException;
public ExtensionElement addChildElement(String qname, String namePrefix) throws SOAPException;
/**
 * Unlike the other overloads, its prefix and URI parameters are named after the value, and the
 * call also carries a value.
 */
public ExtensionElement addChildElement(String qname, String valuePrefix, String valueURI, String value) throws SOAPException;
/**
 * Unlike Element.getChildElements(Name), these String lookups declare SOAPException.
 */
public Iterator getChildElements(String qname) throws SOAPException;
public Iterator getChildElements(String qname, String namePrefix, String nameURI) throws SOAPException;
}
