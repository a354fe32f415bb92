package com.telrenex.security.common;

import java.security.GeneralSecurityException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * <ul>
 * <li> 기    능 : 인증서에서 신뢰하는 루트 인증서까지의 경로 [인증서, 발급자, ..., 루트]를 만드는 클래스(Singleton).
 * <li> 설    명 : 발급자는 {@link TrustCertStore}에서 찾고, 각 인증서의 서명을 발급자의 공개키로 검증한다.
 * </ul>
 */
public class TrustCertChainBuilder
{
	private static TrustCertChainBuilder instance = null;

	private TrustCertChainBuilder() {}

	public synchronized static TrustCertChainBuilder getInstance()
	{
		if (instance == null) {
			instance = new TrustCertChainBuilder();
		}

		return instance;
	}

	public X509Certificate[] buildPath(X509Certificate cert) throws CertPathBuilderException
	{
		TrustCertStore store = TrustCertStore.getInstance();
		ArrayList chain = new ArrayList();
		X509Certificate current = cert;

		while (true) {
			chain.add(current);

			X509Certificate issuer = store.getCA(current);
			if (issuer == null) {
				throw new CertPathBuilderException("Can not find the trusted issuer of " + current.getSubjectX500Principal().toString());
			}

			try {
				current.verify(issuer.getPublicKey());
			} catch (GeneralSecurityException e) {
				throw new CertPathBuilderException("The certificate is not signed by " + issuer.getSubjectX500Principal().toString(), e);
			}

			if (issuer.equals(current)) { // trusted root
				break;
			}
			current = issuer;
		}

		return (X509Certificate[]) chain.toArray(new X509Certificate[chain.size()]);
	}
}
