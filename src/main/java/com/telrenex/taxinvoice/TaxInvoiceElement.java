/*
 * Gives each subclass a set of helper methods that build a TaxInvoiceElementException with a fixed
 * English message around the given node or input name and throw it. Validation failures are
 * therefore reported the same way across elements.
 */
package com.telrenex.taxinvoice;

/**
 * TaxInvoiceElement의 각각의 항목의 설정 오류에 대한 TaxInvoiceElementException을 발생시킨다.
 */
public class TaxInvoiceElement
{
	public void throwAlreadyBeenAdded(String nodeName) throws TaxInvoiceElementException {

		throw new TaxInvoiceElementException(
				nodeName + " has already been added.");
	}

	public void throwMissing(String nodeName) throws TaxInvoiceElementException {

		throw new TaxInvoiceElementException(
				"Missing " + nodeName);
	}

	/**
	 * TaxInvoiceDocument calls this when a required argument is null or missing, and the message
	 * names that field, for example "Invalid Input = IssueID".
	 */
	public void throwInvalidInput(String input) throws TaxInvoiceElementException {
		throw new TaxInvoiceElementException("Invalid Input = " + input);
	}

	public void throwMoreThanOne(String nodeName) throws TaxInvoiceElementException {
		throw new TaxInvoiceElementException("More than one " + nodeName);
	}
	
	public void throwMoreThanMaxOccurs(String nodeName) throws TaxInvoiceElementException {
		throw new TaxInvoiceElementException("More than MaxOccurs " + nodeName);
	}
}
