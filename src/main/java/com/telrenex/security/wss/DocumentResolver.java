/*
 * Resolves signature Reference URIs to attachment contents by exact string match against each
 * document's uri. It returns the bytes together with the document's source URI and MIME type.
 * Bytes are cached per document, so the same attachment can be resolved repeatedly while its
 * stream is read once.
 */
package com.telrenex.security.wss;

import java.io.IOException;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.w3c.dom.Attr;

/**
 * 서명 Reference의 cid: URI를 Wss.addDocument로 주어진 첨부 문서의 내용으로 푼다.
 */
public class DocumentResolver extends ResourceResolverSpi {

	private DocumentDetail[] documents;

	private byte[][] contents;

	public DocumentResolver(DocumentDetail[] documents) {
		this.documents = documents;
		this.contents = new byte[documents.length][];
	}

	private int indexOf(Attr uri) {
		for (int i = 0; i < documents.length; i++) {
			// Documents with a null uri never match, and when uris are duplicated the first one
			// wins.
			if (documents[i].uri != null && documents[i].uri.equals(uri.getNodeValue())) {
				return i;
			}
		}
		return -1;
	}

	public boolean engineCanResolve(Attr uri, String baseURI) {
		return uri != null && indexOf(uri) >= 0;
	}

	public XMLSignatureInput engineResolve(Attr uri, String baseURI) throws ResourceResolverException {
		int i = indexOf(uri);
		if (i < 0) {
			throw new ResourceResolverException("empty", uri, baseURI);
		}
		try {
			if (contents[i] == null) { // the stream can be read once
				contents[i] = documents[i].stream.readAllBytes();
			}
		} catch (IOException e) {
			// An unreadable stream leaves the cache entry empty, so a later resolve tries the
			// stream again.
			throw new ResourceResolverException("generic.EmptyMessage", new Object[] { e.getMessage() }, uri, baseURI);
		}
		XMLSignatureInput input = new XMLSignatureInput(contents[i]);
		input.setSourceURI(uri.getNodeValue());
		input.setMIMEType(documents[i].contentType);
		return input;
	}
}
