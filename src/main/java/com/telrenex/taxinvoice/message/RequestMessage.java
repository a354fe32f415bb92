package com.telrenex.taxinvoice.message;

import com.telrenex.soap.BodyElement;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

/**
 * This is a class for RequestMessage Extension Element of TaxInvoice SOAP Message.
 * RequestMessage Element has a message to server.
 */
public class RequestMessage extends BodyElement {
    // basic informations of a RequestMessage
    private String submitID = null;
    private String totalCount = null;
    private String referenceID = null;

    private String resultID = null;
    private String refSubmitID = null;


    /**
     * Constructs a RequestMessage object.
     */
    RequestMessage(SOAPEnvelope soapEnvelope) throws SOAPException {
        super(soapEnvelope, "RequestMessage", "kec", "http://www.kec.or.kr/standard/Tax/");
        this.submitID = null;
        this.totalCount = null;
        this.referenceID = null;
        this.resultID = null;
        this.refSubmitID = null;
    }

    /**
     * Constructs a RequestMessage object.
     */
    RequestMessage(SOAPEnvelope soapEnvelope, SOAPElement soapElement) throws SOAPException {
        super(soapEnvelope, soapElement);

        Iterator iterator = null;

        // get RequestMessage.SubmitID element
        iterator = getChildElements("SubmitID");
        if( iterator.hasNext() )
            this.submitID = ((SOAPElement)iterator.next()).getValue();
        else
            this.submitID = null;

        // get RequestMessage.TotalCount element
        iterator = getChildElements("TotalCount");
        if( iterator.hasNext() )
            this.totalCount = ((SOAPElement)iterator.next()).getValue();
        else
            this.totalCount = null;

        // get RequestMessage.ReferenceID element
        iterator = getChildElements("ReferenceID");
        if( iterator.hasNext() )
            this.referenceID = ((SOAPElement)iterator.next()).getValue();
        else
            this.referenceID = null;

        // get RequestMessage.ResultID element
        iterator = getChildElements("ResultID");
        if( iterator.hasNext() )
            this.resultID = ((SOAPElement)iterator.next()).getValue();
        else
            this.resultID = null;

        // get RequestMessage.RefSubmitID element
        iterator = getChildElements("RefSubmitID");
        if( iterator.hasNext() )
            this.refSubmitID = ((SOAPElement)iterator.next()).getValue();
        else
            this.refSubmitID = null;
    }


    /**
     * to add a 'SubmitEtaxInvoice' basic information to a RequestMessage
     *
     * @param submitID      SubmitID of a RequestMessage
     * @param totalCount    TotalCount of a RequestMessage
     * @param referenceID   ReferenceID of a RequestMessage
     */
    public void addSubmitEtaxInvoice(String submitID, String totalCount, String referenceID) throws SOAPException {
        if( submitID == null || totalCount == null || referenceID == null ) {
            throwInvalidInput("SubmitID or TotalCount or ReferenceID in RequestMessage");
        }
        else {
            if( this.submitID == null ) {
                this.submitID = submitID;
                addChildElement("SubmitID", submitID);
            }
            else {
                throwAlreadyBeenAdded("SubmitID in RequestMessage");
            }

            if( this.totalCount == null ) {
                this.totalCount = totalCount;
                addChildElement("TotalCount", totalCount);
            }
            else {
                throwAlreadyBeenAdded("TotalCount in RequestMessage");
            }

            if( this.referenceID == null ) {
                this.referenceID = referenceID;
                addChildElement("ReferenceID", referenceID);
            }
            else {
                throwAlreadyBeenAdded("ReferenceID in RequestMessage");
            }
        }
    }

    /**
     * to add a 'SendResults' basic information to a RequestMessage
     *
     * @param resultID      ResultID basic information of a RequestMessage
     * @param referenceID   ReferenceID basic information of a RequestMessage
     */
    public void addSendResults(String resultID, String referenceID) throws SOAPException {
        if( resultID == null || referenceID == null ) {
            throwInvalidInput("ResultID or ReferenceID in RequestMessage");
        }
        else {
            if( this.resultID == null ) {
                this.resultID = resultID;
                addChildElement("ResultID", resultID);
            }
            else {
                throwAlreadyBeenAdded("ResultID in RequestMessage");
            }

            if( this.referenceID == null ) {
                this.referenceID = referenceID;
                addChildElement("ReferenceID", referenceID);
            }
            else {
                throwAlreadyBeenAdded("ReferenceID in RequestMessage");
            }
        }
    }

    /**
     * to add a 'RequestResults' basic information to a RequestMessage
     *
     * @param refSubmitID      RefSubmitID basic information of a RequestMessage
     */
    public void addRequestResults(String refSubmitID) throws SOAPException {
        if( refSubmitID == null ) {
            throwInvalidInput("RefSubmitID in RequestMessage");
        }
        else if( this.refSubmitID == null ) {
            this.refSubmitID = refSubmitID;
            addChildElement("RefSubmitID", refSubmitID);
        }
        else {
            throwAlreadyBeenAdded("RefSubmitID");
        }
    }


    /**
     * to get a 'SubmitID' basic information of a RequestMessage
     *
     * @return a 'SubmitID' basic information string of a RequestMessage
     */
    public String getSubmitID() {
        return this.submitID;
    }

    /**
     * to get a 'TotalCount' basic information of a RequestMessage
     *
     * @return a 'TotalCount' basic information string of a RequestMessage
     */
    public String getTotalCount() {
        return this.totalCount;
    }

    /**
     * to get a 'ReferenceID' basic information of a RequestMessage
     *
     * @return a 'ReferenceID' basic information string of a RequestMessage
     */
    public String getReferenceID() {
        return this.referenceID;
    }


    /**
     * to get a 'ResultID' basic information of a RequestMessage
     *
     * @return a 'ResultID' basic information string of a RequestMessage
     */
    public String getResultID() {
        return this.resultID;
    }


    /**
     * to get a 'RefSubmitID' basic information of a RequestMessage
     *
     * @return a 'RefSubmitID' basic information string of a RequestMessage
     */
    public String getRefSubmitID() {
        return this.refSubmitID;
    }


    /**
     * to get a string representation of a RequestMessage
     *
     * @return a string representation of a RequestMessage
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("SubmitID").append("=");
        sb.append(submitID);
        sb.append("\n");

        sb.append("TotalCount").append("=");
        sb.append(totalCount);
        sb.append("\n");

        sb.append("ReferenceID").append("=");
        sb.append(referenceID);
        sb.append("\n");

        sb.append("ResultID").append("=");
        sb.append(resultID);
        sb.append("\n");

        sb.append("RefSubmitID").append("=");
        sb.append(refSubmitID);
        sb.append("\n");

        return sb.toString();
    }
}
