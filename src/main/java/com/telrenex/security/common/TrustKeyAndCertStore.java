/*
 * Reads X.509 certificates from a file or URL and decrypted PKCS#8 private keys from a file,
 * turning I/O and parsing failures into KeyStoreException. Both certificate entry points open a
 * stream and hand it to the private reader, which closes it in a finally block.
 */
package com.telrenex.security.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * <ul>
 * <li> 기    능 : 인증서(DER, PEM)와 암호화된 개인키 파일을 읽는 클래스.
 * </ul>
 */
public class TrustKeyAndCertStore
{
	public static X509Certificate readX509Cert(String path) throws KeyStoreException
	{
		try {
			return readX509Cert(new FileInputStream(path));
		} catch (IOException e) {
			throw new KeyStoreException(e.getMessage());
		}
	}

	/** URL 상의 인증서를 내려받는다. */
	public static X509Certificate downloadX509Cert(String url) throws KeyStoreException
	{
		try {
			return readX509Cert(new URL(url).openStream());
		} catch (IOException e) {
			throw new KeyStoreException(e.getMessage());
		}
	}

	private static X509Certificate readX509Cert(InputStream is) throws KeyStoreException, IOException
	{
		try {
			// CertificateFactory accepts the certificate in DER or PEM form. A parsing failure is
			// rethrown with its message only.
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(is);
		} catch (Exception e) {
			throw new KeyStoreException(e.getMessage());
		} finally {
			is.close();
		}
	}

	public static PrivateKey readPKCS8Key(String path, String password) throws KeyStoreException
	{
		return readPKCS8KeyEx(path, password).getPrivateKey();
	}

	public static PKCS8Key readPKCS8KeyEx(String path, String password) throws KeyStoreException
	{
		try {
			// The whole file is read into memory and decrypted by the PKCS8Key constructor, so a
			// wrong password shows up here as KeyStoreException.
			return new PKCS8Key(Files.readAllBytes(Paths.get(path)), password);
		} catch (IOException e) {
			throw new KeyStoreException(e.getMessage());
		}
	}
}
