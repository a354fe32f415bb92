package com.telrenex.taxinvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrenex.TestPki;
import com.telrenex.TestPki.Hierarchy;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.security.Signature;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.utils.Base64;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.XMLUtils;
import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Job 11: SignedInfo is signed outside with the caller's key; the resulting signature verifies. */
public class TaxInvoiceClientSignerTest {

    static {
        TestPki.init();
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static boolean verifies(String xml) throws Exception {
        Element element = (Element) parse(xml).getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature").item(0);
        XMLSignature signature = new XMLSignature(element, "");
        return signature.checkSignatureValue(signature.getKeyInfo().getX509Certificate());
    }

    @Test
    public void signatureMadeOutsideVerifiesAndCoversTheInvoiceButNotExchangedDocument() throws Exception {
        Hierarchy h = TestPki.hierarchy();
        Document doc = parse(TaxInvoiceTest.invoice().xmlText(new XmlOptions().setUseDefaultNamespace()));
        TaxInvoiceClientSigner signer = new TaxInvoiceClientSigner(doc, TaxInvoiceClientSigner.RSA, h.user);

        String base64 = signer.getSignedInfoAsBase64();
        assertFalse(base64.contains("\n"));
        assertArrayEquals(signer.getSignedInfo(), Base64.decode(base64));

        Signature s = Signature.getInstance(h.user.getSigAlgName(), "BC");
        s.initSign(h.userKeys.getPrivate());
        s.update(signer.getSignedInfo());
        signer.setSignatureValue(Base64.encode(s.sign()));
        signer.setKeyInfo(h.user.getEncoded());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLUtils.outputDOM(signer.getDocument(), out);
        String xml = out.toString("UTF-8");

        assertTrue(verifies(xml));
        assertFalse(verifies(xml.replace("ISSUE-1", "ISSUE-2")));
        assertTrue(verifies(xml.replace("DOC-1", "DOC-2")));
    }
}
