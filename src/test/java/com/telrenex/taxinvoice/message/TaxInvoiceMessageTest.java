/*
 * Checks that tax-invoice SOAP messages survive a round trip: each test builds a message through
 * the factory, and writeAndRead saves it, serializes it to bytes and parses it back with the same
 * factory. The test then reads values back through the HeaderContainer. request() builds a full
 * submit message that two tests share. refused() expects each missing or repeated part to raise a
 * SOAPValidationException whose text, and the fault string of its attached message, name that
 * part.
 */
package com.telrenex.taxinvoice.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrenex.soap.SOAPValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;

/** Job 14: SOAP messages built with the message classes are written, read back and give the same values. */
public class TaxInvoiceMessageTest {

    /**
     * One factory is shared for both building and parsing, so a round trip goes through a single
     * factory's read and write paths.
     */
    private static final TaxInvoiceMessageFactory factory = new TaxInvoiceMessageFactory();

    /** A request message: WS-Addressing, a MessageHeader with its Id, a RequestMessage and the body Id. */
    public static TaxInvoiceMessage request() throws SOAPException {
        TaxInvoiceMessage message = factory.createTaxInvoiceMessage();
        SOAPEnvelope envelope = message.getSOAPMessage().getSOAPPart().getEnvelope();
        HeaderContainer container = message.getHeaderContainer();
        // The three arguments that are not null are read back as MessageID, Action and From; the
        // nulls leave the other WS-Addressing fields unset.
        container.setWsaAddressing(new WsaAddressing(envelope, "MSG-1", null, null, "urn:test:etax",
                TaxConstants.ACTION_TAX_INVOICE_SUBMIT, "urn:test:asp", null, null));
        // request() never adds a version, yet the test expects 3.0, so the eight-argument
        // createMessageHeader must add it; addId is expected to give the Id msgHeader.
        message.createMessageHeader("1234567890", "공급자", "0987654321", "국세청", "urn:test:reply", "OP01", "MT01", "20110106163814").addId();
        message.createRequestMessage().addSubmitEtaxInvoice("SUBMIT-1", "2", "REF-1");
        // Called after the request content exists; the parsed message reports the body Id as
        // msgBody.
        container.addBodyId();
        return message;
    }

    public static TaxInvoiceMessage writeAndRead(SOAPMessage message) throws Exception {
        // saveChanges must come before writeTo so the MIME headers, such as the content type,
        // match the bytes written.
        message.saveChanges();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        // The original MIME headers are passed with the bytes so the parser reads the stream with
        // the same content type that was written.
        return factory.createTaxInvoiceMessage(message.getMimeHeaders(), new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    public void requestMessageReadsBackTheSameValues() throws Exception {
        HeaderContainer read = writeAndRead(request().getSOAPMessage()).getHeaderContainer();
        assertEquals("MSG-1", read.getWsaAddressing().getMessageId());
        assertEquals(TaxConstants.ACTION_TAX_INVOICE_SUBMIT, read.getWsaAddressing().getAction());
        assertEquals("urn:test:asp", read.getWsaAddressing().getFrom());
        MessageHeader header = read.getMessageHeader();
        assertEquals("msgHeader", header.getId());
        assertEquals("3.0", header.getVersion());
        assertEquals("공급자", header.getFromPartyName());
        assertEquals("0987654321", header.getToPartyId());
        assertEquals("urn:test:reply", header.getReplyTo());
        assertEquals("20110106163814", header.getTimestamp());
        assertEquals("SUBMIT-1", read.getRequestMessage().getSubmitID());
        assertEquals("2", read.getRequestMessage().getTotalCount());
        assertEquals("REF-1", read.getRequestMessage().getReferenceID());
        assertEquals("msgBody", read.getBodysId());
        // A request carries no response part, so none should appear after parsing.
        assertNull(read.getResponseMessage());
    }

    @Test
    public void responseMessageAndFaultReadBack() throws Exception {
        TaxInvoiceMessage message = factory.createTaxInvoiceMessage();
        ResponseMessage response = message.createResponseMessage();
        response.addRequestResults("RESULT-1", "REF-1");
        response.addSendResults("RESULT-0");
        ResponseMessage read = writeAndRead(message.getSOAPMessage()).getHeaderContainer().getResponseMessage();
        assertEquals("RESULT-1", read.getResultID());
        assertEquals("REF-1", read.getReferenceID());
        assertEquals("RESULT-0", read.getRefResultID());
        // Only the result ID and reference ID were supplied, so the submit reference stays unset.
        assertNull(read.getRefSubmitID());

        message = factory.createTaxInvoiceMessage();
        message.getHeaderContainer().setSOAPFault("Client", "잘못된 요청");
        HeaderContainer faulty = writeAndRead(message.getSOAPMessage()).getHeaderContainer();
        assertEquals("잘못된 요청", faulty.getSOAPFault().getFaultString());
        // Only the ending is checked because the parsed fault code may carry a namespace prefix
        // before Client.
        assertTrue(faulty.getSOAPFault().getFaultCode().endsWith("Client"));
    }

    private interface Part {
        void add() throws Exception;
    }

    private static void refused(String expected, Part part) throws Exception {
        try {
            part.add();
            // fail throws an AssertionError, which the catch below does not trap, so accepting the
            // part fails the test.
            fail("accepted: " + expected);
        } catch (SOAPValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
            // The exception must also carry a SOAP message whose fault repeats the same text.
            assertTrue(e.getSOAPMessage().getSOAPBody().getFault().getFaultString().contains(expected));
        }
    }

    @Test
    public void missingOrRepeatedPartsAreRefused() throws Exception {
        TaxInvoiceMessage message = request();
        SOAPEnvelope envelope = message.getSOAPMessage().getSOAPPart().getEnvelope();
        // A fresh message is used so that the refusal comes from the null party ID, not from a
        // second header.
        refused("From.PartyID", () -> factory.createTaxInvoiceMessage().createMessageHeader(null, "n", "t", "tn", null, "op", "mt", "ts"));
        // The WsaAddressing constructor refuses a null MessageID even before anything is added to
        // the message.
        refused("MessageID", () -> new WsaAddressing(envelope, null, null, null, "to", "action", null, null, null));
        refused("MessageHeader has already been added", () -> message.createMessageHeader());
        refused("RequestMessage has already been added", () -> message.createRequestMessage());
        refused("SubmitID in RequestMessage has already been added",
                () -> message.getHeaderContainer().getRequestMessage().addSubmitEtaxInvoice("S", "1", "R"));
        refused("From in MessageHeader has already been added", () -> message.getHeaderContainer().getMessageHeader().addFrom("1", "n"));

        TaxInvoiceMessage noTo = factory.createTaxInvoiceMessage();
        MessageHeader header = noTo.createMessageHeader();
        header.addVersion();
        header.addFrom("1", "n");
        // Building a header without To is accepted; the refusal is expected only once the message
        // goes through writeAndRead.
        refused("Missing MessageHeader.To", () -> writeAndRead(noTo.getSOAPMessage()).getHeaderContainer());
    }
}
