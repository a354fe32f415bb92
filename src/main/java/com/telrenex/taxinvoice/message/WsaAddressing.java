/*
 * Builds and reads the WS-Addressing header of a SOAP envelope. An instance is made either with
 * the all-values constructor or with the envelope-only constructor followed by the add methods;
 * each add records its value in a field and appends a matching wsa element to the envelope's
 * header. The header-reading constructor instead fills the fields from elements already present.
 * The fields also record what has been added, so MessageID, RelatesTo, To, Action and From refuse
 * a second value, while ReplyTo and FaultTo skip it quietly. Validation problems surface as
 * SOAPValidationException through the throw helpers.
 */
package com.telrenex.taxinvoice.message;

import com.telrenex.soap.SOAPValidationException;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

/**
 * WS-Addressing 헤더 정보를 포함하고 있다.
 */
public class WsaAddressing {
    
    /**
     * Envelope used by every method: names are created through it and header elements are appended
     * to its header.
     */
    private SOAPEnvelope soapEnvelope;

    /** 메시지 식별자(필수). */
    private String messageId;
    /** 요청 메시지의 MessageID 값을 가진다. */
    private String relatesTo;
    /** 요청 메시지와 응답 메시지와의 관계를 나타내는 속성 */
    private String relationshipType;
    /** 메시지의 최종적인 수신지 엔드포인트 URI(필수) */
    private String to;
    /** 메시지 처리를 위하여 의미하는 동작을 식별하는 URI(필수) */
    private String action;
    /** 메시지 송신자 */
    private String from;
    /** 응답메시지의 수신 엔드포인트 */
    private String replyTo;
    /** Fault메시지의 수신 엔드포인트 */
    private String faultTo;
    
    /** <code>WsaAddressing</code>을 생성한다. 이때 SOAP Envelope을 요구하며 wsa라는 prefix를 갖는 WS-Addressing 네임스페이스를 등록한다. 
     *
     * @param soapEnvelope
     * @param messageId
     * @param relatesTo
     * @param relationshipType
     * @param to
     * @param action
     * @param from
     * @param replyTo
     * @param faultTo
     * @throws SOAPException
     */
    public WsaAddressing(SOAPEnvelope soapEnvelope, String messageId, String relatesTo, String relationshipType, String to, String action, String from, String replyTo, String faultTo) throws SOAPException {

        // The wsa namespace is declared on the envelope once, before any header element is added.
        this.soapEnvelope = soapEnvelope;
        this.soapEnvelope.addNamespaceDeclaration(WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);

        // MessageID, To and Action are required, and a null value for any of them throws at once,
        // so no later steps run. Elements already appended, such as MessageID when To is null,
        // stay in the header. Elements are appended in the order of these steps: MessageID,
        // RelatesTo, To, Action, From, ReplyTo, FaultTo.
        if(messageId != null) {
            addMessageId(messageId);
        } else {
            throwInvalidInput(WsaConstants.ELEMENT_MESSAGE_ID);
        }
        if(relatesTo != null) {
            // relationshipType is used only when relatesTo is present; a relationshipType given
            // without relatesTo is dropped.
            addRelatesTo(relatesTo, relationshipType);
        }
        if(to != null) {
            addTo(to);
        } else {
            throwInvalidInput(WsaConstants.ELEMENT_TO);
        }
        if(action != null) {
            addAction(action);
        } else {
            throwInvalidInput(WsaConstants.ELEMENT_ACTION);
        }
        if(from != null) {
            addFrom(from);
        }
        if(replyTo != null) {
            addReplyTo(replyTo);
        }
        if(faultTo != null) {
            addFalutTo(faultTo);
        }
    }

    /** <code>WsaAddressing</code>을 생성한다. 이때 SOAP Envelope을 요구하며 wsa라는 prefix를 갖는 WS-Addressing 네임스페이스를 등록한다. 
     *
     * @param soapEnvelope
     * @throws SOAPException
     */
    public WsaAddressing(SOAPEnvelope soapEnvelope) throws SOAPException {
        
        this.soapEnvelope = soapEnvelope;
        this.soapEnvelope.addNamespaceDeclaration(WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);

        // Null fields mark each element as not yet added, which lets each add method be called
        // once; relationshipType keeps its default of null.
        this.messageId = null;
        this.relatesTo = null;
        this.to = null;
        this.action = null;
        this.from = null;
        this.replyTo = null;
        this.faultTo = null;
    }
    
    /** <code>WsaAddressing</code>을 생성한다. 이때 SOAP Envelope과 SOAP Header를 요구하며 SOAP Header에서 WS-Addressing 요소들을 읽어 들인다. 
     *
     * @param soapEnvelope
     * @param soapHeader
     * @throws SOAPException
     */
    public WsaAddressing(SOAPEnvelope soapEnvelope, SOAPHeader soapHeader) throws SOAPException {
        // This constructor only reads. It declares no namespace and adds no elements, so on an
        // instance built here any add method for a value already read throws (MessageID,
        // RelatesTo, To, Action, From) or skips (ReplyTo, FaultTo).
        this.soapEnvelope = soapEnvelope;
        
        // Elements are matched by local name and the wsa namespace URI. Only the first matching
        // child is read, and further elements with the same name are ignored.
        Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_MESSAGE_ID, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        Iterator childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.messageId = soapElement.getValue();
        } else {
            // A header without MessageID, To or Action fails construction; missing optional
            // elements leave their fields null.
            throwMissing(WsaConstants.ELEMENT_MESSAGE_ID);
        }
        name = this.soapEnvelope.createName(WsaConstants.ELEMENT_RELATES_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.relatesTo = soapElement.getValue();

            // RelationshipType is read as a wsa-namespaced attribute of the first RelatesTo
            // element, and only when that element exists.
            name = this.soapEnvelope.createName(WsaConstants.ELEMENT_RELATES_TO_RELATIONSHIP_TYPE, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
            this.relationshipType = soapElement.getAttributeValue(name);
        }
        name = this.soapEnvelope.createName(WsaConstants.ELEMENT_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.to = soapElement.getValue();
        } else {
            throwMissing(WsaConstants.ELEMENT_TO);
        }
        name = this.soapEnvelope.createName(WsaConstants.ELEMENT_ACTION, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.action = soapElement.getValue();
        } else {
            throwMissing(WsaConstants.ELEMENT_ACTION);
        }

        name = this.soapEnvelope.createName(WsaConstants.ELEMENT_FROM, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.from = soapElement.getValue();
        }

        name = this.soapEnvelope.createName(WsaConstants.ELEMENT_REPLY_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.replyTo = soapElement.getValue();
        }
        name = this.soapEnvelope.createName(WsaConstants.ELEMENT_FAULT_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        childElements = soapHeader.getChildElements(name);
        if(childElements.hasNext()) {
            SOAPElement soapElement = (SOAPElement)childElements.next();
            this.faultTo = soapElement.getValue();
        }
    }
    
    /** MessageID 요소를 추가한다. 
     *
     * @throws SOAPException
     */
    public void addMessageId(String messageId) throws SOAPException {
        // The throw helper always throws, so nothing below runs for null input.
        if(messageId == null) {
            throwInvalidInput(WsaConstants.ELEMENT_MESSAGE_ID);
        }
        // The field is assigned before the element is created, so if createName or
        // addHeaderElement fails the field stays set and a retry reports already set.
        if(this.messageId == null) {
            this.messageId = messageId;
        } else {
            throwAlreadyBeenSet(WsaConstants.ELEMENT_MESSAGE_ID);
        }
        // The element is appended to the end of the current header, so the order of add calls
        // decides the order of elements in the header.
        Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_MESSAGE_ID, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
        soapElement.setValue(messageId);
    }

    /** RelatesTo 요소를 추가한다. 
     * @param relatesTo
     * @param relationshipType
     * @throws SOAPException
     */
    public void addRelatesTo(String relatesTo, String relationshipType) throws SOAPException {
        if(relatesTo == null) {
            throwInvalidInput(WsaConstants.ELEMENT_RELATES_TO);
        }
        // Throws on a second call even when the earlier call set no RelationshipType, so the
        // attribute cannot be added later.
        if(this.relatesTo == null) {
        	this.relatesTo = relatesTo;
        } else {
        	throwAlreadyBeenSet(WsaConstants.ELEMENT_RELATES_TO);
        }
        Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_RELATES_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
        soapElement.setValue(relatesTo);

        // The attribute goes on the same RelatesTo element; a null relationshipType leaves the
        // attribute off and the field unchanged.
        if(relationshipType != null) {
            this.relationshipType = relationshipType;
            name = this.soapEnvelope.createName(WsaConstants.ELEMENT_RELATES_TO_RELATIONSHIP_TYPE, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
            soapElement.addAttribute(name, relationshipType);
        }
    }

    /** To 요소를 추가한다. 
     *
     * @throws SOAPException
     */
    public void addTo(String to) throws SOAPException {
        // Same pattern as addMessageId: null input throws, and a second call throws already set.
        if(to == null) {
            throwInvalidInput(WsaConstants.ELEMENT_TO);
        }
        if(this.to == null) {
            this.to = to;
        } else {
            throwAlreadyBeenSet(WsaConstants.ELEMENT_TO);
        }
        Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
        soapElement.setValue(to);
    }

    /** Action 요소를 추가한다. 
     *
     * @throws SOAPException
     */
    public void addAction(String action) throws SOAPException {
        // Same pattern as addMessageId: null input throws, and a second call throws already set.
        if(action == null) {
            throwInvalidInput(WsaConstants.ELEMENT_ACTION);
        }
        if(this.action == null) {
            this.action = action;
        } else {
            throwAlreadyBeenSet(WsaConstants.ELEMENT_ACTION);
        }
        Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_ACTION, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
        soapElement.setValue(action);
    }
    
    /** From 요소를 추가한다. 
     *
     * @throws SOAPException
     */
    public void addFrom(String from) throws SOAPException {
        // Same pattern as addMessageId: null input throws, and a second call throws already set.
        if(from == null) {
            throwInvalidInput(WsaConstants.ELEMENT_FROM);
        }
        if(this.from == null) {
            this.from = from;
        } else {
            throwAlreadyBeenSet(WsaConstants.ELEMENT_FROM);
        }
        Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_FROM, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
        SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
        soapElement.setValue(from);
    }
    
    /** ReplyTo 요소를 추가한다. 이미 설정되어 있으면 아무것도 하지 않는다.
     *
     * @throws SOAPException
     */
    public void addReplyTo(String replyTo) throws SOAPException {
        if(replyTo == null) {
            throwInvalidInput(WsaConstants.ELEMENT_REPLY_TO);
        }
        // Unlike the methods above, a second value is ignored without error, so the first value
        // and its single ReplyTo element remain.
        if(this.replyTo == null) {
            this.replyTo = replyTo;
            Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_REPLY_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
            SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
            soapElement.setValue(replyTo);
        }
    }
    
    /** FaultTo 요소를 추가한다. 이미 설정되어 있으면 아무것도 하지 않는다.
     *
     * @throws SOAPException
     */
    public void addFalutTo(String faultTo) throws SOAPException {
        if(faultTo == null) {
            throwInvalidInput(WsaConstants.ELEMENT_FAULT_TO);
        }
        // A second value is ignored without error, so only one FaultTo element is ever added by
        // this object.
        if(this.faultTo == null) {
            this.faultTo = faultTo;
            Name name = this.soapEnvelope.createName(WsaConstants.ELEMENT_FAULT_TO, WsaConstants.NS_PREFIX_WSA, WsaConstants.NS_URI_WSA);
            SOAPElement soapElement = this.soapEnvelope.getHeader().addHeaderElement(name);
            soapElement.setValue(faultTo);
        }
    }
    
    /**
     * Getters return recorded values; null means the element was neither added nor found in the
     * header.
     */
    public String getMessageId() {
        return this.messageId;
    }
    
    public String getRelatesTo() {
        return this.relatesTo;
    }
    
    public String getRelationshipType() {
        return this.relationshipType;
    }
    
    public String getTo() {
        return this.to;
    }
    
    public String getAction() {
        return this.action;
    }
    
    public String getFrom() {
        return this.from;
    }
    
    public String getReplyTo() {
        return this.replyTo;
    }
    
    public String getFaultTo() {
        return this.faultTo;
    }
    
    public String toString() {
        // Writes one name=value line per field in fixed order, each ending with a newline. Null
        // fields print as the text null, e.g. a message with no RelatesTo yields the line
        // RelatesTo=null.
        StringBuffer stringBuffer = new StringBuffer();
        
        stringBuffer.append(WsaConstants.ELEMENT_MESSAGE_ID).append("=");
        stringBuffer.append(this.messageId);
        stringBuffer.append("\n");
        
        stringBuffer.append(WsaConstants.ELEMENT_RELATES_TO).append("=");
        stringBuffer.append(this.relatesTo);
        stringBuffer.append("\n");
        
        stringBuffer.append(WsaConstants.ELEMENT_RELATES_TO_RELATIONSHIP_TYPE).append("=");
        stringBuffer.append(this.relationshipType);
        stringBuffer.append("\n");

        stringBuffer.append(WsaConstants.ELEMENT_TO).append("=");
        stringBuffer.append(this.to);
        stringBuffer.append("\n");
        
        stringBuffer.append(WsaConstants.ELEMENT_ACTION).append("=");
        stringBuffer.append(this.action);
        stringBuffer.append("\n");
        
        stringBuffer.append(WsaConstants.ELEMENT_FROM).append("=");
        stringBuffer.append(this.from);
        stringBuffer.append("\n");
        
        stringBuffer.append(WsaConstants.ELEMENT_REPLY_TO).append("=");
        stringBuffer.append(this.replyTo);
        stringBuffer.append("\n");
        
        stringBuffer.append(WsaConstants.ELEMENT_FAULT_TO).append("=");
        stringBuffer.append(this.faultTo);
        stringBuffer.append("\n");
        
        return stringBuffer.toString();
    }
    
    /**
     * Each helper always throws and never returns, and the callers rely on this to stop before
     * touching fields or the header.
     */
    public void throwAlreadyBeenSet(String nodeName) throws SOAPException {
        throw new SOAPValidationException("Client", nodeName + " element in WsaAddressing has already been set.");
    }
    
    public void throwMissing(String nodeName) throws SOAPException {
        throw new SOAPValidationException("Client", "Missing " + nodeName + " element in WsaAddressing.");
    }
    
    public void throwInvalidInput(String input) throws SOAPException {
        throw new SOAPValidationException("Client", "Invalid Input = " + input + " in WsaAddressing.");
    }
    
    public void throwMoreThanOne(String nodeName) throws SOAPException {
        throw new SOAPValidationException("Client", "More than one " + nodeName + " element in WsaAddressing.");
    }
}
