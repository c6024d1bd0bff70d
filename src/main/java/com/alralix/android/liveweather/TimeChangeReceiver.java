/*
 * Passes every broadcast it receives to its TimeChangeListener, ignoring the intent, so only its
 * registration decides which broadcasts it reacts to.
 */
package com.alralix.android.liveweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeReceiver extends BroadcastReceiver {
	
	interface TimeChangeListener {
		public void onSystemTimeChanged();
	}

    private TimeChangeListener listener;
    
    public TimeChangeReceiver(TimeChangeListener listener)
    {
    	this.listener = listener;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	listener.onSystemTimeChanged();
    }

}
