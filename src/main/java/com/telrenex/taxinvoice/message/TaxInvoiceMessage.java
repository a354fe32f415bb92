package com.telrenex.taxinvoice.message;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * TaxInvoice SOAP message. It holds the SAAJ SOAPMessage and its HeaderContainer, and makes
 * the MessageHeader, RequestMessage and ResponseMessage of the message.
 */
public class TaxInvoiceMessage {
    private SOAPMessage soapMessage = null;
    private HeaderContainer headerContainer = null;

    /**
     * Constructs a new, empty TaxInvoice SOAP message.
     */
    public TaxInvoiceMessage() throws SOAPException {
        soapMessage = MessageFactory.newInstance().createMessage();
    }

    /**
     * Constructs a TaxInvoice SOAP message read from the given stream.
     */
    public TaxInvoiceMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException {
        soapMessage = MessageFactory.newInstance().createMessage(headers, in);
    }

    public SOAPMessage getSOAPMessage() {
        return soapMessage;
    }

    /**
     * to get the HeaderContainer of this message
     */
    public HeaderContainer getHeaderContainer() throws SOAPException {
        if( headerContainer == null )
            headerContainer = new HeaderContainer(soapMessage.getSOAPPart());
        return headerContainer;
    }

    private SOAPEnvelope getEnvelope() throws SOAPException {
        return soapMessage.getSOAPPart().getEnvelope();
    }

    /**
     * to make an empty MessageHeader of this message, set in its HeaderContainer
     */
    public MessageHeader createMessageHeader() throws SOAPException {
        HeaderContainer container = getHeaderContainer();
        MessageHeader messageHeader = new MessageHeader(getEnvelope());
        container.setMessageHeader(messageHeader);
        return messageHeader;
    }

    /**
     * to make a MessageHeader of this message, set in its HeaderContainer
     */
    public MessageHeader createMessageHeader(String fromPartyId, String fromPartyName, String toPartyId, String toPartyName, String replyTo, String operationType, String messageType, String timestamp) throws SOAPException {
        HeaderContainer container = getHeaderContainer();
        MessageHeader messageHeader = new MessageHeader(getEnvelope(), fromPartyId, fromPartyName, toPartyId, toPartyName, replyTo, operationType, messageType, timestamp);
        container.setMessageHeader(messageHeader);
        return messageHeader;
    }

    /**
     * to make a RequestMessage of this message, set in its HeaderContainer
     */
    public RequestMessage createRequestMessage() throws SOAPException {
        HeaderContainer container = getHeaderContainer();
        RequestMessage requestMessage = new RequestMessage(getEnvelope());
        container.setRequestMessage(requestMessage);
        return requestMessage;
    }

    /**
     * to make a ResponseMessage of this message, set in its HeaderContainer
     */
    public ResponseMessage createResponseMessage() throws SOAPException {
        HeaderContainer container = getHeaderContainer();
        ResponseMessage responseMessage = new ResponseMessage(getEnvelope());
        container.setResponseMessage(responseMessage);
        return responseMessage;
    }
}
