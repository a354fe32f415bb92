package com.telrenex.security.wss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrenex.TestPki;
import com.telrenex.TestPki.Hierarchy;
import com.telrenex.security.Init;
import com.telrenex.taxinvoice.message.TaxInvoiceMessageTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.junit.Test;

/** Job 15: WS-Security signatures of SOAP messages with attachments. */
public class WssTest {

    static {
        TestPki.init();
    }

    private static final byte[] ATTACHMENT = "<TaxInvoicePackage/>".getBytes(StandardCharsets.UTF_8);

    private static SOAPMessage message() throws Exception {
        SOAPMessage message = TaxInvoiceMessageTest.request().getSOAPMessage();
        AttachmentPart part = message.createAttachmentPart();
        part.setContentId("<doc1>");
        part.setRawContentBytes(ATTACHMENT, 0, ATTACHMENT.length, "application/octet-stream");
        message.addAttachmentPart(part);
        return message;
    }

    private static Wss verifier(SOAPMessage message, byte[] attachment) throws Exception {
        Hierarchy h = TestPki.hierarchy();
        Wss wss = new Wss(message, h.userKeys.getPrivate(), h.user);
        wss.addDocument("cid:doc1", new ByteArrayInputStream(attachment), "application/octet-stream");
        return wss;
    }

    @Test
    public void signedMessageWithAttachmentVerifiesAfterWriteAndRead() throws Exception {
        Hierarchy h = TestPki.hierarchy();
        SOAPMessage message = message();
        verifier(message, ATTACHMENT).sign();

        Wss wss = verifier(TaxInvoiceMessageTest.writeAndRead(message).getSOAPMessage(), ATTACHMENT);
        assertTrue(wss.verify());
        assertEquals(h.user, wss.getRecipienX509Cert());
        assertTrue(verifier(TaxInvoiceMessageTest.writeAndRead(message).getSOAPMessage(), ATTACHMENT).verifyWithPath());

        assertFalse(verifier(TaxInvoiceMessageTest.writeAndRead(message).getSOAPMessage(), "changed".getBytes()).verify());
        SOAPMessage changed = TaxInvoiceMessageTest.writeAndRead(message).getSOAPMessage();
        ((SOAPElement) changed.getSOAPBody().getFirstChild().getFirstChild()).setValue("SUBMIT-2");
        assertFalse(verifier(changed, ATTACHMENT).verify());
    }

    @Test
    public void messageWithoutSecurityHeaderIsRefused() throws Exception {
        try {
            verifier(message(), ATTACHMENT).verify();
            fail("unsigned message verified");
        } catch (WSSecurityException e) {
            assertEquals(WSConstants.INVALID_SECURITY, e.getFaultCode());
        }
    }

    @Test
    public void messageIsSignedWithTheKeyAndCertificateOfTheSettings() throws Exception {
        Hierarchy h = TestPki.hierarchy();
        TestPki.settings("ServerSignCertPath", TestPki.write("signCert", ".der", h.user.getEncoded()).getPath(),
                "ServerSignKeyPath", TestPki.npkiKeyFile(h.userKeys.getPrivate(), "signpass").getPath(), "ServerSignKeyPassword", "signpass");
        SOAPMessage message = TaxInvoiceMessageTest.request().getSOAPMessage();
        try {
            new Wss(message).sign();
        } finally {
            System.clearProperty("dtitoolkit.dirs");
            Init.getProperty().reloadProperties();
        }
        Wss wss = verifier(TaxInvoiceMessageTest.writeAndRead(message).getSOAPMessage(), ATTACHMENT);
        assertTrue(wss.verify());
        assertEquals(h.user, wss.getRecipienX509Cert());

        SOAPElement body = message.getSOAPBody();
        assertEquals("msgBody", wss.setWsuId(body));
        body.removeAttributeNS(WSConstants.WSU_NS, "Id");
        String id = wss.setWsuId(body);
        assertTrue(id, id.matches("id-[0-9a-f-]{36}"));
        assertEquals(id, body.getAttributeNS(WSConstants.WSU_NS, "Id"));
    }
}
