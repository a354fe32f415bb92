/*
 * Identity transform registered with the XML security library under the attachment-content URI. A
 * signature Reference can name it to digest the attachment bytes unchanged.
 */
package com.telrenex.security.wss;

import org.apache.xml.security.exceptions.AlgorithmAlreadyRegisteredException;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.transforms.Transform;
import org.apache.xml.security.transforms.TransformSpi;

/**
 * SwA Profile 1.1 Attachment-Content-Signature-Transform: 첨부 문서 내용의 바이트를 그대로 넘긴다.
 */
public class AttachmentContentSignatureTransform extends TransformSpi {

	public static final String TRANSFORM_URI = "http://docs.oasis-open.org/wss/oasis-wss-SwAProfile-1.1#Attachment-Content-Signature-Transform";

	/** xmlsec에 이 Transform을 등록한다. */
	static synchronized void register() {
		// The library is initialised first so its transform registry exists. A second registration
		// raises an exception that is ignored, making repeated calls harmless.
		org.apache.xml.security.Init.init();
		try {
			Transform.register(TRANSFORM_URI, AttachmentContentSignatureTransform.class.getName());
		} catch (AlgorithmAlreadyRegisteredException e) {
			// already registered
		}
	}

	protected String engineGetURI() {
		return TRANSFORM_URI;
	}

	protected XMLSignatureInput enginePerformTransform(XMLSignatureInput input) {
		return input;
	}
}
