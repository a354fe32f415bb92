/*
 * Keeps trusted CA certificates in a synchronized map keyed by subject DN string, so adding a
 * certificate whose DN is already present replaces the earlier one. The singleton fills the map on
 * first getInstance with a fixed list of certificates parsed from CaCerts string constants. The
 * JVM's cacerts entries, or any collection of certificates, can be added later. getCA looks up a
 * certificate's issuer DN, which is how TrustCertPathVerifier confirms a self-issued root.
 */
package com.telrenex.security.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrustCertStore {

	private static TrustCertStore instance = null;
	/**
	 * Holds subject DN string to X509Certificate.
	 */
	private Map trustCertStore = null;
	
	protected TrustCertStore(){
		trustCertStore = Collections.synchronizedMap(new HashMap());
	}
	
	public synchronized static TrustCertStore getInstance()
	{
		if ( instance == null ) {
			instance = new TrustCertStore();
			// Filled while the getInstance lock is still held, so no caller receives an empty
			// store.
			instance.addTrustCertificateInNPKI();
		}
		
		return instance;
	}
	
	public void addTrustCertificateInNPKI()
	{
		X509Certificate cert = null;
		
		try {
			// A single factory parses every constant's bytes in order. The first
			// CertificateException stops the remaining loads silently and keeps the certificates
			// added before it.
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.root_rsa2.getBytes()));
			addTrustCertificate(cert);    //공인인증서 루트CA     
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.root_rsa.getBytes()));
			addTrustCertificate(cert);    //공인인증서 루트CA(SHA-1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.root_rsa_sha2.getBytes()));
			addTrustCertificate(cert);    //공인인증서 루트CA(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.tradesign_rsa_3280.getBytes()));
			addTrustCertificate(cert);    //한국무역정보통신 RSA 인증센터(SHA-1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.tradesign_rsa_ca.getBytes()));
			addTrustCertificate(cert);    //한국무역정보통신 공인인증센터
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.tradesign_rsa_sha2_3280.getBytes()));
			addTrustCertificate(cert);    //한국무역정보통신 중앙회계(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.tradesign_rsa_sha2_3280_ca3.getBytes()));
			addTrustCertificate(cert);    //한국무역정보통신 CA3(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.yessign_rsa_3280.getBytes()));
			addTrustCertificate(cert);    //금융결제원 인증센터(SHA-1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.yessign_rsa_ca.getBytes()));
			addTrustCertificate(cert);    //금융결제원 공인인증센터
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.yessign_rsa_sha2_3280.getBytes()));
			addTrustCertificate(cert);    //금융결제원 중앙회계(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.yessign_rsa_sha2_3280_ca3.getBytes()));
			addTrustCertificate(cert);    //금융결제원 CA3(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signgate_rsa_3280.getBytes()));
			addTrustCertificate(cert);    //(주)코스콤 중앙회계(SHA-1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signgate_rsa_ca.getBytes()));
			addTrustCertificate(cert);    //(주)코스콤 공인인증센타
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signgate_rsa_sha2_3280.getBytes()));
			addTrustCertificate(cert);    //(주)코스콤 중앙회계(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signgate_rsa_sha2_3280_ca3.getBytes()));
			addTrustCertificate(cert);    //(주)코스콤 CA3(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.crosscert_rsa_3280.getBytes()));
			addTrustCertificate(cert);    //한국전자인증 중앙/홈뱅킹(SHA-1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.crosscert_rsa_2459.getBytes()));
			addTrustCertificate(cert);    //한국전자인증 중앙/홈뱅킹(SHA-1,V1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.crosscert_rsa_sha2_3280.getBytes()));
			addTrustCertificate(cert);    //한국전자인증 중앙(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.crosscert_rsa_sha2_3280_ca3.getBytes()));
			addTrustCertificate(cert);    //한국전자인증 CA3(SHA-2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signkorea_rsa_3280.getBytes()));
			addTrustCertificate(cert);    //정보인증 인증센터(SHA-1)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signkorea_rsa_ca.getBytes()));
			addTrustCertificate(cert);    //정보인증 공인인증센터
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signkorea_rsa_sha2_3280.getBytes()));
			addTrustCertificate(cert);    ////정보인증 공인인증센터(SHA2)
			cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(CaCerts.signkorea_rsa_sha2_3280_ca3.getBytes()));
			addTrustCertificate(cert);    //정보인증 CA3(SHA-2)
			
		} catch (CertificateException e) {
			//ignore
		}				
	}
	
	public void addTrustCertificateInJava() 
	{
		String javaHome = System.getProperty("java.home");
		// Location of the JVM's default trust store under java.home.
		String pathToCacerts = javaHome + "/lib/security/cacerts";
		File f = new File(pathToCacerts);
		// A missing file adds nothing.
		if ( ! f.exists() ) { //no jdk or jre??? then ignore
			return;
		}
		
		KeyStore ks = null;
		try (FileInputStream fis = new FileInputStream(f)) {
			ks = KeyStore.getInstance("JKS");
			// Loaded as JKS with the well-known default store password. Any exception, such as a
			// different store type or password, ends the loop and keeps the aliases added so far.
			ks.load(fis, "changeit".toCharArray());
			Enumeration en = ks.aliases();
			while ( en.hasMoreElements() ) {
				String alias = (String)en.nextElement();
				// Only trusted-certificate entries are taken; key entries are skipped.
				if ( ks.isCertificateEntry(alias) ) {
					X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
					addTrustCertificate(cert);
				}
			}
		} catch (Exception e) {
			//ignore
		}
	}
	
	public void addTrustCertificate(Collection certs)
	{
		// Every element must be an X509Certificate, or the cast throws partway through and the
		// earlier elements stay added.
		Iterator iter = certs.iterator();
		while ( iter.hasNext() ) {
			X509Certificate cert = (X509Certificate)iter.next();
			addTrustCertificate(cert);
		}
	}
	
	public void addTrustCertificate(X509Certificate cert)
	{
		String dn = cert.getSubjectX500Principal().toString();
		// Both branches leave the new certificate under dn, so the last certificate added for a DN
		// wins.
		X509Certificate old = (X509Certificate) trustCertStore.get(dn);
		if ( old == null ) {
			trustCertStore.put(dn, cert);
		} else {
			trustCertStore.remove(dn);
			trustCertStore.put(dn, cert);
		}
	}
	
	public X509Certificate getCA(X509Certificate cert)
	{
		// Looked up by issuer DN; for a self-issued root this equals its own subject, so the
		// result is the stored root with that name or null.
		String caDN = cert.getIssuerX500Principal().toString();
		return (X509Certificate)trustCertStore.get(caDN);
	}
	
	public Collection getTrustCertStore()
	{
		// Returns a live view backed by the map, so later additions show through it.
		return trustCertStore.values();
	}
}
