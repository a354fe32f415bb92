package com.telrenex.security.common;

/**
 * PLACEHOLDER DATA FILE. Each constant is to hold, as PEM text ("-----BEGIN CERTIFICATE-----" ...),
 * the certificate of the Korean NPKI root CA (KISA) or licensed CA named in its comment, which
 * {@link TrustCertStore#addTrustCertificateInNPKI()} adds as trusted. Those certificates are not
 * shipped here and must not be made up: every constant is empty, so TrustCertStore adds none of them.
 * Add trust anchors with {@link TrustCertStore#addTrustCertificate(java.security.cert.X509Certificate)}
 * or {@link TrustCertStore#addTrustCertificateInJava()}, or paste the real PEM text below.
 */
class CaCerts
{
	/** 공인인증서 루트CA */
	static final String root_rsa2 = "";
	/** 공인인증서 루트CA(SHA-1) */
	static final String root_rsa = "";
	/** 공인인증서 루트CA(SHA-2) */
	static final String root_rsa_sha2 = "";
	/** 한국무역정보통신 RSA 인증센터(SHA-1) */
	static final String tradesign_rsa_3280 = "";
	/** 한국무역정보통신 공인인증센터 */
	static final String tradesign_rsa_ca = "";
	/** 한국무역정보통신 중앙회계(SHA-2) */
	static final String tradesign_rsa_sha2_3280 = "";
	/** 한국무역정보통신 CA3(SHA-2) */
	static final String tradesign_rsa_sha2_3280_ca3 = "";
	/** 금융결제원 인증센터(SHA-1) */
	static final String yessign_rsa_3280 = "";
	/** 금융결제원 공인인증센터 */
	static final String yessign_rsa_ca = "";
	/** 금융결제원 중앙회계(SHA-2) */
	static final String yessign_rsa_sha2_3280 = "";
	/** 금융결제원 CA3(SHA-2) */
	static final String yessign_rsa_sha2_3280_ca3 = "";
	/** (주)코스콤 중앙회계(SHA-1) */
	static final String signgate_rsa_3280 = "";
	/** (주)코스콤 공인인증센타 */
	static final String signgate_rsa_ca = "";
	/** (주)코스콤 중앙회계(SHA-2) */
	static final String signgate_rsa_sha2_3280 = "";
	/** (주)코스콤 CA3(SHA-2) */
	static final String signgate_rsa_sha2_3280_ca3 = "";
	/** 한국전자인증 중앙/홈뱅킹(SHA-1) */
	static final String crosscert_rsa_3280 = "";
	/** 한국전자인증 중앙/홈뱅킹(SHA-1,V1) */
	static final String crosscert_rsa_2459 = "";
	/** 한국전자인증 중앙(SHA-2) */
	static final String crosscert_rsa_sha2_3280 = "";
	/** 한국전자인증 CA3(SHA-2) */
	static final String crosscert_rsa_sha2_3280_ca3 = "";
	/** 정보인증 인증센터(SHA-1) */
	static final String signkorea_rsa_3280 = "";
	/** 정보인증 공인인증센터 */
	static final String signkorea_rsa_ca = "";
	/** 정보인증 공인인증센터(SHA2) */
	static final String signkorea_rsa_sha2_3280 = "";
	/** 정보인증 CA3(SHA-2) */
	static final String signkorea_rsa_sha2_3280_ca3 = "";
}
