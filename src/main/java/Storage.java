import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Persists string records in an RMS record store.
 */
public class Storage {
	
	// record store, list of stored data
    private RecordStore store = null;
    // record store enumeration interface
    RecordEnumeration records = null;
    
    /**
     * Any exception is swallowed. If opening fails, store stays null and every later call fails
     * silently inside its catch.
     */
    public Storage() {
        try {
            // open(createOnDemand)
            store = RecordStore.openRecordStore("Soccer9", true);
            records = store.enumerateRecords(null, null, true);
            
            // fill a new store with default records
            if (!records.hasNextElement()) {
            	// A new store is seeded with 11 records: five "mBounce" followed by six "0".
            	addRecord("mBounce");
            	addRecord("mBounce");
            	addRecord("mBounce");
            	addRecord("mBounce");
            	addRecord("mBounce");
            	
            	addRecord("0");
            	addRecord("0");
            	addRecord("0");
            	addRecord("0");
            	addRecord("0");
            	addRecord("0");
            }
        } catch(Exception e) {
        }
    }
    
 // return the string data for all n records in the storage
    public String[] readAll() {
    	
    	// Unfilled entries stay null. More than 28 records overflows the array, and only the first
    	// 28 are returned.
    	String[] recordsString = new String[28];
    	
    	int n = 0;
    	try {
        	RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
        	while (enumeration.hasNextElement()) {
        		enumeration.nextRecord();
        		// Records are read by ID n+1, so IDs must run contiguously from 1. A missing ID
        		// stops reading at that point.
        		ByteArrayInputStream inputStream = new ByteArrayInputStream(store.getRecord(n + 1));
                DataInputStream inputDataStream = new DataInputStream(inputStream);
                recordsString[n] = inputDataStream.readUTF();
                n++;
        	}
        	enumeration.destroy();
        } catch(Exception e) {
        }
    	return recordsString;
    }
    
    // writes a string into record n
    public void setRecord(String stringData, int n) {
    	try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream outputDataStream = new DataOutputStream(outputStream);
                outputDataStream.writeUTF(stringData);
            // from offset 0 to length, set the stream data to the rs record
            byte[] recordData = outputStream.toByteArray();
            // n is the RMS record ID, which starts at 1. writeUTF's length prefix is what
            // readAll's readUTF expects.
            store.setRecord(n, recordData, 0, recordData.length);
            // clear up the stream (manually)
            outputStream.close();
            outputDataStream.flush();
        } catch(Exception e) {
        }
    }
    
    // appends a string as a new record
    public void addRecord(String stringData) {
    	try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            DataOutputStream outputDataStream = new DataOutputStream(outputStream);
                outputDataStream.writeUTF(stringData);
            // addRecord to the storage
            byte[] recordData = outputStream.toByteArray();
            store.addRecord(recordData, 0, recordData.length);
            outputStream.close();
            outputDataStream.flush();
        } catch(Exception e) {
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch(Exception e) {
        }
    }
}
