/*
 * Gathers ASN.1 object identifiers as Bouncy Castle DERObjectIdentifier constants, so code can
 * match or emit algorithm and attribute OIDs by name instead of by dotted string. Being interface
 * fields, they are implicitly public static final and are built once when the interface is
 * initialized, and a class may implement the interface to use the names unqualified. The
 * identifiers fall into three groups: algorithms under 1.2.410.200004.1, NPKI identity attributes
 * under 1.2.410.200004.10, and two RSA signature algorithms from the PKCS#1 arc.
 */
package com.telrenex.security.common;

import org.bouncycastle.asn1.DERObjectIdentifier;

/**
 * <ul>
 * <li> 기    능 : KISA 알고리즘 OID를 상수로 갖는 인터페이스.
 */
public interface KISAOID
{
	//
	//	1.2.410.200004 : KISA
	//
	// 	1.2.410.200004.1 : algorithms
	//
	public static final DERObjectIdentifier id_KISA = new DERObjectIdentifier("1.2.410.200004");
	/**
	 * Algorithm identifiers differ only in their last arc; arcs 1 to 7 name single primitives,
	 * after which the combined names pair a signature scheme or cipher mode with a hash.
	 */
	public static final DERObjectIdentifier id_kcdsa = new DERObjectIdentifier("1.2.410.200004.1.1");
	public static final DERObjectIdentifier id_has160 = new DERObjectIdentifier("1.2.410.200004.1.2");
	/**
	 * The four SEED entries run ECB, CBC, OFB, CFB at arcs 3 to 6, and every later SEED-with-hash
	 * block keeps that order, e.g. HAS-160 at 10 to 13 and SHA-1 at 14 to 17.
	 */
	public static final DERObjectIdentifier id_seedECB = new DERObjectIdentifier("1.2.410.200004.1.3");
	public static final DERObjectIdentifier id_seedCBC = new DERObjectIdentifier("1.2.410.200004.1.4");
	public static final DERObjectIdentifier id_seedOFB = new DERObjectIdentifier("1.2.410.200004.1.5");
	public static final DERObjectIdentifier id_seedCFB = new DERObjectIdentifier("1.2.410.200004.1.6");
	public static final DERObjectIdentifier id_seedMAC = new DERObjectIdentifier("1.2.410.200004.1.7");
	public static final DERObjectIdentifier id_kcdsaWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.8");
	public static final DERObjectIdentifier id_kcdsaWithSHA1 = new DERObjectIdentifier("1.2.410.200004.1.9");
	public static final DERObjectIdentifier id_seedECBWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.10");
	public static final DERObjectIdentifier id_seedCBCWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.11");
	public static final DERObjectIdentifier id_seedOFBWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.12");
	public static final DERObjectIdentifier id_seedCFBWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.13");
	public static final DERObjectIdentifier id_seedECBWithSHA1 = new DERObjectIdentifier("1.2.410.200004.1.14");
	public static final DERObjectIdentifier id_seedCBCWithSHA1 = new DERObjectIdentifier("1.2.410.200004.1.15");
	public static final DERObjectIdentifier id_seedOFBWithSHA1 = new DERObjectIdentifier("1.2.410.200004.1.16");
	public static final DERObjectIdentifier id_seedCFBWithSHA1 = new DERObjectIdentifier("1.2.410.200004.1.17");

	/**
	 * From arc 20 the list adds RSA, KCDSA1 and ECDSA signatures plus pairings with FORK-256 and
	 * SHA-256, e.g. SEED CBC with SHA-256 at arc 33.
	 */
	public static final DERObjectIdentifier id_rsaWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.20");
	public static final DERObjectIdentifier id_kcdsa1 = new DERObjectIdentifier("1.2.410.200004.1.21");
	public static final DERObjectIdentifier id_kcdsa1WithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.22");
	public static final DERObjectIdentifier id_kcdsa1WithSHA1 = new DERObjectIdentifier("1.2.410.200004.1.23");
	public static final DERObjectIdentifier id_ecdsaWithHAS160 = new DERObjectIdentifier("1.2.410.200004.1.24");
	public static final DERObjectIdentifier id_fork256 = new DERObjectIdentifier("1.2.410.200004.1.25");
	public static final DERObjectIdentifier id_kcdsaWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.26");
	public static final DERObjectIdentifier id_kcdsaWithSHA256 = new DERObjectIdentifier("1.2.410.200004.1.27");
	public static final DERObjectIdentifier id_seedECBWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.28");
	public static final DERObjectIdentifier id_seedCBCWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.29");
	public static final DERObjectIdentifier id_seedOFBWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.30");
	public static final DERObjectIdentifier id_seedCFBWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.31");
	public static final DERObjectIdentifier id_seedECBWithSHA256 = new DERObjectIdentifier("1.2.410.200004.1.32");
	public static final DERObjectIdentifier id_seedCBCWithSHA256 = new DERObjectIdentifier("1.2.410.200004.1.33");
	public static final DERObjectIdentifier id_seedOFBWithSHA256 = new DERObjectIdentifier("1.2.410.200004.1.34");
	public static final DERObjectIdentifier id_seedCFBWithSHA256 = new DERObjectIdentifier("1.2.410.200004.1.35");
	public static final DERObjectIdentifier id_rsaWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.36");
	public static final DERObjectIdentifier id_kcdsa1WithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.37");
	public static final DERObjectIdentifier id_kcdsa1WithSHA256 = new DERObjectIdentifier("1.2.410.200004.1.38");
	public static final DERObjectIdentifier id_ecdsaWithFORK256 = new DERObjectIdentifier("1.2.410.200004.1.39");

	//
	//	1.2.410.200004.10 : NPKI
	//
	// 	1.2.410.200004.10.1 : attribute
	//	1.2.410.200004.10.1.1 : kisa-identifyData
	//
	public static final DERObjectIdentifier id_npki = new DERObjectIdentifier("1.2.410.200004.10");
	/**
	 * Each NPKI constant extends the one above it by a single arc, so id_VID is
	 * id_kisa_identifyData with .1 appended.
	 */
	public static final DERObjectIdentifier id_attribute = new DERObjectIdentifier("1.2.410.200004.10.1");
	public static final DERObjectIdentifier id_kisa_identifyData = new DERObjectIdentifier("1.2.410.200004.10.1.1");
	/**
	 * VID, EncryptedVID and randomNum are sibling arcs 1, 2 and 3 under the identify-data node.
	 */
	public static final DERObjectIdentifier id_VID = new DERObjectIdentifier("1.2.410.200004.10.1.1.1");
	public static final DERObjectIdentifier id_EncryptedVID = new DERObjectIdentifier("1.2.410.200004.10.1.1.2");
	public static final DERObjectIdentifier id_randomNum = new DERObjectIdentifier("1.2.410.200004.10.1.1.3");

	//
	//	RSA Signature Algorithm
	//
	public static final DERObjectIdentifier id_sha256WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.11");
	/**
	 * These two lie under the PKCS#1 arc 1.2.840.113549.1.1 rather than 1.2.410.200004; arc 5 is
	 * SHA-1 with RSA and arc 11 is SHA-256 with RSA.
	 */
	public static final DERObjectIdentifier id_sha1WithRSAEncryption = new DERObjectIdentifier("1.2.840.113549.1.1.5");
}
