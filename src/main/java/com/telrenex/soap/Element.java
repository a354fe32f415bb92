/*
 * Interface over a SOAPElement that exposes its name, value, attributes and children, with adders
 * that return an Element.
 */
package com.telrenex.soap;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/** SOAPElement related Interface **/
public interface Element
{
/**
 * This is the only accessor here that declares SOAPException.
 */
public SOAPElement getSOAPElement() throws SOAPException;
public Name getName();
public String getValue();
public Element addAttribute(Name name, String value) throws SOAPException;
public String getAttributeValue(Name name);
/**
 * The Iterator is raw, so callers must cast each item.
 */
public Iterator getAllAttributes();
public Element addChildElement(Element child) throws SOAPException;
public Iterator getChildElements(Name name);
public Iterator getChildElements();
}
