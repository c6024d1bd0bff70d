/*
 * A dialog for three random-change switches and a change-frequency slider. Binding reads the three
 * booleans and the stored frequency from the shared preferences and maps the frequency to a slider
 * position. Closing with OK writes all four keys back in one edit. The frequency values and labels
 * are parallel resource arrays indexed by slider position, and the listener keeps the label in
 * step with the slider.
 */
package com.alralix.android.liveweather.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alralix.android.liveweather.Const;
import com.alralix.android.liveweather.aegl.R;

/**
 * Dialog for random pictures, weather and time and how often they change; stores each under its
 * own key, the change frequency in milliseconds, one of the frequency values.
 */
public class RandomizePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	//===========================================================
	// FIELDS
	//===========================================================

	private final int[] frequencyValues;
	private final String[] frequencyLabels;

	private CheckBox checkBoxPictures;
	private CheckBox checkBoxWeather;
	private CheckBox checkBoxTime;
	private SeekBar seekBarChangeFrequency;
	private TextView textViewChangeFrequency;

	//===========================================================
	// METHODS
	//===========================================================

	public RandomizePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.randomize_preference);
		// Values and labels must have the same length and order, since one slider position indexes
		// both.
		frequencyValues = context.getResources().getIntArray(R.array.frequency_values);
		frequencyLabels = context.getResources().getStringArray(R.array.frequency_labels);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		final SharedPreferences prefs = getSharedPreferences();
		checkBoxPictures = (CheckBox) view.findViewById(R.id.checkBoxPictures);
		checkBoxPictures.setChecked(prefs.getBoolean(Const.RANDOM_PICTURES_SETTING, false));
		checkBoxWeather = (CheckBox) view.findViewById(R.id.checkBoxWeather);
		checkBoxWeather.setChecked(prefs.getBoolean(Const.RANDOM_WEATHER_SETTING, false));
		checkBoxTime = (CheckBox) view.findViewById(R.id.checkBoxTime);
		checkBoxTime.setChecked(prefs.getBoolean(Const.RANDOM_TIME_SETTING, false));
		textViewChangeFrequency = (TextView) view.findViewById(R.id.textViewChangeFrequency);
		seekBarChangeFrequency = (SeekBar) view.findViewById(R.id.seekBarChangeFrequency);
		// The slider runs over array indexes, from 0 to length - 1, not over milliseconds.
		seekBarChangeFrequency.setMax(frequencyValues.length - 1);
		seekBarChangeFrequency.setOnSeekBarChangeListener(this);
		// The service's default is ten minutes; a stored value not in the list shows the first.
		final int frequency = prefs.getInt(Const.CHANGE_FREQUENCY_SETTING, 10 * 60000);
		// If a value appears twice in the array, the later index wins.
		int index = 0;
		for(int i = 0; i < frequencyValues.length; i++) {
			if(frequencyValues[i] == frequency) {
				index = i;
			}
		}
		seekBarChangeFrequency.setProgress(index);
		// setProgress calls the listener only when the progress actually changes, so the label is
		// set directly here in case the index equals the slider's current progress.
		onProgressChanged(seekBarChangeFrequency, index, false);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if(positiveResult) {
			// All four keys go into one editor, and commit writes them before it returns.
			getSharedPreferences().edit()
					.putBoolean(Const.RANDOM_PICTURES_SETTING, checkBoxPictures.isChecked())
					.putBoolean(Const.RANDOM_WEATHER_SETTING, checkBoxWeather.isChecked())
					.putBoolean(Const.RANDOM_TIME_SETTING, checkBoxTime.isChecked())
					.putInt(Const.CHANGE_FREQUENCY_SETTING, frequencyValues[seekBarChangeFrequency.getProgress()])
					.commit();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progress is always a valid index into the labels because the maximum is length - 1.
		textViewChangeFrequency.setText(frequencyLabels[progress]);
	}

	/**
	 * Required by the listener interface; touches need no handling.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
