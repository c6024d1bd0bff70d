/*
 * A dialog of switch-and-slider rows, one for each of four effects. Binding parses the stored
 * effects string and fills each row from that effect's setting. Closing with OK parses the string
 * again, replaces the four entries with the row states and persists the result. The check box and
 * seek bar arrays link the two steps, so a dialog must be bound before its positive close.
 */
package com.alralix.android.liveweather.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.alralix.android.liveweather.aegl.R;
import com.alralix.android.liveweather.objects.Airship;
import com.alralix.android.liveweather.objects.Bird;
import com.alralix.android.liveweather.objects.Cloud;
import com.alralix.android.liveweather.objects.Meteorite;

/**
 * Dialog with a switch and a speed slider for each effect the user can change; stores the
 * effects setting in the string form of EffectsSettings.
 */
public class EffectsPreference extends DialogPreference {

	//===========================================================
	// CONSTANTS
	//===========================================================

	/**
	 * Effect ids with the row and the label of each, in the order of the layout.
	 */
	private static final String[] EFFECT_IDS = {Airship.EFFECT_ID, Cloud.EFFECT_ID, Bird.EFFECT_ID, Meteorite.EFFECT_ID};
	/**
	 * ROW_IDS and LABELS are indexed like EFFECT_IDS: position i in all three belongs to the same
	 * effect.
	 */
	private static final int[] ROW_IDS = {R.id.switchSliderAirship, R.id.switchSliderClouds, R.id.switchSliderBirds, R.id.switchSliderMeteorite};
	private static final int[] LABELS = {R.string.airship, R.string.clouds, R.string.birds, R.string.meteorite};

	//===========================================================
	// FIELDS
	//===========================================================

	private final CheckBox[] checkBoxes = new CheckBox[EFFECT_IDS.length];
	/**
	 * Set in onBindDialogView and read in onDialogClosed.
	 */
	private final SeekBar[] seekBars = new SeekBar[EFFECT_IDS.length];

	//===========================================================
	// METHODS
	//===========================================================

	public EffectsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.effects_preferences);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// A first open has nothing stored, so every effect shows as visible at speed 100.
		final EffectsSettings effectsSettings = EffectsSettings.fromString(getPersistedString(null));
		for(int i = 0; i < EFFECT_IDS.length; i++) {
			// Each row repeats the same inner ids, so the check box and the slider are looked up
			// inside their row.
			final View row = view.findViewById(ROW_IDS[i]);
			final EffectSetting setting = effectsSettings.getSetting(EFFECT_IDS[i]);
			checkBoxes[i] = (CheckBox) row.findViewById(R.id.checkBoxEffect);
			checkBoxes[i].setText(LABELS[i]);
			checkBoxes[i].setChecked(setting.isVisible());
			seekBars[i] = (SeekBar) row.findViewById(R.id.seekBarSpeed);
			// The slider shows the stored percentage as is, e.g. 50 for half speed.
			seekBars[i].setProgress(setting.getSpeed());
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Cancel leaves the stored string untouched.
		if(positiveResult) {
			// Parsing the stored string again keeps entries for ids outside this dialog. A
			// LinkedHashMap keeps an existing key at its place when put again, so the order
			// survives too.
			final EffectsSettings effectsSettings = EffectsSettings.fromString(getPersistedString(null));
			for(int i = 0; i < EFFECT_IDS.length; i++) {
				// Progress is stored as the speed percentage, e.g. an unchecked box with progress
				// 50 becomes "airship:false:50".
				effectsSettings.setSetting(EFFECT_IDS[i], new EffectSetting(checkBoxes[i].isChecked(), seekBars[i].getProgress()));
			}
			persistString(effectsSettings.toString());
		}
	}

}
