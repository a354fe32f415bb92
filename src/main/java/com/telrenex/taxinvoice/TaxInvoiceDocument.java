package com.telrenex.taxinvoice;

import com.telrenex.soap.util.DateTimeFormatter;

import java.math.BigDecimal;
import java.util.Date;

import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.ReferencedImportDocumentType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocumentType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoicePeriodType;

/**
 *<pre>
 *	세금계산서 문서를 만들어준다.<br>
 *	본 클래스에서는 세금계산서 문서를 생성하기 위한 문서정보를 설정하는 역할을 한다.
 *</pre>
 */
public class TaxInvoiceDocument extends TaxInvoiceElement
{
	private TaxInvoiceDocumentType taxInvoiceDocumentType; 
	
	/**
	 * 전달받은 XmlBean을 문서정보 설정 대상으로 사용한다.
	 */
	public TaxInvoiceDocument(TaxInvoiceDocumentType taxInvoiceDocType)
	{
		this.taxInvoiceDocumentType = taxInvoiceDocType;
	}
	
	/**
	* <pre>
	* 세금계산서 문서정보를 설정하기 위해 사용된다.<br>
	* 작성일시(IssueDateTime)은 "yyyyMMddHHmmss"의 형태로 입력된다.<br>
	* XML의 구성은 다음과 같다.<br>
	* &lt;Document&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueID&gt;1234567890&lt;/IssueID&gt;<br>
	* 	&nbsp;&nbsp;&lt;TypeCode&gt;T1&lt;/TypeCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueDateTime&gt;20050101110000&lt;/IssueDateTime&gt;<br>
	* &lt;/Document&gt;
	*
	* @param issueId 세금계산서 고유번호,	필수.
	* @param typeCode 세금계산서종류, 필수.
	* @param issueDateTime 세금계산서 작성일시, 필수, 
	* @throws TaxInvoiceElementException 설정시 에러가 발생한 경우 Exception이 throw된다.
	* @see #getIssueId()
	* @see #getTypeCode()
	* @see #getIssueDateTime()
	*/
	public void add(String issueId, String typeCode, String issueDateTime) throws TaxInvoiceElementException {
		
		add(issueId, typeCode, null, issueDateTime, null, null);
	
	}

	/**
	* <pre>
	* 세금계산서 문서정보를 설정하기 위해 사용된다.<br>
	* 작성일시(IssueDateTime)을 java.util.Date의 타입으로 전달 받아서 다음과 같이 set된다.<br>
	* java.util.Date 형태의 작성일과 시간을 DateTimeFormatter로 변환한 후에 set한다.<br>
	* XML의 구성은 다음과 같다.<br>
	* &lt;Document&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueID&gt;1234567890&lt;/IssueID&gt;<br>
	* 	&nbsp;&nbsp;&lt;TypeCode&gt;T1&lt;/TypeCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueDateTime&gt;20050101110000&lt;/IssueDateTime&gt;<br>
	* &lt;/Document&gt;
	*
	* @param issueId 세금계산서 고유번호,	필수.
	* @param typeCode 세금계산서종류, 필수.
	* @param issueDateTime 세금계산서 작성일시, 필수, 
	* @throws TaxInvoiceElementException 설정시 에러가 발생한 경우 Exception이 throw된다.
	* @see #getIssueId()
	* @see #getTypeCode()
	* @see #getIssueDateTime()
	*/
	public void add(String issueId, String typeCode, Date issueDateTime) throws TaxInvoiceElementException {
		
		add(issueId, typeCode, null, issueDateTime, null, null);
	
	}


	/**
	* <pre>
	* 세금계산서 문서정보를 설정하기 위해 사용된다.<br>
	* 작성일시 (IssueDateTime)은 "yyyyMMddHHmmss"의 형태로 입력된다
	* XML의 구성은 다음과 같다.<br>
	* &lt;Document&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueID&gt;1234567890&lt;/IssueID&gt;<br>
	* 	&nbsp;&nbsp;&lt;TypeCode&gt;T1&lt;/TypeCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;DescriptionText&gt;AA&lt;/DescriptionText&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueDateTime&gt;20050101110000&lt;/IssueDateTime&gt;<br>
	* 	&nbsp;&nbsp;&lt;AmendmentStatusCode&gt;1&lt;/AmendmentStatusCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;PurposeCode&gt;1&lt;/PurposeCode&gt;<br>
	* &lt;/Document&gt;
	*
	* @param issueId 세금계산서 고유번호,	필수.
	* @param typeCode 세금계산서종류, 필수.
	* @param description 세금계산서 내용, 
	* @param issueDateTime 세금계산서 작성일시, 필수, 
	* @param amendmentStatusCode 반려수정사유코드.
	* @param purposeCode 영수 또는 청구코드.
	* @throws TaxInvoiceElementException 설정시 에러가 발생한 경우 Exception이 throw된다.
	* @see #getIssueId()
	* @see #getTypeCode()
	* @see #getIssueDateTime()
	*/
	public void add(String issueId, String typeCode, String description, String issueDateTime, String amendmentStatusCode, String purposeCode)  throws TaxInvoiceElementException {
		add(issueId, typeCode, description, issueDateTime, amendmentStatusCode, purposeCode, null);
	}
	
	/**
	* <pre>
	* 세금계산서 문서정보를 설정하기 위해 사용된다.<br>
	* 작성일시 (IssueDateTime)은 "yyyyMMddHHmmss"의 형태로 입력된다
	* XML의 구성은 다음과 같다.<br>
	* &lt;Document&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueID&gt;1234567890&lt;/IssueID&gt;<br>
	* 	&nbsp;&nbsp;&lt;TypeCode&gt;T1&lt;/TypeCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;DescriptionText&gt;AA&lt;/DescriptionText&gt;<br>
	* 	&nbsp;&nbsp;&lt;IssueDateTime&gt;20050101110000&lt;/IssueDateTime&gt;<br>
	* 	&nbsp;&nbsp;&lt;AmendmentStatusCode&gt;1&lt;/AmendmentStatusCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;PurposeCode&gt;1&lt;/PurposeCode&gt;<br>
	* 	&nbsp;&nbsp;&lt;OriginalIssueID&gt;0000000011&lt;/OriginalIssueID&gt;<br>
	* &lt;/Document&gt;
	*
	* @param issueId 세금계산서 고유번호,	필수.
	* @param typeCode 세금계산서종류, 필수.
	* @param description 세금계산서 내용, 
	* @param issueDateTime 세금계산서 작성일시, 필수, 
	* @param amendmentStatusCode 반려수정사유코드.
	* @param purposeCode 영수 또는 청구코드.
	* @param originalIssueId 원본세금계산서 발행 ID.
	* @throws TaxInvoiceElementException 설정시 에러가 발생한 경우 Exception이 throw된다.
	*/
	public void add(String issueId, String typeCode, String description, String issueDateTime, String amendmentStatusCode, String purposeCode, String originalIssueId)  throws TaxInvoiceElementException {
			
		if (issueId == null) {
			throwInvalidInput("IssueID");
		}
		taxInvoiceDocumentType.addNewIssueID().setStringValue(issueId);

		if (typeCode == null) {
			throwInvalidInput("TypeCode");
		}
		taxInvoiceDocumentType.addNewTypeCode().setStringValue(typeCode);

		if (description != null) {
			taxInvoiceDocumentType.addNewDescriptionText().setStringValue(description);
		}

		if (issueDateTime == null) {
			throwInvalidInput("IssueDateTime");
		}
		taxInvoiceDocumentType.setIssueDateTime(new BigDecimal(issueDateTime));

		if (amendmentStatusCode != null) {
			taxInvoiceDocumentType.addNewAmendmentStatusCode().setStringValue(amendmentStatusCode);
		}
		
		if (purposeCode != null) {
			taxInvoiceDocumentType.addNewPurposeCode().setStringValue(purposeCode);
		}

		if (originalIssueId != null) {
			taxInvoiceDocumentType.addNewOriginalIssueID().setStringValue(originalIssueId);
		}
	}

	/**
	* <pre>
	* 세금계산서 문서정보를 설정하기 위해 사용된다.<br>
	* 작성일시(IssueDateTime)을 java.util.Date의 타입으로 전달 받아서<br>
	* DateTimeFormatter로 변환한 후에 set한다.<br>
	*
	* @param issueId 세금계산서 고유번호,	필수.
	* @param typeCode 세금계산서종류, 필수.
	* @param description 세금계산서 내용, 
	* @param issueDateTime 세금계산서 작성일시, 필수, 
	* @param amendmentStatusCode 반려수정사유코드.
	* @param purposeCode 영수 또는 청구코드.
	* @throws TaxInvoiceElementException 설정시 에러가 발생한 경우 Exception이 throw된다.
	* @see #add(String, String, String, String, String, String)
	*/
	public void add(String issueId, String typeCode, String description, Date issueDateTime, String amendmentStatusCode, String purposeCode)  throws TaxInvoiceElementException {
		String date = null;
		
		if (issueDateTime != null)
		{
			date = DateTimeFormatter.getInstance().formatDate(issueDateTime);
		}
		
		add(issueId, typeCode, description, date, amendmentStatusCode, purposeCode);
	}

	/**
	* 세금계산서의 설명을 추가할 때 사용되며 다음과 같이 설정된다.<br>
	* <p>
	* &lt;Items&gt;<br>
	*	&nbsp;&nbsp;&lt;DescriptionText&gt;DescriptionText&lt;/DescriptionText&gt;<br>
	* &lt;/Items&gt;
	*
	*	@param	description 세금계산서 내용 , null이면 추가하지 않는다.
	*	@see #getDescriptions(int)
	*/
	public void addDescription(String description)
	{
		if (description != null)
			taxInvoiceDocumentType.addNewDescriptionText().setStringValue(description);
	}

	/**
	*	<pre>
	*	세금계산서의 참조용 수입신고서 부분을 기간 없이 추가할 때 사용되며 다음과 같이 설정된다.<br>
	*	<p>
	* &lt;Items&gt;<br>
	*	&nbsp;&nbsp;&lt;ReferencedImportDocument&gt;<br>
	*	&nbsp;&nbsp;&lt;ID&gt;ID&lt;/ID&gt;<br>
	*	&nbsp;&nbsp;&lt;ItemQuantity&gt;ItemQuantity&lt;/ItemQuantity&gt;<br>
	*	&nbsp;&nbsp;&lt;/ReferencedImportDocument&gt;<br>
	* &lt;/Items&gt;
	*	</pre>
	*
	*	@param	id 수입신고서 문서번호 ,	필수 
	*	@param	itemQuantity 수량 , 필수 
	*	@throws	TaxInvoiceElementException
	*	@see	#addReferencedImportDocument(String, String, String, String)
	*/
	public void addReferencedImportDocument(String id, String itemQuantity)
	throws TaxInvoiceElementException
	{
		String startDate = null;
		String endDate = null;
		
		addReferencedImportDocument(id, itemQuantity, startDate, endDate);
	}
	
	/**
	*	<pre>
	*	세금계산서의 참조용 수입신고서 부분을 추가할 때 사용되며 다음과 같이 설정된다.<br>
	*	<p>
	* &lt;Items&gt;<br>
	*	&nbsp;&nbsp;&lt;ReferencedImportDocument&gt;<br>
	*	&nbsp;&nbsp;&lt;ID&gt;ID&lt;/ID&gt;<br>
	*	&nbsp;&nbsp;&lt;ItemQuantity&gt;ItemQuantity&lt;/ItemQuantity&gt;<br>
	*	&nbsp;&nbsp;&lt;AcceptablePeriod&gt;<br>
	*	&nbsp;&nbsp;&nbsp;&nbsp;&lt;StartDateTime&gt;StartDateTime&lt;/StartDateTime&gt;<br>
	*	&nbsp;&nbsp;&nbsp;&nbsp;&lt;EndDateTime&gt;EndDateTime&lt;/EndDateTime&gt;<br>
	*	&nbsp;&nbsp;&lt;/AcceptablePeriod&gt;<br>
	*	&nbsp;&nbsp;&lt;/ReferencedImportDocument&gt;<br>
	* &lt;/Items&gt;
	*	</pre>
	*
	*	@param	id 수입신고서 문서번호 ,	필수 
	*	@param	itemQuantity 수량 , 필수 
	*	@param	startDateTime 기간:시작일시 , yyyyMMddHHmmss, 없으면 null
	*	@param	endDateTime 기간:종료일시, yyyyMMddHHmmss, 없으면 null
	*	@throws	TaxInvoiceElementException
	*	
	*/
	public void addReferencedImportDocument(String id, String itemQuantity, String startDateTime, String endDateTime)
	throws TaxInvoiceElementException
	{
		ReferencedImportDocumentType referencedImportDocumentType = null;
		
		if (id != null && itemQuantity != null)
		{
			referencedImportDocumentType = taxInvoiceDocumentType.addNewReferencedImportDocument();
		}
		else if (id == null)
		{
			throwInvalidInput("ID");
		}
		else if (itemQuantity == null)
		{
			throwInvalidInput("ItemQuantity");
		}

		referencedImportDocumentType.addNewID().setStringValue(id);
		referencedImportDocumentType.addNewItemQuantity().setStringValue(itemQuantity);
		
		TaxInvoicePeriodType taxInvoicePeriodType = null;
		
		if (startDateTime != null || endDateTime != null)
		{
			taxInvoicePeriodType = referencedImportDocumentType.addNewAcceptablePeriod();
		}
		
		if (startDateTime != null)
			taxInvoicePeriodType.setStartDateTime(new BigDecimal(startDateTime));

		if (endDateTime != null)
			taxInvoicePeriodType.setEndDateTime(new BigDecimal(endDateTime));
	}

	/**
	*	<pre>
	*	세금계산서의 참조용 수입신고서 부분을 추가할 때 사용된다.<br>
	*	기간은 java.util.Date 타입으로 전달 받아서 DateTimeFormatter로 변환한 후에 set한다.
	*	</pre>
	*
	*	@param	id 수입신고서 문서번호 ,	필수 
	*	@param	itemQuantity 수량 , 필수 
	*	@param	startDateTime 기간:시작일시 , 없으면 null
	*	@param	endDateTime 기간:종료일시, 없으면 null
	*	@throws	TaxInvoiceElementException
	*	@see	#addReferencedImportDocument(String, String, String, String)
	*/
	public void addReferencedImportDocument(String id, String itemQuantity, Date startDateTime, Date endDateTime)
	throws TaxInvoiceElementException
	{
		String startDate = null;
		
		if (startDateTime != null)
		{
			startDate = DateTimeFormatter.getInstance().formatDate(startDateTime);
		}
		
		String endDate = null;
		
		if (endDateTime != null)
		{
			endDate = DateTimeFormatter.getInstance().formatDate(endDateTime);
		}
		
		addReferencedImportDocument(id, itemQuantity, startDate, endDate);
	}
	
	/**
	* <pre>
	* 세금계산서 발행 ID를 반환한다.
	*
	* @returns 세금계산서 발행 ID, 없으면 null
	* @see #add(String, String, String, String, String, String)
	*/
	public String getIssueId()
	{
		return taxInvoiceDocumentType.getIssueID() == null ? null :
			taxInvoiceDocumentType.getIssueID().getStringValue();
	}
	
	/**
	* <pre>
	* 세금계산서 종류를 반환한다.
	*
	* @returns 세금계산서 종류, 없으면 null
	* @see #add(String, String, String, String, String, String)
	*/
	public String getTypeCode()
	{
		return taxInvoiceDocumentType.getTypeCode() == null ? null :
			taxInvoiceDocumentType.getTypeCode().getStringValue();
	}
	
	/**
	* <pre>
	* 설명이 추가된 개수를 리턴한다.
	*
	* @returns 설명이 추가된 개수, 없으면 0
	* @see #addDescription(String)
	* @see #getDescriptions(int)
	*/
	public int getDescriptionsSize()
	{
		return taxInvoiceDocumentType.sizeOfDescriptionTextArray();
	}

	/**
	*	<pre>
	* index번째 설명(<code>Description</code>)을 반환한다.
	*	<code>index</code>는 0부터이므로 전체조회는 다음과 같다.
	* <pre>
	* for (int i = 0; i &lt; taxInvoiceDocument.getDescriptionsSize(); i++)
	*	{
	*		System.out.println(taxInvoiceDocument.getDescriptions(i));
	*	}
	*	</pre>
	*
	*	@return	<code>index</code><i>번째</i> 설명 문자열, 없으면 null
	*	@param	index	설명 배열의 index
	*	@see	#addDescription(String)
	*	@see	#getDescriptionsSize()
	*/
	public String getDescriptions(int index)
	{
		if (index >= taxInvoiceDocumentType.sizeOfDescriptionTextArray())
		{
			return null;
		}
		
		return taxInvoiceDocumentType.getDescriptionTextArray(index).getStringValue();
	}

	/**
	* <pre>
	* 세금계산서 작성일시 문자열을 반환한다.
	*
	* @return 세금계산서 작성일시 (yyyyMMddHHmmss), 없으면 null
	* @see #add(String, String, String, String, String, String)
	*/
	public String getIssueDateTime()
	{
		return taxInvoiceDocumentType.getIssueDateTime() == null ? null :
			taxInvoiceDocumentType.getIssueDateTime().toString();
	}

	/**
	*	반려수정사유코드 문자열을 반환한다.
	*
	*	@return	반려수정사유코드, 없으면 null
	*	@see	#add(String, String, String, String, String, String)
	* 
	*/
	public String getAmendmentStatusCode()
	{
		return taxInvoiceDocumentType.getAmendmentStatusCode() == null ? null :
			taxInvoiceDocumentType.getAmendmentStatusCode().getStringValue();
	}
	
	/**
	* <pre>
	* 영수 또는 청구코드 문자열을 반환한다.
	*
	* @return 영수 또는 청구코드, 없으면 null
	* @see #add(String, String, String, String, String, String)
	*/
	public String getPurposeCode()
	{
		return taxInvoiceDocumentType.getPurposeCode() == null ? null :
			taxInvoiceDocumentType.getPurposeCode().getStringValue();
	}

	/**
	* 원본 계산서 발행ID 문자열을 반환한다.
	*
	* @return 원본 계산서 발행ID, 없으면 null
	*/
	public String getOriginalIssueID()
	{
		return taxInvoiceDocumentType.getOriginalIssueID() == null ? null :
			taxInvoiceDocumentType.getOriginalIssueID().getStringValue();
	}

	/**
	*	수입신고서 문서번호 문자열을 반환한다.
	*
	*	@return	수입신고서 문서번호, 없으면 null
	*	@see	#addReferencedImportDocument(java.lang.String, java.lang.String)
	*/
	public String getReferencedImportDocumentId()
	{
		ReferencedImportDocumentType referencedImportDocumentType = taxInvoiceDocumentType.getReferencedImportDocument();
		
		if (referencedImportDocumentType == null || referencedImportDocumentType.getID() == null)
		{
			return null;
		}
		
		return referencedImportDocumentType.getID().getStringValue();
	}

	/**
	*	수입신고서 수량 문자열을 반환한다.
	*
	*	@return	수입신고서 수량, 없으면 null
	*	@see	#addReferencedImportDocument(java.lang.String, java.lang.String)
	*/
	public String getReferencedImportDocumentItemQuantity()
	{
		ReferencedImportDocumentType referencedImportDocumentType = taxInvoiceDocumentType.getReferencedImportDocument();
		
		if (referencedImportDocumentType == null || referencedImportDocumentType.getItemQuantity() == null)
		{
			return null;
		}
		
		return referencedImportDocumentType.getItemQuantity().getStringValue();
	}

	/**
	*	유효기간 시작일시 문자열을 반환한다.
	*
	*	@return	수입신고서 유효기간 시작일시, 없으면 null
	*	@see	#addReferencedImportDocument(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	*/
	public String getReferencedImportDocumentStartDateTime()
	{
		ReferencedImportDocumentType referencedImportDocumentType = taxInvoiceDocumentType.getReferencedImportDocument();
		
		if (referencedImportDocumentType == null)
		{
			return null;
		}
		
		TaxInvoicePeriodType taxInvoicePeriodType =referencedImportDocumentType.getAcceptablePeriod();
		
		if (taxInvoicePeriodType == null || 
				taxInvoicePeriodType.getStartDateTime() == null)
		{
			return null;
		}
		
		return taxInvoicePeriodType.getStartDateTime().toString();
	}

	/**
	*	유효기간 종료일시 문자열을 반환한다.
	*
	*	@return	수입신고서 유효기간 종료일시, 없으면 null
	*	@see	#addReferencedImportDocument(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	*/
	public String getReferencedImportDocumentEndDateTime()
	{
		ReferencedImportDocumentType referencedImportDocumentType = taxInvoiceDocumentType.getReferencedImportDocument();
		
		if (referencedImportDocumentType == null)
		{
			return null;
		}
		
		TaxInvoicePeriodType taxInvoicePeriodType =referencedImportDocumentType.getAcceptablePeriod();
		
		if (taxInvoicePeriodType == null || 
				taxInvoicePeriodType.getEndDateTime() == null)
		{
			return null;
		}

		return taxInvoicePeriodType.getEndDateTime().toString();
	}
}
