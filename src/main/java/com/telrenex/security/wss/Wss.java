/*
 * Signs and verifies SOAP messages that carry an X.509 BinarySecurityToken in a WS-Security
 * header, using Apache XML Security. An instance holds the message, its DOM, the signing key and
 * certificate, and the attachments registered through addDocument. Both sign and verify read that
 * attachment list, so attachments must be added before either call. sign references the whole
 * document plus each attachment and places the token and signature in the header before signing.
 * verify recovers the certificate from the referenced token, then checks its dates and the
 * signature value.
 */
package com.telrenex.security.wss;

import com.telrenex.security.Init;
import com.telrenex.security.common.TrustCertChainBuilder;
import com.telrenex.security.common.TrustCertPathVerifier;
import com.telrenex.security.common.TrustKeyAndCertStore;
import com.telrenex.security.util.XMLSigUtil;
import com.telrenex.soap.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyException;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.signature.XMLSignatureException;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Wss {
	
	static {
		// The attachment content transform is registered when the class loads, so the transform
		// URI added for each attachment in sign resolves to an implementation.
		AttachmentContentSignatureTransform.register();
	}
	
	private SOAPMessage soapMessage;
	
	/**
	 * This is the owner document of the SOAP envelope; sign edits this DOM directly, and
	 * saveChanges then pushes the edits into soapMessage.
	 */
	private Document document;
	
	private PrivateKey prvKey;
	
	private X509Certificate x509Cert;
	
	/**
	 * Holds the certificate taken from the token during verify. It stays null until verify reaches
	 * the validity check, and it is set even when that check then throws.
	 */
	private X509Certificate recipienCert = null;
	
	/**
	 * Holds DocumentDetail entries in addDocument order; sign adds one reference per entry in that
	 * order, and both sign and verify resolve attachment URIs from this list.
	 */
	private ArrayList documents;
	
	
	/**
	 * 생성자.
	 * 
	 * @param soapMessage
	 * @param prvKey
	 * @param cert
	 * @throws IllegalArgumentException
	 * @throws SOAPException
	 */
	public Wss(SOAPMessage soapMessage, PrivateKey prvKey, X509Certificate cert) throws IllegalArgumentException, SOAPException {
		// All three arguments are required; the IllegalArgumentException carries no message.
		if (null == soapMessage || null == prvKey || null == cert) {
			throw new IllegalArgumentException();
		}
		
		this.soapMessage = soapMessage;
		this.document = soapMessage.getSOAPPart().getEnvelope().getOwnerDocument();
		this.prvKey = prvKey;
		this.x509Cert = cert;
		documents = new ArrayList();
	}
	
	
	/**
	 * 생성자.
	 * 서명 시 개인키 및 인증서 모두 dtitoolkit.properties 에 설정된 값을 직접 읽어옴.
	 *
	 * @param soapMessage
	 * @throws IllegalArgumentException
	 * @throws KeyStoreException
	 * @throws KeyException
	 * @throws SOAPException
	 */
	public Wss(SOAPMessage soapMessage) throws IllegalArgumentException, KeyStoreException, KeyException, SOAPException {
		if (null == soapMessage) {
			throw new IllegalArgumentException();
		}
		
		this.soapMessage = soapMessage;
		this.document = soapMessage.getSOAPPart().getEnvelope().getOwnerDocument();
		documents = new ArrayList();
		
		// 단위 전자서명 KEY 및 CERT 값을 DTI Toolkit property에서 가져오기
		Init init = Init.getProperty();
		
		String serverSignCertPath = init.getServerSignCertPath();
		String serverSignKeyPath = init.getServerSignKeyPath();
		String serverSignKeyPassword = init.getServerSignKeyPassword();
		
		// A missing or empty certificate path, key path or password aborts construction before any
		// file is read.
		if (serverSignCertPath == null || serverSignKeyPath == null || serverSignKeyPassword == null
				|| serverSignCertPath.length() == 0 || serverSignKeyPath.length() == 0 || serverSignKeyPassword.length() == 0) {
			
			throw new IllegalArgumentException("Error in the dtitoolkit.properties file. Please check the property values.");
			
		} else {
			/*
			 * TrustKeyAndCertStore 클래스를 이용하여 개인키와 인증서를 읽음
			 */
			this.prvKey = TrustKeyAndCertStore.readPKCS8Key(serverSignKeyPath, serverSignKeyPassword);
			// The key is read as PKCS#8 using the configured password, and this certificate's OID
			// later selects the signature and digest algorithms.
			x509Cert = TrustKeyAndCertStore.readX509Cert(serverSignCertPath);
			
		}
	}
	
	
	/**
	 * 첨부 문서 서명 및 검증을 위해 첨부 문서 입력.
	 *
	 * @param uri
	 * @param is
	 * @param contentType
	 */
	public void addDocument(String uri, InputStream is, String contentType) {
		// The stream is stored as given and not read here; sign or verify passes it to
		// DocumentResolver.
		DocumentDetail dd = new DocumentDetail();
		dd.uri = uri;
		dd.stream = is;
		dd.contentType = contentType;
		
		documents.add(dd);
	}
	
	
	/**
	 * raw 데이터 단위 전자서명 메소드
	 * 
	 * @throws IllegalArgumentException
	 * @throws XMLSecurityException
	 * @throws WSSecurityException
	 * @throws SOAPException
	 */
	public void sign() throws IllegalArgumentException, XMLSecurityException, WSSecurityException, SOAPException {
		
		// 단위 전자서명에 필요한 네임스페이스 선언 추가
		soapMessage.getSOAPPart().getEnvelope().addNamespaceDeclaration(
				"wsse",
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
		
		// The wsse and ds prefixes are declared on the Envelope before any element that uses them
		// is created.
		soapMessage.getSOAPPart().getEnvelope().addNamespaceDeclaration("ds", "http://www.w3.org/2000/09/xmldsig#");
		
		/***************************************************************************************************/
		// X.509 Signed SOAP 메시지 생성
		/***************************************************************************************************/
		XMLSignature sig = null;
		try {
			// The algorithm follows the OID of x509Cert. An unsupported OID surfaces as
			// IllegalArgumentException, while library failures are wrapped as FAILED_SIGNATURE.
			sig = XMLSigUtil.getXMLSignatureByX509Certificate(document, x509Cert);
		} catch (XMLSecurityException e) {
			throw new WSSecurityException(WSSecurityException.FAILED_SIGNATURE, "XMLSecurityException", e);
		}
		
		/***************************************************************************************************/
		// KeyInfo에 BinarySecurityToken을 가리키는 SecurityTokenReference 추가
		/***************************************************************************************************/
		String certUri = "X509Token";
		
		// The KeyInfo holds only a SecurityTokenReference. Its Reference URI "#X509Token" points
		// at the BinarySecurityToken given that same Id, and its ValueType is copied from the
		// token.
		KeyInfo keyInfo = sig.getKeyInfo();
		SecurityTokenReference secRef = new SecurityTokenReference(document);
		
		Reference ref = new Reference(document);
		ref.setURI("#" + certUri);
		BinarySecurity bstToken = new X509Security(document);
		((X509Security)bstToken).setX509Certificate(x509Cert);
		bstToken.setID(certUri);
		ref.setValueType(bstToken.getValueType());
		secRef.setReference(ref);
		
		keyInfo.addUnknownElement(secRef.getElement());
		
		/***************************************************************************************************/
		// 문서 전체에 대한 서명 처리.
		/***************************************************************************************************/
		Transforms transforms = new Transforms(document);
		// The enveloped-signature transform leaves the Signature element out of its own digest,
		// and inclusive C14N canonicalizes the rest. The empty URI passed to addDocument below
		// means the whole document, including the header and the token.
		transforms.addTransform("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
		transforms.addTransform("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
		
		sig.addDocument("", transforms, XMLSigUtil.getMessageDigestAlgNameByX509Certificate(x509Cert));
		/***************************************************************************************************/
		
		/***************************************************************************************************/
		// 첨부 파일 부문에 대한 서명처리.
		/***************************************************************************************************/
		if (documents.size() > 0) {
			// The list is copied into an array, the form DocumentResolver takes.
			DocumentDetail[] doc_array = new DocumentDetail[documents.size()];
			for (int i = 0; i < doc_array.length; i++) {
				doc_array[i] = (DocumentDetail)documents.get(i);
			}
			
			// DocumentResolver - XML 서명시 설정 cid 리졸버
			DocumentResolver resolver = new DocumentResolver(doc_array);
			
			for (int i = 0; i < documents.size(); i++) {
				DocumentDetail dd = (DocumentDetail)documents.get(i);
				
				// 첨부 문서마다 별도의 Transforms 사용
				Transforms ts = new Transforms(document);
				// Each attachment gets its own Transforms holding only the attachment-content
				// transform, plus a reference whose URI is the DocumentDetail uri, such as a cid
				// value.
				ts.addTransform("http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Content-Signature-Transform");
				sig.addDocument(dd.uri, ts, XMLSigUtil.getMessageDigestAlgNameByX509Certificate(x509Cert));
			}
			
			// The resolver is attached to SignedInfo so that attachment references are
			// dereferenced through it when digests are computed in sig.sign.
			sig.getSignedInfo().addResourceResolver(resolver);
		}
		/***************************************************************************************************/
		
		/***************************************************************************************************/
		// SOAP 헤더에 서명 값 일괄 추가
		/***************************************************************************************************/
		WSSecHeader secHeader = new WSSecHeader();
		secHeader.insertSecurityHeader(document);
		
		// The signature is prepended first and the token second, so the token ends up before the
		// signature in the header.
		WSSecurityUtil.prependChildElement(secHeader.getSecurityHeader(), sig.getElement());
		WSSecurityUtil.prependChildElement(secHeader.getSecurityHeader(), bstToken.getElement());
		/***************************************************************************************************/
		
		sig.sign(prvKey);
		// sig.sign runs only after the signature and token are placed in the header, because the
		// whole-document reference also digests the token. saveChanges then updates the message
		// from the modified DOM.
		soapMessage.saveChanges();
	}
	
	
	public boolean verify() throws SOAPException, WSSecurityException {
		boolean signatureOk = false;
		
		// SOAP version constants are derived from the root element, and the security header is
		// looked up for the empty actor value.
		SOAPConstants sc = WSSecurityUtil.getSOAPConstants(document.getDocumentElement());
		Element securityHeader = WSSecurityUtil.getSecurityHeader(document, "", sc);
		
		if (securityHeader == null) {
			throw new WSSecurityException(WSSecurityException.INVALID_SECURITY, "noSecurityHeaderElement");
		}
		
		// 메시지가 서명 없이 생성되었는지 여부 검증.
		NodeList sigNodeList = securityHeader.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
		// Only the first ds:Signature inside the security header is checked; any later ones are
		// ignored.
		if (sigNodeList.getLength() == 0) {
			throw new WSSecurityException(WSSecurityException.INVALID_SECURITY, "noSignatureElement");
		}
		
		Element sigElement = (Element)sigNodeList.item(0);
		
		XMLSignature sig = null;
		try {
			sig = new XMLSignature(sigElement, null);
		} catch (XMLSecurityException e) {
			throw new WSSecurityException(WSSecurityException.FAILED_CHECK, "XMLSecurityException", e);
		}
		
		// Attachments referenced by the signature must have been registered with addDocument
		// before this call, since the resolver is built only from that list.
		if (documents.size() > 0) {
			// 첨부 파일에 대한 리졸버 이용
			DocumentDetail[] doc_array = new DocumentDetail[documents.size()];
			for (int i = 0; i < doc_array.length; i++) {
				doc_array[i] = (DocumentDetail)documents.get(i);
			}
			
			DocumentResolver resolver = new DocumentResolver(doc_array);
			sig.addResourceResolver(resolver);
		}
		
		// KeyInfo의 SecurityTokenReference가 가리키는 BinarySecurityToken에서 인증서 추출
		X509Certificate cert = null;
		KeyInfo info = sig.getKeyInfo();
		// A KeyInfo with a KeyValue leaves cert null and ends in the noX509Certificate failure
		// below. Otherwise the KeyInfo must hold a SecurityTokenReference with a Reference to a
		// wsse BinarySecurityToken, or unsupportedKeyInfo is thrown.
		if (null != info && info.containsKeyValue()) {
			// KeyValue 형식은 처리하지 않으므로 cert는 null로 남음
		} else if (info != null) {
			Node node = WSSecurityUtil.getDirectChild(info.getElement(), "SecurityTokenReference", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd");
			if (node == null) {
				throw new WSSecurityException(WSSecurityException.INVALID_SECURITY, "unsupportedKeyInfo");
			}
			SecurityTokenReference secRef = new SecurityTokenReference((Element)node);
			if (!secRef.containsReference()) {
				throw new WSSecurityException(WSSecurityException.INVALID_SECURITY, "unsupportedKeyInfo");
			}
			// The referenced token is looked up in the signature's own owner document.
			Element token = secRef.getTokenElement(sigElement.getOwnerDocument());
			QName el = new QName(token.getNamespaceURI(), token.getLocalName());
			if (el.equals(WSConstants.binaryToken)) {
				cert = getCertificatesTokenReference(token);
			} else {
				throw new WSSecurityException(WSSecurityException.INVALID_SECURITY, "unsupportedKeyInfo");
			}
		} else {
			throw new WSSecurityException(WSSecurityException.INVALID_SECURITY, "unsupportedKeyInfo");
		}
		
		if (cert == null) {
			throw new WSSecurityException(WSSecurityException.FAILED_CHECK, "noX509Certificate");
		}
		
		if (cert != null) {
			try {
				// 인증서 체크
				this.recipienCert = cert;
				// Validity dates are checked against the current time before the signature value.
				// An expired or not-yet-valid certificate throws FAILED_CHECK even when the
				// signature itself is correct.
				cert.checkValidity();
				signatureOk = sig.checkSignatureValue(cert);
			} catch (CertificateExpiredException e) {
				throw new WSSecurityException(WSSecurityException.FAILED_CHECK, "CertificateExpiredException", e);
			} catch (CertificateNotYetValidException e) {
				throw new WSSecurityException(WSSecurityException.FAILED_CHECK, "CertificateNotYetValidException", e);
			} catch (XMLSignatureException e) {
				throw new WSSecurityException(WSSecurityException.FAILED_CHECK, "XMLSignatureException", e);
			}
		}
		
		// A false result means the certificate passed the date check but the signature value did
		// not match.
		return signatureOk;
	}
	
	
	public boolean verifyWithPath() throws SOAPException, WSSecurityException, CertPathBuilderException, CertPathValidatorException {
		// The chain is built and checked only when the signature verified; a false result skips
		// that and is returned unchanged.
		boolean verified = verify();
		
		if( verified ){
			// This relies on recipienCert, which the verify call just above sets.
			X509Certificate[] chain = TrustCertChainBuilder.getInstance().buildPath( recipienCert );
			TrustCertPathVerifier.getInstance().verifyTrust( chain );
		}
		
		return verified;
	}

	
	/**
	 * BinarySecurityToken 엘리먼트에서 X.509 인증서를 추출한다.
	 */
	private X509Certificate getCertificatesTokenReference(Element elem) throws WSSecurityException {
		// createSecurityToken either returns an X509Security or throws, so accepted tokens take
		// the decode path below.
		BinarySecurity token = createSecurityToken(elem);
		if (token instanceof X509Security) {
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				// getToken yields the decoded token bytes, which are parsed as an X.509
				// certificate. Decoding, parsing and DOM failures become WSSecurityException
				// carrying the original message.
				ByteArrayInputStream is = new ByteArrayInputStream(token.getToken());
				return (X509Certificate)cf.generateCertificate(is);
			} catch (CertificateException e) {
				throw new WSSecurityException("CertificateException : " + e.getMessage());
			} catch (Base64DecodingException e) {
				throw new WSSecurityException("Base64DecodingException : " + e.getMessage());
			} catch (DOMException e) {
				throw new WSSecurityException("DOMException : " + e.getMessage());
			}
		}
		return null;
	}

	
	private BinarySecurity createSecurityToken(Element element) throws WSSecurityException {
		BinarySecurity token = new BinarySecurity(element);
		String type = token.getValueType();
		X509Security x509 = null;
		// Only the X509v3 token value type is accepted; any other ValueType is rejected as
		// UNSUPPORTED_SECURITY_TOKEN.
		if ("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3".equals(type)) {
			x509 = new X509Security(element);
		} else {
			throw new WSSecurityException(WSSecurityException.UNSUPPORTED_SECURITY_TOKEN, "unsupportedBinaryTokenType");
		}
		return x509;
	}
	
	/**
	 * Returns null until verify has extracted a certificate from a token.
	 */
	public X509Certificate getRecipienX509Cert(){
		
		return this.recipienCert;
		
	}

	/**
	 * Returns the element's wsu:Id, adding a generated one only when none exists; an existing Id
	 * is returned unchanged.
	 */
	public String setWsuId(Element bodyElement) {
		// DOM returns an empty string for a missing attribute, so the length check is what detects
		// an absent wsu:Id.
		String id = bodyElement.getAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "Id");
		
		// Id가 없다면 부여
		if (null == id || id.length() == 0) {
			
			// A new value has the form "id-" followed by the generated UUID.
			id = "id-" + Utility.generateUUID();
        
			// The Id attribute is qualified with whatever prefix setNamespace returns for the wsu
			// namespace on this element.
			String prefix = WSSecurityUtil.setNamespace(bodyElement, "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "wsu");
			bodyElement.setAttributeNS("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", prefix + ":Id", id);
		}
		
		// 방금 지정한 Id를 되돌려준다
		return id;
	}


}
