/*
 * Checks an X.509 chain that is ordered leaf first. It starts at index 0, finds each certificate's
 * issuer in the same array by matching DNs, and verifies the signature with that issuer's key. It
 * keeps recursing until it reaches a self-issued certificate, which must equal the root held by
 * TrustCertStore. As the recursion unwinds, each level checks its certificate against a CRL. The
 * CRL comes from the shared CRLHandler cache, or is fetched from the certificate's HTTP or LDAP
 * distribution point, verified against the issuer and cached. Every failure is raised as a
 * CertPathValidatorException.
 */
package com.telrenex.security.common;

import com.telrenex.security.exception.CertificateRevokedException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

public class TrustCertPathVerifier {

	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static TrustCertPathVerifier instance = null;
	private TrustCertPathVerifier(){}
	
	public synchronized static TrustCertPathVerifier getInstance()
	{
		if ( instance == null ) {
			instance = new TrustCertPathVerifier();
		}
		
		return instance;
	}
	
	/**
	 * Shared cache of CRLs, keyed by the name built from each certificate's distribution point.
	 */
	private CRLHandler crlHandler = CRLHandler.getInstance();
	
	public void verifyTrust(X509Certificate[] chain) throws CertPathValidatorException
	{
		verifyTrust(chain, Calendar.getInstance().getTime());
	}
	
	public void verifyTrust(X509Certificate[] chain, Date date) throws CertPathValidatorException
	{

		// A null date falls back to the current time, so the private overload is always given a
		// date.
		if ( date != null )
			verifyTrust(chain, 0, date);
		else  //set to date today
			verifyTrust(chain, 0, Calendar.getInstance().getTime());
			
	}
	
	private void verifyViaCRL(X509Certificate cert)
	{
		
		
	}
	
	/**
	 * depth is the array index being checked. The array must hold each issuer at the next index,
	 * up to a self-issued root, or indexing runs past its end.
	 */
	private void verifyTrust(X509Certificate[] chain, int depth, Date date) throws CertPathValidatorException
	{
		X509Certificate userCert = chain[depth];
		
		boolean refreshCRL = true;
		
		X509Cert x509UserCert = new X509Cert(userCert);
		
		String cdp = x509UserCert.getFullNameCDP();
		String crlName = (x509UserCert.isHttpCDP() ? URLEncoder.encode(cdp, StandardCharsets.UTF_8) : x509UserCert.getLdapName()) + ".crl";
		X509CRL crl = crlHandler.get(crlName);
		
		// A cached CRL is reused only while its nextUpdate has not passed; an expired one is
		// evicted so it is fetched again below.
		if ( crl != null ) {
			if ( isCRLExpired(crl) ) { //expired
				crlHandler.remove(crlName);
				refreshCRL = true;
			} else {
				refreshCRL = false;
			}
		}
		
		// The first array entry whose subject DN equals this certificate's issuer DN is taken, so
		// a self-issued certificate matches itself.
		X509Certificate ca = getCrlSigner(chain, userCert);
		if ( ca == null ) {
			throw new CertPathValidatorException("Can not get the singer of " + userCert.getSubjectX500Principal().toString());
		}
		
		try {
			userCert.verify(ca.getPublicKey());
		} catch (GeneralSecurityException e) {
			throw new CertPathValidatorException(userCert.getSubjectX500Principal().toString() + " is not signed by " + ca.getSubjectX500Principal().toString());
		}
		
		// A CA that is not self-issued sends the recursion to the next array element, so every
		// signature up to the root is checked before any CRL is fetched. A self-issued CA must
		// equal the stored certificate registered under its DN; a missing entry gives null and
		// fails the equals test.
		if ( ! ca.getSubjectX500Principal().toString().equals(ca.getIssuerX500Principal().toString()) ) {
			verifyTrust(chain, depth+1, date);
		} else if ( ! ca.equals(TrustCertStore.getInstance().getCA(ca)) ) {
			throw new CertPathValidatorException(ca.getSubjectX500Principal().toString() + " is not a trusted root");
		}
		
		if ( refreshCRL ) {
			//refresh CRL
			if ( x509UserCert.isHttpCDP() ) {
				try {
					URL url = new URL(cdp);
					// CertificateFactory parses the CRL read from this stream.
					InputStream is = url.openStream();
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					crl = (X509CRL)cf.generateCRL(is);
					is.close();
				} catch (MalformedURLException e) {
					throw new CertPathValidatorException(e.getMessage());
				} catch (IOException e) {
					throw new CertPathValidatorException(e.getMessage());
				} catch (CertificateException e) {
					throw new CertPathValidatorException(e.getMessage());
				} catch (CRLException e) {
					throw new CertPathValidatorException(e.getMessage());
				}
			} else if ( x509UserCert.isLdapCDP() ) {
				try {
					crl = x509UserCert.downloadCRL();
				} catch (CertificateException e) {
					throw new CertPathValidatorException(e.getMessage());
				}				
			} else {
				throw new CertPathValidatorException("Can not support this type of certificate");
			}
			
			//validate !!
			if ( isCRLExpired(crl) ) {
				throw new CertPathValidatorException("CRL is expired");
			}
			
			// The CRL must be signed by the same CA that signed the certificate.
			if ( isCRLValid(crl, ca) == false ) {
				throw new CertPathValidatorException("CRL is not signed by " + ca.getSubjectX500Principal().toString());
			}
			
			// Cached only after both checks pass, so later calls can skip the download.
			crlHandler.put(crlName, crl);
		}
		
		// A certificate counts as revoked when its revocation time is at or before the checked
		// date. Revoked at time T and checked at T, after() is false, so it is rejected. Checked
		// at any instant before T, the certificate still passes.
		if ( date != null ) {
			X509CRLEntry crlEntry = crl.getRevokedCertificate(userCert.getSerialNumber());
			if ( crlEntry != null ) {
				Date revocationDate = crlEntry.getRevocationDate();
				if ( revocationDate != null ) {
					if ( ! revocationDate.after(date) ) {
						String msg = "폐지된 인증서 입니다. 폐지일 : " + revocationDate.toString();
						throw new CertPathValidatorException(msg, new CertificateRevokedException(msg, revocationDate, 0));
					}
				}
			}
		} else {
			// Without a date, any CRL entry for the certificate rejects it regardless of time.
			if ( crl.isRevoked(userCert) ) {
				throw new CertPathValidatorException("This certificate is revoked");
			}
		}
		
	}

	/**
	 * 
	 * @param crl
	 * @return true -> CRL is expired 
	 */
	private boolean isCRLExpired(X509CRL crl)
	{
		Calendar today = Calendar.getInstance();
		// The comparison uses the current time, not the date being verified; a nextUpdate equal to
		// now still counts as valid.
		if ( today.getTime().after(crl.getNextUpdate()) ) { //expired crl
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * 
	 * @param crl
	 * @param ca
	 * @return true -> CRL is valid
	 * @throws CertPathValidatorException
	 */
	private boolean isCRLValid(X509CRL crl, X509Certificate ca) throws CertPathValidatorException
	{
		try {
			// Each verification failure is rethrown with its message, so true is returned only
			// when verify completes.
			crl.verify(ca.getPublicKey());
		} catch (InvalidKeyException e) {
			throw new CertPathValidatorException(e.getMessage());
		} catch (CRLException e) {
			throw new CertPathValidatorException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new CertPathValidatorException(e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new CertPathValidatorException(e.getMessage());
		} catch (SignatureException e) {
			throw new CertPathValidatorException(e.getMessage());
		}
		
		return true;
		
	}
	

	private X509Certificate getCrlSigner(X509Certificate[] chain, X509Certificate cert)
	{
		// Linear scan of the whole array.
		for ( int i = 0; i < chain.length; i++ ) {
			X509Certificate t = chain[i];
			if ( cert.getIssuerX500Principal().toString().equals(t.getSubjectX500Principal().toString()) ) {
				return t;
			}
		}
		
		return null;
	}
}
