/*
 * Wraps one RMS RecordStore per name and caches the open wrappers in a static table, so repeated
 * opens of one name share a store until close. Errors are swallowed: open returns null, append 0,
 * replace false and read null. SaveData keeps its whole save in record 1, which replace and read
 * address directly.
 */
package app.lorratix;

import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.Constants;

public final class RecordStorage implements Constants {
	private static Hashtable openStores = new Hashtable();
    private RecordStore store;

    private RecordStorage(String name) {
		try {
			// The true argument creates the store if it does not exist; on failure store stays
			// null and open discards the wrapper.
			store = RecordStore.openRecordStore(name, true);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
    }
    public static RecordStorage open(String name) {
    	RecordStorage result = null;
    	if (openStores.containsKey(name)) {
    		result = (RecordStorage)openStores.get(name);
    	} else {
    		result = new RecordStorage(name);
    		// Only wrappers with an open store are cached, so a failed open is tried again on the
    		// next call.
    		if (result.store != null) {
    			openStores.put(name, result);	
    		} else {
    			result = null;
    		}
    	}
        return result;
    }
    public static void close(String name) {
    	if (openStores.containsKey(name)) {
    		RecordStorage thiz = (RecordStorage)openStores.get(name);
    		try {
				thiz.store.closeRecordStore();
				// The entry is dropped only after closing succeeds; on an exception the wrapper
				// stays cached.
				openStores.remove(name);
				thiz.store = null;
			} catch (RecordStoreNotOpenException ex) {
			} catch (RecordStoreException ex) {}
    	}
    }
	private boolean hasSpace(int i) {
		boolean flag = false;
        try {
        	// A store that is not open yields false, so the write is skipped.
        	flag = store.getSizeAvailable() >= i;
        } catch (RecordStoreNotOpenException rsnoe) { }
        return flag;
	}	
	public final int append(byte[] records) {
        int id = 0;
        if (hasSpace(records.length)) {
            try {
                id = store.addRecord(records, 0, records.length);
            } catch (RecordStoreNotOpenException rsnoe) {
            } catch (RecordStoreFullException rsfe) {
            } catch (RecordStoreException rse) {
            } catch (SecurityException se) {
            }
        }
        // RMS record ids start at 1, so 0 means nothing was added.
        return id;
	}
	public final boolean replace(int id, byte[] records) {
		boolean flag = false;
		if (hasSpace(records.length)) {
			try {
	        	// Writes record 1. On a fresh store there is no record 1 yet, so this throws
	        	// InvalidRecordIDException and returns false, and SaveData.save appends instead.
	        	store.setRecord(1, records, 0, records.length);
	            flag = true;
	        } catch (RecordStoreNotOpenException rsnoe) {
	        } catch (InvalidRecordIDException niie) {
	        } catch (RecordStoreFullException rsfe) {
	        } catch (RecordStoreException rse) {
	        } catch (SecurityException se) {
	        }
		}
	    return flag;
	}
	public final byte[] read(int id) {
        byte[] res = null;
		try {
			res = store.getRecord(1);
        } catch (InvalidRecordIDException ex) {
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {}
        return res;
	}
}
