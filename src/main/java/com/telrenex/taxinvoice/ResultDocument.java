package com.telrenex.taxinvoice;

import java.math.BigDecimal;

import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.ResultDocumentType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.ValidationDocumentType;

/**
 * <p>전자세금계산서 통지서</p>
 *
 */
public class ResultDocument extends TaxInvoiceElement {
	private ResultDocumentType resultDocType = null;
	
	/**
	 * <p>객체 생성</p>
	 * @param resultDocType
	 */
	public ResultDocument(ResultDocumentType resultDocType) {
		this.resultDocType = resultDocType;
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param RefSubmitID 통지대상메시지참조번호
	 * @param ReceiptID 접수번호
	 * @param TypeCode 유형코드(부정거래배제)
	 * @param ResponseDateTime 통지일시
	 */
	public void addReceipt(String RefSubmitID, String ReceiptID, String TypeCode, String ResponseDateTime) throws TaxInvoiceElementException {
		addReceipt(RefSubmitID, ReceiptID, TypeCode, ResponseDateTime, null);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param RefSubmitID 통지대상메시지참조번호
	 * @param ReceiptID 접수번호
	 * @param TypeCode 유형코드(부정거래배제)
	 * @param ResponseDateTime 통지일시
	 * @param DescriptionText 설명문
	 */
	public void addReceipt(String RefSubmitID, String ReceiptID, String TypeCode, String ResponseDateTime, String DescriptionText) throws TaxInvoiceElementException {
		if( RefSubmitID == null ) throwInvalidInput("RefSubmitID");
		if( ReceiptID == null ) throwInvalidInput("ReceiptID");
		if( TypeCode == null ) throwInvalidInput("TypeCode");
		if( ResponseDateTime == null ) throwInvalidInput("ResponseDateTime");
		
		resultDocType.addNewRefSubmitID().setStringValue(RefSubmitID);
		resultDocType.addNewReceiptID().setStringValue(ReceiptID);
		resultDocType.addNewTypeCode().setStringValue(TypeCode);
		resultDocType.setResponseDateTime(new BigDecimal(ResponseDateTime));
		if( DescriptionText != null )
			resultDocType.addNewDescriptionText().setStringValue(DescriptionText);
	}
	
	/**
	 * <p>데이터 구성</p>
	 *
	 * @param RefSubmitID 통지대상메시지참조번호
	 * @param ReceiptID 접수번호
	 * @param TypeCode 유형코드(부정거래배제)
	 * @param ResponseDateTime 통지일시
	 */
	public void addResult(String RefSubmitID, String ReceiptID, String TypeCode, String ResponseDateTime) throws TaxInvoiceElementException {
		addResult(RefSubmitID, ReceiptID, TypeCode, ResponseDateTime, null);
	}

	/**
	 * <p>데이터 구성</p>
	 *
	 * @param RefSubmitID 통지대상메시지참조번호
	 * @param ReceiptID 접수번호
	 * @param TypeCode 유형코드(부정거래배제)
	 * @param ResponseDateTime 통지일시
	 * @param DescriptionText 설명문
	 */
	public void addResult(String RefSubmitID, String ReceiptID, String TypeCode, String ResponseDateTime, String DescriptionText) throws TaxInvoiceElementException {
		addReceipt(RefSubmitID, ReceiptID, TypeCode, ResponseDateTime, DescriptionText);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param ProcessStatusCode 처리상태코드
	 */
	public void addProcessStatusCode(String ProcessStatusCode) {
		if( ProcessStatusCode != null )
			resultDocType.addNewProcessStatusCode().setStringValue(ProcessStatusCode);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param FailReasonStatusCode 오류사유
	 */
	public void addFailReasonStatusCode(String FailReasonStatusCode) {
		if( FailReasonStatusCode != null )
			resultDocType.addNewFailReasonStatusCode().setStringValue(FailReasonStatusCode);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param TotalCountQuantity 전체전송건수
	 */
	public void addTotalCountQuantity(String TotalCountQuantity) {
		if( TotalCountQuantity != null )
			resultDocType.addNewTotalCountQuantity().setStringValue(TotalCountQuantity);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param SuccessCountQuantity 전달성공건수
	 */
	public void addSuccessCountQuantity(String SuccessCountQuantity) {
		if( SuccessCountQuantity != null )
			resultDocType.addNewSuccessCountQuantity().setStringValue(SuccessCountQuantity);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param FailCountQuantity 전달실패건수
	 */
	public void addFailCountQuantity(String FailCountQuantity) {
		if( FailCountQuantity != null )
			resultDocType.addNewFailCountQuantity().setStringValue(FailCountQuantity);
	}
	
	
	/**
	 * <p>데이터 구성</p>
	 * 
	 * @param IssueID 문서번호
	 * @param ResultStatusCode 처리상태코드
	 */
	public void addValidationDocument(String IssueID, String ResultStatusCode) throws TaxInvoiceElementException {
		if( IssueID == null ) throwInvalidInput("IssueID");
		if( ResultStatusCode == null ) throwInvalidInput("ResultStatusCode");
		
		ValidationDocumentType validationDocumentType = resultDocType.addNewValidationDocument();
		validationDocumentType.addNewIssueID().setStringValue(IssueID);
		validationDocumentType.addNewResultStatusCode().setStringValue(ResultStatusCode);
	}
	
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 통지대상메시지참조번호
	 */
	public String getRefSubmitID() {
		return resultDocType.getRefSubmitID() == null ? null : resultDocType.getRefSubmitID().getStringValue();
	}

	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 접수번호
	 */
	public String getReceiptID() {
		return resultDocType.getReceiptID() == null ? null : resultDocType.getReceiptID().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 유형코드
	 */
	public String getTypeCode() {
		return resultDocType.getTypeCode() == null ? null : resultDocType.getTypeCode().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 통지일시
	 */
	public String getResponseDateTime() {
		return resultDocType.getResponseDateTime() == null ? null : resultDocType.getResponseDateTime().toString();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 처리상태코드
	 */
	public String getProcessStatusCode() {
		return resultDocType.getProcessStatusCode() == null ? null : resultDocType.getProcessStatusCode().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 오류사유
	 */
	public String getFailReasonStatusCode() {
		return resultDocType.getFailReasonStatusCode() == null ? null : resultDocType.getFailReasonStatusCode().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 전체전송건수
	 */
	public String getTotalCountQuantity() {
		return resultDocType.getTotalCountQuantity() == null ? null : resultDocType.getTotalCountQuantity().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 전달성공건수
	 */
	public String getSuccessCountQuantity() {
		return resultDocType.getSuccessCountQuantity() == null ? null : resultDocType.getSuccessCountQuantity().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 전달실패건수
	 */
	public String getFailCountQuantity() {
		return resultDocType.getFailCountQuantity() == null ? null : resultDocType.getFailCountQuantity().getStringValue();
	}
	
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 문서번호(오류)항목 개수
	 */
	public int getValidationDocumentSize() {
		return resultDocType.sizeOfValidationDocumentArray();
	}
	
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @param index
	 * @return 문서번호(오류)
	 */
	public String getValidationDocumentIssueID(int index) {
		return resultDocType.getValidationDocumentArray(index) == null ? null
					: resultDocType.getValidationDocumentArray(index).getIssueID() == null ? null
							: resultDocType.getValidationDocumentArray(index).getIssueID().getStringValue();
	}
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @param index
	 * @return 문서처리상태코드(오류)
	 */
	public String getValidationDocumentResultStatusCode(int index) {
		return resultDocType.getValidationDocumentArray(index) == null ? null
				: resultDocType.getValidationDocumentArray(index).getResultStatusCodeArray(0) == null ? null
						: resultDocType.getValidationDocumentArray(index).getResultStatusCodeArray(0).getStringValue();
	}
	
	
	/**
	 * <p>값 획득</p>
	 * 
	 * @return 설명문
	 */
	public String getDescriptionText() {
		return resultDocType.getDescriptionText() == null ? null : resultDocType.getDescriptionText().getStringValue();
	}
}
