/*
 * Holds process-wide toolkit setup in a lazily created singleton. init verifies a license file,
 * makes sure a JCE provider named "BC" is registered, and then loads dtitoolkit.properties into
 * fields that the getters return. getProperty takes a shorter path that only loads the properties
 * and skips the license and provider steps. Two flags make repeat calls cheap: a forced init
 * repeats the license and provider steps, but loadProperties returns early once loaded unless
 * reloadProperties clears its flag first.
 */
package com.telrenex.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.Security;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class Init {

    // //////////////////////////////////////////////////////////////////////////
    //
    // Static Define or Global variable
    //
    // //////////////////////////////////////////////////////////////////////////
    public static final String JCE_PROVIDER_NAME = "BC";

    /**
     * Properties.load(InputStream) reads files as ISO-8859-1, so getBytes(iso8859) gets back the
     * raw file bytes, which are then decoded as EUC-KR; this lets the properties file hold EUC-KR
     * text.
     */
    public static final String iso8859 = "ISO-8859-1";
    public static final String eucKR = "euc-kr";

    /**
     * Created on the first getInstance or getProperty call; both static accessors are synchronized
     * on the class, so only one instance is built.
     */
    private static Init instance = null;

    /**
     * Set only at the end of a successful init, after the license check, the provider check and
     * the properties load have all passed.
     */
    private boolean alreadyInitialized = false;
    /**
     * Set only after all thirteen keys have been read, and cleared by reloadProperties.
     */
    private boolean alreadyLoaded = false;

    // //////////////////////////////////////////////////////////////////////////
    //
    // Member Variable Define
    //
    // //////////////////////////////////////////////////////////////////////////

    // Server environment initialization data
    private String serverSignCertPath;
    private String serverSignKeyPath;
    private String serverSignKeyPassword;
    private String serverKmCertPath;
    private String serverKmKeyPath;
    private String serverKmKeyPassword;
    private String serverPKCS12Path;
    private String serverPKCS12Password;
    private String cRLCacheMethod;
    private String cRLCacheDir;
    private String defaultMD;
    private String defaultMAC;
    private String defaultSignature;

    /** Constructor */
    private Init() {
    }

    public static synchronized Init getInstance() throws KeyStoreException {
        if (instance == null)
        {
            instance = new Init();
        }

        return instance;
    }

    /**
     * Gives configuration access without license or provider checks; if the file is missing or
     * unreadable, or a key is absent, loadProperties throws IllegalArgumentException out of this
     * call.
     */
    public static synchronized Init getProperty() {
        try {
            getInstance();
        } catch (KeyStoreException e1) {
            e1.printStackTrace();
        }

        if (!instance.alreadyLoaded) {
            instance.loadProperties();
        }

        return instance;
    }

    public boolean init(boolean isForceInit, String licensePath)
        throws KeyStoreException {

        // With isForceInit false, every call after the first successful one returns true at once
        // and does no work.
        if (alreadyInitialized && !isForceInit) {
            return true;
        } else {
            // Initializes the Apache XML Security library before the license check, on every call
            // that is not skipped above.
            org.apache.xml.security.Init.init();

            License license = new License();
            try {
                // A null path falls back to a relative path, which is resolved against the process
                // working directory.
                if (licensePath == null) {
                    licensePath = "resource/license.xml";
                }

                boolean rv = false;
                // The old license format is tried first, and any exception from it counts as not
                // verified. verifyLicense's return value is not checked here, so only an exception
                // from it stops init, wrapped as a KeyStoreException that carries only its
                // message.
                try {
                    rv = license.verifyOldLicense(licensePath);
                } catch (final Exception e) {
                    // not an old-format license; verified below
                }
                if (!rv) {
                    license.verifyLicense(licensePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new KeyStoreException(e.getMessage());
            }

            Provider provider = Security.getProvider(JCE_PROVIDER_NAME);

            // The provider is added only when none named "BC" is registered, so an existing
            // registration is kept as it is.
            if (provider == null) {
                Security.addProvider(new BouncyCastleProvider());
            }

            // Looked up again so that init confirms the registration actually took effect before
            // continuing.
            provider = Security.getProvider(JCE_PROVIDER_NAME);

            if (provider == null) {
                throw new KeyStoreException(
                    "BC provider is not installed."
                        +
                    "\n Please install BC provider(bcprov-jdk1X-141.jar) to the $CLASSPATH ."
                );
            } else {
                // On a forced init this does nothing if the properties are already loaded. An
                // IllegalArgumentException from it leaves init uncaught, and alreadyInitialized
                // stays false.
                loadProperties();

                alreadyInitialized = true;

                return true;
            }
        }
    }
    
    /**
     * The three overloads fill in isForceInit=false and/or licensePath=null, which means the
     * default license path.
     */
    public boolean init(String licensePath) throws KeyStoreException
    {
        return init(false, licensePath);
    }

    public boolean init(boolean isForceInit) throws KeyStoreException {
        return init(isForceInit, null);
    }

    public boolean init() throws KeyStoreException {
        return init(false, null);
    }

    /** dtitoolkit.properties load method */
    public void loadProperties() throws IllegalArgumentException {
        if (alreadyLoaded) {
            return;
        } else {
            try {
                // Names a directory; for example, "/opt/dti" gives
                // "/opt/dti/dtitoolkit.properties".
                String path = System.getProperty("dtitoolkit.dirs");
                if (path == null) {
                    path = "dtitoolkit.properties";
                }
                else {
                    path = path + "/dtitoolkit.properties";
                }

                String[] paths = {
                        path,
                        "data/config/dtitoolkit.properties",
                        "config/dtitoolkit.properties" };
                File file = null;
                // The first candidate that exists wins. If none exists, path is left as the last
                // candidate, so the FileNotFoundException names "config/dtitoolkit.properties".
                for (int i=0; i<paths.length; i++) {
                    path = paths[i];
                    file = new File(path);
                    if (file.exists()) {
                        break;
                    }
                }

                Properties pro = new Properties();
                try (FileInputStream fis = new FileInputStream(path)) {
                    pro.load(fis);
                }

                // getProperty returns null for an absent key, and calling getBytes on it throws
                // the NullPointerException caught below. Fields assigned before the missing key
                // keep their new values: if "MAC" is absent, defaultMD has already been replaced.
                serverSignCertPath =
                    new String(
                               pro.getProperty("ServerSignCertPath")
                                  .getBytes(iso8859),
                                  eucKR);
                serverSignKeyPath =
                    new String(
                               pro.getProperty("ServerSignKeyPath")
                                  .getBytes(iso8859),
                                  eucKR);
                serverSignKeyPassword =
                    new String(
                               pro.getProperty(
                                               "ServerSignKeyPassword")
                                  .getBytes(iso8859),
                                  eucKR);
                serverKmCertPath =
                    new String(
                               pro.getProperty("ServerKmCertPath")
                                  .getBytes(iso8859),
                                  eucKR);
                serverKmKeyPath =
                    new String(
                                pro.getProperty("ServerKmKeyPath")
                                   .getBytes(iso8859),
                                   eucKR);
                serverKmKeyPassword =
                    new String(
                               pro.getProperty(
                                               "ServerKmKeyPassword")
                                  .getBytes(iso8859),
                                  eucKR);
                serverPKCS12Path =
                    new String(
                               pro.getProperty(
                                                "ServerPKCS12Path")
                                  .getBytes(iso8859),
                                  eucKR);
                serverPKCS12Password =
                    new String(
                               pro.getProperty(
                                                "ServerPKCS12Password")
                                  .getBytes(iso8859),
                                  eucKR);
                cRLCacheMethod =
                    new String(
                               pro.getProperty("CRLCacheMethod")
                                  .getBytes(iso8859),
                                  eucKR);
                cRLCacheDir =
                    new String(
                               pro.getProperty("CRLCacheDir")
                                  .getBytes(iso8859),
                                  eucKR);

                defaultMD           = new String(pro.getProperty("MessageDigest").getBytes(iso8859),
                                                 eucKR);
                defaultMAC          = new String(pro.getProperty("MAC").getBytes(iso8859),
                                                 eucKR);
                defaultSignature    = new String(pro.getProperty("Signature").getBytes(iso8859),
                                                 eucKR);
            } catch (FileNotFoundException e) {
                // Every failure is turned into an unchecked IllegalArgumentException.
                // UnsupportedEncodingException is an IOException, so an unsupported charset lands
                // in the next catch.
                throw new IllegalArgumentException(e.getMessage());
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getMessage());
            } catch (NullPointerException e) { // a key is missing
                throw new IllegalArgumentException("A key is missing in dtitoolkit.properties");
            }

            // Reached only after all keys have been read, so a failed load is retried on the next
            // call.
            alreadyLoaded = true;
        }
    }

    /**
     * Reloads the properties file, replacing the currently loaded values.
     */
    public void reloadProperties() throws IOException {
        // Clearing the flag forces loadProperties to reread the file. If the reread fails, the
        // flag stays false and the fields may be partly replaced, and the error surfaces as
        // IllegalArgumentException, not IOException.
        alreadyLoaded = false;
        loadProperties();
    }

    /**
     * Return Server Certificate Path (signing)
     * 
     * @return serverSignCertPath
     */
    public String getServerSignCertPath() {
        // This getter and the ones below return null until the properties have been loaded.
        return serverSignCertPath;
    }

    /**
     * Return Server End Private key Path (signing)
     * 
     * @return serverSignKeyPath
     */
    public String getServerSignKeyPath() {
        return serverSignKeyPath;
    }

    /**
     * Return Server End Private key Password (signing)
     * 
     * @return serverSignKeyPassword
     */
    public String getServerSignKeyPassword() {
        return serverSignKeyPassword;
    }

    /**
     * Return Server Certificate Path (key management)
     * 
     * @return ServerKmCertPath
     */
    public String getServerKmCertPath() {
        return serverKmCertPath;
    }

    /**
     * Return Server End Private key Path (key management)
     * 
     * @return ServerKmKeyPath
     */
    public String getServerKmKeyPath() {
        return serverKmKeyPath;
    }

    /**
     * Return Server End Private key Password (key management)
     * 
     * @return ServerKmKeyPassword
     */
    public String getServerKmKeyPassword() {
        return serverKmKeyPassword;
    }

    /**
     * Return Server Certificate,Private key Path
     * 
     * @return ServerPKCS12Path
     */
    public String getServerPKCS12Path() {
        return serverPKCS12Path;
    }

    /**
     * Return Server Certificate,Private key Password
     * 
     * @return ServerPKCS12Password
     */
    public String getServerPKCS12Password() {
        return serverPKCS12Password;
    }

    /**
     * Return CRL Cache Method(File,LDAP)
     * 
     * @return CRLCacheMethod
     */
    public String getCRLCacheMethod() {
        return cRLCacheMethod;
    }

    /**
     * Return CRL File Cache Directory if CRLCacheMethod is File
     * 
     * @return CRLCacheDir
     */
    public String getCRLCacheDir() {
        return cRLCacheDir;
    }

    /**
     * Read from the "MessageDigest" key; the MAC and signature defaults below come from the "MAC"
     * and "Signature" keys.
     */
    public String getDefaultMD() {
        return defaultMD;
    }

    public String getDefaultMAC() {
        return defaultMAC;
    }

    public String getDefaultSignature() {
        return defaultSignature;
    }

    /**
     * Reports the load state without triggering a load, unlike getProperty.
     */
    public boolean alreadyLoaded() {
        return alreadyLoaded;
    }
}
