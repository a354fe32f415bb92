package com.telrenex.taxinvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.GregorianCalendar;

import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.ResultDocumentType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument.TaxInvoice;

import org.junit.Test;

/** Jobs 9 and 10: tax invoices and result notices on the XMLBeans types. */
public class TaxInvoiceTest {

    /** A whole invoice written with the three wrappers. */
    static krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument invoice() throws Exception {
        krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument xml =
            krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument.Factory.newInstance();
        TaxInvoice invoice = xml.addNewTaxInvoice();
        new ExchangedDocument(invoice.addNewExchangedDocument())
            .add("DOC-1", new GregorianCalendar(2010, Calendar.DECEMBER, 31, 12, 30, 5).getTime(), "REF-1");
        TaxInvoiceDocument document = new TaxInvoiceDocument(invoice.addNewTaxInvoiceDocument());
        document.add("ISSUE-1", "0101", "첫째", "20101231", "01", "02", "ORIG-1");
        document.addDescription("둘째");
        document.addReferencedImportDocument("IMP-1", "3", "20100101", "20101231");
        TaxInvoiceTradeSettlement settlement = new TaxInvoiceTradeSettlement(invoice.addNewTaxInvoiceTradeSettlement());
        settlement.addInvoicerParty("1234567890", "01", "공급자", "C1", "TAX-1", "홍길동");
        settlement.addInvoicerPartyDefinedContact("영업부", "박담당", "02-000-0000", "a@b.kr");
        settlement.addInvoiceeParty("0987654321", "02", "공급받는자", "C2", "TAX-2", "BT", "김철수");
        settlement.addInvoiceePartySecondaryDefinedContact(null, "최담당", null, null);
        settlement.addInvoiceePartySpecifiedAddress("서울");
        settlement.addBrokerParty("1112223333", "수탁자", "이영희");
        settlement.addSpecifiedPaymentMeans("10", "1000");
        settlement.addSpecifiedPaymentMeans("20", "100");
        settlement.addSpecifiedMonetarySummation("1000", "100", "1100");
        return xml;
    }

    @Test
    public void invoiceValuesComeBackFromTheXml() throws Exception {
        TaxInvoice invoice = krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument.Factory
            .parse(invoice().xmlText()).getTaxInvoice();

        ExchangedDocument exchanged = new ExchangedDocument(invoice.getExchangedDocument());
        assertEquals("DOC-1", exchanged.getId());
        assertEquals("20101231123005", exchanged.getIssueDateTime());
        assertEquals("REF-1", exchanged.getRefDocId());

        TaxInvoiceDocument document = new TaxInvoiceDocument(invoice.getTaxInvoiceDocument());
        assertEquals("ISSUE-1", document.getIssueId());
        assertEquals(2, document.getDescriptionsSize());
        assertEquals("둘째", document.getDescriptions(1));
        assertEquals("20101231", document.getIssueDateTime());
        assertEquals("ORIG-1", document.getOriginalIssueID());
        assertEquals("20100101", document.getReferencedImportDocumentStartDateTime());

        TaxInvoiceTradeSettlement settlement = new TaxInvoiceTradeSettlement(invoice.getTaxInvoiceTradeSettlement());
        assertEquals("TAX-1", settlement.getInvoicerPartyTaxRegistrationID());
        assertEquals("a@b.kr", settlement.getInvoicerPartyDefinedContactURICommunication());
        assertEquals("TAX-2", settlement.getInvoiceePartyTaxRegistrationID());
        assertEquals("BT", settlement.getInvoiceePartyBusinessTypeCode());
        assertEquals("최담당", settlement.getInvoiceePartySecondaryDefinedContactPersonName());
        assertEquals("이영희", settlement.getBrokerPartySpecifiedPersonName());
        assertEquals(2, settlement.getSpecifiedPaymentMeanSize());
        assertEquals("100", settlement.getSpecifiedPaymentMeansPaidAmount(1));
        assertEquals("1100", settlement.getSpecifiedMonetarySummationGrandTotalAmount());

        try {
            settlement.addInvoicerParty("1", "n", "p"); // read back: already there
            fail("second InvoicerParty added");
        } catch (TaxInvoiceElementException expected) {
        }
    }

    interface Add {
        void run() throws TaxInvoiceElementException;
    }

    private static void refused(String expected, Add add) {
        try {
            add.run();
            fail("accepted: " + expected);
        } catch (TaxInvoiceElementException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }

    @Test
    public void missingRequiredValuesAndTooManyPartsAreRefused() throws Exception {
        TaxInvoice invoice = invoice().getTaxInvoice();
        TaxInvoiceTradeSettlement settlement = new TaxInvoiceTradeSettlement(invoice.getTaxInvoiceTradeSettlement());
        refused("IssueDateTime", () -> new ExchangedDocument(invoice.addNewExchangedDocument()).add((String) null));
        refused("IssueID", () -> new TaxInvoiceDocument(invoice.addNewTaxInvoiceDocument()).add(null, "0101", "20101231"));
        refused("BusinessTypeCode", () -> new TaxInvoiceTradeSettlement(invoice.addNewTaxInvoiceTradeSettlement())
            .addInvoiceeParty("1", "n", null, "p"));
        refused("SpecifiedMonetarySummation has already", () -> settlement.addSpecifiedMonetarySummation("1", "1"));
        settlement.addSpecifiedPaymentMeans("30", "1");
        settlement.addSpecifiedPaymentMeans("40", "1");
        refused("More than MaxOccurs", () -> settlement.addSpecifiedPaymentMeans("10", "1"));
    }

    @Test
    public void resultNoticeValuesComeBackAndRequiredOnesAreChecked() throws Exception {
        ResultDocumentType type = ResultDocumentType.Factory.newInstance();
        ResultDocument result = new ResultDocument(type);
        result.addResult("SUBMIT-1", "NTS-1", "01", "20110106163814", "설명");
        result.addProcessStatusCode("02");
        result.addTotalCountQuantity("2");
        result.addFailCountQuantity("1");
        result.addValidationDocument("ISSUE-1", "E001");

        ResultDocument read = new ResultDocument(ResultDocumentType.Factory.parse(type.xmlText()));
        assertEquals("SUBMIT-1", read.getRefSubmitID());
        assertEquals("NTS-1", read.getReceiptID());
        assertEquals("20110106163814", read.getResponseDateTime());
        assertEquals("설명", read.getDescriptionText());
        assertEquals("02", read.getProcessStatusCode());
        assertEquals("1", read.getFailCountQuantity());
        assertEquals(1, read.getValidationDocumentSize());
        assertEquals("E001", read.getValidationDocumentResultStatusCode(0));

        refused("ReceiptID", () -> new ResultDocument(ResultDocumentType.Factory.newInstance()).addReceipt("S", null, "01", "1"));
        refused("ResultStatusCode", () -> result.addValidationDocument("ISSUE-2", null));
    }
}
