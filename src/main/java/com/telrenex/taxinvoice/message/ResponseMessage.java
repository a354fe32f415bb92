/*
 * Wraps a SOAP body element for a tax-invoice response message that carries up to four identifier
 * strings, each kept both as a child element and as a cached field. When built empty from an
 * envelope, the element gains children only through the add methods. When built from an existing
 * element, each field is filled from the first child with the matching name. A non-null field
 * marks that its child already exists, so the add methods send repeats to an already-added helper.
 * The getters and toString read the cached fields, not the XML.
 */
package com.telrenex.taxinvoice.message;

import com.telrenex.soap.BodyElement;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

public class ResponseMessage extends BodyElement {

    /**
     * Each of the four fields is assigned at the same point its child element is added or read, so
     * null means that child is absent.
     */
    private String refSubmitID = null;
    private String refResultID = null;
    private String resultID    = null;
    private String referenceID = null;

    /**
     * Starts an element with no children under the tax-invoice namespace and prefix, so all four
     * fields stay null until an add call sets them.
     */
    ResponseMessage(SOAPEnvelope soap) throws SOAPException {
        super(
            soap,
            TaxConstants.ELEMENT_RESPONSE_MESSAGE,
            TaxConstants.NS_PREFIX_TAX_INVOICE,
            TaxConstants.NS_URI_TAX_INVOICE
        );
    }

    /**
     * The base constructor must run first so that getChildElements can see the children of the
     * source element.
     */
    ResponseMessage(SOAPEnvelope soap, SOAPElement src) throws SOAPException {
        super(soap, src);

        // Only the first child with this name is read, and any later ones are ignored; the cast is
        // needed because getChildElements returns a raw Iterator.
        Iterator<SOAPElement> it = (Iterator<SOAPElement>)getChildElements(TaxConstants.ELEMENT_REF_SUBMIT_ID);
        if (it.hasNext()) {
            SOAPElement el = it.next();
            refSubmitID = el.getValue();
        } else {
            refSubmitID = null;
        }

        it = (Iterator<SOAPElement>)getChildElements(TaxConstants.ELEMENT_REF_RESULT_ID);
        if (it.hasNext()) {
            SOAPElement el = it.next();
            refResultID = el.getValue();
        } else {
            refResultID = null;
        }

        it = (Iterator<SOAPElement>)getChildElements(TaxConstants.ELEMENT_RESULT_ID);
        if (it.hasNext()) {
            SOAPElement el = it.next();
            resultID = el.getValue();
        } else {
            resultID = null;
        }

        it = (Iterator<SOAPElement>)getChildElements(TaxConstants.ELEMENT_REFERENCE_ID);
        if (it.hasNext()) {
            SOAPElement el = it.next();
            referenceID = el.getValue();
        } else {
            referenceID = null;
        }
    }

    /**
     * Sets RefSubmitID once and adds a matching child element; a null argument goes to the
     * invalid-input helper first.
     */
    public void addSubmitEtaxInvoice(String refSubmitID) throws SOAPException {
        if (refSubmitID == null)
            throwInvalidInput("RefSubmitID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);

        if (this.refSubmitID == null) {
            this.refSubmitID = refSubmitID;
            addChildElement(TaxConstants.ELEMENT_REF_SUBMIT_ID, refSubmitID);
        } else {
            throwAlreadyBeenAdded("RefSubmitID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);
        }
    }

    public void addSendResults(String refResultID) throws SOAPException {
        if (refResultID == null)
            throwInvalidInput("RefResultID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);

        if (this.refResultID == null) {
            this.refResultID = refResultID;
            addChildElement(TaxConstants.ELEMENT_REF_RESULT_ID, refResultID);
        } else {
            throwAlreadyBeenAdded("RefResultID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);
        }
    }

    /**
     * Both values are checked for null together, but ResultID and then ReferenceID each get their
     * own duplicate check and their own child element.
     */
    public void addRequestResults(String resultID, String referenceID) throws SOAPException {
        if (resultID == null || referenceID == null)
            throwInvalidInput("ResultID or ReferenceID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);

        if (this.resultID == null) {
            this.resultID = resultID;
            addChildElement(TaxConstants.ELEMENT_RESULT_ID, resultID);
        } else {
            throwAlreadyBeenAdded("ResultID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);
        }

        if (this.referenceID == null) {
            this.referenceID = referenceID;
            addChildElement(TaxConstants.ELEMENT_REFERENCE_ID, referenceID);
        } else {
            throwAlreadyBeenAdded("ReferenceID in " + TaxConstants.ELEMENT_RESPONSE_MESSAGE);
        }

    }

    public String getRefSubmitID() {
        return refSubmitID;
    }

    public String getRefResultID() {
        return refResultID;
    }

    public String getResultID() {
        return resultID;
    }

    public String getReferenceID() {
        return referenceID;
    }

    /**
     * Writes one name=value line per identifier in a fixed order; an unset field prints as "null"
     * because StringBuffer.append(String) writes null that way.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(TaxConstants.ELEMENT_REF_SUBMIT_ID).append("=");
        buffer.append(refSubmitID);
        buffer.append("\n");
        buffer.append(TaxConstants.ELEMENT_REF_RESULT_ID).append("=");
        buffer.append(refResultID);
        buffer.append("\n");
        buffer.append(TaxConstants.ELEMENT_RESULT_ID).append("=");
        buffer.append(resultID);
        buffer.append("\n");
        buffer.append(TaxConstants.ELEMENT_REFERENCE_ID).append("=");
        buffer.append(referenceID);
        buffer.append("\n");

        return buffer.toString();
    }
}
