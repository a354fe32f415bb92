package com.telrenex.taxinvoice;

/**
 *<p>
 *	TaxInvoiceElement의 각각의 항목의 설정 오류를 나타낸다.<br>
 *	java.lang.Exception를 상속한다.
 *</p>
 */
public class TaxInvoiceElementException extends java.lang.Exception {

	private static final long serialVersionUID = 2151606858177493440L;

	public TaxInvoiceElementException(String string)
	{
		super(string);
	}
}
