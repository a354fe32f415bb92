package com.telrenex.taxinvoice;

/**
 * <p>전자세금 계산서 데이터</p>
 *
 */
public class TaxInvoiceData {
	/**
	 * <p>r-value</p>
	 */
	private byte[] rvalue = null;
	
	
	/**
	 * <p>전자세금계산서</p>
	 */
	private byte[] taxInvoice = null;
	
	
	/**
	 * <p>데이터 채움</p>
	 *
	 * @param rvalue
	 * @param taxInvoice
	 */
	public TaxInvoiceData(byte[] rvalue, byte[] taxInvoice) {
		this.rvalue = rvalue;
		this.taxInvoice = taxInvoice;
	}
	
	
	/**
	 * <p>r-value 획득</p>
	 *
	 * @return r-value
	 */
	public byte[] getRValue() {
		return rvalue;
	}
	
	
	/**
	 * <p>전자세금계산서 획득</p>
	 *
	 * @return 전자세금계산서
	 */
	public byte[] getTaxInvoice() {
		return taxInvoice;
	}
}
