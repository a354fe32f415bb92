package com.telrenex.soap.util;

import com.telrenex.soap.util.uuid.SimpleUUIDGen;

import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 	유틸리티 class
 * 
 */
public class Utility {
    
    /**
     * generateContentID 사용시 MessageID Counter 관리하기때문에 내부적으로 사용한다.
     */
    private static int messageIdCounter = 0;
    
    /**
     * generateContentID 사용시 MessageID Counter 관리하기때문에 내부적으로 사용한다.
     */
    private static Object messageIdCounterLock = new Object();
    
    /**
     * generateContentID 에서 사용하는 counter limit
     */
    private final static int MAX_MESSAGE_ID_COUNTER = 99999; 
    
    private static int receiptIdCounter = 0;
    
    private static Object receiptIdCounterLock = new Object();

    private final static int MAX_RECEIPT_ID_COUNTER = 99999; 
    private static Utility instance = null;
    

   /**
     *  생성자
     */
    private Utility() {
    }

    /**
     * The class has only static members except generateCurrentUTC and fromUTCString, which need
     * this lazily created shared instance. The method is synchronized so that concurrent first
     * calls create only one instance.
     */
    public static synchronized Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }
    
    
    /**
     * 	현재 일시의 문자열 형식인 Message ID 를 생성한다. </br>
     * @return ID
     */
    public static String generateMessageID() {
        StringBuffer buffer = new StringBuffer();
        // Each ID calls new Date() on its own, so two IDs built in the same call chain can fall on
        // different seconds.
        buffer.append(DateTimeFormatter.getInstance().formatTimestamp(new Date()));
        buffer.append("-");
        // If SHA1PRNG is unavailable, generateRandom returns an empty string and the ID ends with
        // the bare "-".
        buffer.append(generateRandom());
        return buffer.toString();
    }

    /**
     * 	현재 일시의 문자열 형식인 Submit ID 를 생성한다. </br>
     * @param registeredId
     * @return ID
     */
    public static String generateSubmitID(String registeredId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(registeredId);
        buffer.append("-");
        buffer.append(DateTimeFormatter.getInstance().formatDate(new Date()));
        buffer.append("-");
        buffer.append(generateRandom());
        return buffer.toString();
    }
    
    /**
     * 	현재 일시의 문자열 형식인 Result ID 를 생성한다.</br>
     * @return ID
     */
    public static String generateResultID() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateTimeFormatter.getInstance().formatDate(new Date()));
        // There is no separator between the date and the random part, so the random part starts at
        // a fixed offset after the date.
        buffer.append(generateRandom());
        return buffer.toString();
    }
    
    /**
     * 	현재 일시의 문자열 형식인 Receipt ID를 생성한다.</br>
     * ex) NTS-20110106-163814-07791</br>
     * @return ID
     */
    public static String generateReceiptID() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("NTS");
        buffer.append("-");
        buffer.append(DateTimeFormatter.getInstance().formatDateTime(new Date()));
        buffer.append("-");
        int localCounter;
        // The counter is copied inside the lock so this call formats the value it set, not one
        // moved on by another thread. The sequence is 1..99999, then 0, 1, and so on.
        synchronized (receiptIdCounterLock) {
            if (receiptIdCounter == MAX_RECEIPT_ID_COUNTER) {
                receiptIdCounter = 0;
            } else {
                receiptIdCounter++;
            }
            localCounter = receiptIdCounter;
        }
        String postfix = String.valueOf(localCounter);
        // 5자리로 맞추기 위한 규칙
        for (int i = 0; i < 5 - postfix.length(); i++)  {
            buffer.append("0");
        }
        buffer.append(postfix);
        return buffer.toString();
    }

    
    /**
     * 	랜덤 문자열을 생성한다. </br>
     * ex) 8bbafa4ce0de18311c907155e33b2834</br>
     * @return random string
     */
    public static String generateRandom() {
        try {
            // A new generator is created on every call. 16 bytes give the 32-character example
            // shown above.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            byte[] id = new byte[16];
            random.nextBytes(id);
            return Hex.encode(id);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * UUID를 생성한다. </br>
     * ex) 47674ff4-aa34-4425-8a2f-6cf4d39b9c1d </br>
     * @return UUID
     */
    public static String generateUUID() {
        SimpleUUIDGen uuidGen = new SimpleUUIDGen();
        return uuidGen.nextUUID();
    }


    /**
     *  현재 UTC 일시의 문자열 형식인 Content ID를 생성한다.</br>
     *  형식: yyyyMMdd-HHmmssZ-일련번호(5자리)@로컬주소 뒤에 UUID를 붙인다.</br>
     *  
     * 	<속성설명>
     * 	<ul>
     * 	<li>- 메시지 송신일 : yyyyMMdd 형식
     * 	<li>- 일시정보 생성시 ‘T’로 표시하는 규칙은 생략함
     * 	<li>- 메시지 송신시간 : HHmmss
     * 	<li>- 00001 : 송신처 송신 일련번호 (99999 이후 0부터 다시 시작)
     * 	<li>- @ : at 의 약어
     * 	<li>- 로컬 호스트 주소를 구하지 못하면 unknownDomain 을 사용한다.
     * 	</ul>
     * 
     * @return id
     */
    public static String generateContentID() {
        int localCounter;
        // This uses the same wrap rule as the receipt counter, but with its own counter and lock,
        // so Content IDs and Receipt IDs are numbered separately.
        synchronized (messageIdCounterLock) {
            if (messageIdCounter == MAX_MESSAGE_ID_COUNTER) {
                messageIdCounter = 0;
            } else {
                messageIdCounter++;
            }
            localCounter = messageIdCounter;
        }
        
        // yyyyMMdd-HHmmss, UTC Time 사용.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The formatter is built per call because SimpleDateFormat is not thread-safe. It is fixed
        // to UTC so that the "Z" suffix is true.
        dateFormatter.setLenient(false);
      	dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        String utc = dateFormatter.format(new Date());
        StringBuffer buffer = new StringBuffer(utc.length() + 1).append(utc).append("Z");

        buffer.append("-");

        String postfix = String.valueOf(localCounter);

        for (int i = 0; i < 5 - postfix.length(); i++) // 5자리로 맞추기 위한 규칙
        {
            buffer.append("0");

        }

        buffer.append(postfix);

        String domain = "unknownDomain";

        try {
            // Any failure to resolve the local host, including a runtime exception, leaves
            // "unknownDomain" in place.
            InetAddress localAddr = java.net.InetAddress.getLocalHost();
            domain = localAddr.getHostAddress();
        } catch (Exception unke) {

        }

        SimpleUUIDGen uuid = new SimpleUUIDGen();

        // The UUID follows the host address directly, with no separator.
        return buffer.toString() + "@" + domain + uuid.nextUUID();

    }
    
    
    /**
     * Any conversion failure is swallowed and null is returned, so callers must check for null.
     */
    public static String toUTCString(Date date){
    	String utcDate = null;
    	
    	try{
    		utcDate = UTCUtility.date2UTC(date);
    		
    	}catch(Exception ex){
    		
    	}
    	
    	return utcDate;
    }
    
    public String generateCurrentUTC(){
    	String currentDatetime = null;
    	
    	try{
    		currentDatetime = UTCUtility.getCurrentUTCDateTime();
    		
    	}catch(Exception ex){
    		
    	}
    	
    	return currentDatetime;
    }
    
    
    /**
     * A string that cannot be parsed yields null rather than an exception.
     */
    public Date fromUTCString(String utcDate){
    	
    	Date jDate = null;
    	
    	try{
    		jDate = UTCUtility.UTC2Date(utcDate);
    	}catch(Exception ex){
    		
    	}
    	
    	return jDate;
    }
    
      
}
