package com.telrenex.taxinvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrenex.TestPki;
import com.telrenex.security.Init;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.Test;

/** Jobs 12 and 13: packages of signed invoices, encrypted for the recipient's certificate. */
public class TaxInvoicePackageTest {

    static {
        TestPki.init();
    }

    @Test
    public void packageEncodesAndDecodesUpTo100Pairs() throws Exception {
        TaxInvoicePackage pkg = new TaxInvoicePackage();
        try {
            pkg.getEncoded();
            fail("empty package encoded");
        } catch (IllegalArgumentException expected) {
        }
        pkg.addTaxInvoiceData("r1".getBytes(), "<TaxInvoice>1</TaxInvoice>".getBytes());
        pkg.addTaxInvoiceData("r2".getBytes(), "<TaxInvoice>2</TaxInvoice>".getBytes());

        TaxInvoicePackage read = TaxInvoicePackage.getInstance(pkg.getEncoded());
        assertEquals(2, read.getCount());
        Map<String, String> pairs = new HashMap<String, String>();
        Vector data = read.getTaxInvoiceData();
        for (Object o : data) {
            TaxInvoiceData d = (TaxInvoiceData) o;
            pairs.put(new String(d.getRValue()), new String(d.getTaxInvoice()));
        }
        assertEquals("<TaxInvoice>1</TaxInvoice>", pairs.get("r1"));
        assertEquals("<TaxInvoice>2</TaxInvoice>", pairs.get("r2"));

        for (int i = 2; i < 100; i++) {
            pkg.addTaxInvoiceData(new byte[] { (byte) i }, new byte[] { (byte) i });
        }
        assertEquals(100, TaxInvoicePackage.getInstance(pkg.getEncoded()).getCount());
        try {
            pkg.addTaxInvoiceData("r101".getBytes(), "101".getBytes());
            fail("101st pair added");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void encryptedPackageDecryptsOnlyWithTheRecipientKey() throws Exception {
        byte[] plain = "서명된 세금계산서 묶음".getBytes(StandardCharsets.UTF_8);
        KeyPair km = TestPki.keyPair();
        X509Certificate kmCert = TestPki.selfSigned("CN=Tax Office KM,C=KR", km, KeyUsage.keyEncipherment);
        TestPki.served.put("/km.der", kmCert.getEncoded());

        byte[] tripleDes = new TaxInvoicePackageEncryptor(plain, kmCert, TaxInvoicePackageEncryptor.TIRPLEDES).encrypt();
        byte[] seed = new TaxInvoicePackageEncryptor(plain, TestPki.httpBase() + "/km.der", TaxInvoicePackageEncryptor.SEED).encrypt();
        assertArrayEquals(plain, new TaxInvoicePackageDecryptor(tripleDes, kmCert, km.getPrivate()).decrypt());
        assertArrayEquals(plain, new TaxInvoicePackageDecryptor(seed, kmCert, km.getPrivate()).decrypt());
        assertArrayEquals(plain, new TaxInvoicePackageDecryptor(TestPki.streamOf(seed), kmCert, km.getPrivate()).decrypt());

        TestPki.settings("ServerKmCertPath", TestPki.write("kmCert", ".der", kmCert.getEncoded()).getPath(),
                "ServerKmKeyPath", TestPki.npkiKeyFile(km.getPrivate(), "kmpass").getPath(), "ServerKmKeyPassword", "kmpass");
        try {
            assertArrayEquals(plain, new TaxInvoicePackageDecryptor(seed).decrypt());
            assertArrayEquals(plain, new TaxInvoicePackageDecryptor(TestPki.streamOf(tripleDes)).decrypt());
        } finally {
            System.clearProperty("dtitoolkit.dirs");
            Init.getProperty().reloadProperties();
        }

        KeyPair other = TestPki.keyPair();
        X509Certificate otherCert = TestPki.selfSigned("CN=Other,C=KR", other, KeyUsage.keyEncipherment);
        for (TaxInvoicePackageDecryptor wrong : new TaxInvoicePackageDecryptor[] {
                new TaxInvoicePackageDecryptor(seed, otherCert, other.getPrivate()),
                new TaxInvoicePackageDecryptor(seed, kmCert, other.getPrivate()) }) {
            try {
                wrong.decrypt();
                fail("decrypted with another key");
            } catch (Exception expected) { // CMSException, or BC's DataLengthException for a smaller modulus
            }
        }
    }
}
