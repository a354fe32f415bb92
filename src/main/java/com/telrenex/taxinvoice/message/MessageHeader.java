package com.telrenex.taxinvoice.message;

import com.telrenex.soap.ExtensionElement;
import com.telrenex.soap.ExtensionElementImpl;
import com.telrenex.soap.HeaderElement;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

/**
 * This is a class for MessageHeader Extension Element of TaxInvoice SOAP Message.
 * MessageHeader Element has basic information of the message.
 */
public class MessageHeader extends HeaderElement {
    // basic informations of a MessageHeader
    private ExtensionElement fromElement = null;
    /**
     * Each field doubles as an "already added" flag. Null means the matching child or attribute
     * has not been set yet, so each add or set method succeeds once per instance.
     */
    private String id = null;
    private String version = null;
    private String fromPartyId = null;
    private String fromPartyName = null;
    private ExtensionElement toElement = null;
    private String toPartyId = null;
    private String toPartyName = null;
    private String replyTo = null;
    private String operationType = null;
    private String messageType = null;
    private String timestamp = null;


    /**
     * Constructs a MessageHeader object.
     */
    MessageHeader(SOAPEnvelope soapEnvelope) throws SOAPException {
        super(soapEnvelope, "MessageHeader", "kec", "http://www.kec.or.kr/standard/Tax/");
        // Declares the kec prefix on the envelope itself. The parsing constructor below does not
        // do this.
        this.soapEnvelope.addNamespaceDeclaration("kec", "http://www.kec.or.kr/standard/Tax/");

        this.id = null;
        this.version = null;
        this.fromElement = null;
        this.fromPartyId = null;
        this.fromPartyName = null;
        this.toElement = null;
        this.toPartyId = null;
        this.toPartyName = null;
        this.replyTo = null;
        this.operationType = null;
        this.messageType = null;
        this.timestamp = null;
    }

    /**
     * Constructs a MessageHeader object.
     */
    MessageHeader(SOAPEnvelope soapEnvelope, String fromPartyId, String fromPartyName, String toPartyId, String toPartyName, String replyTo, String operationType, String messageType, String timestamp) throws SOAPException {
        super(soapEnvelope, "MessageHeader", "kec", "http://www.kec.or.kr/standard/Tax/");
        this.soapEnvelope.addNamespaceDeclaration("kec", "http://www.kec.or.kr/standard/Tax/");

        // set version
        this.version = TaxConstants.VERSION;
        // Version is written first. The other children follow in the order of the checks below, so
        // document order is Version, From, To, ReplyTo, OperationType, MessageType, TimeStamp.
        addChildElement("Version", this.version);

        // When both From values are null, the PartyID message is the one reported. The same holds
        // for To below.
        if( fromPartyId != null && fromPartyName != null ) {
            addFrom(fromPartyId, fromPartyName);
        }
        else if( fromPartyId == null ) {
            throwInvalidInput("From.PartyID in MessageHeader");
        }
        else if( fromPartyName == null ) {
            throwInvalidInput("From.PartyName in MessageHeader");
        }

        if( toPartyId != null && toPartyName != null ) {
            addTo(toPartyId, toPartyName);
        }
        else if( toPartyId == null ) {
            throwInvalidInput("To.PartyID in MessageHeader");
        }
        else if( toPartyName == null ) {
            throwInvalidInput("To.PartyName in MessageHeader");
        }

        // ReplyTo is the only optional value, and a null here just leaves no ReplyTo child. Any
        // other null throws, after the children already added above are in place.
        if( replyTo != null ) {
            setReplyTo(replyTo);
        }

        if( operationType != null ) {
            setOperationType(operationType);
        }
        else {
            throwInvalidInput("OperationType in MessageHeader");
        }

        if( messageType != null ) {
            setMessageType(messageType);
        }
        else {
            throwInvalidInput("MessageType in MessageHeader");
        }

        if( timestamp != null ) {
            setTimestamp(timestamp);
        }
        else {
            throwInvalidInput("TimeStamp in MessageHeader");
        }
    }

    /**
     * Constructs a MessageHeader object.
     */
    MessageHeader(SOAPEnvelope soapEnvelope, SOAPElement soapElement) throws SOAPException {
        super(soapEnvelope, soapElement);

        Iterator iterator = null;

        // get a 'Id' attribute of a MessageHeader element
        this.id = getAttributeValue("Id", 
                                    "wsu",
                                    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");

        // get MessageHeader.Version element
        iterator = getChildElements("Version");
        // Children are read in a fixed order, and the first missing required one throws. A message
        // missing several elements therefore reports only the first. Only the first child of each
        // name is read, and duplicates are ignored.
        if( iterator.hasNext() )
            this.version = ((SOAPElement)iterator.next()).getValue();
        else
            throwMissing("MessageHeader.Version");

        // get MessageHeader.From element
        iterator = getChildElements("From");
        if( iterator.hasNext() ) {
            // The From element is kept so that addFrom sees From as already present on a parsed
            // header and throws.
            fromElement = new ExtensionElementImpl(soapEnvelope, (SOAPElement)iterator.next());

            // get MessageHeader.From.PartyID element
            iterator = fromElement.getChildElements("PartyID");
            if( iterator.hasNext() ) {
                this.fromPartyId = ((SOAPElement)iterator.next()).getValue();
            }
            else {
                throwMissing("MessageHeader.From.PartyID");
            }

            // get MessageHeader.From.PartyName element
            iterator = fromElement.getChildElements("PartyName");
            if( iterator.hasNext() ) {
                this.fromPartyName = ((SOAPElement)iterator.next()).getValue();
            }
            else {
                throwMissing("MessageHeader.From.PartyName");
            }
        }
        else {
            throwMissing("MessageHeader.From");
        }

        // get MessageHeader.To element
        iterator = getChildElements("To");
        if( iterator.hasNext() ) {
            toElement = new ExtensionElementImpl(soapEnvelope, (SOAPElement)iterator.next());

            // get MessageHeader.To.PartyID element
            iterator = toElement.getChildElements("PartyID");
            if( iterator.hasNext() ) {
                this.toPartyId = ((SOAPElement)iterator.next()).getValue();
            }
            else {
                throwMissing("MessageHeader.To.PartyID");
            }

            // get MessageHeader.To.PartyName element
            iterator = toElement.getChildElements("PartyName");
            if( iterator.hasNext() ) {
                this.toPartyName = ((SOAPElement)iterator.next()).getValue();
            }
            else {
                throwMissing("MessageHeader.To.PartyName");
            }
        }
        else {
            throwMissing("MessageHeader.To");
        }

        // get MessageHeader.ReplyTo element
        iterator = getChildElements("ReplyTo");
        // ReplyTo may be absent. replyTo then stays null, and setReplyTo can still add it.
        if( iterator.hasNext() )
            this.replyTo = ((SOAPElement)iterator.next()).getValue();

        // get MessageHeader.OperationType element
        iterator = getChildElements("OperationType");
        if( iterator.hasNext() )
            this.operationType = ((SOAPElement)iterator.next()).getValue();
        else {
            throwMissing("MessageHeader.OperationType");
        }

        // get MessageHeader.MessageType element
        iterator = getChildElements("MessageType");
        if( iterator.hasNext() )
            this.messageType = ((SOAPElement)iterator.next()).getValue();
        else {
            throwMissing("MessageHeader.MessageType");
        }

        // get MessageHeader.TimeStamp element
        iterator = getChildElements("TimeStamp");
        if( iterator.hasNext() )
            this.timestamp = ((SOAPElement)iterator.next()).getValue();
        else {
            throwMissing("MessageHeader.TimeStamp");
        }
    }


    /**
     * to add a 'Version' basic information to a MessageHeader
     */
    public void addVersion() throws SOAPException {
        if( this.version == null ) {
            // The field-taking constructor sets version, and the parsing constructor throws
            // without one. So this succeeds only on a header built with the envelope-only
            // constructor.
            this.version = TaxConstants.VERSION;
            addChildElement("Version", TaxConstants.VERSION);
        }
        else {
            throwAlreadyBeenAdded("Version in MessageHeader");
        }
    }

    /**
     * to get a 'Version' basic information of a MessageHeader
     *
     * @return a 'Version' basic information string of a MessageHeader
     */
    public String getVersion() {
        return this.version;
    }


    /**
     * to add a 'From' basic information to a MessageHeader
     *
     * @param id      PartyID of 'From' basic information
     * @param name    PartyName of 'From' basic information
     */
    public void addFrom(String id, String name) throws SOAPException {
        // Both arguments are checked before anything is added, so a null never leaves an empty
        // From element behind.
        if( id == null ) throwInvalidInput("From.PartyID");
        if( name == null ) throwInvalidInput("From.PartyName");

        // On a header built with From values or parsed from a message, fromElement is already set
        // and this throws.
        if( this.fromElement == null ) {
            this.fromElement = addChildElement("From");

            // PartyID and PartyName are only ever written together with a newly created From
            // element.
            if( this.fromPartyId == null ) {
                this.fromPartyId = id;
                this.fromElement.addChildElement("PartyID", id);
            }
            else {
                throwAlreadyBeenAdded("From.PartyID in MessageHeader");
            }

            if( this.fromPartyName == null ) {
                this.fromPartyName = name;
                this.fromElement.addChildElement("PartyName", name);
            }
            else {
                throwAlreadyBeenAdded("From.PartyName in MessageHeader");
            }
        }
        else {
            throwAlreadyBeenAdded("From in MessageHeader");
        }
    }

    /**
     * to get PartyID of a 'From' basic information of a MessageHeader
     *
     * @return PartyID of 'From' basic information
     */
    public String getFromPartyId() {
        return this.fromPartyId;
    }

    /**
     * to get PartyName of a 'From' basic information of a MessageHeader
     *
     * @return PartyName of 'From' basic information
     */
    public String getFromPartyName() {
        return this.fromPartyName;
    }


    /**
     * to add a 'To' basic information to a MessageHeader
     *
     * @param id      PartyID of 'To' basic information
     * @param name    PartyName of 'To' basic information
     */
    public void addTo(String id, String name) throws SOAPException {
        // Same checks and order as addFrom, applied to To.
        if( id == null ) throwInvalidInput("To.PartyID");
        if( name == null ) throwInvalidInput("To.PartyName");

        if( this.toElement == null ) {
            this.toElement = addChildElement("To");

            if( this.toPartyId == null ) {
                this.toPartyId = id;
                this.toElement.addChildElement("PartyID", id);
            }
            else {
                throwAlreadyBeenAdded("To.PartyID in MessageHeader");
            }

            if( this.toPartyName == null ) {
                this.toPartyName = name;
                this.toElement.addChildElement("PartyName", name);
            }
            else {
                throwAlreadyBeenAdded("To.PartyName in MessageHeader");
            }
        }
        else {
            throwAlreadyBeenAdded("To in MessageHeader");
        }
    }

    /**
     * to get PartyID of a 'To' basic information of a MessageHeader
     *
     * @return PartyID of 'To' basic information
     */
    public String getToPartyId() {
        return this.toPartyId;
    }

    /**
     * to get PartyName of a 'To' basic information of a MessageHeader
     *
     * @return PartyName of 'To' basic information
     */
    public String getToPartyName() {
        return this.toPartyName;
    }


    /**
     * to add a 'ReplyTo' basic information to a MessageHeader
     *
     * @param replyTo    a 'ReplyTo' basic information of a MessageHeader
     */
    public void setReplyTo(String replyTo) throws SOAPException {
        // ReplyTo, OperationType, MessageType and TimeStamp follow the same set-once rule. Null
        // input throws, a second value throws, and the field and its child element are set
        // together.
        if( replyTo == null ) {
            throwInvalidInput("MessageHeader.ReplyTo");
        }
        else if( this.replyTo == null ) {
            this.replyTo = replyTo;
            addChildElement("ReplyTo", replyTo);
        }
        else {
            throwAlreadyBeenAdded("ReplyTo in MessageHeader");
        }
    }

    /**
     * to get a 'ReplyTo' basic information of a MessageHeader
     *
     * @return a 'ReplyTo' basic information of a MessageHeader
     */
    public String getReplyTo() {
        return this.replyTo;
    }


    /**
     * to add a 'OperationType' basic information to a MessageHeader
     *
     * @param operationType    a 'OperationType' basic information of a MessageHeader
     */
    public void setOperationType(String operationType) throws SOAPException {
        if( operationType == null ) {
            throwInvalidInput("MessageHeader.OperationType");
        }
        else if( this.operationType == null ) {
            this.operationType = operationType;
            addChildElement("OperationType", operationType);
        }
        else {
            throwAlreadyBeenAdded("OperationType in MessageHeader");
        }
    }

    /**
     * to get a 'OperationType' basic information of a MessageHeader
     *
     * @return a 'OperationType' basic information of a MessageHeader
     */
    public String getOperationType() {
        return this.operationType;
    }


    /**
     * to add a 'MessageType' basic information to a MessageHeader
     *
     * @param messageType    a 'MessageType' basic information of a MessageHeader
     */
    public void setMessageType(String messageType) throws SOAPException {
        if( messageType == null ) {
            throwInvalidInput("MessageHeader.MessageType");
        }
        else if( this.messageType == null ) {
            this.messageType = messageType;
            addChildElement("MessageType", messageType);
        }
        else {
            throwAlreadyBeenAdded("MessageType in MessageHeader");
        }
    }

    /**
     * to get a 'MessageType' basic information of a MessageHeader
     *
     * @return a 'MessageType' basic information of a MessageHeader
     */
    public String getMessageType() {
        return this.messageType;
    }


    /**
     * to add a 'Timestamp' basic information to a MessageHeader
     *
     * @param timestamp    a 'Timestamp' basic information of a MessageHeader
     */
    public void setTimestamp(String timestamp) throws SOAPException {
        if( timestamp == null ) {
            throwInvalidInput("MessageHeader.TimeStamp");
        }
        else if( this.timestamp == null ) {
            this.timestamp = timestamp;
            addChildElement("TimeStamp", timestamp);
        }
        else {
            throwAlreadyBeenAdded("TimeStamp in MessageHeader");
        }
    }

    /**
     * to get a 'Timestamp' basic information of a MessageHeader
     *
     * @return a 'Timestamp' basic information of a MessageHeader
     */
    public String getTimestamp() {
        return this.timestamp;
    }


    /**
     * to add an 'Id' attribute of a MessageHeader element
     */
    public void addId() throws SOAPException {
        if( this.id == null ) {
            // This is a fixed value, so every MessageHeader given an Id gets "msgHeader". Unlike
            // addBodyId, a second call throws instead of being skipped.
            this.id = "msgHeader";
            addAttribute("Id", 
                         "wsu",
                         "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                         this.id);
        }
        else {
            throwAlreadyBeenAdded("Id in MessageHeader");
        }
    }

    /**
     * to get a 'Id' attribute of a MessageHeader element
     *
     * @return an 'Id' attribute of a MessageHeader element
     */
    public String getId() {
        return this.id;
    }


    /**
     * to get a string representation of a MessageHeader
     *
     * @return a string representation of a MessageHeader
     */
    public String toString() {
        // Absent values print as "null", and the Id attribute is not included.
        StringBuffer sb = new StringBuffer();

        sb.append("Version").append("=");
        sb.append(version);
        sb.append("\n");

        sb.append("From").append("\n");
        sb.append(" PartyID").append("=");
        sb.append(fromPartyId);
        sb.append("\n");

        sb.append(" PartyName").append("=");
        sb.append(fromPartyName);
        sb.append("\n");

        sb.append("To").append("\n");
        sb.append(" PartyID").append("=");
        sb.append(toPartyId);
        sb.append("\n");

        sb.append(" PartyName").append("=");
        sb.append(toPartyName);
        sb.append("\n");

        sb.append("ReplyTo").append("=");
        sb.append(replyTo);
        sb.append("\n");

        sb.append("OperationType").append("=");
        sb.append(operationType);
        sb.append("\n");

        sb.append("MessageType").append("=");
        sb.append(messageType);
        sb.append("\n");

        sb.append("TimeStamp").append("=");
        sb.append(timestamp);
        sb.append("\n");

        return sb.toString();
    }
}
