/*
 * Turns accelerometer readings into shake events for a ShakeListener. Each reading's magnitude is
 * compared with the previous one, and that change is added to a decaying sum. When the sum goes
 * above 8, the listener gets onShake and the time is recorded. If the three latest recorded shakes
 * fall within one second, the listener also gets onInsistentShake and the record is cleared.
 * Nothing happens until startDetection registers with the sensor service, and stopDetection
 * unregisters it.
 */
package com.alralix.android.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {
	
	private static final String TAG = ShakeDetector.class.getSimpleName();
	
	private static final int INSISTENT_SHAKE_PERIOD = 1000;

	public interface ShakeListener {
		
		public void onShake();
		public void onInsistentShake();
	
	}
	
	private SensorManager mSensorManager;
	
	private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity
    
    private ShakeListener listener;
    
    private long[] times = new long[3];
 
    public ShakeDetector(Context context, ShakeListener listener){
    	mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    	
    	mAccel = 0.00f;
        // Starting both magnitudes at gravity means the first reading from a device at rest gives
        // a change near zero, not a jump of about 9.8.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    	
        this.listener = listener;
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        mAccelLast = mAccelCurrent;
        mAccelCurrent = (float) Math.sqrt((x*x + y*y + z*z));
        float delta = mAccelCurrent - mAccelLast;
        // The sum decays by a tenth per event, so one strong jump can fire on several events in a
        // row: a change of 10 gives 10, then 9, then 8.1, all above 8, then 7.29, which no longer
        // fires.
        mAccel = mAccel * 0.9f + delta;

        if(mAccel > 8) {
        	Log.i(TAG, "Shake detected, strength: " + mAccel);
        	listener.onShake();
        
        	addTime();
        	if(isInsistentShake()){
        		Log.i(TAG, "Insistent shake");
        		listener.onInsistentShake();
        		clearTimes();
        	}
        }		
	}
    
	/**
	 * Keeps the three latest shake times, newest first, by shifting the older ones down.
	 */
	private void addTime(){
		times[2] = times[1];
		times[1] = times[0];
		times[0] = System.currentTimeMillis();
	}
	
	private boolean isInsistentShake(){
		// Until three shakes are recorded, the oldest slot is still 0, so the gap is huge and this
		// stays false.
		return (times[0] - times[2]) < INSISTENT_SHAKE_PERIOD;
	}
	
	private void clearTimes(){
		times[0]=0;
		times[1]=0;
		times[2]=0;
	}
	
	public void startDetection(){
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void stopDetection(){
		mSensorManager.unregisterListener(this);
	}
	
}
