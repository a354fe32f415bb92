package com.telrenex.security.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrenex.TestPki;
import com.telrenex.TestPki.Hierarchy;
import com.telrenex.security.Init;
import com.telrenex.security.exception.CertificateRevokedException;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;

/** Job 6: chains to a trusted root, CRLs over HTTP and LDAP, the CRL cache. */
public class TrustTest {

    static {
        TestPki.init();
    }

    /**
     * Returns the chain leaf first, up to a trusted root.
     */
    private static X509Certificate[] path(X509Certificate cert) throws Exception {
        return TrustCertChainBuilder.getInstance().buildPath(cert);
    }

    /**
     * Only a CertPathValidatorException whose message contains reason counts. Some reasons are the
     * verifier's Korean messages.
     */
    private static void refused(X509Certificate cert, String reason) throws Exception {
        try {
            TrustCertPathVerifier.getInstance().verifyTrust(path(cert));
            fail("accepted");
        } catch (CertPathValidatorException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void chainIsBuiltAndCheckedWithHttpCrls() throws Exception {
        Hierarchy h = Hierarchy.http("Http");
        X509Certificate[] chain = path(h.user);
        assertArrayEquals(new X509Certificate[] { h.user, h.ca, h.root }, chain);
        TrustCertPathVerifier.getInstance().verifyTrust(chain);

        try {
            TrustCertPathVerifier.getInstance().verifyTrust(path(h.revoked));
            fail("revoked certificate accepted");
        } catch (CertPathValidatorException e) {
            // Revocation shows in the cause, not the message.
            assertTrue(e.getCause() instanceof CertificateRevokedException);
        }
    }

    @Test
    public void revokedCaIsRefusedThroughTheRootCrl() throws Exception {
        // Fetching and checking other hierarchies first leaves entries in the CRL cache before the
        // revoked CA is checked.
        Hierarchy.http("Other"); // another CA's CRL, fetched first
        TrustCertPathVerifier.getInstance().verifyTrust(path(TestPki.hierarchy().user));
        Hierarchy h = Hierarchy.http("RevokedCa");
        // Replaced before any check, so the first fetch already lists the CA as revoked.
        TestPki.served.put("/RevokedCa/root.crl", TestPki.crl(h.root, h.rootKeys.getPrivate(), TestPki.DAY, h.ca.getSerialNumber()).getEncoded());
        refused(h.user, "폐지된 인증서");
        // A refused check must leave nothing cached that lets a repeat pass.
        refused(h.user, "폐지된 인증서"); // the CA's CRL must not be cached by a refused check
        // A new leaf under the same revoked CA and CRL URL is refused too.
        refused(TestPki.cert("CN=RevokedCa Second,C=KR", h.userKeys.getPublic(), h.ca, h.caKeys.getPrivate(), false,
                KeyUsage.digitalSignature, TestPki.httpBase() + "/RevokedCa/ca.crl", null), "폐지된 인증서");
    }

    @Test
    public void madeUpChainsAreRefused() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate madeUpRoot = TestPki.cert("CN=Made-up Root,C=KR", keys.getPublic(), null, keys.getPrivate(), true, KeyUsage.keyCertSign | KeyUsage.cRLSign, null, null);
        // One key signs both, so signatures verify and only the root's trust fails.
        X509Certificate user = TestPki.cert("CN=Made-up User,C=KR", keys.getPublic(), madeUpRoot, keys.getPrivate(), false, KeyUsage.digitalSignature, TestPki.httpBase() + "/MadeUp/root.crl", null);
        TestPki.served.put("/MadeUp/root.crl", TestPki.crl(madeUpRoot, keys.getPrivate(), TestPki.DAY).getEncoded());
        Hierarchy h = TestPki.hierarchy();
        // It names h.ca as issuer but is signed by another key, so it fails on the signature, not
        // on trust.
        X509Certificate forged = TestPki.cert("CN=Forged,C=KR", keys.getPublic(), h.ca, keys.getPrivate(), false, KeyUsage.digitalSignature, TestPki.httpBase() + "/Shared/ca.crl", null);
        // reasons[i] belongs to chains[i]; keep the arrays in step.
        String[] reasons = { "is not a trusted root", "is not signed by" };
        X509Certificate[][] chains = { { user, madeUpRoot }, { forged, h.ca, h.root } };
        for (int i = 0; i < chains.length; i++) {
            try {
                TrustCertPathVerifier.getInstance().verifyTrust(chains[i]);
                fail("accepted " + chains[i][0].getSubjectX500Principal());
            } catch (CertPathValidatorException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(reasons[i]));
            }
        }
    }

    @Test
    public void caRevokedAfterTheUsersCrlWasCachedIsRefused() throws Exception {
        Hierarchy h = Hierarchy.http("LaterRevokedCa");
        // This root CRL is valid for only 3000 ms.
        TestPki.served.put("/LaterRevokedCa/root.crl", TestPki.crl(h.root, h.rootKeys.getPrivate(), 3000).getEncoded());
        TrustCertPathVerifier.getInstance().verifyTrust(path(h.user));
        TestPki.served.put("/LaterRevokedCa/root.crl", TestPki.crl(h.root, h.rootKeys.getPrivate(), TestPki.DAY, h.ca.getSerialNumber()).getEncoded());
        // Must exceed 3000 ms. The root CRL is fetched again and now lists the CA; the user's CRL
        // is valid for a day.
        Thread.sleep(3100); // the root's CRL expires; the user's CRL stays cached
        refused(h.user, "폐지된 인증서");
    }

    @Test
    public void crlSignedByAnotherKeyOrExpiredIsRefused() throws Exception {
        Hierarchy h = Hierarchy.http("ForeignCrl");
        // It carries the CA's issuer name but is signed with the root key, so only the signature
        // check fails.
        TestPki.served.put("/ForeignCrl/ca.crl", TestPki.crl(h.ca, h.rootKeys.getPrivate(), TestPki.DAY).getEncoded());
        refused(h.user, "Signature does not match");

        h = Hierarchy.http("ExpiredCrl");
        // nextUpdate is one hour in the past.
        TestPki.served.put("/ExpiredCrl/ca.crl", TestPki.crl(h.ca, h.caKeys.getPrivate(), -3600 * 1000).getEncoded());
        refused(h.user, "CRL is expired");
    }

    @Test
    public void untrustedIssuerOrForgedSignatureIsNotBuilt() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate stranger = TestPki.selfSigned("CN=Stranger,C=KR", keys, KeyUsage.digitalSignature);
        Hierarchy h = TestPki.hierarchy();
        // With no CDP, refusal comes from path building alone.
        X509Certificate forged = TestPki.cert("CN=Forged,C=KR", keys.getPublic(), h.ca, keys.getPrivate(), false, KeyUsage.digitalSignature, null, null);
        for (X509Certificate cert : new X509Certificate[] { stranger, forged }) {
            try {
                path(cert);
                fail("path built for " + cert.getSubjectX500Principal());
            } catch (CertPathBuilderException expected) {
            }
        }
    }

    @Test
    public void crlsAndCaCertificateAreDownloadedOverLdap() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("c=KR");
        // Schema checking is off, so these objectClasses and ;binary attributes are accepted as
        // given.
        config.setSchema(null);
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        try {
            String base = "ldap://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getListenPort() + "/";
            // The CDPs point at the entries added below.
            Hierarchy h = new Hierarchy("Ldap", base + "cn=arl,c=KR", base + "cn=crl1,c=KR");
            server.add(new Entry("c=KR", new Attribute("objectClass", "country")));
            server.add(new Entry("cn=arl,c=KR", new Attribute("objectClass", "cRLDistributionPoint"),
                    new Attribute("authorityRevocationList;binary", h.rootCrl.getEncoded())));
            server.add(new Entry("cn=crl1,c=KR", new Attribute("objectClass", "cRLDistributionPoint"),
                    new Attribute("certificateRevocationList;binary", h.caCrl.getEncoded())));
            // The DN matches the CA's subject, which downloadCA looks up.
            server.add(new Entry("cn=Ldap CA,c=KR", new Attribute("objectClass", "certificationAuthority"),
                    new Attribute("cACertificate;binary", h.ca.getEncoded())));

            assertEquals(h.caCrl, new X509Cert(h.user).downloadCRL());
            assertEquals(h.ca, new X509Cert(h.user).downloadCA());
            TrustCertPathVerifier.getInstance().verifyTrust(path(h.user));
            refused(h.revoked, "폐지된 인증서");
        } finally {
            // Stopped even on failure, so the listener is released.
            server.shutDown(true);
        }
    }

    @Test
    public void crlCacheKeepsCrlsInMemoryOrInAFolder() throws Exception {
        X509CRL crl = TestPki.hierarchy().caCrl;
        // Method 1 keeps CRLs in the handler's memory.
        TestPki.settings("CRLCacheMethod", "1");
        CRLHandler memory = new CRLHandler();
        memory.put("a.crl", crl);
        assertEquals(crl, memory.get("a.crl"));
        memory.remove("a.crl");
        assertNull(memory.get("a.crl"));

        File dir = Files.createTempDirectory("crl").toFile();
        // Method 2 stores each CRL as a file in CRLCacheDir, so separate handlers see the same
        // entries.
        TestPki.settings("CRLCacheMethod", "2", "CRLCacheDir", dir.getPath());
        new CRLHandler().put("a.crl", crl);
        assertTrue(new File(dir, "a.crl").exists());
        assertEquals(crl, new CRLHandler().get("a.crl"));
        // A name that escapes the folder through ../ yields null.
        assertNull("a name outside the folder is not used", new CRLHandler().get("../" + dir.getName() + "x/a.crl"));
        new CRLHandler().remove("a.crl");
        assertTrue(!new File(dir, "a.crl").exists());

        // Restores the config settings for later tests.
        System.clearProperty("dtitoolkit.dirs");
        Init.getProperty().reloadProperties();
    }
}
