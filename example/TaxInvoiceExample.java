/*
 * Builds a tax invoice with XMLBeans, signs it as a DOM document and writes the result to a file.
 * The order matters. The toolkit is initialised with the licence, and the invoice sections are
 * filled. The XML text is then re-parsed into a DOM, and the key and certificate are loaded from
 * the configured paths. Finally the signer's SignedInfo is signed outside the signer with a JCA
 * Signature, and the signature value and certificate are put back.
 */
import com.telrenex.security.Init;
import com.telrenex.security.common.TrustKeyAndCertStore;
import com.telrenex.taxinvoice.ExchangedDocument;
import com.telrenex.taxinvoice.TaxInvoiceClientSigner;
import com.telrenex.taxinvoice.TaxInvoiceDocument;
import com.telrenex.taxinvoice.TaxInvoiceTradeSettlement;

import java.io.FileOutputStream;
import java.io.StringReader;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.utils.XMLUtils;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Writes a tax invoice, signs it with the key and certificate that dtitoolkit.properties names,
 * and writes the signed invoice to signed-taxinvoice.xml. Usage: TaxInvoiceExample [licence file]
 */
public class TaxInvoiceExample {

    public static void main(String[] args) throws Exception {
        try {
            // Initialisation must succeed before anything else. A refused licence surfaces as
            // KeyStoreException and ends the run with exit status 1. With no argument, null is
            // passed in place of a licence path.
            Init.getInstance().init(args.length > 0 ? args[0] : null);
        } catch (KeyStoreException e) {
            System.err.println("The licence was refused: " + e.getMessage());
            System.exit(1);
        }

        krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument xml =
            krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument.Factory.newInstance();
        krOrKecStandardTaxReusableAggregateBusinessInformationEntitySchemaModule10.TaxInvoiceDocument.TaxInvoice invoice = xml.addNewTaxInvoice();

        new ExchangedDocument(invoice.addNewExchangedDocument()).add("20101231-0001", new Date(), null);
        new TaxInvoiceDocument(invoice.addNewTaxInvoiceDocument()).add("201012314100000000000001", "0101", "20101231");
        TaxInvoiceTradeSettlement settlement = new TaxInvoiceTradeSettlement(invoice.addNewTaxInvoiceTradeSettlement());
        settlement.addInvoicerParty("1234567890", "공급자", "홍길동");
        settlement.addInvoiceeParty("0987654321", "공급받는자", "01", "김철수");
        // The third amount is the sum of the first two: 100000 + 10000 = 110000.
        settlement.addSpecifiedMonetarySummation("100000", "10000", "110000");

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // The factory default is not namespace-aware, which would leave the namespace URIs and
        // local names of the parsed nodes null.
        dbf.setNamespaceAware(true);
        String text = xml.xmlText(new XmlOptions().setUseDefaultNamespace());
        Document document = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text)));

        Init init = Init.getProperty();
        X509Certificate cert = TrustKeyAndCertStore.readX509Cert(init.getServerSignCertPath());
        PrivateKey key = TrustKeyAndCertStore.readPKCS8Key(init.getServerSignKeyPath(), init.getServerSignKeyPassword());

        TaxInvoiceClientSigner signer = new TaxInvoiceClientSigner(document, TaxInvoiceClientSigner.RSA, cert);
        // The algorithm is taken from the certificate's own signature algorithm name. The provider
        // named "BC" must be registered, or getInstance fails with NoSuchProviderException.
        Signature signature = Signature.getInstance(cert.getSigAlgName(), "BC");
        signature.initSign(key);
        // SignedInfo has to be fetched and signed before setSignatureValue, since the value placed
        // in the document is the signature over exactly these bytes.
        signature.update(signer.getSignedInfo());
        signer.setSignatureValue(signature.sign());
        signer.setKeyInfo(cert.getEncoded());

        FileOutputStream out = new FileOutputStream("signed-taxinvoice.xml");
        XMLUtils.outputDOM(signer.getDocument(), out);
        out.close();
        System.out.println("signed-taxinvoice.xml written");
    }
}
