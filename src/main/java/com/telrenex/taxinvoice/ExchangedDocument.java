package com.telrenex.taxinvoice;

import com.telrenex.soap.util.DateTimeFormatter;

import java.math.BigDecimal;
import java.util.Date;

import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.ExchangedDocumentType;

/**
 *  <p>전자세금계산서 문서 정보</p>
 *  
 */
public class ExchangedDocument extends TaxInvoiceElement {
	private ExchangedDocumentType exchangedDocumentType = null;
	
	/**
	 * <p>데이터 생성</p>
	 * 
	 * @param exchangedDocumentType
	 */
	public ExchangedDocument(ExchangedDocumentType exchangedDocumentType) {
		this.exchangedDocumentType = exchangedDocumentType;
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param issueDateTime 작성일시
	 */
	public void add(String issueDateTime) throws TaxInvoiceElementException {
		add(null, issueDateTime, null);
	}
	
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param id  문서번호
	 * @param issueDateTime 작성일시
	 * @param refDocId 참조문서번호
	 */
	public void add(String id, String issueDateTime, String refDocId) throws TaxInvoiceElementException {
		if( issueDateTime == null ) throwInvalidInput("IssueDateTime");

		if( id != null ) 
			exchangedDocumentType.addNewID().setStringValue(id);
		exchangedDocumentType.setIssueDateTime(new BigDecimal(issueDateTime));
		if( refDocId != null )
			exchangedDocumentType.addNewReferencedDocument().setID(refDocId);
	}
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param issueDateTime 작성일시
	 */
	public void add(Date issueDateTime) throws TaxInvoiceElementException {
		add(null, issueDateTime, null);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param id  문서번호
	 * @param issueDateTime 작성일시
	 * @param refDocId 참조문서번호
	 */
	public void add(String id, Date issueDateTime, String refDocId) throws TaxInvoiceElementException {
		String date = null;
		if( issueDateTime != null )
			date = DateTimeFormatter.getInstance().formatDateTime(issueDateTime);

		add(id, date, refDocId);
	}
	
	
	/**
	 * <p>문서번호</p>
	 * 
	 * @return 문서번호 값
	 */
	public String getId() {
		return exchangedDocumentType.getID() == null ? null : exchangedDocumentType.getID().getStringValue();
	}
	
	/**
	 * <p>작성일시</p>
	 * 
	 * @return 작성일시
	 */
	public String getIssueDateTime() {
		return exchangedDocumentType.getIssueDateTime() == null ? null : exchangedDocumentType.getIssueDateTime().toString();
	}

	/**
	 * <p>참조문서번호</p>
	 * 
	 * @return 참조문서번호
	 */
	public String getRefDocId() {
		return exchangedDocumentType.getReferencedDocument() == null ? null : exchangedDocumentType.getReferencedDocument().getID();
	}
}
