/*
 * Builds and reads the trade-settlement part of a tax invoice by wrapping one schema element,
 * TaxInvoiceTradeSettlementType, and adding child elements to it through its addNew factory
 * methods. An invoicer, an invoicee and a broker party can each be added once, together with up to
 * four payment-means entries and one monetary summation. Each party and the summation is cached in
 * a field. Later add calls use that field to detect a duplicate, and the party getters and the
 * contact and address helpers use it to reach the party. The contact and address helpers act only
 * after their party exists, so callers must add the party first. Every getter returns null instead
 * of throwing when the element or one of its children is absent.
 */
package com.telrenex.taxinvoice;

import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.BrokerPartyType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.DefinedContactType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.InvoiceePartyType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.InvoiceeSpecifiedOrganizationType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.InvoicerPartyType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.SpecifiedMonetarySummationType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.SpecifiedPaymentMeansType;
import krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceTradeSettlementType;

/**
 * Extends TaxInvoiceElement, which supplies the throwInvalidInput, throwAlreadyBeenAdded and
 * throwMoreThanMaxOccurs helpers; none of them is declared in this class.
 */
public class TaxInvoiceTradeSettlement extends TaxInvoiceElement {
  /**
   * The wrapped settlement element. Every add method writes new children into it, and the
   * payment-means and summation getters read straight from it, so it must be non-null from
   * construction on.
   */
  private TaxInvoiceTradeSettlementType tradeSettlementType;
  /**
   * Handle to the invoicer party element, or null until one exists. A non-null value blocks a
   * second addInvoicerParty and lets the invoicer contact, address and getter methods reach the
   * party.
   */
  private InvoicerPartyType invoicerPartyType;
  /**
   * Handle to the invoicee party element, or null until one exists. It gates the duplicate check,
   * the primary and secondary contact helpers, the address helper and all invoicee getters.
   */
  private InvoiceePartyType invoiceePartyType;
  /**
   * Handle to the broker party element, or null until one exists. It is used for the duplicate
   * check and by the broker contact, address and getter methods.
   */
  private BrokerPartyType brokerPartyType;
  /**
   * Non-null once a summation exists, which makes addSpecifiedMonetarySummation refuse a second
   * one. The summation getters do not use this field and read through tradeSettlementType instead.
   */
  private SpecifiedMonetarySummationType specifiedMonetarySummationType;

  /**
   * TaxInvoiceTradeSettlement
   * @param tradeSettlementType
   */
  public TaxInvoiceTradeSettlement(TaxInvoiceTradeSettlementType tradeSettlementType) {
    // The parameter is dereferenced right after this assignment, so passing null fails with a
    // NullPointerException. When the wrapped element already holds parties or a summation, they
    // are cached below. As a result the wrapper refuses to add them again and its getters return
    // the loaded values. Payment means are not cached, because they are counted from the element
    // on every call.
    this.tradeSettlementType = tradeSettlementType;
    // 기존에 추가된 항목이 있을 경우 initialize한다.
    if (tradeSettlementType.getInvoicerParty() != null)
      invoicerPartyType = tradeSettlementType.getInvoicerParty();
    if (tradeSettlementType.getInvoiceeParty() != null)
      invoiceePartyType = tradeSettlementType.getInvoiceeParty();
    if (tradeSettlementType.getBrokerParty() != null)
      brokerPartyType = tradeSettlementType.getBrokerParty();
    if (tradeSettlementType.getSpecifiedMonetarySummation() != null)
      specifiedMonetarySummationType = tradeSettlementType.getSpecifiedMonetarySummation();
  }

  /**
   * Add InvoicerParty
   * 
   * @param id
   * @param name
   * @param specifiedPersonName
   * @throws TaxInvoiceElementException
   */
  public void addInvoicerParty(String id, String name,
      String specifiedPersonName) throws TaxInvoiceElementException {
    // Convenience overload. It passes null for typeCode, classificationCode and taxRegistrationID,
    // so the party gets no TypeCode, ClassificationCode or SpecifiedOrganization.
    addInvoicerParty(id, null, name, null, null, specifiedPersonName);
  }

  /**
   * Add InvoicerParty
   * 
   * @param id
   * @param typeCode
   * @param name
   * @param classificationCode
   * @param taxRegistrationID
   * @param specifiedPersonName
   * @throws TaxInvoiceElementException
   */
  public void addInvoicerParty(String id, String typeCode, String name, String classificationCode,
      String taxRegistrationID, String specifiedPersonName)
          throws TaxInvoiceElementException {
    // All checks run before addNewInvoicerParty, so a helper that throws leaves no partial party
    // in the tree. ID, NameText and SpecifiedPerson/NameText are required. The other three values
    // are optional and are skipped when null.
    if (invoicerPartyType != null)
      throwAlreadyBeenAdded("InvoicerParty");
    if (id == null) throwInvalidInput("ID");
    if (name == null) throwInvalidInput("NameText");
    if (specifiedPersonName == null)
      throwInvalidInput("SpecifiedPerson/NameText");

    // The field is set from the new element before its children are filled in, so from this point
    // on the getters and the contact and address helpers see this party.
    invoicerPartyType = tradeSettlementType.addNewInvoicerParty();
    invoicerPartyType.addNewID().setStringValue(id);

    if (typeCode != null)
      invoicerPartyType.addNewTypeCode().setStringValue(typeCode);

    invoicerPartyType.addNewNameText().setStringValue(name);

    if (classificationCode != null)
      invoicerPartyType.addNewClassificationCode().setStringValue(classificationCode);

    // SpecifiedOrganization is created only when a tax registration ID is given. Without one,
    // getInvoicerPartyTaxRegistrationID returns null.
    if (taxRegistrationID != null) {
      invoicerPartyType.addNewSpecifiedOrganization()
          .addNewTaxRegistrationID().setStringValue(taxRegistrationID);
    }

    invoicerPartyType.addNewSpecifiedPerson()
        .addNewNameText().setStringValue(specifiedPersonName);
  }

  /**
   * Add InvoicerParty DefinedContact
   * 
   * @param departmentName
   * @param personName
   * @param telephoneCommunication
   * @param uRICommunication
   * @throws TaxInvoiceElementException
   */
  public void addInvoicerPartyDefinedContact(String departmentName,
      String personName, String telephoneCommunication, String uRICommunication)
          throws TaxInvoiceElementException {
    // Returns quietly, with no error, when no invoicer party has been added yet. Calling this
    // before addInvoicerParty therefore drops the contact without notice.
    if (invoicerPartyType == null)
      return;
    // A call with all four values null is also ignored, which keeps an empty DefinedContact out of
    // the tree. Otherwise only the non-null values become children. For example, departmentName
    // "Sales" with the rest null yields a contact that holds only DepartmentNameText.
    if (departmentName == null && personName == null &&
        telephoneCommunication == null && uRICommunication == null)
      return;

    // Each accepted call goes through addNewDefinedContact, and the invoicer contact getters read
    // the result back through getDefinedContact.
    DefinedContactType definedContactType = invoicerPartyType.addNewDefinedContact();
    if (departmentName != null)
      definedContactType.addNewDepartmentNameText().setStringValue(departmentName);
    if (personName != null)
      definedContactType.addNewPersonNameText().setStringValue(personName);  
    if (telephoneCommunication != null)
      definedContactType.addNewTelephoneCommunication().setStringValue(telephoneCommunication);
    if (uRICommunication != null)
      definedContactType.addNewURICommunication().setStringValue(uRICommunication);
  }

  /**
   * Add InvoicerParty SpecifiedAddress
   * 
   * @param specifiedAddress
   */
  public void addInvoicerPartySpecifiedAddress(String specifiedAddress) {
    // Follows the same quiet rules as the contact helper: nothing happens without an invoicer
    // party or with a null address. The whole address is stored as a single LineOneText.
    if (invoicerPartyType == null)
      return;
    if (specifiedAddress != null)
      invoicerPartyType.addNewSpecifiedAddress().addNewLineOneText().setStringValue(specifiedAddress);
  }

  /**
   * Add InvoiceeParty
   * 
   * @param id
   * @param name
   * @param businessTypeCode
   * @param specifiedPersonName
   * @throws TaxInvoiceElementException
   */
  public void addInvoiceeParty(String id, String name, String businessTypeCode,
      String specifiedPersonName) throws TaxInvoiceElementException {
    // Unlike the invoicer overload, this one still takes businessTypeCode, because the full method
    // rejects a null one. Only typeCode, classificationCode and taxRegistrationID default to null.
    addInvoiceeParty(id, null, name, null, null,
        businessTypeCode, specifiedPersonName);
  }

  /**
   * Add InvoiceeParty
   * 
   * @param id
   * @param typeCode
   * @param name
   * @param classificationCode
   * @param taxRegistrationID
   * @param businessTypeCode
   * @param specifiedPersonName
   * @throws TaxInvoiceElementException
   */
  public void addInvoiceeParty(String id, String typeCode, String name,
      String classificationCode, String taxRegistrationID,
      String businessTypeCode, String specifiedPersonName)
          throws TaxInvoiceElementException {
    // The duplicate check comes first, then the required values: ID, NameText, BusinessTypeCode
    // and SpecifiedPerson/NameText. All checks run before addNewInvoiceeParty, so a rejected call
    // adds nothing.
    if (invoiceePartyType != null)
      throwAlreadyBeenAdded("InvoiceeParty");
    if (id == null) throwInvalidInput("ID");
    if (name == null) throwInvalidInput("NameText");
    if (businessTypeCode == null)
      throwInvalidInput("BusinessTypeCode");
    if (specifiedPersonName == null)
      throwInvalidInput("SpecifiedPerson/NameText");

    invoiceePartyType = tradeSettlementType.addNewInvoiceeParty();
    invoiceePartyType.addNewID().setStringValue(id);

    if (typeCode != null)
      invoiceePartyType.addNewTypeCode().setStringValue(typeCode);

    invoiceePartyType.addNewNameText().setStringValue(name);

    if (classificationCode != null)
      invoiceePartyType.addNewClassificationCode().setStringValue(classificationCode);

    // Holds the organization element only when one was created for a tax registration ID, so the
    // branch below can reuse it. Example: taxRegistrationID "A" with businessTypeCode "B" gives
    // one SpecifiedOrganization holding both children. A null taxRegistrationID gives one that
    // holds only BusinessTypeCode. Either way the invoicee ends up with a SpecifiedOrganization.
    InvoiceeSpecifiedOrganizationType specifiedOrganizationType = null;
    if (taxRegistrationID != null){
      specifiedOrganizationType = invoiceePartyType.addNewSpecifiedOrganization();
      specifiedOrganizationType.addNewTaxRegistrationID()
          .setStringValue(taxRegistrationID);
    }
    // BusinessTypeCode shares the SpecifiedOrganization created for TaxRegistrationID, if any
    if (specifiedOrganizationType == null) {
      // Reached when no tax registration ID was given. BusinessTypeCode is mandatory, so this
      // branch still creates the organization element that carries it.
      invoiceePartyType.addNewSpecifiedOrganization()
          .addNewBusinessTypeCode().setStringValue(businessTypeCode);
    } else {
      specifiedOrganizationType.addNewBusinessTypeCode()
          .setStringValue(businessTypeCode);
    }

    invoiceePartyType.addNewSpecifiedPerson()
      .addNewNameText().setStringValue(specifiedPersonName);
  }

  /**
   * Add InvoiceeParty PrimaryDefinedContact
   * 
   * @param departmentName
   * @param personName
   * @param telephoneCommunication
   * @param uRICommunication
   */
  public void addInvoiceePartyPrimaryDefinedContact(String departmentName,
      String personName, String telephoneCommunication, String uRICommunication) {
    // Quietly ignored when no invoicee party exists or when all four values are null. Otherwise
    // only the non-null values are written.
    if (invoiceePartyType == null)
      return;
    if (departmentName == null && personName == null &&
        telephoneCommunication == null && uRICommunication == null)
      return;

    // Writes into PrimaryDefinedContact, which the getInvoiceePartyPrimaryDefinedContact getters
    // read. The secondary helper below fills a separate SecondaryDefinedContact element.
    DefinedContactType definedContactType = invoiceePartyType.addNewPrimaryDefinedContact();
    if (departmentName != null)
      definedContactType.addNewDepartmentNameText().setStringValue(departmentName);
    if (personName != null)
      definedContactType.addNewPersonNameText().setStringValue(personName);  
    if (telephoneCommunication != null)
      definedContactType.addNewTelephoneCommunication().setStringValue(telephoneCommunication);
    if (uRICommunication != null)
      definedContactType.addNewURICommunication().setStringValue(uRICommunication);
  }

  /**
   * Add InvoiceeParty SecondaryDefinedContact
   * 
   * @param departmentName
   * @param personName
   * @param telephoneCommunication
   * @param uRICommunication
   */
  public void addInvoiceePartySecondaryDefinedContact(String departmentName,
      String personName, String telephoneCommunication, String uRICommunication) {
    // Uses the same guards as the primary helper; only the element created below differs.
    if (invoiceePartyType == null)
      return;
    if (departmentName == null && personName == null &&
        telephoneCommunication == null && uRICommunication == null)
      return;


    // Writes into SecondaryDefinedContact, which is read back only by the
    // getInvoiceePartySecondaryDefinedContact getters.
    DefinedContactType definedContactType = invoiceePartyType.addNewSecondaryDefinedContact();
    if (departmentName != null)
      definedContactType.addNewDepartmentNameText().setStringValue(departmentName);
    if (personName != null)
      definedContactType.addNewPersonNameText().setStringValue(personName);  
    if (telephoneCommunication != null)
      definedContactType.addNewTelephoneCommunication().setStringValue(telephoneCommunication);
    if (uRICommunication != null)
      definedContactType.addNewURICommunication().setStringValue(uRICommunication);
  }

  /**
   * Add InvoiceeParty SpecifiedAddress
   * 
   * @param specifiedAddress
   */
  public void addInvoiceePartySpecifiedAddress(String specifiedAddress) {
    // Does nothing without an invoicee party or with a null address. The text is stored as
    // LineOneText.
    if (invoiceePartyType == null)
      return;
    if (specifiedAddress != null)
      invoiceePartyType.addNewSpecifiedAddress().addNewLineOneText().setStringValue(specifiedAddress);
  }

  /**
   * Add BrokerParty
   * 
   * @param id
   * @param name
   * @param specifiedPersonName
   * @throws TaxInvoiceElementException
   */
  public void addBrokerParty(String id, String name,
      String specifiedPersonName) throws TaxInvoiceElementException {
    // Passes null for typeCode, classificationCode and taxRegistrationID, just as the short
    // invoicer overload does.
    addBrokerParty(id, null, name, null, null, specifiedPersonName);
  }

  /**
   * Add BrokerParty
   * 
   * @param id
   * @param typeCode
   * @param name
   * @param classificationCode
   * @param taxRegistrationID
   * @param specifiedPersonName
   * @throws TaxInvoiceElementException
   */
  public void addBrokerParty(String id, String typeCode,
      String name, String classificationCode, String taxRegistrationID,
      String specifiedPersonName) throws TaxInvoiceElementException {
    // Applies the same rules as addInvoicerParty: the duplicate check first, then ID, NameText and
    // SpecifiedPerson/NameText are required. TypeCode, ClassificationCode and
    // SpecifiedOrganization are added only for non-null values, and no BusinessTypeCode is written
    // for a broker.
    if (brokerPartyType != null)
      throwAlreadyBeenAdded("BrokerPartyType");
    if (id == null) throwInvalidInput("ID");
    if (name == null) throwInvalidInput("NameText");
    if (specifiedPersonName == null)
      throwInvalidInput("SpecifiedPerson/NameText");

    brokerPartyType = tradeSettlementType.addNewBrokerParty();
    brokerPartyType.addNewID().setStringValue(id);

    if (typeCode != null)
      brokerPartyType.addNewTypeCode().setStringValue(typeCode);

    brokerPartyType.addNewNameText().setStringValue(name);

    if (classificationCode != null)
      brokerPartyType.addNewClassificationCode().setStringValue(classificationCode);

    // Without a tax registration ID the broker gets no SpecifiedOrganization, so
    // getBrokerPartyTaxRegistrationID returns null.
    if (taxRegistrationID != null)
      brokerPartyType.addNewSpecifiedOrganization()
          .addNewTaxRegistrationID().setStringValue(taxRegistrationID);

    brokerPartyType.addNewSpecifiedPerson()
      .addNewNameText().setStringValue(specifiedPersonName);
  }

  /**
   * Add BrokerParty DefinedContact
   * 
   * @param departmentName
   * @param personName
   * @param telephoneCommunication
   * @param uRICommunication
   */
  public void addBrokerPartyDefinedContact(String departmentName,
      String personName, String telephoneCommunication, String uRICommunication) {
    // Quietly ignored when no broker party exists or every argument is null. Otherwise only the
    // non-null values become children of a new DefinedContact.
    if (brokerPartyType == null)
      return;
    if (departmentName == null && personName == null &&
        telephoneCommunication == null && uRICommunication == null)
      return;

    DefinedContactType definedContactType = brokerPartyType.addNewDefinedContact();
    if (departmentName != null)
      definedContactType.addNewDepartmentNameText().setStringValue(departmentName);
    if (personName != null)
      definedContactType.addNewPersonNameText().setStringValue(personName);  
    if (telephoneCommunication != null)
      definedContactType.addNewTelephoneCommunication().setStringValue(telephoneCommunication);
    if (uRICommunication != null)
      definedContactType.addNewURICommunication().setStringValue(uRICommunication);
  }

  /**
   * Add BrokerParty SpecifiedAddress
   * 
   * @param specifiedAddress
   */
  public void addBrokerPartySpecifiedAddress(String specifiedAddress) {
    // Does nothing without a broker party or with a null address.
    if (brokerPartyType == null)
      return;
    if (specifiedAddress != null)
      brokerPartyType.addNewSpecifiedAddress().addNewLineOneText().setStringValue(specifiedAddress);
  }

  /**
   * Add SpecifiedPaymentMeans
   * 
   * @param typeCode
   * @param paidAmount
   * @throws TaxInvoiceElementException
   */
  public void addSpecifiedPaymentMeans(String typeCode, String paidAmount)
      throws TaxInvoiceElementException {
    // At least one of the two values is required, and either one alone is accepted. For example,
    // typeCode given with paidAmount null yields an entry holding only TypeCode.
    if (typeCode == null && paidAmount == null)
      throwInvalidInput("TypeCode or PaidAmount");

    // SpecifiedPaymentMeans는 최대 4개까지 추가할 수 있다.
    int size = tradeSettlementType.sizeOfSpecifiedPaymentMeansArray();
    // The count comes from the element itself, so entries that existed before construction count
    // too. Example: with 3 entries, size is 3 and a fourth is added. With 4, the helper is called
    // before addNewSpecifiedPaymentMeans, so no fifth entry is created when it throws.
    if (size == 4) throwMoreThanMaxOccurs("SpecifiedPaymentMeans");

    // Entries are appended. The index an entry has in the getters is its position, starting after
    // any entries that were already present.
    SpecifiedPaymentMeansType specifiedPaymentMeansType = tradeSettlementType.addNewSpecifiedPaymentMeans();
    if (typeCode != null)
      specifiedPaymentMeansType.addNewTypeCode().setStringValue(typeCode);

    if (paidAmount != null)
      specifiedPaymentMeansType.addNewPaidAmount().setStringValue(paidAmount);
  }

  /**
   * Add SpecifiedMonetarySummation
   * 
   * @param chargeTotalAmount
   * @param grandTotalAmount
   * @throws TaxInvoiceElementException
   */
  public void addSpecifiedMonetarySummation(String chargeTotalAmount, String grandTotalAmount)
      throws TaxInvoiceElementException {
    // Passes null as taxTotalAmount, so this form writes no TaxTotalAmount.
    addSpecifiedMonetarySummation(chargeTotalAmount, null, grandTotalAmount);
  }

  /**
   * Add SpecifiedMonetarySummation
   * 
   * @param chargeTotalAmount
   * @param taxTotalAmount
   * @param grandTotalAmount
   * @throws TaxInvoiceElementException
   */
  public void addSpecifiedMonetarySummation(String chargeTotalAmount, String taxTotalAmount,
      String grandTotalAmount) throws TaxInvoiceElementException {
    // The summation can be added only once. The charge total and grand total are required and the
    // tax total is optional. Amounts are written as the given strings, without parsing or checking
    // them against each other.
    if (specifiedMonetarySummationType != null)
      throwAlreadyBeenAdded("SpecifiedMonetarySummation");
    if (chargeTotalAmount == null)
      throwInvalidInput("ChargeTotalAmount");
    if (grandTotalAmount == null)
      throwInvalidInput("GrandTotalAmount");

    // SpecifiedMonetarySummation
    specifiedMonetarySummationType = tradeSettlementType.addNewSpecifiedMonetarySummation();
    specifiedMonetarySummationType.addNewChargeTotalAmount().setStringValue(chargeTotalAmount);

    if (taxTotalAmount != null)
      specifiedMonetarySummationType.addNewTaxTotalAmount().setStringValue(taxTotalAmount);

    specifiedMonetarySummationType.addNewGrandTotalAmount().setStringValue(grandTotalAmount);
  }

  /**
   * Get invoicerPartyId
   * @return invoicerPartyId
   */
  public String getInvoicerPartyId() {
    // Every getter follows this pattern. Each level of the path is null-checked in turn, and null
    // is returned when the party was never added or the optional child is absent, so the result
    // alone cannot tell those cases apart.
    if (invoicerPartyType != null && invoicerPartyType.getID() != null)
      return invoicerPartyType.getID().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyTypeCode
   * @return invoicerPartyTypeCode
   */
  public String getInvoicerPartyTypeCode() {
    if (invoicerPartyType != null && invoicerPartyType.getTypeCode() != null)
      return invoicerPartyType.getTypeCode().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyName
   * @return invoicerPartyName
   */
  public String getInvoicerPartyName() {
    if (invoicerPartyType != null && invoicerPartyType.getNameText() != null)
      return invoicerPartyType.getNameText().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyClassificationCode
   * @return invoicerPartyClassificationCode
   */
  public String getInvoicerPartyClassificationCode() {
    if (invoicerPartyType != null && invoicerPartyType.getClassificationCode() != null)
      return invoicerPartyType.getClassificationCode().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyTaxRegistrationID
   * @return invoicerPartyTaxRegistrationID
   */
  public String getInvoicerPartyTaxRegistrationID() {
    // Null can mean there is no party, no SpecifiedOrganization, or an organization without a tax
    // registration ID. A party added with the short overload, for example, has no organization at
    // all.
    if (invoicerPartyType != null && invoicerPartyType.getSpecifiedOrganization() != null &&
        invoicerPartyType.getSpecifiedOrganization().getTaxRegistrationID() != null)
      return invoicerPartyType.getSpecifiedOrganization().getTaxRegistrationID().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartySpecifiedPersonName
   * @return invoicerPartySpecifiedPersonName
   */
  public String getInvoicerPartySpecifiedPersonName() {
    if (invoicerPartyType != null && invoicerPartyType.getSpecifiedPerson() != null &&
        invoicerPartyType.getSpecifiedPerson().getNameText() != null)
      return invoicerPartyType.getSpecifiedPerson().getNameText().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyDefinedContactDepartmentName
   * @return invoicerPartyDefinedContactDepartmentName
   */
  public String getInvoicerPartyDefinedContactDepartmentName() {
    // Reads the single contact through getDefinedContact. The result is null when
    // addInvoicerPartyDefinedContact was never run or was given no department name.
    if (invoicerPartyType != null && invoicerPartyType.getDefinedContact() != null &&
        invoicerPartyType.getDefinedContact().getDepartmentNameText() != null)
      return invoicerPartyType.getDefinedContact().getDepartmentNameText().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyDefinedContactPersonName
   * @return invoicerPartyDefinedContactPersonName
   */
  public String getInvoicerPartyDefinedContactPersonName() {
    if (invoicerPartyType != null && invoicerPartyType.getDefinedContact() != null &&
        invoicerPartyType.getDefinedContact().getPersonNameText() != null)
      return invoicerPartyType.getDefinedContact().getPersonNameText().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyDefinedContactTelephoneCommunication
   * @return invoicerPartyDefinedContactTelephoneCommunication
   */
  public String getInvoicerPartyDefinedContactTelephoneCommunication() {
    if (invoicerPartyType != null && invoicerPartyType.getDefinedContact() != null &&
        invoicerPartyType.getDefinedContact().getTelephoneCommunication() != null)
      return invoicerPartyType.getDefinedContact().getTelephoneCommunication().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartyDefinedContactURICommunication
   * @return invoicerPartyDefinedContactURICommunication
   */
  public String getInvoicerPartyDefinedContactURICommunication() {
    if (invoicerPartyType != null && invoicerPartyType.getDefinedContact() != null &&
        invoicerPartyType.getDefinedContact().getURICommunication() != null)
      return invoicerPartyType.getDefinedContact().getURICommunication().getStringValue();
    return null;
  }

  /**
   * Get invoicerPartySpecifiedAddress
   * @return invoicerPartySpecifiedAddressLineOneText
   */
  public String getInvoicerPartySpecifiedAddress() {
    // Returns the LineOneText written by addInvoicerPartySpecifiedAddress, or null when no address
    // was given.
    if (invoicerPartyType != null && invoicerPartyType.getSpecifiedAddress() != null &&
        invoicerPartyType.getSpecifiedAddress().getLineOneText() != null)
      return invoicerPartyType.getSpecifiedAddress().getLineOneText().getStringValue();
    return null;
  }

  /**
   * Get invoiceeParty ID
   * @return invoiceePartyId
   */
  public String getInvoiceePartyId() {
    if (invoiceePartyType != null && invoiceePartyType.getID() != null)
      return invoiceePartyType.getID().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyTypeCode
   * @return invoiceePartyTypeCode
   */
  public String getInvoiceePartyTypeCode() {
    if (invoiceePartyType != null && invoiceePartyType.getTypeCode() != null)
      return invoiceePartyType.getTypeCode().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyName
   * @return invoiceePartyName
   */
  public String getInvoiceePartyName() {
    if (invoiceePartyType != null && invoiceePartyType.getNameText() != null)
      return invoiceePartyType.getNameText().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyClassificationCode
   * @return invoiceePartyClassificationCode
   */
  public String getInvoiceePartyClassificationCode() {
    if (invoiceePartyType != null && invoiceePartyType.getClassificationCode() != null)
      return invoiceePartyType.getClassificationCode().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyTaxRegistrationID
   * @return invoiceePartyTaxRegistrationID
   */
  public String getInvoiceePartyTaxRegistrationID() {
    if (invoiceePartyType != null &&
        invoiceePartyType.getSpecifiedOrganization() != null &&
        invoiceePartyType.getSpecifiedOrganization().getTaxRegistrationID() != null)
      return invoiceePartyType.getSpecifiedOrganization().getTaxRegistrationID().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyBusinessTypeCode
   * @return invoiceePartyBusinessTypeCode
   */
  public String getInvoiceePartyBusinessTypeCode() {
    // After a successful addInvoiceeParty this is non-null, since that method always writes a
    // BusinessTypeCode. A null result points to no invoicee, or to one already in the wrapped
    // element without the code.
    if (invoiceePartyType != null &&
        invoiceePartyType.getSpecifiedOrganization() != null &&
        invoiceePartyType.getSpecifiedOrganization().getBusinessTypeCode() != null)
      return invoiceePartyType.getSpecifiedOrganization().getBusinessTypeCode().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartySpecifiedPersonName
   * @return invoiceePartySpecifiedPersonName
   */
  public String getInvoiceePartySpecifiedPersonName() {
    if (invoiceePartyType != null && 
        invoiceePartyType.getSpecifiedPerson() != null &&
        invoiceePartyType.getSpecifiedPerson().getNameText() != null)
      return invoiceePartyType.getSpecifiedPerson().getNameText().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyPrimaryDefinedContactDepartmentName
   * @return invoiceePartyPrimaryDefinedContactDepartmentName
   */
  public String getInvoiceePartyPrimaryDefinedContactDepartmentName() {
    // The primary contact getters read only PrimaryDefinedContact, so values written by the
    // secondary helper never appear here.
    if (invoiceePartyType != null && invoiceePartyType.getPrimaryDefinedContact() != null &&
        invoiceePartyType.getPrimaryDefinedContact().getDepartmentNameText() != null)
      return invoiceePartyType.getPrimaryDefinedContact().getDepartmentNameText().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyPrimaryDefinedContactPersonName
   * @return invoiceePartyPrimaryDefinedContactPersonName
   */
  public String getInvoiceePartyPrimaryDefinedContactPersonName() {
    if (invoiceePartyType != null && invoiceePartyType.getPrimaryDefinedContact() != null &&
        invoiceePartyType.getPrimaryDefinedContact().getPersonNameText() != null)
      return invoiceePartyType.getPrimaryDefinedContact().getPersonNameText().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyPrimaryDefinedContactTelephoneCommunication
   * @return invoiceePartyPrimaryDefinedContactTelephoneCommunication
   */
  public String getInvoiceePartyPrimaryDefinedContactTelephoneCommunication() {
    if (invoiceePartyType != null && invoiceePartyType.getPrimaryDefinedContact() != null &&
        invoiceePartyType.getPrimaryDefinedContact().getTelephoneCommunication() != null)
      return invoiceePartyType.getPrimaryDefinedContact().getTelephoneCommunication().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartyPrimaryDefinedContactURICommunication
   * @return invoiceePartyPrimaryDefinedContactURICommunication
   */
  public String getInvoiceePartyPrimaryDefinedContactURICommunication() {
    if (invoiceePartyType != null && invoiceePartyType.getPrimaryDefinedContact() != null &&
        invoiceePartyType.getPrimaryDefinedContact().getURICommunication() != null)
      return invoiceePartyType.getPrimaryDefinedContact().getURICommunication().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartySecondaryDefinedContactDepartmentName
   * @return invoiceePartySecondaryDefinedContactDepartmentName
   */
  public String getInvoiceePartySecondaryDefinedContactDepartmentName() {
    // The secondary contact getters mirror the primary ones but read SecondaryDefinedContact.
    if (invoiceePartyType != null && invoiceePartyType.getSecondaryDefinedContact() != null &&
        invoiceePartyType.getSecondaryDefinedContact().getDepartmentNameText() != null)
      return invoiceePartyType.getSecondaryDefinedContact().getDepartmentNameText().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartySecondaryDefinedContactPersonName
   * @return invoiceePartySecondaryDefinedContactPersonName
   */
  public String getInvoiceePartySecondaryDefinedContactPersonName() {
    if (invoiceePartyType != null && invoiceePartyType.getSecondaryDefinedContact() != null &&
        invoiceePartyType.getSecondaryDefinedContact().getPersonNameText() != null)
      return invoiceePartyType.getSecondaryDefinedContact().getPersonNameText().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartySecondaryDefinedContactTelephoneCommunication
   * @return invoiceePartySecondaryDefinedContactTelephoneCommunication
   */
  public String getInvoiceePartySecondaryDefinedContactTelephoneCommunication() {
    if (invoiceePartyType != null && invoiceePartyType.getSecondaryDefinedContact() != null &&
        invoiceePartyType.getSecondaryDefinedContact().getTelephoneCommunication() != null)
      return invoiceePartyType.getSecondaryDefinedContact().getTelephoneCommunication().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartySecondaryDefinedContactURICommunication
   * @return invoiceePartySecondaryDefinedContactURICommunication
   */
  public String getInvoiceePartySecondaryDefinedContactURICommunication() {
    if (invoiceePartyType != null && invoiceePartyType.getSecondaryDefinedContact() != null &&
        invoiceePartyType.getSecondaryDefinedContact().getURICommunication() != null)
      return invoiceePartyType.getSecondaryDefinedContact().getURICommunication().getStringValue();
    return null;
  }

  /**
   * Get invoiceePartySpecifiedAddress
   * @return invoiceePartySpecifiedAddressLineOneText
   */
  public String getInvoiceePartySpecifiedAddress() {
    if (invoiceePartyType != null && invoiceePartyType.getSpecifiedAddress() != null &&
        invoiceePartyType.getSpecifiedAddress().getLineOneText() != null)
      return invoiceePartyType.getSpecifiedAddress().getLineOneText().getStringValue();
    return null;
  }

  /**
   * Get brokerPartyId
   * @return brokerPartyId
   */
  public String getBrokerPartyId() {
    // The broker getters behave like the invoicer ones and return null for every field until
    // addBrokerParty runs, unless the wrapped element already held a broker.
    if (brokerPartyType != null && brokerPartyType.getID() != null)
      return brokerPartyType.getID().getStringValue();
    return null;
  }

  /**
   * Get brokerPartyTypeCode
   * @return brokerPartyTypeCode
   */
  public String getBrokerPartyTypeCode() {
    if (brokerPartyType != null && brokerPartyType.getTypeCode() != null)
      return brokerPartyType.getTypeCode().getStringValue();
    return null;
  }

  /**
   * Get brokerPartyName
   * @return brokerPartyName
   */
  public String getBrokerPartyName() {
    if (brokerPartyType != null && brokerPartyType.getNameText() != null)
      return brokerPartyType.getNameText().getStringValue();
    return null;
  }

  /**
   * Get brokerPartyClassificationCode
   * @return brokerPartyClassificationCode
   */
  public String getBrokerPartyClassificationCode() {
    if (brokerPartyType != null && brokerPartyType.getClassificationCode() != null)
      return brokerPartyType.getClassificationCode().getStringValue();
    return null;
  }

  /**
   * Get brokerPartyTaxRegistrationID
   * @return brokerPartyTaxRegistrationID
   */
  public String getBrokerPartyTaxRegistrationID() {
    if (brokerPartyType != null && brokerPartyType.getSpecifiedOrganization() != null &&
        brokerPartyType.getSpecifiedOrganization().getTaxRegistrationID() != null) {
      return brokerPartyType.getSpecifiedOrganization().getTaxRegistrationID().getStringValue();
    }
    return null;
  }

  /**
   * Get brokerPartySpecifiedPersonName
   * @return brokerPartySpecifiedPersonName
   */
  public String getBrokerPartySpecifiedPersonName() {
    if (brokerPartyType != null && brokerPartyType.getSpecifiedPerson() != null &&
        brokerPartyType.getSpecifiedPerson().getNameText() != null) {
      return brokerPartyType.getSpecifiedPerson().getNameText().getStringValue();
    }
    return null;
  }

  /**
   * Get brokerPartyDefinedContactDepartmentName
   * @return brokerPartyDefinedContactDepartmentName
   */
  public String getBrokerPartyDefinedContactDepartmentName() {
    if (brokerPartyType != null && brokerPartyType.getDefinedContact() != null &&
        brokerPartyType.getDefinedContact().getDepartmentNameText() != null) {
      return brokerPartyType.getDefinedContact().getDepartmentNameText().getStringValue();
    }
    return null;
  }

  /**
   * Get brokerPartyDefinedContactPersonName
   * @return brokerPartyDefinedContactPersonName
   */
  public String getBrokerPartyDefinedContactPersonName() {
    if (brokerPartyType != null && brokerPartyType.getDefinedContact() != null &&
        brokerPartyType.getDefinedContact().getPersonNameText() != null) {
      return brokerPartyType.getDefinedContact().getPersonNameText().getStringValue();
    }
    return null;
  }

  /**
   * Get brokerPartyDefinedContactTelephoneCommunication
   * @return brokerPartyDefinedContactTelephoneCommunication
   */
  public String getBrokerPartyDefinedContactTelephoneCommunication() {
    if (brokerPartyType != null && brokerPartyType.getDefinedContact() != null &&
        brokerPartyType.getDefinedContact().getTelephoneCommunication() != null) {
      return brokerPartyType.getDefinedContact().getTelephoneCommunication().getStringValue();
    }
    return null;
  }

  /**
   * Get brokerPartyDefinedContactURICommunication
   * @return brokerPartyDefinedContactURICommunication
   */
  public String getBrokerPartyDefinedContactURICommunication() {
    if (brokerPartyType != null && brokerPartyType.getDefinedContact() != null &&
        brokerPartyType.getDefinedContact().getURICommunication() != null) {
      return brokerPartyType.getDefinedContact().getURICommunication().getStringValue();
    }
    return null;
  }

  /**
   * Get brokerPartySpecifiedAddress
   * @return brokerPartySpecifiedAddresss
   */
  public String getBrokerPartySpecifiedAddress() {
    // Returns the LineOneText set by addBrokerPartySpecifiedAddress, or null.
    if (brokerPartyType != null && brokerPartyType.getSpecifiedAddress() != null &&
        brokerPartyType.getSpecifiedAddress().getLineOneText() != null) {
        return brokerPartyType.getSpecifiedAddress().getLineOneText().getStringValue();
    }
    return null;
  }

  /**
   * Get getSpecifiedPaymentMeanSize
   */
  public int getSpecifiedPaymentMeanSize() {
    // Counts the entries in the wrapped element, including any present before construction. The
    // two payment-means getters accept indexes below this count; with a count of 3, those are 0, 1
    // and 2.
    return tradeSettlementType.sizeOfSpecifiedPaymentMeansArray();
  }

  /**
   * Get SpecifiedPaymentMeansTypeCode
   */
  public String getSpecifiedPaymentMeansTypeCode(int index) {
    // An index equal to or past the count returns null before the array accessor is reached. With
    // 2 entries, for example, index 2 yields null.
    int size = tradeSettlementType.sizeOfSpecifiedPaymentMeansArray();
    if (index >= size )
      return null;
    // Null is also returned for an entry added with only a paid amount, since that entry has no
    // TypeCode.
    if (tradeSettlementType != null &&
        tradeSettlementType.getSpecifiedPaymentMeansArray(index) != null &&
        tradeSettlementType.getSpecifiedPaymentMeansArray(index).getTypeCode() != null) {
      return tradeSettlementType.getSpecifiedPaymentMeansArray(index).getTypeCode().getStringValue();
    }
    return null;
  }

  /**
   * Get SpecifiedPaymentMeansPaidAmount
   */
  public String getSpecifiedPaymentMeansPaidAmount(int index) {
    int size = tradeSettlementType.sizeOfSpecifiedPaymentMeansArray();
    if (index >= size )
      return null;
    // Null is returned for an entry added with only a type code, which has no PaidAmount.
    if (tradeSettlementType != null &&
        tradeSettlementType.getSpecifiedPaymentMeansArray(index) != null &&
        tradeSettlementType.getSpecifiedPaymentMeansArray(index).getPaidAmount() != null) {
      return tradeSettlementType.getSpecifiedPaymentMeansArray(index).getPaidAmount().getStringValue();
    }
    return null;
  }

  /**
   * Get SpecifiedMonetarySummationChargeTotalAmount
   */
  public String getSpecifiedMonetarySummationChargeTotalAmount() {
    // The summation getters look up the summation through tradeSettlementType on every call rather
    // than using the cached specifiedMonetarySummationType field.
    if (tradeSettlementType != null &&
        tradeSettlementType.getSpecifiedMonetarySummation() != null &&
        tradeSettlementType.getSpecifiedMonetarySummation().getChargeTotalAmount() != null) {
      return tradeSettlementType.getSpecifiedMonetarySummation().getChargeTotalAmount().getStringValue();
    }
    return null;
  }

  /**
   * Get SpecifiedMonetarySummationTaxTotalAmount
   */
  public String getSpecifiedMonetarySummationTaxTotalAmount() {
    // Null when the summation was added through the two-argument overload, which writes no
    // TaxTotalAmount.
    if (tradeSettlementType != null &&
        tradeSettlementType.getSpecifiedMonetarySummation() != null &&
        tradeSettlementType.getSpecifiedMonetarySummation().getTaxTotalAmount() != null) {
      return tradeSettlementType.getSpecifiedMonetarySummation().getTaxTotalAmount().getStringValue();
    }
    return null;
  }

  /**
   * Get SpecifiedMonetarySummationGrandTotalAmount
   */
  public String getSpecifiedMonetarySummationGrandTotalAmount() {
    // addSpecifiedMonetarySummation always writes a grand total, so a null here after such a call
    // cannot come from that method.
    if (tradeSettlementType != null &&
        tradeSettlementType.getSpecifiedMonetarySummation() != null &&
        tradeSettlementType.getSpecifiedMonetarySummation().getGrandTotalAmount() != null) {
      return tradeSettlementType.getSpecifiedMonetarySummation().getGrandTotalAmount().getStringValue();
    }
    return null;
  }
}
