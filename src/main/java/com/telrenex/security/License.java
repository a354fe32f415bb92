/*
 * Creates and checks host-bound license files in two XML formats. In the current format,
 * makeLicenseXML builds the License tree from the setter-filled fields, and generateLicense adds
 * an enveloped XML signature to it and writes it out. verifyLicense then checks that signature
 * against the embedded certificate, matches the listed IPAddress entries against this host's
 * addresses from getAllIPAddress, and checks the validity window. In the old format, IPAddress
 * elements sit next to a plain Signature element holding a base64 SHA1withRSA value over the
 * address strings, which generateOldLicense writes and verifyOldLicense checks. Every path reads
 * or appends to the shared ipAddress list.
 */
package com.telrenex.security;

import com.telrenex.security.common.PKCS8Key;
import com.telrenex.security.common.TrustKeyAndCertStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Base64;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.XMLUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * <br><br>
 * <p><b>License 생성 및 검증에 사용할 수 있는 함수를 제공합니다.</b>
 * <p><b>License 구조</b>
 * <pre>
 * &lt;License&gt;
 * &lt;ds:Signature xmlns:ds="http://www.w3.org/2000/09/xmldsig#"&gt;
 * &lt;ds:SignedInfo&gt;
 * &lt;ds:CanonicalizationMethod Algorithm="http://www.w3.org/TR/2001/REC-xml-c14n-20010315" /&gt;
 * &lt;ds:SignatureMethod Algorithm="http://www.w3.org/2000/09/xmldsig#rsa-sha1" /&gt;
 * &lt;ds:Reference URI=""&gt;
 * &lt;ds:Transforms&gt;
 * &lt;ds:Transform Algorithm="http://www.w3.org/TR/2001/REC-xml-c14n-20010315" /&gt;
 * &lt;ds:Transform Algorithm="http://www.w3.org/TR/1999/REC-xpath-19991116"&gt;
 * &lt;ds:XPath&gt;not(self::*[name() = 'License'] | ancestor-or-self::ds:Signature)&lt;/ds:XPath&gt;
 * &lt;/ds:Transform&gt;
 * &lt;/ds:Transforms&gt;
 * &lt;ds:DigestMethod Algorithm="http://www.w3.org/2000/09/xmldsig#sha1" /&gt;
 * &lt;ds:DigestValue&gt;TwLjIjhnk0oczBijYceRGY5MxFc=&lt;/ds:DigestValue&gt;
 * &lt;/ds:Reference&gt;
 * &lt;/ds:SignedInfo&gt;
 * &lt;ds:SignatureValue&gt;SignatureValue&lt;/ds:SignatureValue&gt;
 * &lt;ds:KeyInfo&gt;
 * &lt;ds:X509Data&gt;
 * &lt;ds:X509Certificate&gt;Base64 Encoded X509 Certificate&lt;/ds:X509Certificate&gt;
 * &lt;/ds:X509Data&gt;
 * &lt;/ds:KeyInfo&gt;
 * &lt;/ds:Signature&gt;
 * &lt;CorpName&gt;XXX&lt;/CorpName&gt;
 * &lt;Serial&gt;2&lt;/Serial&gt;
 * &lt;NotBefore&gt;2008-03-31 14:37:00&lt;/NotBefore&gt;
 * &lt;NotAfter&gt;2009-03-31 14:37:00&lt;/NotAfter&gt;
 * &lt;IPAddress&gt;127.0.0.1&lt;/IPAddress&gt;
 * &lt;IPAddress&gt;127.0.0.2&lt;/IPAddress&gt;
 * &lt;IPAddress&gt;127.0.0.3&lt;/IPAddress&gt;
 * &lt;/License&gt;
 * </pre>
 * 
 */
public class License {

    private static final String IP_PATTERN_FIRST = "\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.";
    private static final String IP_PATTERN_SECOND = "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.";
    private static final String IP_PATTERN_THIRD = "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?|\\*)\\.";
    private static final String IP_PATTERN_FORTH = "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?\\b|\\*)";
    private static final String IP_PATTERN = 
    	IP_PATTERN_FIRST + IP_PATTERN_SECOND + IP_PATTERN_THIRD + IP_PATTERN_FORTH;
    
    // 라이센스 서명 검증에 사용하는 인증서 (BASE64)
    private String BASE64_CERT = 
	"MIIExjCCA66gAwIBAgIEWWvoaDANBgkqhkiG9w0BAQUFADBO"
	+ "MQswCQYDVQQGEwJLUjESMBAGA1UECgwJVHJhZGVTaWduMRUw"
	+ "EwYDVQQLDAxBY2NyZWRpdGVkQ0ExFDASBgNVBAMMC1RyYWRl"
	+ "U2lnbkNBMB4XDTA4MDUwMjA0MDIxN1oXDTA5MDUwMjA0MzIx"
	+ "N1owaTELMAkGA1UEBhMCS1IxEjAQBgNVBAoMCVRyYWRlU2ln"
	+ "bjEVMBMGA1UECwwMQWNjcmVkaXRlZENBMS8wLQYDVQQDDCbt"
	+ "iLTtgrfrnbzsnbTshLzsiqTrsJzquInsnpBfMDAwMDExNzEz"
	+ "NDCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAwRC+l0US"
	+ "PG9cDyQirSk7HTw2q1isvBaOvDsdEBJYZs1Q1URdMTcEXKzR"
	+ "XNFMPjOejuBzjInxo2N6LRot0P55TShL6t8MzKalXAxhLVJi"
	+ "YFzFtLEK0NyTyYRDYtDe9yNnhje+LC05lroBqlkxrrb1EExe"
	+ "fQq92oAxhAqaywm4NuECAwEAAaOCAhMwggIPMIGPBgNVHSME"
	+ "gYcwgYSAFCt2Aq6CXH3ugZGe9YlbueKZW6mvoWikZjBkMQsw"
	+ "CQYDVQQGEwJLUjENMAsGA1UECgwES0lTQTEuMCwGA1UECwwl"
	+ "S29yZWEgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkgQ2VudHJh"
	+ "bDEWMBQGA1UEAwwNS0lTQSBSb290Q0EgMYICJ2QwHQYDVR0O"
	+ "BBYEFIo7TAS855mU52SGrK+kC4mlu7XdMAsGA1UdDwQEAwIG"
	+ "wDB8BgNVHSABAf8EcjBwMG4GCSqDGoyaTAEBYTBhMDAGCCsG"
	+ "AQUFBwICMCQeIsd0ACDHeMmdwRyylAAg0UzCpNK4x3jJncEc"
	+ "x4WyyLLkAC4wLQYIKwYBBQUHAgEWIWh0dHA6Ly93d3cudHJh"
	+ "ZGVzaWduLm5ldC9jcHMuaHRtbDBqBgNVHREEYzBhoF8GCSqD"
	+ "GoyaRAoBAaBSMFAMG+2ItO2Ct+udvOydtOyEvOyKpOuwnOq4"
	+ "ieyekDAxMC8GCiqDGoyaRAoBAQEwITAHBgUrDgMCGqAWBBSR"
	+ "PWxCzr5br9zOEsTLfG+HNsAPhTBlBgNVHR8EXjBcMFqgWKBW"
	+ "hlRsZGFwOi8vbGRhcC50cmFkZXNpZ24ubmV0OjM4OS9jbj1j"
	+ "cmwxZHAxMjMsb3U9Y3JsZHAsb3U9QWNjcmVkaXRlZENBLG89"
	+ "VHJhZGVTaWduLGM9S1IwDQYJKoZIhvcNAQEFBQADggEBACNF"
	+ "WwwC6CZVeygGlnqdHMrS81fvxXJAWVIm+aYCmCZHGw5da9qu"
	+ "+wQ4u3i3VdJ74HzyUn/LG+C89Ghz72Lwfc5CSqIuoThCA6FA"
	+ "g7IRoQGT0oFmPLPbBm5z0V+U65+ue7X41o+o2zdu5SLNlJ2Hp"
	+ "5LX8+FnfJoOv1sVVu2HAx0aPpmItEMf06eFVnh2XT4X4qfO"
	+ "vBgBOOA8R1zhAx8a7OPHtY0pHiPrNqsQCFCGxildVesCtQyo"
	+ "QlXeCJO0PBuga1efwjwmo/RWrXxzSlXKcbP25jzmjkXeeR/Q"
	+ "+SeAZIUSMNJOsaA2H0F+vGjDBPZpDKd3kpYBsvnfw76bFS9J"
	+ "ZPA=";
    
    /**
     * Base64 X.509 SubjectPublicKeyInfo bytes for an RSA key, which verifyOldLicense decodes to
     * check old-format signatures.
     */
    private String  LEGACY_PUBKEY  = 
		"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx6wwMA4t"
		+ "bEgCfC9ysZL9VEtaxzP1g8W0A2XKjHNb4eRBAw2YhsBXNqFRCVlBpluG"
		+ "wVGWjq/8BWlJBvTM7Yy7jP64cArDLH+PIWk2D3NdUB1esSgVEne8nd1O"
		+ "JMIDCfwedtH2sXUpiSHVsruxgGiyhUnlfFYo3lruo4CH+ttN8bn86wBr"
		+ "/xb/BkUd9WNanLHWEgdnzHYvaL5hRiAQZwZ7ZR7k5zqkhtid7EgzI3bc"
		+ "ZNOYK1emCD70dAIpwh1/XcRmHARRPmIp+tzIkAEEfOmK2ya24JcdJsuk"
		+ "4wZN5QADBoKCb/lW/xwzjA3TBFqIUSnHTtGJoWpNCU4rhBEgFFBL0wID"
		+ "AQAB";
    
	/**
	 * The following fields are inputs that makeLicenseXML writes into elements of the same order;
	 * it rejects any that are null or empty.
	 */
	private String corpName;
	private String serialNumber;
	private String notBefore;
	private String notAfter;
	/**
	 * Shared list of address strings: setIpAddress and verifyOldLicense append to it, and
	 * generateOldLicense, makeLicenseXML and verifyOldLicense's signature check read it in
	 * insertion order.
	 */
	private ArrayList ipAddress = new ArrayList();
	
	/**
	 * Element names shared by the writers and readers, so both sides agree on the tree shape.
	 */
	public final static String LICENSE_ELEMENT  = "License";
	public final static String CORPNAME_ELEMENT = "CorpName";
	public final static String SERIAL_ELEMENT   = "Serial";
	public final static String NOTBEFORE_ELEMENT   = "NotBefore";
	public final static String NOTAFTER_ELEMENT = "NotAfter";
	public final static String IPADDRESS_ELEMENT = "IPAddress";
	/**
	 * XPath filter used as a reference transform: it keeps every node except the License element
	 * itself and the whole ds:Signature subtree, so the digest covers the child elements and their
	 * text but not the signature being added.
	 */
	public final static String XPATH_SYNTAX    = "not(self::*[name() = 'License'] | ancestor-or-self::ds:Signature)";
	
	
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getNotBefore() {
		return notBefore;
	}
	public void setNotBefore(String notBefore) {
		this.notBefore = notBefore;
	}
	public String getNotAfter() {
		return notAfter;
	}
	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}
	/**
	 * Returns the live list, not a copy, so a caller's changes affect later signing and
	 * verification.
	 */
	public ArrayList getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		if(ipAddress == null || ipAddress.length() == 0)
			return ;
		String[] ips = ipAddress.split(",");
		Pattern ippt = Pattern.compile(IP_PATTERN);
		for(int i=0;i<ips.length;i++) {
			String ip = ips[i].trim();
			Matcher fit = ippt.matcher(ip);
			if(!fit.matches()) {
				throw new RuntimeException("잘못된 IP Address 형식입니다."+ip);
			}
			this.ipAddress.add(ip);
		}
	}
	public void setCorpName(String corpName) {
		
		this.corpName = corpName;
	}
	public String getCorpName() {
		return corpName;
	}
	
	/**
	 * Walks every network interface and collects the textual form of each address that is not
	 * link-local, wildcard or loopback, IPv6 included. On a host with only loopback it returns an
	 * empty list, which both verify methods treat as an error.
	 */
	public ArrayList getAllIPAddress() throws Exception {
		ArrayList localAddress = new ArrayList();
		Enumeration e = NetworkInterface.getNetworkInterfaces();
		while(e.hasMoreElements())
		{
		    NetworkInterface netInterface = (NetworkInterface) e.nextElement();
		    Enumeration sub  = netInterface.getInetAddresses();
		    while(sub.hasMoreElements()) {
		    	InetAddress t = (InetAddress) sub.nextElement();
		    	// skip link-local, wildcard and loopback addresses
		    	if(!t.isLinkLocalAddress() && !t.isAnyLocalAddress() && !t.isLoopbackAddress()) { 
		    		localAddress.add(t.getHostAddress());
		    	}
		    }
		}
		return localAddress;
	}
	
	/**
	 * Needs a namespace-aware document, because it looks up the first Signature element in the XML
	 * Signature namespace and throws if there is none. The key comes only from BASE64_CERT; any
	 * certificate in the document's KeyInfo is not used, so a license verifies only if it was
	 * signed with that certificate's private key.
	 */
	private boolean verifySignedXML(Document document) throws XMLSignatureException, XMLSecurityException, CertificateException {
		boolean verified = false;
		NodeList sigNodeList = document.getElementsByTagNameNS(javax.xml.crypto.dsig.XMLSignature.XMLNS, 
				Constants._TAG_SIGNATURE);
        
        if (sigNodeList.getLength() == 0) {
            throw new IllegalArgumentException("Can not find the Signature element.");
        }
                
        Element sigElement = (Element) sigNodeList.item(0);
        XMLSignature signature = new XMLSignature(sigElement, "");

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
		java.io.ByteArrayInputStream bis = new java.io.ByteArrayInputStream(Base64.decode(BASE64_CERT));
        java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) 
        	cf.generateCertificate(bis);
        PublicKey pubKey = cert.getPublicKey();
        if (signature.checkSignatureValue(pubKey)) {
        	verified = true;
        }
		return verified;
	}
	
	/**
	 * Scans only the direct children of the root element and compares node names exactly, so
	 * nested or prefixed elements are not returned. Results stay in document order, and the list
	 * is empty when nothing matches.
	 */
	private ArrayList getLicenseElements(Document document, String name) {
		ArrayList result = new ArrayList();
		NodeList children = document.getDocumentElement().getChildNodes();
		for(int i=0; i<children.getLength(); i++) {
			Node n = children.item(i);
			if(n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				result.add(n);
			}
		}
		return result;
	}
	
	/**
	 * Returns false instead of throwing for a missing local address, an unmatched IP, or a bad
	 * signature. IP entries are compared as exact strings, with no wildcard handling.
	 */
	public boolean verifyOldLicense(String licensePath) throws Exception
	{
		boolean valid=false;
		boolean ipAddressVerified=false;
		ArrayList localAddress = getAllIPAddress();
		if(localAddress != null && localAddress.size() == 0) {
			System.out.println("Error happened to get the local IP address");
			return false;
		}
		FileInputStream fis = new FileInputStream(licensePath);
		NodeList nodeList;
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(false);
		dbf.setValidating(false);
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = dbf.newDocumentBuilder();
		Document document = docBuilder.parse(fis);
		// Every IPAddress element anywhere in the tree is read, and each must have a text child.
		// Each one is appended to the ipAddress field, even after a match is found, because the
		// signature below is computed over that list.
		nodeList = document.getElementsByTagName(IPADDRESS_ELEMENT);
		for(int i=0; i<nodeList.getLength(); i++)
		{
			String ipAddress = nodeList.item(i).getChildNodes().item(0).getNodeValue(); 
			this.ipAddress.add(ipAddress);
			if(!ipAddressVerified) {
				for(int j=0; j<localAddress.size(); j++)
				{
					String localIP = (String)localAddress.get(j);
					if(ipAddress.equals(localIP)) {
						ipAddressVerified = true;
					}
				}
			}
		}
		if(!ipAddressVerified)
			return false;

		// If several Signature elements exist, the value of the last one is kept.
		nodeList = document.getElementsByTagName("Signature");
		String sigValue = null;
		for(int i=0; i<nodeList.getLength(); i++)
		{
			sigValue = nodeList.item(i).getChildNodes().item(0).getNodeValue();
		}
		Signature signature = Signature.getInstance("SHA1withRSA");
	
		X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(Base64.decode(LEGACY_PUBKEY));
		KeyFactory kf = KeyFactory.getInstance("RSA");
		PublicKey pubKey = kf.generatePublic(x509Spec);
		signature.initVerify(pubKey);
		// The verified bytes are every entry of the ipAddress field in order, including any added
		// earlier by setIpAddress. This must reproduce the exact sequence that generateOldLicense
		// fed to the signer, and both use the platform default charset.
		for(int i=0; i<ipAddress.size(); i++)
		{
			signature.update(((String)ipAddress.get(i)).getBytes());
		}
		if(signature.verify(Base64.decode(sigValue)))
		{			
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Checks run in order: signature, then host address, then the date window. Each failure throws
	 * a RuntimeException, and a normal return means the license is accepted. The signature check
	 * comes first so that the IP and date values read afterward are the signed ones.
	 */
	public void verifyLicense(String licensePath) throws Exception {
		
		File file = new File(licensePath);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required so that verifySignedXML can find the Signature element
        // by its namespace.
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.parse(file);
		if(!verifySignedXML(document)) {
			throw new RuntimeException("Can't validate License File.");
		}
		ArrayList localAddress = getAllIPAddress();
		if(localAddress != null && localAddress.size() == 0) {
			throw new RuntimeException("Error happened to get the local IP address");
		}
		boolean ipFound = false;
        ArrayList ipNodes = getLicenseElements(document, IPADDRESS_ELEMENT);
		for(int i=0; i<ipNodes.size(); i++) {
			if(ipFound)
				break;
			String ipAddress = ((Node)ipNodes.get(i)).getChildNodes().item(0).getNodeValue(); 
			Pattern ippt = Pattern.compile(ipAddress);
			for(int idx=0; idx<localAddress.size(); idx++)
			{
				String ip = (String)localAddress.get(idx);
				Matcher fit = ippt.matcher(ip);
				if(fit.matches()) {
					ipFound = true;
					break;
				}
			}
		}
		if(!ipFound) {
			throw new RuntimeException("Can't found Valid License.");
		}
		
        // Only the first NotBefore and NotAfter children are used, and each must exist with a text
        // child. Both are parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone, and a parse
        // failure propagates as an exception.
        ArrayList nb = getLicenseElements(document, NOTBEFORE_ELEMENT);
        String nbStr = ((Node)nb.get(0)).getChildNodes().item(0).getNodeValue();
        ArrayList na = getLicenseElements(document, NOTAFTER_ELEMENT);
        String naStr = ((Node)na.get(0)).getChildNodes().item(0).getNodeValue();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nbDate = df.parse(nbStr);
        Date naDate = df.parse(naStr);
        Date cur = new Date();       
        // The window is inclusive at both ends: the check fails only if NotBefore is strictly
        // after the current time or NotAfter is strictly before it.
        if(nbDate.after(cur)) {
        	throw new RuntimeException("NotBefore가 현재보다 미래입니다. 현재시간="+df.format(cur)+",NotBefore="+nbStr);
        }
        if(naDate.before(cur)) {
        	throw new RuntimeException("The license for DTI-ToolKit for Java has expired at "+naStr);
        }
	}
	
	/**
	 * Builds the old format: a License root with one IPAddress element per list entry, then a
	 * Signature element whose text is the base64 SHA1withRSA signature over the entries' bytes in
	 * the same order. verifyOldLicense recomputes over exactly those bytes.
	 */
	public Document generateOldLicense() throws Exception
	{

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.newDocument();
		Element root = document.createElement("License");
		document.appendChild(root);
		for(int i=0; i<this.ipAddress.size(); i++)
		{
			Element ipAddressElement = document.createElement("IPAddress");
			ipAddressElement.appendChild(document.createTextNode((String)ipAddress.get(i)));			
			root.appendChild(ipAddressElement);
		}		
		// The private key is read as raw PKCS#8 DER bytes from "prv.key", resolved against the
		// working directory.
		File f = new File("prv.key");	    
		FileInputStream fis = new FileInputStream(f);
		byte[] c = new byte[(int)f.length()];
		fis.read(c);
		fis.close();
		PKCS8EncodedKeySpec ks = new PKCS8EncodedKeySpec(c);				
		KeyFactory kf = KeyFactory.getInstance("RSA");
		PrivateKey prvKey = kf.generatePrivate(ks);
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(prvKey);
		for(int i=0; i<this.ipAddress.size(); i++)
		{
			signature.update(((String)ipAddress.get(i)).getBytes());
		}
		byte[] sigValue = signature.sign();
		Element sigElement = document.createElement("Signature");
		sigElement.appendChild(document.createTextNode(new String(Base64.encode(sigValue))));
		root.appendChild(sigElement);
		return document;
	}
	
	
	
	/**
	 * Builds the unsigned tree in the fixed order CorpName, Serial, NotBefore, NotAfter, then one
	 * IPAddress per list entry. Each required value is checked just before its element is written,
	 * and a ParserConfigurationException is thrown for the first one that is missing. Date strings
	 * are not checked here; verifyLicense parses them later.
	 */
	private Document makeLicenseXML() throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbf.newDocumentBuilder();
        Document document = docBuilder.newDocument();
        Element rootEle = document.createElement(LICENSE_ELEMENT);
        document.appendChild(rootEle);
        if(corpName == null || corpName.length() < 1) {
        	throw new ParserConfigurationException("법인명을 입력해 주세요");
        }
        
        Element e = document.createElement(CORPNAME_ELEMENT);
        e.appendChild(document.createTextNode(this.corpName));
        
        rootEle.appendChild(e);
        if(this.serialNumber == null || this.serialNumber.length() < 1) {
        	throw new ParserConfigurationException("serialNumber를 입력해 주세요");
        }
        e = document.createElement(SERIAL_ELEMENT);
        e.appendChild(document.createTextNode(this.serialNumber));
        rootEle.appendChild(e);
        
        if(this.notBefore == null || this.notBefore.length() < 1) {
        	throw new ParserConfigurationException("notBefore를 입력해 주세요");
        }
        e = document.createElement(NOTBEFORE_ELEMENT);
        e.appendChild(document.createTextNode(this.notBefore));
        rootEle.appendChild(e);
        
        if(this.notAfter == null || this.notAfter.length() < 1) {
        	throw new ParserConfigurationException("notAfter를 입력해 주세요");
        }
        e = document.createElement(NOTAFTER_ELEMENT);
        e.appendChild(document.createTextNode(this.notAfter));
        rootEle.appendChild(e);
        
        if(this.ipAddress == null || this.ipAddress.size() < 1) {
        	throw new ParserConfigurationException("ipAddress를 입력해 주세요");
        }
        for(int i=0;i<this.ipAddress.size();i++) {
        	e = document.createElement(IPADDRESS_ELEMENT);
        	String ipstr = (String)this.ipAddress.get(i);
        	e.appendChild(document.createTextNode(ipstr));
        	rootEle.appendChild(e);
        }
        return document;
	}
		
	
	/**
	 * Signs the tree from makeLicenseXML with an enveloped signature and writes it to outFileName.
	 * verifyLicense checks only against BASE64_CERT, so the key loaded here must belong to that
	 * certificate for the output to verify.
	 */
	public void generateLicense(String outFileName) 
		throws IllegalArgumentException, RuntimeException, XMLSecurityException, KeyStoreException, ParserConfigurationException, SAXException, IOException
	{
		String certPath = "D:/work_java/Project/SecurityUtils/data/cn=의료용개인01_0000095366,ou=TEST,ou=AccreditedCA,o=TradeSign,c=KR/";

		X509Certificate x509Cert=null;
		PKCS8Key prvKey=null;
		/*
         * Read the key and cert from files, we use them to sign and generate key info for signature
         */
		x509Cert = TrustKeyAndCertStore.readX509Cert(certPath + "signcert.der");
		// The signing certificate and the PKCS#8 private key come from fixed file names under
		// certPath.
		prvKey = TrustKeyAndCertStore.readPKCS8KeyEx(certPath + "signpri.key", "asdfasdf");
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.newDocumentBuilder();
		Document document = makeLicenseXML();
		Element root=null;
		NodeList nodeList = document.getElementsByTagName(LICENSE_ELEMENT);
		if(nodeList.getLength() == 0) {
			throw new RuntimeException("The document is not the LICENSE_ELEMENT. This does not contain "
	                + "TaxInvoice element.");			
		}
		else {
			root = (Element)nodeList.item(0);
		}

        // Creates an RSA-SHA1 signature element bound to this document, with the given base URI.
        XMLSignature sig = new XMLSignature(document, "http://www.w3.org/2000/xmlns/", XMLSignature.ALGO_ID_SIGNATURE_RSA);

        nodeList = document.getElementsByTagName(CORPNAME_ELEMENT);
        if(nodeList.getLength() == 0) {
        	throw new RuntimeException("The document is not the CORPNAME_ELEMENT. This does not contain "
                    + "ExchangedDocument element.");
        }
       
        // Places the Signature element before CorpName, making it the first child of License as in
        // the structure shown in the class comment. The XPath transform then excludes it from the
        // digest.
        root.insertBefore(sig.getElement(), nodeList.item(0));
        

        Transforms transforms = new Transforms(document);

        transforms.addTransform(Transforms.TRANSFORM_C14N_OMIT_COMMENTS);

        // The XPath element takes the signature namespace and its standard prefix, because
        // XPATH_SYNTAX refers to ds:Signature and that prefix must resolve when the transform
        // runs.
        Element xpath = document.createElementNS("http://www.w3.org/2000/09/xmldsig#", Constants._TAG_XPATH);

        xpath.appendChild(document.createTextNode(XPATH_SYNTAX));
        xpath.setPrefix(Constants.getSignatureSpecNSprefix());

        transforms.addTransform(Transforms.TRANSFORM_XPATH, xpath);
        // The empty URI references the whole document. The two transforms reduce it to the
        // canonical form of the license children, and SHA-1 digests the result.
        sig.addDocument("", transforms, Constants.ALGO_ID_DIGEST_SHA1);

        // Embeds the signing certificate in KeyInfo, although verifySignedXML does not read it.
        sig.addKeyInfo(x509Cert);
        
        sig.sign(prvKey.getPrivateKey());
        FileOutputStream f2 = new FileOutputStream(outFileName);
        XMLUtils.outputDOM(document, f2);
        f2.close();
	
	}
	
	/**
	 * This is for test
	 */
	public static void main(String[] args) throws Exception
	{
		// Registers BouncyCastle only if no provider named "BC" is present, then confirms the
		// registration.
		Provider provider = Security.getProvider("BC");
		if(provider == null) {
			// add BouncyCastle provider
			Security.addProvider(new BouncyCastleProvider());
		}	
		if(Security.getProvider("BC") == null) {
			throw new KeyStoreException("BC provider is not installed.\n Please install BC provider(bcprov-jdk1X-141.jar) to the $CLASSPATH .");
		}		
		// The XML security library must be initialized before any XMLSignature or Transforms
		// object is created in generateLicense and verifyLicense.
		org.apache.xml.security.Init.init();
		
		License l = new License();
		l.setCorpName("113내 회사야223");
		l.setSerialNumber("0x12345");
		l.setNotBefore("2010-01-01 00:00:00");
		l.setNotAfter("2011-01-01 00:00:00");
		// Mixes exact addresses and a last-octet wildcard. The extra spaces are removed by trim in
		// setIpAddress.
		l.setIpAddress("203.0.113.103, 192.168.0.*,  10.10.2.251");
		String dsigFile = "data/JKS_license.xml";
		// Round trip: the file written by generateLicense is read back by verifyLicense, which
		// passes only if this host has a matching address and the current time falls inside the
		// window.
		l.generateLicense(dsigFile);
		l.verifyLicense(dsigFile);
	}
}
