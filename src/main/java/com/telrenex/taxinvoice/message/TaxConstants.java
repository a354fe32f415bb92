/*
 * Holds the string constants for tax invoice messages: the namespace prefix and URI, MIME header
 * names and values, multipart content types, XML element and attribute names, action URIs, an
 * endpoint address and error codes. The class has no methods or state, and every field is a public
 * static final String, so values are compile-time constants.
 */
package com.telrenex.taxinvoice.message;

public class TaxConstants {

  // -- Namespace
public static final String NS_PREFIX_TAX_INVOICE = "kec";
/**
 * Goes with the prefix above; each ACTION_ URI further down is this URI followed by the operation
 * name.
 */
public static final String NS_URI_TAX_INVOICE
    = "http://www.kec.or.kr/standard/Tax/";

  // -- MIME
public static final String CONTENT_ID                    = "Content-ID";
public static final String CONTENT_TYPE                  = "Content-Type";
public static final String CONTENT_LENGTH                = "Content-Length";
public static final String CONTENT_TRANSFER_ENCODING     = "Content-Transfer-Encoding";
/**
 * Value of the Content-Transfer-Encoding header for a base64 part;
 * DEFAULT_CONTENT_TRANSFER_ENCODING below is the binary alternative.
 */
public static final String CONTENT_TRANSFER_ENCODING_B64 = "base64";
public static final String DEFAULT_CONTENT_TRANSFER_ENCODING = "binary";

/**
 * In MIME, a part delimiter is this prefix plus the boundary string, and the closing delimiter
 * adds the prefix again after the boundary.
 */
public static final String MIME_BOUNDARY_PREFIX = "--";
public static final String TEXT_XML_TYPE        = "text/xml";
/**
 * Parameter name, not a value; joined with the two neighbouring constants it forms a header value
 * such as text/xml; charset=utf-8.
 */
public static final String CHARACTER_SET        = "charset";
public static final String CHARACTER_ENCODING   = "utf-8";
/**
 * MIME header lines and the blank line ending a part's headers are separated by CR LF, not by a
 * bare newline.
 */
public static final String CRLF                 = "\r\n";

public static final String TIME_ZONE                = "GMT";

// -- Multipart
public static final String START                    = "start";
/**
 * Content types for multipart parts: serialized binary data, XML, and base64 text.
 */
public static final String SERIALIZABLE_OBJECT      = "application/octet-stream";
public static final String XML_OBJECT               = "application/xml";
public static final String BASE64_OBJECT            = "application/base64";

// -- Element/Document structure
public static final String ATTRIBUTE_SCHEMA_LOCATION                = "schemaLocation";

public static final String ELEMENT_MESSAGE_HEADER                   = "MessageHeader";
public static final String ELEMENT_VERSION                          = "Version";
/**
 * The value carried in the Version element, not an element name.
 */
public static final String VERSION                                  = "3.0";
public static final String ELEMENT_FROM                             = "From";
public static final String ELEMENT_TO                               = "To";
public static final String ELEMENT_PARTY_ID                         = "PartyID";
public static final String ELEMENT_PARTY_NAME                       = "PartyName";
public static final String ELEMENT_REPLY_TO                         = "ReplyTo";
public static final String ELEMENT_OPERATION_TYPE                   = "OperationType";
public static final String ELEMENT_MESSAGE_TYPE                     = "MessageType";
public static final String ELEMENT_TIMESTAMP                        = "TimeStamp";

public static final String ELEMENT_REQUEST_MESSAGE                  = "RequestMessage";
/**
 * Same value as ELEMENT_REQUEST_MESSAGE, so the two constants compare equal and cannot tell a
 * certificate request element from a plain one by name.
 */
public static final String ELEMENT_CERTIFICATE_REQUEST_MESSAGE      = "RequestMessage";
public static final String ELEMENT_SUBMIT_ID                        = "SubmitID";
public static final String ELEMENT_TOTAL_COUNT                      = "TotalCount";
public static final String ELEMENT_REFERENCE_ID                     = "ReferenceID";
public static final String ELEMENT_RESULT_ID                        = "ResultID";

public static final String ELEMENT_RESPONSE_MESSAGE                 = "ResponseMessage";
/**
 * Same value as ELEMENT_RESPONSE_MESSAGE, with the same effect for responses.
 */
public static final String ELEMENT_CERTIFICATE_RESPONSE_MESSAGE     = "ResponseMessage";
public static final String ELEMENT_REF_SUBMIT_ID                    = "RefSubmitID";
public static final String ELEMENT_REF_RESULT_ID                    = "RefResultID";

public static final String ELEMENT_BUSN_ID                          = "BusnID";
public static final String ELEMENT_BUSN_CRFC_NO                     = "BusnCrfcNo";
public static final String ELEMENT_FILE_TYPE                        = "FileType";
public static final String ELEMENT_LAST_MODIFIED                    = "LastModified";

/**
 * Scheme for referencing a MIME part by its Content-ID: an id of abc gives the reference cid:abc.
 */
public static final String HREF_PREFIX                              = "cid:";

// -- Actions
public static final String ACTION_TAX_INVOICE_SUBMIT                = "http://www.kec.or.kr/standard/Tax/TaxInvoiceSubmit";
public static final String ACTION_TAX_INVOICE_RECV_ACK               = "http://www.kec.or.kr/standard/Tax/TaxInvoiceRecvAck";
public static final String ACTION_RESULTS_SUBMIT                    = "http://www.kec.or.kr/standard/Tax/ResultsSubmit";
public static final String ACTION_RESULTS_RECV_ACK                  = "http://www.kec.or.kr/standard/Tax/ResultsRecvAck";
public static final String ACTION_RESULTS_REQ_SUBMIT                = "http://www.kec.or.kr/standard/Tax/ResultsReqSubmit";
public static final String ACTION_RESULTS_REQ_RECV_ACK              = "http://www.kec.or.kr/standard/Tax/ResultsReqRecvAck";

public static final String ETAX_ENDPOINT                            = "http://nts.go.kr/8080/eTaxService";

public static final String ELEMENT_WSA_ADDRESSING                   = "WsaAddressing";
public static final String ELEMENT_ID                               = "Id";

// -- Error codes
public static final String WSM001                   = "WSM001";
public static final String WSM002                   = "WSM002";
public static final String WSM003                   = "WSM003";
public static final String VersionMismatch          = "VersionMismatch";
public static final String MustUnderstand           = "MustUnderstand";
public static final String DataEncodingUnknown      = "DataEncodingUnknown";
public static final String InvalidSOAPHeader        = "InvalidSOAPHeader";
public static final String InvalidSOAPBody          = "InvalidSOAPBody";
public static final String UnknwonSender            = "UnknwonSender";
public static final String InvalidSignature          = "InvalidSignature";

}
