/*
 * Abstract SOAPException that records an error category, code and text. Each subclass must render
 * the error as a SOAPMessage.
 */
package com.telrenex.soap;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public abstract class ValidationException extends SOAPException
{
private static final long serialVersionUID = -8542605563502430741L;
/**
 * Category values for errorType.
 */
public static int ERROR_UNKNOWN = 0, ERROR_TAX = 1, ERROR_SOAP = 2, ERROR_INPUT = 3, ERROR_WSSE = 4;
protected int errorType;
protected String errorCode, errorString;
public ValidationException (int errorType, String errorCode, String errorString)
{
	// The message joins code and text, so code "E1" with text "bad" gives "E1: bad".
	super (errorCode + ": " + errorString);
	this.errorType = errorType;
	this.errorCode = errorCode;
	this.errorString = errorString;
}
public abstract SOAPMessage getSOAPMessage();
}
