package com.telrenex.taxinvoice.message;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

public class TaxInvoiceMessageFactory extends MessageFactory {

    public TaxInvoiceMessageFactory() {
    }

    /** 새 TaxInvoiceMessage를 만들고 그 SOAPMessage를 돌려준다.
     * @return SOAPMessage 
     * @throws SOAPException
     */
    public SOAPMessage createMessage() throws SOAPException {
        TaxInvoiceMessage taxInvoiceMessage = new TaxInvoiceMessage();
        return taxInvoiceMessage.getSOAPMessage();
    }

    /**
     * @param headers
     * @param in
     * @return SOAPMessage
     * @throws IOException
     * @throws SOAPException
     */
    public SOAPMessage createMessage(MimeHeaders headers, InputStream in) throws IOException, SOAPException {
        TaxInvoiceMessage taxInvoiceMessage = new TaxInvoiceMessage(headers, in);
        return taxInvoiceMessage.getSOAPMessage();
    }

    /**
     * @return TaxInvoiceMessage
     * @throws SOAPException
     */
    public TaxInvoiceMessage createTaxInvoiceMessage() throws SOAPException {
        return new TaxInvoiceMessage();
    }

    /**
     * @param headers
     * @param in
     * @return TaxInvoiceMessage 
     * @throws IOException
     * @throws SOAPException
     */
    public TaxInvoiceMessage createTaxInvoiceMessage(MimeHeaders headers, InputStream in)
        throws IOException, SOAPException {
        return new TaxInvoiceMessage(headers, in);
    }
}
