/*
 * Wraps one parsed X.509 certificate and, at construction, pulls out values the JDK class does not
 * expose: the CRL distribution point, a real name and virtual ID carried in the subject
 * alternative name, and the subject and authority key identifiers. Every constructor first sets
 * cert and then runs the same four init methods in the same order. Each init method reads one
 * extension from cert and leaves its fields null or false when that extension is absent or cannot
 * be parsed. The LDAP host, entry name and attribute names found in the distribution point are
 * later used by downloadCRL to fetch a revocation list over JNDI. downloadCA uses the host alone
 * to fetch the issuer certificate, and the remaining methods delegate to the wrapped certificate.
 */
package com.telrenex.security.common;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERString;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.extension.X509ExtensionUtil;

/**
 * X.509 인증서
 */
public class X509Cert {

	/**
	 * The certificate every other member reads; the init methods dereference it, so it must be
	 * assigned before they run.
	 */
	private X509Certificate cert;
	
	// CDP 확장 처리
	private boolean httpCDP;
	/**
	 * Set together with httpCDP from the scheme of the last http or ldap URI in the distribution
	 * points, so at most one of the two is true.
	 */
	private boolean ldapCDP;
	private String fullNameCDP;
	/**
	 * The URI scheme, then "://", then the authority (host and optional port); used as the JNDI
	 * provider URL.
	 */
	private String ldapHost;
	/**
	 * Path of the ldap URI without its leading slash, used as the directory entry name to read.
	 */
	private String ldapName;
	/**
	 * Attribute names requested for the CRL, chosen by whether the certificate is a CA.
	 */
	private String[] ldapAttribute;
	/**
	 * The last URI general name parsed from the distribution points.
	 */
	private URI uri;
	
	// VID(Virtual ID) 확장 처리
	private String realName;
	/**
	 * Octets of the VID octet string; this and vidHashAlg are set only when both the identifyData
	 * and VID object identifiers match.
	 */
	private byte[] virtualID;
	private String vidHashAlg;

	private byte[] subjectKeyId;
	private byte[] authorityKeyId;
	/**
	 * This field and the serial number below come from the optional issuer and serial fields of
	 * the authority key identifier; the serial keeps only the low 32 bits of the BigInteger, via
	 * intValue.
	 */
	private String authorityCertIssuer;
	private int authorityCertSerialNumber;
	
	/**
	 * X509Certificate 객체에 의한 인증서 생성
	 * @param cert 인증서
	 */
	public X509Cert(X509Certificate cert){
		if(cert == null){
			throw new IllegalArgumentException();
		}
		this.cert = cert;

		// The four init steps read their extensions from cert independently of each other.
		initCRLDistributionPoints();
		initVID();
		initSubjectKeyID();
		initAuthorityKeyID();
	}
	
	
	/**
	 * 파일을 통한 인증서 생성
	 * @param certLocation 인증서 위치
	 */
	public X509Cert(String certLocation) throws IllegalArgumentException, CertificateException{
		if(certLocation == null){
			throw new IllegalArgumentException();
		}

		File file = new File(certLocation);
		if(file.exists() == false){
			throw new IllegalArgumentException("File (" + certLocation + ") does not exist.");
		}
		
		if(file.isFile() == false){
			throw new IllegalArgumentException("File (" + certLocation + ") is not a file.");
		}
		
		if(file.canRead() == false){
			throw new IllegalArgumentException("File (" + certLocation + ") is not allowed to read.");
		}
		
		byte[] bytes = null;
		
		try (FileInputStream fis = new FileInputStream(certLocation)) {
			bytes = new byte[fis.available()];
			fis.read(bytes, 0, bytes.length);
		} catch (FileNotFoundException e) {
			throw new CertificateException(e.getMessage());
		} catch (IOException e) {
			throw new CertificateException(e.getMessage());
		}

		if(bytes == null){
			throw new IllegalArgumentException("File (" + certLocation + ") is empty.");
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		CertificateFactory cf = CertificateFactory.getInstance ("X.509");

		// Each generateCertificate call consumes one certificate from the array stream, so input
		// holding a chain is read to its end and cert keeps the last one.
		while(bis.available() > 0){ // multiple certificates
			cert = (X509Certificate)cf.generateCertificate(bis);
		}

		initCRLDistributionPoints();
		initVID();
		initSubjectKeyID();
		initAuthorityKeyID();
	}

	/**
	 * 입력 스트림을 통한 인증서 생성
	 * @param is 인증서 입력 스트림
	 */
	public X509Cert(InputStream is) throws IllegalArgumentException, CertificateException{
		if(is == null){
			throw new IllegalArgumentException();
		}

		// Buffering gives the stream mark/reset support, which lets each generateCertificate call
		// consume a single certificate so the loop can reach the next one.
		BufferedInputStream bis = new BufferedInputStream(is);
		CertificateFactory cf = CertificateFactory.getInstance ("X.509");
		
		try {
			// The do-while parses at least one certificate even if available() reports zero up
			// front, then continues while more bytes are buffered; the last one parsed is kept.
			do{ // multiple certificates
				cert = (X509Certificate)cf.generateCertificate(bis);
			}while(bis.available() > 0);
		} catch (IOException e) {
			// Only available() throws IOException here, and that case is reported as empty input.
			throw new IllegalArgumentException("File is empty.");
		}
		
		initCRLDistributionPoints();
		initVID();
		initSubjectKeyID();
		initAuthorityKeyID();
	}
	
	/**
	 * 바이트 배열에 의한 인증서 생성
	 * @param bytes 인코딩된 인증서
	 */
	public X509Cert(byte[] bytes) throws IllegalArgumentException, CertificateException{
		if(bytes == null){
			throw new IllegalArgumentException();
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		CertificateFactory cf = CertificateFactory.getInstance ("X.509");

		// As in the file constructor, the last certificate in the array is kept.
		while(bis.available() > 0){ // multiple certificates
			cert = (X509Certificate)cf.generateCertificate(bis);
		}

		initCRLDistributionPoints();
		initVID();
		initSubjectKeyID();
		initAuthorityKeyID();
	}

	/**
	 * HTTP CDP(CRL Distribution Point) 사용 여부 확인
	 * @return HTTP CDP 사용 여부
	 */
	public boolean isHttpCDP(){
		return httpCDP;
	}

	/**
	 * LDAP CDP(CRL Distribution Point) 사용 여부 확인
	 * @return LDAP CDP 사용 여부
	 */
	public boolean isLdapCDP(){
		return ldapCDP;
	}
	
	/**
	 * Virtual ID 확인
	 * @return Virtual ID
	 */
	public byte[] getVirtualID(){
		return virtualID;
	}
	
	/**
	 * Real-Name 확인
	 * @return Real-Name
	 */
	public String getRealName(){
		return realName;
	}

	/**
	 * Virtual ID 해쉬 알고리즘 이름
	 * @return Virtual ID 해쉬 알고리즘 이름
	 */
	public String getVIDHashAlg(){
		return vidHashAlg;
	}

	private void initCRLDistributionPoints(){
		// getExtensionValue returns the DER OCTET STRING wrapper, which fromExtensionValue unwraps
		// before CRLDistPoint parses the inner sequence.
		byte[] extValue = cert.getExtensionValue(X509Extensions.CRLDistributionPoints.getId());
		if(extValue == null){
			// No CDP
			return ;
		}

		CRLDistPoint cRLDP = null;

		try {
			cRLDP = CRLDistPoint.getInstance(X509ExtensionUtil.fromExtensionValue(extValue));
		} catch (IOException e) {
			// Error occurred
			return ;
		}

		DistributionPoint[] points = cRLDP.getDistributionPoints();

		// URIs are visited in order and each one overwrites uri and fullNameCDP, so the last URI
		// wins; http and ldap URIs also flip the two flags, while a later http entry leaves ldap
		// fields from an earlier entry as they were.
		for(int i=0; i<points.length; i++){
			DistributionPoint point = points[i];
			DistributionPointName name = point.getDistributionPoint();
			GeneralNames names = (GeneralNames)name.getName();
			GeneralName[] gns = names.getNames();

			for(int j=0; j<gns.length; j++){
				GeneralName gn = gns[j];
				if(gn.getTagNo() == GeneralName.uniformResourceIdentifier){
					try{
						// A URI that fails to parse stops the whole scan, keeping whatever earlier
						// URIs already set.
						uri = new URI(((DERString)gn.getName()).getString());
					} catch (URISyntaxException e) {
						// Error occurred
						return ;
					}
					
					fullNameCDP = uri.toString();
					
					if(uri.getScheme().equalsIgnoreCase("http")){
						httpCDP = true;
						ldapCDP = false;
					}else if(uri.getScheme().equalsIgnoreCase("ldap")){
						httpCDP = false;
						ldapCDP = true;
						
						ldapHost = uri.getScheme() + "://" + uri.getAuthority();

						String path = uri.getPath();
						
						if(path.indexOf('/') == 0){
							ldapName = path.substring(path.indexOf('/') + 1);
						}else{
							ldapName = path;
						}

						// getBasicConstraints returns -1 for a non-CA certificate, whose list is
						// read from certificateRevocationList; a CA certificate reads
						// authorityRevocationList instead, each name requested plain and with the
						// ;binary option.
						if(cert.getBasicConstraints() == -1){
							ldapAttribute = new String[] {"certificateRevocationList", "certificateRevocationList;binary"};
						}else{
							ldapAttribute = new String[] {"authorityRevocationList", "authorityRevocationList;binary"};
						}
					}
				}
			}
		}
	}

	private void initVID(){
		/*
		 * virtualID
		 */
		byte[] value = cert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId());

		if(value == null){
			return ;
		}

		ASN1OctetString extValue = null;
		try {
			// The extension value is a DER OCTET STRING; it is parsed once to get that wrapper,
			// then its octets are parsed again as the GeneralNames sequence.
			extValue = ASN1OctetString.getInstance(ASN1Object.fromByteArray(value));
		} catch (IOException e1) {
			return ;
		}

		ASN1Sequence seq = null;
		try {
			seq = ASN1Sequence.getInstance(ASN1Object.fromByteArray(extValue.getOctets()));
		} catch (IOException e1) {
			return ;
		}

		Enumeration gns = seq.getObjects();

		ASN1TaggedObject t = null;
		// If several otherName entries exist, only the last one is kept.
		while(gns.hasMoreElements()){
			ASN1TaggedObject gn = (ASN1TaggedObject)gns.nextElement();
			if(gn.getTagNo() == GeneralName.otherName){ // identifyData
				t = gn;
			}
		}

		if(t == null){
			return ;
		}

		t = ASN1TaggedObject.getInstance(t);
		// An otherName holds a sequence whose first element is its type OID; only the
		// KISAOID.id_kisa_identifyData type is decoded further, and any other type leaves realName
		// and virtualID null.
		DERObjectIdentifier oid = DERObjectIdentifier.getInstance(ASN1Sequence.getInstance(t, false).getObjectAt(0));

		if(oid.equals(KISAOID.id_kisa_identifyData)){
			// Element 1 is the explicitly tagged value; its content is read as an implicitly
			// tagged identifyData sequence, whose first element is itself a sequence of real name,
			// then user info.
			t = ASN1TaggedObject.getInstance(ASN1Sequence.getInstance(t, false).getObjectAt(1).getDERObject());
			ASN1Sequence identifyData = ASN1Sequence.getInstance(t, false);
			
			Enumeration e = ((ASN1Sequence)identifyData.getObjectAt(0)).getObjects();

			// The parts are optional from the end: a name without user info sets realName only.
			if(e.hasMoreElements()){ // 실명(realName)
				DERUTF8String derString = (DERUTF8String)e.nextElement();
				realName = derString.getString();
			}
			
			if(e.hasMoreElements()){// 식별코드(VID)
				ASN1Sequence userInfo = (ASN1Sequence)e.nextElement();
				ASN1Sequence typeAndValue = ASN1Sequence.getInstance(userInfo.getObjectAt(0));

				oid = DERObjectIdentifier.getInstance(typeAndValue.getObjectAt(0));

				// The VID sequence pairs a hash algorithm identifier, whose OID string goes to
				// vidHashAlg, with a tagged sequence whose first element is the VID octet string.
				if(oid.equals(KISAOID.id_VID)){
					ASN1Sequence vid = ASN1Sequence.getInstance(typeAndValue.getObjectAt(1));
					oid = DERObjectIdentifier.getInstance(ASN1Sequence.getInstance(vid.getObjectAt(0)).getObjectAt(0));
					vidHashAlg = oid.getId();

					t = ASN1TaggedObject.getInstance(vid.getObjectAt(1));
					ASN1OctetString octet = ASN1OctetString.getInstance(ASN1Sequence.getInstance(t, false).getObjectAt(0));
					virtualID = octet.getOctets();

				}
			}
		}
	}

	private void initSubjectKeyID(){
		byte[] extValue = cert.getExtensionValue(X509Extensions.SubjectKeyIdentifier.getId());
		if(extValue == null){
			// No subject key identifier
			return ;
		}
		
		SubjectKeyIdentifier keyId = null;
		
		try {
			keyId = SubjectKeyIdentifier.getInstance(X509ExtensionUtil.fromExtensionValue(extValue));
		} catch (IOException e) {
			// Error occurred
			return ;
		}

		subjectKeyId = keyId.getKeyIdentifier();
	}

	private void initAuthorityKeyID(){
		byte[] extValue = cert.getExtensionValue(X509Extensions.AuthorityKeyIdentifier.getId());
		if(extValue == null){
			// No authority key identifier
			return ;
		}
		
		AuthorityKeyIdentifier keyId = null;
		
		try {
			keyId = AuthorityKeyIdentifier.getInstance(X509ExtensionUtil.fromExtensionValue(extValue));
		} catch (IOException e) {
			// Error occurred
			return ;
		}
		
		// The key identifier is optional in this extension, so this may stay null while the issuer
		// and serial number are still read.
		authorityKeyId = keyId.getKeyIdentifier();
		if(keyId.getAuthorityCertIssuer() != null){
			authorityCertIssuer = keyId.getAuthorityCertIssuer().toString();
		}
		if(keyId.getAuthorityCertSerialNumber() != null){
			authorityCertSerialNumber = keyId.getAuthorityCertSerialNumber().intValue();
		}
	}

	public byte[] getSubjectKeyId(){
		return this.subjectKeyId;
	}

	public byte[] getAuthorityKeyId(){
		return this.authorityKeyId;
	}
	
	public X509CRL downloadCRL() throws CertificateException{
		// Needs the LDAP fields set from an ldap distribution point; without them there is nothing
		// to query, so null is returned rather than an error.
		if(ldapHost == null || ldapName == null || ldapAttribute == null){
			return null;
		}

		CertificateFactory cf = CertificateFactory.getInstance ("X.509");
		Hashtable env = new Hashtable();

		// JNDI's LDAP provider, pointed at the host and port taken from the distribution URI.
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, ldapHost);

		DirContext ctx = null;
		
		try {
			ctx = new InitialDirContext(env);
		} catch (NamingException e) {
			throw new CertificateException(e.getMessage());
		}

		try {
			// Only the requested attribute names are read from the entry; an entry holding none of
			// them yields an empty set and a null result.
			Attributes attrs = ctx.getAttributes(ldapName, ldapAttribute);

			NamingEnumeration i = attrs.getAll();
			if(!i.hasMore()){
				return null;
			}

			// Only the first returned attribute and its first value are decoded, as an encoded
			// CRL.
			Attribute attr = (Attribute)i.next();
			ByteArrayInputStream is = new ByteArrayInputStream((byte[])attr.get()); 
			X509CRL crl = (X509CRL)cf.generateCRL(is);
			is.close();

			return crl;
		} catch (NamingException e) {
			// Directory, stream and CRL decoding failures all surface as CertificateException
			// carrying the original message.
			throw new CertificateException(e.getMessage());
		} catch (IOException e) {
			throw new CertificateException(e.getMessage());
		} catch (CRLException e) {
			throw new CertificateException(e.getMessage());
		}
	}
	
	/**
	 * Uses only the LDAP host from the distribution point, and looks up the issuer certificate
	 * under the issuer's X.500 name as the entry name.
	 */
	public X509Certificate downloadCA() throws CertificateException{
		if(ldapHost == null){
			return null;
		}

		CertificateFactory cf = CertificateFactory.getInstance ("X.509");
		Hashtable env = new Hashtable();

		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, ldapHost);

		DirContext ctx = null;
		
		try {
			ctx = new InitialDirContext(env);
		} catch (NamingException e) {
			throw new CertificateException(e.getMessage());
		}

		String[] queryAttr = new String[] {"cACertificate", "cACertificate:binary"};

		try {
			// The issuer principal's string form is used directly as the entry name on the same
			// server that serves the CRL.
			Attributes attrs = ctx.getAttributes(cert.getIssuerX500Principal().toString(), queryAttr);

			NamingEnumeration i = attrs.getAll();
			if(!i.hasMore()){
				return null;
			}

			// As in downloadCRL, only the first attribute value is decoded, here as a certificate.
			Attribute attr = (Attribute)i.next();
			ByteArrayInputStream is = new ByteArrayInputStream((byte[])attr.get()); 
			X509Certificate ca = (X509Certificate)cf.generateCertificate(is);
			is.close();

			return ca;
		} catch (NamingException e) {
			throw new CertificateException(e.getMessage());
		} catch (IOException e) {
			throw new CertificateException(e.getMessage());
		}
	}

	public String getFullNameCDP(){
		return fullNameCDP;
	}

	public String getLdapName(){
		return ldapName;
	}

	public byte[] getEncoded() throws CertificateEncodingException {
        return cert.getEncoded();
    }

	public Principal getIssuerDN(){
		return cert.getIssuerDN();
	}
	
	public Date getNotAfter(){
		return cert.getNotAfter();
	}

	public Date getNotBefore(){
		return cert.getNotBefore();
	}

	public boolean[] getKeyUsage(){
		return cert.getKeyUsage();
	}

	public PublicKey getPublicKey(){
		return cert.getPublicKey();
	}

	public BigInteger getSerialNumber(){
		return cert.getSerialNumber();
	}

	public String getSigAlgName(){
		return cert.getSigAlgName();
	}

	public String getSigAlgOID(){
		return cert.getSigAlgOID();
	}

	public byte[] getSignature(){
		return cert.getSignature();
	}

	public Principal getSubjectDN(){
		return cert.getSubjectDN();
	}

	public int getBasicConstraints(){
		return cert.getBasicConstraints();
	}

	public Set getCriticalExtensionOIDs(){
		return cert.getCriticalExtensionOIDs();
	}

	public Set getNonCriticalExtensionOIDs(){
		return cert.getNonCriticalExtensionOIDs();
	}

	public byte[] getExtensionValue(String oid){
		return cert.getExtensionValue(oid);
	}

	/**
	 * Builds a multi-line summary with Korean labels; each line is skipped when its getter returns
	 * null, and the public key line has no trailing newline.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("버전: X.509 v" + cert.getVersion() + "\n");

		if(getSerialNumber() != null){
			sb.append("일련번호: " + getSerialNumber() + "\n");
		}

		if(getSigAlgName() != null){
			try {
				sb.append("서명 알고리즘: " + getSigAlgName() + "\n");
			} catch (Exception e) {
				throw new RuntimeException(e.toString());
			}
		}

		if(getIssuerDN() != null){
			sb.append("발급자: " + getIssuerDN() + "\n");
		}
		
		if(getNotBefore() != null){
			sb.append("유효기간 시작시각: " + getNotBefore() + "\n");
		}
		
		if(getNotAfter() != null){
			sb.append("유효기간 종료시각: " + getNotAfter() + "\n");
		}

		if(getSubjectDN() != null){
			sb.append("소유자: " + getSubjectDN() + "\n");
		}

		if(getPublicKey() != null){
			sb.append("공개키 : " + getPublicKey().toString());
		}

		return sb.toString();
	}

	/**
	 * Returns the wrapped certificate field itself.
	 */
	public X509Certificate getCert(){
		return cert;
	}
}
