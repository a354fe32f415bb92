/*
 * Holds the wsa prefix, the WS-Addressing namespace URI and the local names used to build and look
 * up header elements and the RelatesTo attribute.
 */
package com.telrenex.taxinvoice.message;

public class WsaConstants {
    public static final String NS_PREFIX_WSA = "wsa";
    public static final String NS_URI_WSA = "http://www.w3.org/2005/08/addressing";
    public static final String ELEMENT_MESSAGE_ID = "MessageID";
    public static final String ELEMENT_RELATES_TO = "RelatesTo";
    /**
     * Used as an attribute name on the RelatesTo element, not as a separate header element.
     */
    public static final String ELEMENT_RELATES_TO_RELATIONSHIP_TYPE = "RelationshipType";
    public static final String ELEMENT_TO = "To";
    public static final String ELEMENT_REPLY_TO = "ReplyTo";
    public static final String ELEMENT_FROM = "From";
    public static final String ELEMENT_FAULT_TO = "FaultTo";
    public static final String ELEMENT_ACTION = "Action";
}
