/*
 * Builds the test PKI that the other tests share: RSA key pairs, X.509 certificates and CRLs,
 * NPKI-style encrypted key files, temporary copies of the toolkit settings, and a loopback HTTP
 * server. Hierarchy ties these together: it issues a root, a CA and two user certificates, signs a
 * CRL for each issuer, and registers the root and the CA in the TrustCertStore singleton. Shared
 * state is the serial counter, the served map read by the HTTP handler, and the lazily created
 * server URL and shared hierarchy, whose getters are synchronized so that each is created once.
 */
package com.telrenex;

import com.telrenex.security.Init;
import com.telrenex.security.common.KISAOID;
import com.telrenex.security.common.PKCS5Scheme1;
import com.telrenex.security.common.TrustCertStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V2CRLGenerator;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.bouncycastle.x509.extension.AuthorityKeyIdentifierStructure;
import org.bouncycastle.x509.extension.SubjectKeyIdentifierStructure;

import com.sun.net.httpserver.HttpServer;

/**
 * Test keys, certificates, CRLs, NPKI key files and settings, made with BC 1.45, and a local HTTP server.
 * Loading this class takes the two steps that Init.init takes after the licence check.
 */
public class TestPki {

    static {
        // The BC provider must be registered before cert, crl or npkiKeyFile run, because they ask
        // for "BC" by name; the static block runs the first time the class is used.
        Security.addProvider(new BouncyCastleProvider());
        org.apache.xml.security.Init.init();
    }

    /**
     * Seeded with the current time and incremented once per certificate, so every certificate made
     * in one run gets a distinct serial, which CRL entries match on.
     */
    private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms.
     */
    public static final long DAY = 24L * 3600 * 1000;

    /** Path to bytes served by {@link #httpBase()}. */
    public static final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
    /**
     * Stays null until httpBase() first starts the server.
     */
    private static String httpBase;

    /**
     * Empty on purpose: calling it from another test class only forces this class to load, which
     * runs the static block above.
     */
    public static void init() {
    }

    public static KeyPair keyPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys keep generation fast; each call makes a fresh pair.
        kpg.initialize(1024);
        return kpg.generateKeyPair();
    }

    /** A certificate signed by issuer (self-signed when issuer is null), with a CDP when cdp is not null and no key usage when keyUsage is 0. */
    public static X509Certificate cert(String subject, PublicKey key, X509Certificate issuer, PrivateKey issuerKey,
            boolean ca, int keyUsage, String cdp, GeneralNames altNames) throws Exception {
        X509V3CertificateGenerator g = new X509V3CertificateGenerator();
        // incrementAndGet is atomic, so tests running in parallel still never share a serial.
        g.setSerialNumber(BigInteger.valueOf(serial.incrementAndGet()));
        g.setSubjectDN(new X500Principal(subject));
        // With no issuer, the issuer DN is the subject itself; the caller must then pass the
        // subject's own private key as issuerKey, as selfSigned does.
        g.setIssuerDN(issuer == null ? new X500Principal(subject) : issuer.getSubjectX500Principal());
        // Valid from one day ago to 365 days ahead, so a new certificate is already valid even
        // with a small clock difference.
        g.setNotBefore(new Date(System.currentTimeMillis() - DAY));
        g.setNotAfter(new Date(System.currentTimeMillis() + 365 * DAY));
        g.setPublicKey(key);
        g.setSignatureAlgorithm("SHA256WithRSAEncryption");
        g.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(ca));
        // A keyUsage of 0 leaves the extension out entirely, which the tests use to make a
        // certificate with no key usage.
        if (keyUsage != 0) {
            g.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(keyUsage));
        }
        g.addExtension(X509Extensions.SubjectKeyIdentifier, false, new SubjectKeyIdentifierStructure(key));
        if (issuer != null) {
            // Built from the issuer certificate, so the authority key id matches the issuer's
            // subject key id; KeyAndCertTest checks exactly this.
            g.addExtension(X509Extensions.AuthorityKeyIdentifier, false, new AuthorityKeyIdentifierStructure(issuer));
        }
        if (cdp != null) {
            // A single distribution point whose full name is the cdp URI.
            GeneralNames names = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, cdp));
            DistributionPoint dp = new DistributionPoint(new DistributionPointName(DistributionPointName.FULL_NAME, names), null, null);
            g.addExtension(X509Extensions.CRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] { dp }));
        }
        if (altNames != null) {
            g.addExtension(X509Extensions.SubjectAlternativeName, false, altNames);
        }
        // Signed with issuerKey through BC; the algorithm is always SHA256WithRSAEncryption, so
        // issuerKey must be an RSA key.
        return g.generate(issuerKey, "BC");
    }

    public static X509Certificate selfSigned(String subject, KeyPair keys, int keyUsage) throws Exception {
        return cert(subject, keys.getPublic(), null, keys.getPrivate(), false, keyUsage, null, null);
    }

    /**
     * nextUpdate is an offset from now, not a date: passing DAY gives a next update 24 hours
     * ahead, while thisUpdate is fixed at one day ago.
     */
    public static X509CRL crl(X509Certificate issuer, PrivateKey key, long nextUpdate, BigInteger... revoked) throws Exception {
        X509V2CRLGenerator g = new X509V2CRLGenerator();
        g.setIssuerDN(issuer.getSubjectX500Principal());
        g.setThisUpdate(new Date(System.currentTimeMillis() - DAY));
        g.setNextUpdate(new Date(System.currentTimeMillis() + nextUpdate));
        g.setSignatureAlgorithm("SHA256WithRSAEncryption");
        for (BigInteger s : revoked) {
            // Each revoked serial is dated one hour ago with reason code 1; passing no serials
            // gives an empty CRL.
            g.addCRLEntry(s, new Date(System.currentTimeMillis() - 3600 * 1000), 1);
        }
        return g.generate(key, "BC");
    }

    /** An NPKI key file: EncryptedPrivateKeyInfo, seedCBCWithSHA1 with PKCS#5 scheme 1. */
    public static File npkiKeyFile(PrivateKey key, String password) throws Exception {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        // Derives key bytes from the UTF-8 password and an 8-byte random salt with 2048
        // iterations; at least 20 bytes are needed, since bytes 16 to 19 are read next.
        byte[] dk = new PKCS5Scheme1(MessageDigest.getInstance("SHA1")).generateDerivedKey(password.getBytes(StandardCharsets.UTF_8), salt, 2048);
        // The IV is the SHA-1 digest of derived bytes 16 to 19; only the first 16 of its 20 bytes
        // are used, as IvParameterSpec(iv, 0, 16) shows. The SEED key is derived bytes 0 to 15.
        byte[] iv = MessageDigest.getInstance("SHA1").digest(Arrays.copyOfRange(dk, 16, 20));
        Cipher cipher = Cipher.getInstance("SEED/CBC/PKCS5Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dk, 0, 16, "SEED"), new IvParameterSpec(iv, 0, 16));
        // The salt and the iteration count go into the algorithm parameters, so a reader can
        // derive the same key and IV again from the password.
        ASN1EncodableVector params = new ASN1EncodableVector();
        params.add(new DEROctetString(salt));
        params.add(new DERInteger(2048));
        EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(
                new AlgorithmIdentifier(KISAOID.id_seedCBCWithSHA1, new DERSequence(params)), cipher.doFinal(key.getEncoded()));
        return write("signPri", ".key", info.getEncoded());
    }

    public static File write(String prefix, String suffix, byte[] data) throws IOException {
        File f = File.createTempFile(prefix, suffix);
        // The file is removed when the JVM exits, so tests leave no key or certificate files
        // behind.
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f;
    }

    /** A stream that, like a socket's, reports 0 available bytes. */
    public static InputStream streamOf(byte[] data) {
        // Passing the bytes through a channel hides ByteArrayInputStream's available(), so a
        // reader cannot learn the length in advance.
        return Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(data)));
    }

    public static DERSequence seq(ASN1Encodable... items) {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (ASN1Encodable item : items) {
            v.add(item);
        }
        return new DERSequence(v);
    }

    /** Writes config/dtitoolkit.properties with the given key/value overrides to a new folder, points dtitoolkit.dirs at it and reloads. */
    public static void settings(String... keyValues) throws Exception {
        Properties p = new Properties();
        // Starts from config/dtitoolkit.properties relative to the working directory, so tests
        // must run from the project root.
        p.load(new java.io.FileInputStream("config/dtitoolkit.properties"));
        // keyValues alternates key and value; an odd count ends in ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.setProperty(keyValues[i], keyValues[i + 1]);
        }
        File dir = Files.createTempDirectory("dtitoolkit").toFile();
        OutputStream out = new FileOutputStream(new File(dir, "dtitoolkit.properties"));
        p.store(out, null);
        out.close();
        // Set before reloadProperties so the reload reads the new folder; every call makes a new
        // folder, so earlier overrides do not carry over.
        System.setProperty("dtitoolkit.dirs", dir.getPath());
        Init.getProperty().reloadProperties();
    }

    /** Base URL of a local HTTP server that serves {@link #served}. */
    public static synchronized String httpBase() throws IOException {
        if (httpBase == null) {
            // Port 0 lets the system pick a free port, which is read back from getAddress() once
            // the server exists.
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = served.get(exchange.getRequestURI().getPath());
                // A length of -1 sends a 404 with no body; otherwise a 200 carries exactly the
                // stored bytes.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            // Started once and never stopped; it lives for the rest of the JVM.
            server.start();
            httpBase = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        }
        return httpBase;
    }

    /** root → CA (CRL at rootCdp) → user and revoked user (CRL at caCdp); root and CA trusted. */
    public static class Hierarchy {
        public KeyPair rootKeys, caKeys, userKeys, revokedKeys;
        public X509Certificate root, ca, user, revoked;
        public X509CRL rootCrl, caCrl;

        public Hierarchy(String name, String rootCdp, String caCdp) throws Exception {
            rootKeys = keyPair();
            caKeys = keyPair();
            userKeys = keyPair();
            revokedKeys = keyPair();
            // The root is self-signed and carries no CDP; both issuers get keyCertSign and
            // cRLSign.
            root = cert("CN=" + name + " Root,C=KR", rootKeys.getPublic(), null, rootKeys.getPrivate(), true, KeyUsage.keyCertSign | KeyUsage.cRLSign, null, null);
            ca = cert("CN=" + name + " CA,C=KR", caKeys.getPublic(), root, rootKeys.getPrivate(), true, KeyUsage.keyCertSign | KeyUsage.cRLSign, rootCdp, null);
            user = cert("CN=" + name + " User,C=KR", userKeys.getPublic(), ca, caKeys.getPrivate(), false, KeyUsage.digitalSignature | KeyUsage.nonRepudiation, caCdp, null);
            // Carries the same CDP as user and is the only serial listed in caCrl, so revocation
            // checks should reject it and accept user.
            revoked = cert("CN=" + name + " Revoked,C=KR", revokedKeys.getPublic(), ca, caKeys.getPrivate(), false, KeyUsage.digitalSignature, caCdp, null);
            // rootCrl lists no serials; both CRLs have their next update one day ahead.
            rootCrl = crl(root, rootKeys.getPrivate(), DAY);
            caCrl = crl(ca, caKeys.getPrivate(), DAY, revoked.getSerialNumber());
            // Registers the root and the CA in the process-wide TrustCertStore, so every hierarchy
            // built stays trusted for later tests.
            TrustCertStore.getInstance().addTrustCertificate(root);
            TrustCertStore.getInstance().addTrustCertificate(ca);
        }

        /** A hierarchy whose CRLs are served over HTTP at /name/root.crl and /name/ca.crl. */
        public static Hierarchy http(String name) throws Exception {
            // Calls httpBase() first, so the server runs before any URL is used; the keys put into
            // served below must equal the paths in these URLs.
            Hierarchy h = new Hierarchy(name, httpBase() + "/" + name + "/root.crl", httpBase() + "/" + name + "/ca.crl");
            // Reusing a name replaces an earlier hierarchy's CRLs at the same paths.
            served.put("/" + name + "/root.crl", h.rootCrl.getEncoded());
            served.put("/" + name + "/ca.crl", h.caCrl.getEncoded());
            return h;
        }
    }

    private static Hierarchy hierarchy;

    /** One shared hierarchy for the tests that only need a trusted signer. */
    public static synchronized Hierarchy hierarchy() throws Exception {
        // Built once per JVM and reused by every test that calls hierarchy().
        if (hierarchy == null) {
            hierarchy = Hierarchy.http("Shared");
        }
        return hierarchy;
    }
}
