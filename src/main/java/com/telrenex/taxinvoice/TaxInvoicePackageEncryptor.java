package com.telrenex.taxinvoice;

import com.telrenex.security.common.TrustKeyAndCertStore;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;

/**
 * <p>수신자 인증서를 이용하여 데이터를 CMS EnvelopedData로 암호화한다. 
 * 암호화 방식은 TripleDes-CBC 또는 Seed-CBC 중에서 선택할 수 있으며 
 * "BC" Provider를 사용한다.</p>
 *  
 *
 */
public class TaxInvoicePackageEncryptor {

	private byte[]             		plaintext;
	private X509Certificate		   	x509Cert;
	private int                		encryptionType;
	
	// TripleDES
	public static final int TIRPLEDES = 1;
	// Seed
	public static final int SEED = 2;
	
	public X509Certificate getX509Cert(){
		return x509Cert;
	}
	
	public TaxInvoicePackageEncryptor (
		byte[]							plaintext ,
		X509Certificate		  cert, 
		int									encryptionType) 
		throws IllegalArgumentException 
	{
			
				if(plaintext == null || cert == null)
				{
					throw new IllegalArgumentException();
				}
				
				if(!(encryptionType == TIRPLEDES ^ encryptionType == SEED)){
					throw new IllegalArgumentException();
				}
				
				this.plaintext = plaintext;
				this.x509Cert  = cert;
				this.encryptionType = encryptionType;
	}

	/**
	 * 주어진 인증서로 <b>Triple_Des</b> 암호화한다.
	 * 
	 */
	public TaxInvoicePackageEncryptor (
		byte[]						plaintext ,
		X509Certificate		cert) throws IllegalArgumentException{
			
				if(plaintext == null || cert == null)
				{
					throw new IllegalArgumentException();
				}
				
				this.plaintext = plaintext;
				this.x509Cert  = cert;
				this.encryptionType = TIRPLEDES;
	}
	
	/**
	 * <p>URL상에 위치한 수신자 인증서를 다운로드하여<br>
	 * 지정한 암호화 방식으로 암호화를 처리한다.</p>
	 * @param recipientCertURL 수신자 인증서를 다운로드할 URL
	 * @throws  IllegalArgumentException , KeyStoreException
	 */

	public TaxInvoicePackageEncryptor (
		byte[]							plaintext ,
		String                     	recipientCertURL ,
		int								encryptionType) throws IllegalArgumentException, KeyStoreException{
		
				if(plaintext == null || recipientCertURL == null)
				{
					throw new IllegalArgumentException();
				}
				
				if(!(encryptionType == TIRPLEDES ^ encryptionType == SEED)){
					throw new IllegalArgumentException();
				}
					this.plaintext = plaintext;
					this.x509Cert  = TrustKeyAndCertStore.downloadX509Cert(recipientCertURL);
					this.encryptionType = encryptionType;
	}
	
	/**
	 * <p>URL상에 위치한 수신자 인증서를 다운로드하여<br>
	 * Triple_Des 암호화를 처리한다.</p>
	 * @param recipientCertURL 수신자 인증서를 다운로드할 URL
	 * @throws  IllegalArgumentException , KeyStoreException
	 */
	public TaxInvoicePackageEncryptor (

		byte[]							plaintext ,
		String						recipientCertURL) throws IllegalArgumentException, KeyStoreException{
		
				if(plaintext == null || recipientCertURL == null)
				{
					throw new IllegalArgumentException();
				}
				this.plaintext = plaintext;
				this.x509Cert  = TrustKeyAndCertStore.downloadX509Cert(recipientCertURL);
				this.encryptionType = TIRPLEDES;
	}

	/**
	 * <p>생성자를 통해 설정된 정보를 바탕으로 암호화를 처리한다.</p>
	 * @return  암호화된 데이터
	 * @throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException
	 * @see TaxInvoicePackageDecryptor#decrypt()
	 */
	public byte[] encrypt() throws NoSuchAlgorithmException, NoSuchProviderException, CMSException, IOException{
		
		CMSEnvelopedDataGenerator  gen = new CMSEnvelopedDataGenerator();     

		gen.addKeyTransRecipient(x509Cert);

		
		CMSProcessable             data = new CMSProcessableByteArray(plaintext);
		CMSEnvelopedData           enveloped = null;
		
		if(encryptionType == TIRPLEDES)
		{
			enveloped = gen.generate(data, CMSEnvelopedDataGenerator.DES_EDE3_CBC, "BC");
		}
		else
		{
			enveloped = gen.generate(data, CMSEnvelopedDataGenerator.SEED_CBC, "BC");
		}

		return enveloped.getEncoded();
	}
	

}
