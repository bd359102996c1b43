package de.peltezo.lib.utils;

import android.content.Context;

import java.util.Date;

public final class DataValidator {

	private static final String tag = DataValidator.class.getCanonicalName();
	
	/**
	 * This method checks if a user is locked, 
	 * 	 -e.g., if a user has previously skipped / denied the survey invitation
	 * 
	 * @param ctx
	 * Application context as required by the DataStorage for shared preferences data retrieval.
	 * 
	 * @return
	 * Flag value:
	 * 	 -True if locked.
	 *   -False if not.
	 */
    public static boolean isUserLocked(Context ctx){
    	boolean flag = false;
    	long lockDateNumber = DataStorage.getLong(ctx, "doNotAskUntil");    	
    	        
        IRLogger.debug(tag, "Lock Date: "+new Date(lockDateNumber).toString());
        long currentTime = System.currentTimeMillis();
        long lockOutTime = DataStorage.getLong(ctx, "optOutBlockingTime");
        
        // Both values are in milliseconds. The user stays locked until doNotAskUntil plus
        // optOutBlockingTime: 1000 plus 500 locks until 1500.
        if(currentTime < (lockDateNumber+lockOutTime)){
        	flag = true;
        	IRLogger.debug(tag, "User is locked until "+new Date((lockDateNumber+lockOutTime)).toString());
        }
        return flag;
    }
}
