/*
 * Wraps a wsse:BinarySecurityToken element and keeps the token bytes as Base64 text content. It
 * either checks an existing element by local name and namespace or creates a new one with Base64
 * encoding.
 */
package com.telrenex.security.wss;

import org.apache.xml.security.exceptions.Base64DecodingException;
import org.apache.xml.security.utils.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * wsse:BinarySecurityToken 요소 (Base64Binary로 인코딩된 토큰).
 */
public class BinarySecurity {

	protected Element element;

	public BinarySecurity(Element elem) throws WSSecurityException {
		if (!WSConstants.binaryToken.getLocalPart().equals(elem.getLocalName())
				|| !WSConstants.binaryToken.getNamespaceURI().equals(elem.getNamespaceURI())) {
			throw new WSSecurityException(WSSecurityException.INVALID_SECURITY_TOKEN, "badTokenType");
		}
		element = elem;
	}

	public BinarySecurity(Document doc) {
		// The new element is created by the document but not attached to it, so the caller must
		// insert it.
		element = doc.createElementNS(WSConstants.WSSE_NS, WSConstants.WSSE_PREFIX + ":BinarySecurityToken");
		element.setAttributeNS(null, "EncodingType", WSConstants.BASE64_ENCODING);
	}

	public String getValueType() {
		return element.getAttribute("ValueType");
	}

	protected void setValueType(String type) {
		element.setAttributeNS(null, "ValueType", type);
	}

	public void setID(String id) {
		// Reuses whatever prefix the element already sees for the wsu namespace, and declares the
		// given one only when none is in scope.
		String prefix = WSSecurityUtil.setNamespace(element, WSConstants.WSU_NS, WSConstants.WSU_PREFIX);
		element.setAttributeNS(WSConstants.WSU_NS, prefix + ":Id", id);
	}

	public Element getElement() {
		return element;
	}

	public byte[] getToken() throws Base64DecodingException {
		return Base64.decode(element.getTextContent());
	}

	protected void setToken(byte[] data) {
		element.setTextContent(Base64.encode(data));
	}
}
