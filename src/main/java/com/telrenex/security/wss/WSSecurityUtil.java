package com.telrenex.security.wss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * WS-Security 헤더 처리에 쓰이는 DOM 유틸리티.
 */
public class WSSecurityUtil {

	/** Envelope의 네임스페이스로 SOAP 버전 상수를 고른다. */
	public static SOAPConstants getSOAPConstants(Element envelope) {
		if (SOAPConstants.SOAP12_CONSTANTS.getEnvelopeURI().equals(envelope.getNamespaceURI())) {
			return SOAPConstants.SOAP12_CONSTANTS;
		}
		return SOAPConstants.SOAP11_CONSTANTS;
	}

	/** 문서의 첫 요소(Envelope). SAAJ 문서에서도 getDocumentElement()와 달리 SAAJ 노드를 돌려준다. */
	static Element getEnvelope(Document doc) {
		Node n = doc.getFirstChild();
		while (!(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** actor(role)가 같은 wsse:Security 헤더를 찾는다. actor가 null 또는 ""이면 actor 속성이 없는 헤더. */
	public static Element getSecurityHeader(Document doc, String actor, SOAPConstants sc) {
		Element header = (Element) getDirectChild(getEnvelope(doc), sc.getHeaderQName().getLocalPart(), sc.getEnvelopeURI());
		if (header == null) {
			return null;
		}
		for (Node n = header.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Security".equals(n.getLocalName()) && WSConstants.WSSE_NS.equals(n.getNamespaceURI())) {
				String role = ((Element) n).getAttributeNS(sc.getEnvelopeURI(), sc.getRoleAttributeQName().getLocalPart());
				if ((actor == null || actor.length() == 0) ? role.length() == 0 : actor.equals(role)) {
					return (Element) n;
				}
			}
		}
		return null;
	}

	/** child를 parent의 첫 자식으로 넣는다. */
	public static Element prependChildElement(Element parent, Element child) {
		parent.insertBefore(child, parent.getFirstChild());
		return child;
	}

	/** localName과 namespace가 같은 첫 자식 요소. */
	public static Node getDirectChild(Node parent, String localName, String namespace) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName()) && namespace.equals(n.getNamespaceURI())) {
				return n;
			}
		}
		return null;
	}

	/** namespace가 element에서 쓰는 prefix를 돌려주고, 선언되지 않았으면 prefix로 선언한다. */
	public static String setNamespace(Element element, String namespace, String prefix) {
		String declared = element.lookupPrefix(namespace);
		if (declared != null) {
			return declared;
		}
		element.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, namespace);
		return prefix;
	}
}
