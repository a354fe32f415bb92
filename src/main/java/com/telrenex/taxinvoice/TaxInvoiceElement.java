package com.telrenex.taxinvoice;

/**
 * TaxInvoiceElement의 각각의 항목의 설정 오류에 대한 TaxInvoiceElementException을 발생시킨다.
 */
public class TaxInvoiceElement
{
	public void throwAlreadyBeenAdded(String nodeName) throws TaxInvoiceElementException {

		throw new TaxInvoiceElementException(
				new StringBuffer().append(nodeName).append( " has already been added." )
													.toString());
	}

	public void throwMissing(String nodeName) throws TaxInvoiceElementException {

		throw new TaxInvoiceElementException(
				new StringBuffer().append("Missing "). append(nodeName)
													.toString());
	}

	public void throwInvalidInput(String input) throws TaxInvoiceElementException {
		throw new TaxInvoiceElementException(new StringBuffer().append("Invalid Input = ")
						.append(input).toString());
	}

	public void throwMoreThanOne(String nodeName) throws TaxInvoiceElementException {
		throw new TaxInvoiceElementException(new StringBuffer().append("More than one ")
						.append(nodeName)
						.toString());
	}
	
	public void throwMoreThanMaxOccurs(String nodeName) throws TaxInvoiceElementException {
		throw new TaxInvoiceElementException(new StringBuffer().append("More than MaxOccurs ")
						.append(nodeName)
						.toString());
	}
}
