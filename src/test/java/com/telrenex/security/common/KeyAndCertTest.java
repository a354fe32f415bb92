/*
 * Tests reading certificate and key files, telling PKCS#12 key pairs apart, and reading fields
 * from X509Cert. Every key, certificate and file comes from TestPki; the last test also uses the
 * shared trusted hierarchy to compare key identifiers.
 */
package com.telrenex.security.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrenex.TestPki;

import java.io.FileOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.apache.xml.security.utils.Base64;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Test;

/** Jobs 3, 4, 5: certificate and key files, PKCS#12 pairs, certificate inspection. */
public class KeyAndCertTest {

    static {
        TestPki.init();
    }

    @Test
    public void certificateInDerOrPemAndNpkiKeyLoadAndSign() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate cert = TestPki.selfSigned("CN=Signer,C=KR", keys, KeyUsage.digitalSignature);
        // Wraps the DER bytes in PEM armour so the same certificate can be read back from both
        // encodings.
        String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.encode(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n";
        // readX509Cert must give an equal certificate whether the file holds DER or PEM.
        assertEquals(cert, TrustKeyAndCertStore.readX509Cert(TestPki.write("cert", ".der", cert.getEncoded()).getPath()));
        assertEquals(cert, TrustKeyAndCertStore.readX509Cert(TestPki.write("cert", ".pem", pem.getBytes(StandardCharsets.US_ASCII)).getPath()));

        // The key file is encrypted with SEED and a key derived from the password, as
        // TestPki.npkiKeyFile writes it.
        String keyPath = TestPki.npkiKeyFile(keys.getPrivate(), "pass1234!").getPath();
        PrivateKey key = TrustKeyAndCertStore.readPKCS8Key(keyPath, "pass1234!");
        // Comparing encodings shows that readPKCS8KeyEx decrypts the exact key that was written.
        assertArrayEquals(keys.getPrivate().getEncoded(), TrustKeyAndCertStore.readPKCS8KeyEx(keyPath, "pass1234!").getPrivateKey().getEncoded());

        // Signing with the loaded key and verifying with the certificate proves that key and
        // certificate belong together.
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key);
        s.update(new byte[] { 1, 2, 3 });
        byte[] value = s.sign();
        s.initVerify(cert);
        s.update(new byte[] { 1, 2, 3 });
        assertTrue(s.verify(value));

        try {
            // A wrong password must end in KeyStoreException, not in a key made of garbage.
            TrustKeyAndCertStore.readPKCS8Key(keyPath, "wrong");
            fail("wrong password accepted");
        } catch (KeyStoreException expected) {
        }
    }

    private static File pkcs12(PrivateKey signKey, X509Certificate signCert, PrivateKey kmKey, X509Certificate kmCert) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12", "BC");
        store.load(null, null);
        // Two key entries, "sign" and "km", each with a single-certificate chain; the store and
        // both entries use the same password.
        store.setKeyEntry("sign", signKey, "p12pass".toCharArray(), new Certificate[] { signCert });
        store.setKeyEntry("km", kmKey, "p12pass".toCharArray(), new Certificate[] { kmCert });
        File f = File.createTempFile("server", ".p12");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        store.store(out, "p12pass".toCharArray());
        out.close();
        return f;
    }

    @Test
    public void pkcs12PairsAreToldApartByKeyUsageAndChecked() throws Exception {
        KeyPair sign = TestPki.keyPair();
        KeyPair km = TestPki.keyPair();
        // The signing certificate has digitalSignature and nonRepudiation, and the key-management
        // one has keyEncipherment; PKCS12Key is expected to sort the entries by these bits.
        X509Certificate signCert = TestPki.selfSigned("CN=Sign,C=KR", sign, KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
        X509Certificate kmCert = TestPki.selfSigned("CN=Km,C=KR", km, KeyUsage.keyEncipherment);

        PKCS12Key p12 = new PKCS12Key(pkcs12(sign.getPrivate(), signCert, km.getPrivate(), kmCert).getPath(), "p12pass");
        assertEquals(signCert, p12.getCert());
        assertEquals(sign.getPrivate(), p12.getKey());
        assertEquals(kmCert, p12.getEncipherCert());
        assertEquals(km.getPrivate(), p12.getEncipherKey());

        try {
            // The private keys are swapped between the two entries, so neither key matches its
            // certificate and a KeyException is expected.
            new PKCS12Key(pkcs12(km.getPrivate(), signCert, sign.getPrivate(), kmCert).getPath(), "p12pass");
            fail("a key that does not match its certificate was accepted");
        } catch (KeyException expected) {
        }
        try {
            // A keyUsage of 0 makes a certificate with no KeyUsage extension, so the entry cannot
            // be sorted and a KeyException is expected.
            new PKCS12Key(pkcs12(sign.getPrivate(), TestPki.selfSigned("CN=No Usage,C=KR", sign, 0), km.getPrivate(), kmCert).getPath(), "p12pass");
            fail("a key without key usage was accepted");
        } catch (KeyException expected) {
        }
    }

    @Test
    public void cdpVirtualIdAndKeyIdsAreRead() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate http = TestPki.cert("CN=Http,C=KR", keys.getPublic(), null, keys.getPrivate(), false, KeyUsage.digitalSignature, "http://crl.example/ca1.crl", null);
        // streamOf reports 0 available bytes, so this checks that X509Cert reads the certificate
        // without relying on available().
        X509Cert httpCert = new X509Cert(TestPki.streamOf(http.getEncoded()));
        assertTrue(httpCert.isHttpCDP());
        assertFalse(httpCert.isLdapCDP());
        assertEquals("http://crl.example/ca1.crl", httpCert.getFullNameCDP());
        // The expected text shows the subject in X500Principal form, with a space after each
        // comma.
        assertTrue(httpCert.toString().contains("소유자: CN=Http, C=KR"));

        byte[] vid = { 9, 8, 7, 6 };
        DERObjectIdentifier sha256 = new DERObjectIdentifier("2.16.840.1.101.3.4.2.1");
        // An otherName of type id_kisa_identifyData holding an explicit [0] sequence: a UTF-8 real
        // name, then a nested id_VID entry with a hash AlgorithmIdentifier and an explicit [0]
        // octet string that holds the virtual id.
        GeneralName identifyData = new GeneralName(GeneralName.otherName, TestPki.seq(KISAOID.id_kisa_identifyData,
                new DERTaggedObject(true, 0, TestPki.seq(new DERUTF8String("홍길동"), TestPki.seq(TestPki.seq(KISAOID.id_VID,
                        TestPki.seq(new AlgorithmIdentifier(sha256), new DERTaggedObject(true, 0, new DEROctetString(vid)))))))));
        // The subject alternative names pair that otherName with a DNS name, so X509Cert must find
        // the identify data among other entries.
        X509Certificate ldap = TestPki.cert("CN=Ldap,C=KR", keys.getPublic(), null, keys.getPrivate(), false, KeyUsage.digitalSignature,
                "ldap://ldap.example:389/cn=crl1dp1,ou=crldp,c=KR", new GeneralNames(TestPki.seq(identifyData, new GeneralName(GeneralName.dNSName, "ldap.example"))));
        X509Cert ldapCert = new X509Cert(TestPki.write("ldap", ".der", ldap.getEncoded()).getPath());
        assertTrue(ldapCert.isLdapCDP());
        // getLdapName returns only the DN after the host and port of the ldap URL.
        assertEquals("cn=crl1dp1,ou=crldp,c=KR", ldapCert.getLdapName());
        assertEquals("홍길동", ldapCert.getRealName());
        assertArrayEquals(vid, ldapCert.getVirtualID());
        assertEquals(sha256.getId(), ldapCert.getVIDHashAlg());

        TestPki.Hierarchy h = TestPki.hierarchy();
        // Because TestPki builds the authority key id from the issuer certificate, the user's
        // authority key id must equal the CA's subject key id.
        assertArrayEquals(new X509Cert(h.ca).getSubjectKeyId(), new X509Cert(h.user).getAuthorityKeyId());
        // The test expects a 20-byte subject key identifier.
        assertEquals(20, new X509Cert(h.user).getSubjectKeyId().length);
    }
}
