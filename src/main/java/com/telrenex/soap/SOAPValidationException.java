/*
 * Carries a SOAP error code and text through the ValidationException base with the ERROR_SOAP
 * type.
 */
package com.telrenex.soap;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

/** SOAP 메시지 구성 오류. getSOAPMessage()는 같은 코드와 내용의 SOAP Fault 메시지를 돌려준다. */
public class SOAPValidationException extends ValidationException
{
private static final long serialVersionUID = 4402874215385213466L;
public SOAPValidationException (String errorCode, String errorString)
{
	super (ERROR_SOAP, errorCode, errorString);
}
public SOAPMessage getSOAPMessage()
{
	try {
		// A new message from the default SAAJ factory is built on each call. Any SOAPException
		// yields null rather than a message, so callers must check for it.
		SOAPMessage message = MessageFactory.newInstance().createMessage();
		SOAPFault fault = message.getSOAPBody().addFault();
		fault.setFaultCode(errorCode);
		fault.setFaultString(errorString);
		message.saveChanges();
		return message;
	} catch (SOAPException e) {
		return null;
	}
}
}
