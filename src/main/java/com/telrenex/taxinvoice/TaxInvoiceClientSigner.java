package com.telrenex.taxinvoice;

import com.telrenex.security.util.XMLSigUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.xml.transform.TransformerException;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Base64;
import org.apache.xml.security.utils.Constants;
import org.apache.xml.security.utils.XMLUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 전자세금계산서 클라이언트 서명
 * 
 */
public class TaxInvoiceClientSigner {

    private Document document = null;

    private X509Certificate x509Cert = null;

    private int signatureType = -1;

    public static final int RSA = 1;

    public static final int DSA = 2;

    private XMLSignature sig = null;

    /**
     * XMLSignature 초기화
     * 
     * @param doc
     *            Document
     * @param signatureType
     *            RSA
     * @throws IllegalArgumentException
     *             invalid signatureType or null of doc
     * @throws XMLSecurityException
     *             XMLSignature 초기화 실패
     */
    public TaxInvoiceClientSigner(Document doc, int signatureType) throws IllegalArgumentException, XMLSecurityException {

        // 입력 값 검증.
        if (doc == null) {
            throw new IllegalArgumentException();
        }

        if (signatureType != RSA) {
            throw new IllegalArgumentException("signatureType은 RSA만 지원합니다.");
        }

        this.document = doc;

        this.signatureType = signatureType;

        init();
    }

    public TaxInvoiceClientSigner(Document doc, int signatureType, X509Certificate x509cert) throws IllegalArgumentException,
            XMLSecurityException {
        if (doc == null) {
            throw new IllegalArgumentException();
        }
        if (signatureType != RSA) {
            throw new IllegalArgumentException("signatureType은 RSA만 지원합니다.");
        }

        this.document = doc;
        this.signatureType = signatureType;
        this.x509Cert = x509cert;

        init();
    }

    public TaxInvoiceClientSigner(Document doc) throws IllegalArgumentException, XMLSecurityException {
        if (doc == null) {
            throw new IllegalArgumentException();
        }

        this.document = doc;
        this.signatureType = RSA;

        init();
    }

    /**
     * Both the signature element and the reference digest are created here. Once a constructor
     * returns, getSignedInfo is ready to hand to an external signer.
     */
    private void init() throws RuntimeException, XMLSecurityException {
        String xPath;
        Element root = null;
        NodeList nodeList;

        // Under this XPath filter, the signed content leaves out the TaxInvoice element node
        // itself, the whole ExchangedDocument subtree and the enveloped ds:Signature. The
        // signature lives inside the document it signs, so it must be excluded. Adding KeyInfo or
        // SignatureValue later therefore does not change the digest.
        xPath = "not(self::*[name() = 'TaxInvoice'] | ancestor-or-self::*[name() = 'ExchangedDocument'] | ancestor-or-self::ds:Signature)";

        // Only the first TaxInvoice is used. Matching is on the qualified tag name, the same as
        // name() in the XPath.
        nodeList = this.document.getElementsByTagName("TaxInvoice");
        if (nodeList.getLength() == 0) {
            throw new RuntimeException("The document is not the TaxInvoice. This does not contain TaxInvoice element.");
        }
        // root must be the direct parent of TaxInvoiceDocument, or insertBefore fails with a
        // DOMException.
        root = (Element) nodeList.item(0);

        if (this.signatureType == RSA) {
            // In the two constructors without a certificate, x509Cert is still null here.
            this.sig = XMLSigUtil.getXMLSignatureByX509Certificate(this.document, this.x509Cert);
        } else {
            throw new XMLSecurityException("signatureType은 RSA만 지원합니다.");
        }
        Element taxInvoiceDocElement = null;
        // ExchangedDocument is only checked for presence. It is never modified or signed.
        nodeList = this.document.getElementsByTagName("ExchangedDocument");
        if (nodeList.getLength() == 0) {
            throw new RuntimeException("The document is not the TaxInvoice. This does not contain ExchangedDocument element.");
        }

        nodeList = this.document.getElementsByTagName("TaxInvoiceDocument");
        if (nodeList.getLength() == 0) {
            throw new RuntimeException("The document is not the TaxInvoice. This does not contain TaxInvoiceDocument element.");
        }
        taxInvoiceDocElement = (Element) nodeList.item(0);

        // The signature is inserted before the digest is generated. Moving it afterwards would not
        // affect the digest, because the filter excludes it.
        root.insertBefore(this.sig.getElement(), taxInvoiceDocElement);
        Transforms transforms = new Transforms(this.document);
        transforms.addTransform("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

        Element xpath = this.document.createElementNS("http://www.w3.org/2000/09/xmldsig#", "XPath");
        xpath.appendChild(this.document.createTextNode(xPath));
        // The ds: prefix in the expression resolves against this element's namespace, so the
        // prefix set here must match it.
        xpath.setPrefix(Constants.getSignatureSpecNSprefix());
        transforms.addTransform("http://www.w3.org/TR/1999/REC-xpath-19991116", xpath);
        // The empty URI references the whole document, which is then narrowed by the transforms
        // above. The digest algorithm is chosen from the certificate available at this point, not
        // one set later through setKeyInfo.
        this.sig.addDocument("", transforms, XMLSigUtil.getMessageDigestAlgNameByX509Certificate(this.x509Cert));
        // Any later edit to the signed parts of the document invalidates these digests and the
        // SignedInfo that was signed.
        this.sig.getSignedInfo().generateDigestValues();
    }

    /**
     * JCA로 서명할 데이터를 구하기 위한 함수
     * 
     * @return byte[] SignedInfo Canonicalization 결과
     * @throws XMLSecurityException
     *             Null SignedInfo
     */
    public byte[] getSignedInfo() throws IllegalArgumentException, XMLSecurityException {
        return this.sig.getSignedInfo().getCanonicalizedOctetStream();
    }

    /**
     * JCA로 서명할 데이터를 구하기 위한 함수
     * 
     * @return String SignedInfo Canonicalization 결과를 BASE64 인코딩 데이터
     * @throws XMLSecurityException
     *             BASE64 인코딩 중 오류가 발생한 경우
     */
    public String getSignedInfoAsBase64() throws XMLSecurityException {
        // encode the c14n(SignedInfo), return as String
        return Base64.encode(this.sig.getSignedInfo().getCanonicalizedOctetStream(), Integer.MAX_VALUE);
    }

    /**
     * JCA로 서명된 결과를 설정하기 위한 함수로, 생성된 XMLSignature의 SignatureValue를 구성한다.
     * 
     * @param signature
     *            JCA로 서명된 결과이며 길이 약 1024 bit, 2048 bit의 byte array인 RSA 데이터
     * @throws IllegalArgumentException
     *             if signature is null
     */
    public void setSignatureValue(byte[] signature) throws IllegalArgumentException {
        if (signature == null) {
            throw new IllegalArgumentException();
        }

        setSignatureValueElement(signature);
    }

    /**
     * JCA로 서명된 결과를 설정하기 위한 함수로, 생성된 XMLSignature의 SignatureValue를 구성한다.
     * 
     * @param signature
     *            JCA로 서명된 결과(BASE64 인코딩 데이터)이며 길이 약 1024 bit, 2048 bit의 RSA 데이터
     * @throws IllegalArgumentException
     *             if signature is null
     * @throws Base64DecodingException
     *             BASE64 디코딩 중 오류가 발생한 경우
     */
    public void setSignatureValue(String signature) throws IllegalArgumentException, Base64DecodingException {
        if (signature == null) {
            throw new IllegalArgumentException();
        }

        // The decoded bytes are re-encoded when stored, which normalizes the input's line breaks
        // and padding.
        setSignatureValueElement(Base64.decode(signature));
    }

    private void setSignatureValueElement(byte[] signature) {
        // The search starts at the first child of Signature and walks its siblings to the first
        // ds:SignatureValue. Calling this again overwrites the earlier value.
        Element sv = XMLUtils.selectDsNode(this.sig.getElement().getFirstChild(), Constants._TAG_SIGNATUREVALUE, 0);
        sv.setTextContent(Base64.encode(signature));
    }

    /**
     * JCA로 서명된 결과를 설정하기 위한 함수로, 생성된 XMLSignature의 KeyInfo를 구성한다.
     * 
     * @param cert
     *            unencoded, bindary의 X.509 공개키 인증서(DER formated)
     * @throws IllegalArgumentException
     *             if cert is null
     * @throws CertificateException
     *             if an encoding error occurs
     * @throws XMLSecurityException
     *             KeyInfo 생성 에러
     */
    public void setKeyInfo(byte[] cert) throws IllegalArgumentException, CertificateException, XMLSecurityException {
        if (cert == null) {
            throw new IllegalArgumentException();
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(cert);

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        // This replaces the certificate field, but the digest algorithm chosen in init is kept.
        this.x509Cert = (X509Certificate) cf.generateCertificate(bis);
        this.sig.addKeyInfo(this.x509Cert);
    }

    /**
     * JCA로 서명된 결과를 설정하기 위한 함수로, 생성된 XMLSignature의 KeyInfo를 구성한다.
     * 
     * @param cert
     *            unencoded, bindary의 X.509 공개키 인증서(DER formated) 내용을 BASE64 Encode
     * @throws IllegalArgumentException
     *             if cert is null
     * @throws CertificateException
     *             if an encoding error occurs
     * @throws XMLSecurityException
     *             BASE64 디코딩 또는 KeyInfo 생성 에러
     */
    public void setKeyInfo(String cert) throws IllegalArgumentException, CertificateException, XMLSecurityException {
        if (cert == null) {
            throw new IllegalArgumentException();
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(cert));
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        this.x509Cert = (X509Certificate) cf.generateCertificate(bis);
        this.sig.addKeyInfo(this.x509Cert);
    }

    /**
     * XMLSignature가 첨부된 Document를 반환한다.
     * 
     * @return Document XMLSignature가 첨부된 {@link Document}
     */
    public Document getDocument() {
        return this.document;
    }

    /**
     * XMLSignature가 첨부된 Document를 반환한다.
     * 
     * @return String XMLSignature가 첨부된 XML을 BASE64 인코딩한 문자열
     * @throws TransformerException
     */
    public String getDocumentAsBase64() throws TransformerException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole DOM is serialized, including the inserted signature, in whatever state it is
        // in at that moment.
        XMLUtils.outputDOM(this.document, out);
        return Base64.encode(out.toByteArray());
    }
}
