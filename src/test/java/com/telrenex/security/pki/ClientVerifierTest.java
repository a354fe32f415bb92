package com.telrenex.security.pki;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrenex.TestPki;
import com.telrenex.TestPki.Hierarchy;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.util.Collections;

import org.apache.xml.security.utils.Base64;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.junit.Test;

/** Jobs 7 and 8: a client signs the digest made by ClientSigner; the server verifies it. */
public class ClientVerifierTest {

    static {
        TestPki.init();
    }

    private static final byte[] TEXT = "전자세금계산서 원문".getBytes(StandardCharsets.UTF_8);

    private static String sign(String digest) throws Exception {
        Hierarchy h = TestPki.hierarchy();
        Signature s = Signature.getInstance(h.user.getSigAlgName(), "BC");
        s.initSign(h.userKeys.getPrivate());
        s.update(digest.getBytes());
        return Base64.encode(s.sign());
    }

    private static ClientVerifier verifier(byte[] text, String digest, String signature) throws Exception {
        ClientVerifier v = new ClientVerifier(text);
        v.setDigestedValue(digest);
        v.setSignatureValue(signature);
        v.setSignerCert(Base64.encode(TestPki.hierarchy().user.getEncoded()));
        return v;
    }

    @Test
    public void clientSignatureOverTheDigestVerifies() throws Exception {
        String digest = new ClientSigner(TEXT).getDigestedValue();
        String signature = sign(digest);
        assertTrue(verifier(TEXT, digest, signature).verify());
        assertTrue(verifier(TEXT, digest, signature).verifyWithPath());

        assertFalse(verifier("changed".getBytes(), digest, signature).verify());
        assertFalse(verifier(TEXT, digest, sign(new ClientSigner("other".getBytes()).getDigestedValue())).verify());
    }

    private static String signedData(String digest) throws Exception {
        Hierarchy h = TestPki.hierarchy();
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSigner(h.userKeys.getPrivate(), h.user, CMSSignedDataGenerator.DIGEST_SHA256);
        gen.addCertificatesAndCRLs(CertStore.getInstance("Collection", new CollectionCertStoreParameters(Collections.singletonList(h.user)), "BC"));
        return Base64.encode(gen.generate(new CMSProcessableByteArray(digest.getBytes()), false, "BC").getEncoded());
    }

    private static ClientVerifierEx verifierEx(String digest, String signedData) throws Exception {
        ClientVerifierEx v = new ClientVerifierEx(TEXT);
        v.setDigestedValue(digest);
        v.setSignedData(signedData);
        return v;
    }

    @Test
    public void cmsSignedDataOverTheDigestVerifies() throws Exception {
        String digest = new ClientSigner(TEXT).getDigestedValue();
        assertTrue(verifierEx(digest, signedData(digest)).verify());
        assertTrue(verifierEx(digest, signedData(digest)).verifyWithPath());

        try {
            verifierEx(digest, signedData(new ClientSigner("other".getBytes()).getDigestedValue())).verify();
            fail("a signature over another digest verified");
        } catch (CMSException expected) {
        }
    }
}
