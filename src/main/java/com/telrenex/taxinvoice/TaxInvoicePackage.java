/*
 * Holds up to 100 pairs of an rvalue and a signed tax invoice, each pair kept as a TaxInvoiceData,
 * and converts them to and from a DER SEQUENCE made of an INTEGER count and a SET of
 * two-octet-string SEQUENCEs. The getInstance factory takes an existing instance or a sequence, or
 * it decodes bytes or a stream into a sequence and passes it to the parsing constructor. Entries
 * can also be added one by one with addTaxInvoiceData. The count field and the vector must change
 * together, because toASN1Object reads count entries from the vector.
 */
package com.telrenex.taxinvoice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DERObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;

public class TaxInvoicePackage  extends ASN1Encodable {
	
	/**
	 * This is stored separately from taxInvoiceSet, not computed from it, so every mutator updates
	 * both.
	 */
	private int                	count = 0;
	public int getCount(){
		return count;
	}
	
	private Vector taxInvoiceSet = new Vector();

	public static TaxInvoicePackage getInstance(
		Object	obj){
		if (obj instanceof TaxInvoicePackage){
			return (TaxInvoicePackage)obj;
		}
		
		if (obj instanceof ASN1Sequence){
			return new TaxInvoicePackage((ASN1Sequence)obj);
		}
		
		// Each decoding branch reads only the first object from the stream and treats it as the
		// package sequence. Any IOException is rethrown as IllegalArgumentException with the same
		// message.
		if (obj instanceof ASN1InputStream){
			ASN1InputStream ais = (ASN1InputStream)obj;
			try {
				ASN1Sequence seq = (ASN1Sequence) ais.readObject();
				return new TaxInvoicePackage(seq);
			} catch (IOException e){
				throw new IllegalArgumentException("Error happened during creating TaxInvoicePackage instance: " 
																		+ e.getMessage()); 
			}
		}
		
		if (obj instanceof byte[]){
			try {
				ASN1InputStream ais = new ASN1InputStream((byte[])obj);
				ASN1Sequence seq = (ASN1Sequence) ais.readObject();
				return new TaxInvoicePackage(seq);
			} catch (IOException e){
				throw new IllegalArgumentException("Error happened during creating TaxInvoicePackage instance: " 
																		+ e.getMessage()); 
			}
		}
		
		if (obj instanceof InputStream){
			try {
				ASN1InputStream ais = new ASN1InputStream((InputStream) obj);
				ASN1Sequence seq = (ASN1Sequence)ais.readObject();
				return new TaxInvoicePackage(seq);
			} catch (IOException e) {
				throw new IllegalArgumentException("Error happened during creating TaxInvoicePackage instance: " 
																		+ e.getMessage());
			}
		}
		// Any argument type not matched above ends here.
		throw new IllegalArgumentException("unknown object in factory: " 
					+ obj.getClass().getName());
	}


	public TaxInvoicePackage(){
	}
	
	public TaxInvoicePackage (
				ASN1Sequence seq) throws IllegalArgumentException{
		
   	Enumeration e = seq.getObjects();
   	
    if (!e.hasMoreElements()){
      throw new IllegalArgumentException("Can not be TaxInvoicePackage");
    }
    
    // The first element must be an INTEGER, and its value becomes count before the set is checked
    // against it.
    count = DERInteger.getInstance(e.nextElement()).getValue().intValue();
    
    if (!e.hasMoreElements()){
      throw new IllegalArgumentException("Can not be TaxInvoicePackage");
    }
    
    ASN1Set      set = ASN1Set.getInstance(e.nextElement());
    // The declared count must equal the number of set members, with at most 100 accepted. For
    // example, count 3 with a 3-member set passes, while count 3 with 2 members fails.
    if (count != set.size() || set.size()>100){
      throw new IllegalArgumentException("badly sized count");
    }
    for (int i=0; i != set.size(); i++){
      ASN1Sequence    s = ASN1Sequence.getInstance(set.getObjectAt(i));
      if (s.size()!=2){
        throw new IllegalArgumentException("badly sized pair");
      }
      // Position 0 is read as the rvalue and position 1 as the invoice, the same order
      // toASN1Object writes them.
      byte[] rvalue = ASN1OctetString.getInstance(s.getObjectAt(0)).getOctets();
      byte[] taxInvoice = ASN1OctetString.getInstance(s.getObjectAt(1)).getOctets();
			TaxInvoiceData taxInvoiceData = new TaxInvoiceData(rvalue , taxInvoice);
			taxInvoiceSet.addElement(taxInvoiceData);
    }
	}
	
  /**
	 * <p>rValue , taxInvoice 를 이용하여
	 * Vector를 이용해 100개 까지의 서명세금계산서를 추가한다.</p>
	 */
	public void addTaxInvoiceData(byte[] rvalue , byte[] taxInvoice ) throws IllegalArgumentException {
		
		// The check comes before the increment. When count is already 100, the 101st call throws
		// and leaves both count and the vector unchanged.
		if(count>99)
			throw new IllegalArgumentException("Should not exceed 100. " +
			 "The count of TaxInvoice is = " + count);
			
	    count++;
	    
	    TaxInvoiceData taxInvoiceData = new TaxInvoiceData(rvalue , taxInvoice);
			taxInvoiceSet.addElement(taxInvoiceData);
	}
	
	public void empty(){
		count=0;
		taxInvoiceSet.removeAllElements();
	}
	
	/**
	 *<p> Vector Type으로 서명된 세금계산서를 반환한다.
	 */
	public Vector getTaxInvoiceData(){
		// This builds a new Vector holding the same TaxInvoiceData references. Adding to or
		// removing from it does not change this package, but the entries themselves are shared.
		Vector v = new Vector();	
		for (int i = 0; i < taxInvoiceSet.size(); i++) {
			v.addElement(taxInvoiceSet.elementAt(i));
		}
		return v;
	}
	
	/**
	 *<p> ASN1 DERObject Type으로 리턴한다.
	 *개수(count)와 rvalue, 서명세금계산서 쌍의 집합으로 구성되며
	 *1개 이상 100개 이하의 서명세금계산서만 허용한다.
	 */
	public DERObject toASN1Object() throws IllegalArgumentException {

		// A package with count 0, such as one just created or cleared by empty(), cannot be
		// encoded.
		if(count < 1 || count > 100)
			throw new IllegalArgumentException("Should not exceed 100 or less 1. " +
			 "The count of TaxInvoice is = " + count);
			
		ASN1EncodableVector  		vec = new ASN1EncodableVector();
      
    vec.add(new DERInteger(count));
        
    ASN1EncodableVector  sVec = new ASN1EncodableVector();
        
 		// Each entry becomes a two-element SEQUENCE of octet strings, rvalue first, which is the
 		// shape the parsing constructor expects.
 		for(int i=0; i< count; i++){
 	    ASN1EncodableVector  v = new ASN1EncodableVector();
 	    TaxInvoiceData taxInvoiceData = (TaxInvoiceData)taxInvoiceSet.elementAt(i);
   	  v.add(new DEROctetString(taxInvoiceData.getRValue()));
   	  v.add(new DEROctetString(taxInvoiceData.getTaxInvoice()));
   	  sVec.add(new DERSequence(v));
		}
  
    vec.add(new DERSet(sVec));
    return new DERSequence(vec);
	}
}
