/*
 * Wraps a wsse:SecurityTokenReference that holds one wsse:Reference. It locates the token the
 * Reference points to by matching the URI fragment against wsu:Id attributes in the document.
 */
package com.telrenex.security.wss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * wsse:SecurityTokenReference 요소. wsse:Reference의 URI(#wsu:Id)로 보안 토큰을 가리킨다.
 */
public class SecurityTokenReference {

	private Element element;

	public SecurityTokenReference(Document doc) {
		element = doc.createElementNS(WSConstants.WSSE_NS, WSConstants.WSSE_PREFIX + ":SecurityTokenReference");
	}

	public SecurityTokenReference(Element elem) {
		element = elem;
	}

	public void setReference(Reference ref) {
		// Existing children are cleared first, so the element keeps only the Reference just set.
		while (element.getFirstChild() != null) {
			element.removeChild(element.getFirstChild());
		}
		element.appendChild(ref.getElement());
	}

	public Element getElement() {
		return element;
	}

	public boolean containsReference() {
		return WSSecurityUtil.getDirectChild(element, "Reference", WSConstants.WSSE_NS) != null;
	}

	/** Reference의 URI가 가리키는 wsu:Id를 가진 요소. */
	public Element getTokenElement(Document doc) throws WSSecurityException {
		Element ref = (Element) WSSecurityUtil.getDirectChild(element, "Reference", WSConstants.WSSE_NS);
		String uri = ref == null ? "" : ref.getAttribute("URI");
		// A leading # is dropped, so URI "#Token-1" looks for wsu:Id "Token-1". A missing
		// Reference or URI leaves an empty id.
		String id = uri.startsWith("#") ? uri.substring(1) : uri;

		NodeList all = doc.getElementsByTagNameNS("*", "*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			// Elements are scanned in document order and the first match is returned. An empty id
			// matches nothing and ends in the noToken exception.
			if (id.length() > 0 && id.equals(e.getAttributeNS(WSConstants.WSU_NS, "Id"))) {
				return e;
			}
		}
		throw new WSSecurityException(WSSecurityException.SECURITY_TOKEN_UNAVAILABLE, "noToken");
	}
}
