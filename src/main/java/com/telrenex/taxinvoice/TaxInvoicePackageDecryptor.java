/*
 * Decrypts a CMS EnvelopedData blob with a recipient certificate and private key through Bouncy
 * Castle. The constructors either take the certificate and key directly, or load them from paths
 * and a password read through Init.getProperty(). Byte-array or stream input is read fully into
 * memory first. decrypt() then finds the recipient entry matching the certificate's issuer and
 * serial number, unwraps the content with the private key under the "BC" provider, and also keeps
 * the result in plainText.
 */
package com.telrenex.taxinvoice;

import com.telrenex.security.Init;
import com.telrenex.security.common.TrustKeyAndCertStore;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyException;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.RecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;

public class TaxInvoicePackageDecryptor {

	private byte[]             		cipherText;
	private byte[]             		plainText;
	private X509Certificate			cert;
	private PrivateKey         		prvKey;
	
	/**
	 * A null in any of the three arguments is rejected before any field is assigned.
	 */
	public TaxInvoicePackageDecryptor (
		byte[]             		cipherText ,
		X509Certificate				cert,
		PrivateKey         		prvKey) throws IllegalArgumentException{
		
		if(cipherText == null || cert == null || prvKey == null)
		{
			throw new IllegalArgumentException();
		}
		this.cipherText = cipherText;
		this.cert = cert;
		this.prvKey = prvKey;
	}
	
	public TaxInvoicePackageDecryptor (
			InputStream cipherText ,
			X509Certificate				cert,
			PrivateKey         		prvKey) throws IllegalArgumentException, IOException{
			
			if(cipherText == null || cert == null || prvKey == null)
			{
				throw new IllegalArgumentException();
			}
			
			// The whole stream is buffered before any CMS parsing and is closed here, so the
			// caller's stream is consumed by construction.
			this.cipherText =	cipherText.readAllBytes();
			cipherText.close();
			
			this.cert = cert;
			this.prvKey = prvKey;
	}
	
	/**
	 * <p>byte형태로 받은 암호화 데이터를 인자로받고 <br>
	 * 설정파일에 지정된 서버 인증서와 개인키를 이용하여 
	 * 복호화를 수행 한다.</p>
	 *  @param cipherText 암호화 데이터
	 * @throws IllegalArgumentException, KeyStoreException, KeyException
	 *  @see #decrypt()   
	 */
	public TaxInvoicePackageDecryptor (byte[] cipherText) throws IllegalArgumentException, KeyStoreException, KeyException{
		
		if(cipherText == null)
		{
			throw new IllegalArgumentException();
		}
		
		Init init = Init.getProperty();
		String serverKmCertPath = init.getServerKmCertPath();
		String serverKmKeyPath = init.getServerKmKeyPath();
		String serverKmKeyPassword = init.getServerKmKeyPassword();
		
		// Empty strings count the same as null here, so an incomplete configuration fails with
		// IllegalArgumentException before any certificate or key file is opened.
		if(serverKmCertPath == null || serverKmKeyPath == null || serverKmKeyPassword == null
				|| serverKmCertPath.length() == 0 || serverKmKeyPath.length() == 0 || serverKmKeyPassword.length() == 0)
		{
			throw new IllegalArgumentException();
		}
		
		this.cipherText = cipherText;
		// The certificate and key come from the configured paths, and the key is read as PKCS#8
		// protected by the configured password.
		this.cert = TrustKeyAndCertStore.readX509Cert(serverKmCertPath);
		this.prvKey = TrustKeyAndCertStore.readPKCS8Key(serverKmKeyPath, serverKmKeyPassword);
	}
	
	public TaxInvoicePackageDecryptor (InputStream cipherText) throws IllegalArgumentException, KeyStoreException, KeyException, IOException{
		
		if(cipherText == null)
		{
			throw new IllegalArgumentException();
		}
		
		Init init = Init.getProperty();
		String serverKmCertPath = init.getServerKmCertPath();
		String serverKmKeyPath = init.getServerKmKeyPath();
		String serverKmKeyPassword = init.getServerKmKeyPassword();
		
		if(serverKmCertPath == null || serverKmKeyPath == null || serverKmKeyPassword == null
				|| serverKmCertPath.length() == 0 || serverKmKeyPath.length() == 0 || serverKmKeyPassword.length() == 0)
		{
			throw new IllegalArgumentException();
		}
		
		this.cipherText =	cipherText.readAllBytes();
		cipherText.close();
		
		this.cert = TrustKeyAndCertStore.readX509Cert(serverKmCertPath);
		this.prvKey = TrustKeyAndCertStore.readPKCS8Key(serverKmKeyPath, serverKmKeyPassword);
	}
	/**
	 * <p> 설정된 인증서와 개인키로 CMS EnvelopedData 복호화를 수행한다. </p>
	 * 
	 * @return  byte[] 복호화된 데이터를 반환한다.
	 * @throws NoSuchProviderException
	 * @throws CMSException
	 * @see TaxInvoicePackageEncryptor#encrypt() 
	 */
	public byte[] decrypt() throws CMSException, NoSuchProviderException {
	    
		// Throws CMSException when the bytes are not an encoded CMS EnvelopedData structure.
		CMSEnvelopedData    			enveloped = new CMSEnvelopedData(cipherText);
	
		RecipientId                recId = new RecipientId();
	    
  		// Recipients are matched by issuer plus serial number, so the same serial under a
  		// different issuer will not match.
  		recId.setSerialNumber(cert.getSerialNumber());
      
    	try{
    		recId.setIssuer(cert.getIssuerX500Principal().getEncoded());
    	}catch(IOException e){
    		throw new CMSException("Could not find a matching recipient");
    	}
	
    	RecipientInformationStore   recipients = enveloped.getRecipientInfos();
    	// get returns null when no entry matches, and that case raises the same CMSException
    	// message used when the issuer cannot be encoded.
    	RecipientInformation        recipient = recipients.get(recId);
    	
    	if (recipient == null)
    	{
    		throw new CMSException("Could not find a matching recipient");
    	}
   
    	// Unwraps the content-encryption key with prvKey and decrypts the content. The "BC"
    	// provider must be registered, otherwise NoSuchProviderException is thrown.
    	plainText = recipient.getContent(prvKey, "BC");
    	
    	return 	plainText;
	}
}
