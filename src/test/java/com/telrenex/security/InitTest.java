/*
 * Tests Init's licence check and its settings reload. The refused helper calls init with a licence
 * path and passes only if a KeyStoreException whose message contains the given text is thrown. The
 * signed-licence test writes a licence in the layout License expects, signed by a new self-signed
 * key. The settings test first reads overrides through dtitoolkit.dirs, then clears that property
 * to check the values read from config.
 */
package com.telrenex.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrenex.TestPki;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.XMLUtils;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InitTest {

    static {
        // TestPki.init() is empty, but calling it loads TestPki, which registers BC and
        // initialises Apache XML Security before any test runs.
        TestPki.init();
    }

    private static void refused(String licensePath, String reason) {
        try {
            Init.getInstance().init(true, licensePath);
            // fail throws an AssertionError, not a KeyStoreException, so the catch below does not
            // hide an accepted licence.
            fail("licence accepted");
        } catch (KeyStoreException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void missingLicenceIsRefused() {
        refused("no/such/license.xml", "license.xml");
    }

    @Test
    public void licenceOfTheDocumentedFormSignedByAnotherKeyIsRefused() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement(License.LICENSE_ELEMENT);
        doc.appendChild(root);
        String[][] values = { { "CorpName", "Test" }, { "Serial", "1" }, { "NotBefore", "2020-01-01 00:00:00" },
                { "NotAfter", "2099-01-01 00:00:00" }, { "IPAddress", ".*" } };
        for (String[] v : values) {
            Element e = doc.createElement(v[0]);
            e.appendChild(doc.createTextNode(v[1]));
            root.appendChild(e);
        }
        // An enveloped RSA signature that is the first child of the licence root, with reference
        // "" covering the whole document.
        XMLSignature sig = new XMLSignature(doc, "", XMLSignature.ALGO_ID_SIGNATURE_RSA);
        root.insertBefore(sig.getElement(), root.getFirstChild());
        Transforms transforms = new Transforms(doc);
        transforms.addTransform(Transforms.TRANSFORM_C14N_OMIT_COMMENTS);
        Element xpath = doc.createElementNS(Constants.SignatureSpecNS, Constants._TAG_XPATH);
        xpath.appendChild(doc.createTextNode(License.XPATH_SYNTAX));
        xpath.setPrefix(Constants.getSignatureSpecNSprefix());
        // The XPath transform uses License.XPATH_SYNTAX, so the signature has the same structure
        // as a real licence and only the signing key differs.
        transforms.addTransform(Transforms.TRANSFORM_XPATH, xpath);
        sig.addDocument("", transforms, Constants.ALGO_ID_DIGEST_SHA1);
        KeyPair keys = TestPki.keyPair();
        // The certificate in KeyInfo belongs to a fresh key, so the signature verifies against its
        // own KeyInfo and the refusal can only come from the signer not being accepted.
        X509Certificate cert = TestPki.selfSigned("CN=Not the licensor,C=KR", keys, KeyUsage.digitalSignature);
        sig.addKeyInfo(cert);
        sig.sign(keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLUtils.outputDOM(doc, out);

        refused(TestPki.write("license", ".xml", out.toByteArray()).getPath(), "Can't validate License File.");
    }

    @Test
    public void settingsAreReadFromDtitoolkitDirsElseFromConfig() throws Exception {
        // Writes both overrides into a new folder and reloads through dtitoolkit.dirs.
        TestPki.settings("Signature", "SHA1withRSA", "CRLCacheDir", "crl-cache");
        Init init = Init.getProperty();
        assertEquals("SHA1withRSA", init.getDefaultSignature());
        assertEquals("crl-cache", init.getCRLCacheDir());

        // With the property cleared, reloadProperties falls back to config/dtitoolkit.properties;
        // the values asserted below are the ones the test expects that file to hold.
        System.clearProperty("dtitoolkit.dirs");
        init.reloadProperties();
        assertEquals("SHA256withRSA", init.getDefaultSignature());
        assertEquals("data/crl", init.getCRLCacheDir());
        assertEquals("1", init.getCRLCacheMethod());
    }
}
