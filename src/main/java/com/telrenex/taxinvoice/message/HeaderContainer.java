package com.telrenex.taxinvoice.message;

import com.telrenex.soap.SOAPValidationException;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPPart;

/**
 * This is data container class of a TaxInvoice SOAP message. You can get a component of
 * HeaderContainer using the method of this class.
 */
public class HeaderContainer {
    // SOAP part of TaxInvoice SOAP message
    private SOAPEnvelope soapEnvelope = null;
    private SOAPHeader soapHeader = null;
    private SOAPBody soapBody = null;

    // elements of a SOAP header
    private WsaAddressing wsaAddressing = null;
    private MessageHeader messageHeader = null;

    // elements of a SOAP body
    private RequestMessage requestMessage = null;
    private ResponseMessage responseMessage = null;
    private SOAPFault fault = null;
    private String bodyId = null;


    /**
     * Constructs a HeaderContainer object.
     */
    HeaderContainer(SOAPPart soapPart) throws SOAPException {

        soapEnvelope = soapPart.getEnvelope();
        soapHeader = soapPart.getEnvelope().getHeader();
        soapBody = soapPart.getEnvelope().getBody();

        // if there exists an error in a body tag, remain other HeaderElements null
        SOAPFault fault = soapBody.getFault();
        // When the body carries a fault, only the envelope, header, body and fault are kept.
        // Addressing, MessageHeader, body Id and request/response messages all stay null, so
        // callers must check getSOAPFault() before relying on them.
        if( fault != null )
            this.fault = fault;
        else {
            Name name = null;
            Iterator iterator = null;

            // element of a SOAP header
            name = soapEnvelope.createName("MessageID", "wsa", "http://www.w3.org/2005/08/addressing");
            iterator = soapHeader.getChildElements(name);
            // The presence of wsa:MessageID alone decides whether addressing is read.
            // WsaAddressing is given the whole header, not the matched element.
            if( iterator.hasNext() )
                wsaAddressing = new WsaAddressing(soapEnvelope, soapHeader);
            else
                wsaAddressing = null;

            // element of a SOAP header
            name = soapEnvelope.createName("MessageHeader", "kec", "http://www.kec.or.kr/standard/Tax/");
            iterator = soapHeader.getChildElements(name);
            // Only the first matching child is wrapped, so any further kec:MessageHeader elements
            // are ignored.
            if( iterator.hasNext() )
                messageHeader = new MessageHeader(soapEnvelope, (SOAPElement)iterator.next());
            else
                messageHeader = null;

            // attribute of a SOAP body
            name = soapEnvelope.createName("Id", "wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
            // Null when the body has no wsu:Id attribute, which is what lets addBodyId add one
            // later.
            bodyId = soapBody.getAttributeValue(name);

            // element of a SOAP body
            name = soapEnvelope.createName("RequestMessage", "kec", "http://www.kec.or.kr/standard/Tax/");
            iterator = soapBody.getChildElements(name);
            // Request and response are looked up independently, so both, either or neither may be
            // set.
            if( iterator.hasNext() )
                requestMessage = new RequestMessage(soapEnvelope, (SOAPElement)iterator.next());
            else
                requestMessage = null;

            // element of a SOAP body
            name = soapEnvelope.createName("ResponseMessage", "kec", "http://www.kec.or.kr/standard/Tax/");
            iterator = soapBody.getChildElements(name);
            if( iterator.hasNext() )
                responseMessage = new ResponseMessage(soapEnvelope, (SOAPElement)iterator.next());
            else
                responseMessage = null;
        }
    }

    /**
     * to add a WsaAddressing of a TaxInvoice SOAP message
     *
     * @param wsaAddressing    a WsaAddressing object
     */
    public void setWsaAddressing(WsaAddressing wsaAddressing) throws SOAPException {
        // if wsaAddressing object is invalid, throw an exception.
        if( wsaAddressing == null ) {
            // Each setter keeps a set-once rule. Null input is rejected, and a second call throws.
            // The value is only stored in the field and is not inserted into the SOAP header or
            // body.
            throwInvalidInput("WsaAddressing");
        }
        else if( this.wsaAddressing == null ) {
            this.wsaAddressing = wsaAddressing;
        }
        else {
            throwAlreadyBeenAdded("WsaAddressing");
        }
    }

    /**
     * to get a WsaAddressing of a TaxInvoice SOAP message
     *
     * @return a WsaAddressing object
     */
    public WsaAddressing getWsaAddressing() {
        return wsaAddressing;
    }


    /**
     * to add a MessageHeader of a TaxInvoice SOAP message
     *
     * @param messageHeader    a MessageHeader object
     */
    public void setMessageHeader(MessageHeader messageHeader) throws SOAPException {
        // if messageHeader object is invalid, throw an exception.
        if( messageHeader == null ) {
            throwInvalidInput("MessageHeader");
        }
        else if( this.messageHeader == null ) {
            this.messageHeader = messageHeader;
        }
        else {
            throwAlreadyBeenAdded("MessageHeader");
        }
    }

    /**
     * to get a MessageHeader of a TaxInvoice SOAP message
     *
     * @return a MessageHeader object
     */
    public MessageHeader getMessageHeader() {
        return messageHeader;
    }


    /**
     * to add a RequestMessage of a TaxInvoice SOAP message
     *
     * @param requestMessage    a RequestMessage object
     */
    public void setRequestMessage(RequestMessage requestMessage) throws SOAPException {
        // if requestMessage object is invalid, throw an exception.
        if( requestMessage == null ) {
            throwInvalidInput("RequestMessage");
        }
        else if( this.requestMessage == null ) {
            this.requestMessage = requestMessage;
        }
        else {
            throwAlreadyBeenAdded("RequestMessage");
        }
    }

    /**
     * to get a RequestMessage of a TaxInvoice SOAP message
     *
     * @return a RequestMessage object
     */
    public RequestMessage getRequestMessage() {
        return requestMessage;
    }


    /**
     * to add a ResponseMessage of a TaxInvoice SOAP message
     *
     * @param responseMessage    a ResponseMessage object
     */
    public void setResponseMessage(ResponseMessage responseMessage) throws SOAPException {
        // if responseMessage object is invalid, throw an exception.
        if( responseMessage == null ) {
            throwInvalidInput("ResponseMessage");
        }
        else if( this.responseMessage == null ) {
            this.responseMessage = responseMessage;
        }
        else {
            throwAlreadyBeenAdded("ResponseMessage");
        }
    }

    /**
     * to get a ResponseMessage of a TaxInvoice SOAP message
     *
     * @return a ResponseMessage object
     */
    public ResponseMessage getResponseMessage() {
        return responseMessage;
    }


    /**
     * to set a SOAPFault of a TaxInvoice SOAP message
     *
     * @return a SOAPFault object
     */
    public SOAPFault setSOAPFault() throws SOAPException {
        // throwAlreadyBeenAdded always throws, so the return below is reached only with a newly
        // added fault.
        if( fault == null )
            fault = soapBody.addFault();
        else
            throwAlreadyBeenAdded("SOAPFault");

        return fault;
    }

    /**
     * to set a SOAPFault of a TaxInvoice SOAP message
     *
     * @param faultcode      a fault code of a SOAPFault
     * @param faultstring    a fault string of a SOAPFault
     */
    public void setSOAPFault(String faultcode, String faultstring) throws SOAPException {
        // if faultcode or faultstring is null, throw an exception.
        if( faultcode == null || faultstring == null ) {
            // Both values are checked before the fault is created, so a null never leaves an empty
            // fault in the body.
            throwInvalidInput("faultcode or faultstring is null.");
        }
        else if( fault == null ) {
            fault = soapBody.addFault();
            fault.setFaultCode(faultcode);
            fault.setFaultString(faultstring);
        }
        else {
            throwAlreadyBeenAdded("SOAPFault");
        }
    }

    /**
     * to get a SOAPFault of a TaxInvoice SOAP message
     *
     * @return a SOAPFault object
     */
    public SOAPFault getSOAPFault() {
        return fault;
    }


    /**
     * to add an 'Id' attribute of a body tag
     */
    public void addBodyId() throws SOAPException {
        // Unlike the setters, a second call is silently skipped. The fixed value "msgBody" is
        // written only when no wsu:Id was read from the body or added before.
        if( bodyId == null ) {
            bodyId = "msgBody";
            Name name = soapEnvelope.createName("Id", "wsu", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
            soapBody.addAttribute(name, bodyId);
        }
    }

    /**
     * to get an 'Id' attribute of a body tag
     *
     * @return 'Id' attribute value of a body tag
     */
    public String getBodysId() {
        return bodyId;
    }


    /**
     * to throw a SOAPValidationException with the given parameter
     *
     * @param nodeName    an text as a cause of the exception
     */
    public void throwAlreadyBeenAdded(String nodeName) throws SOAPException {
        // These helpers all use the "Client" fault code and never return normally, so a call to
        // one ends its branch.
        throw new SOAPValidationException("Client", nodeName + " has already been added.");
    }

    /**
     * to throw a SOAPValidationException with the given parameter
     *
     * @param nodeName    an text as a cause of the exception
     */
    public void throwMissing(String nodeName) throws SOAPException {
        throw new SOAPValidationException("Client", "Missing " + nodeName);
    }

    /**
     * to throw a SOAPValidationException with the given parameter
     *
     * @param input    an text as a cause of the exception
     */
    public void throwInvalidInput(String input) throws SOAPException {
        throw new SOAPValidationException("Client", "Invalid Input = " + input);
    }

    /**
     * to throw a SOAPValidationException with the given parameter
     *
     * @param nodeName    an text as a cause of the exception
     */
    public void throwMoreThanOne(String nodeName) throws SOAPException {
        throw new SOAPValidationException("Client", "More than one " + nodeName);
    }
}
