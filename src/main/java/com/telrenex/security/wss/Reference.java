/*
 * Creates a detached wsse:Reference element whose URI and ValueType are set as unprefixed
 * attributes. Setting either again replaces the old value.
 */
package com.telrenex.security.wss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * wsse:Reference 요소.
 */
public class Reference {

	private Element element;

	public Reference(Document doc) {
		element = doc.createElementNS(WSConstants.WSSE_NS, WSConstants.WSSE_PREFIX + ":Reference");
	}

	public void setURI(String uri) {
		element.setAttributeNS(null, "URI", uri);
	}

	public void setValueType(String valueType) {
		element.setAttributeNS(null, "ValueType", valueType);
	}

	public Element getElement() {
		return element;
	}
}
