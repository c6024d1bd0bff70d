/* Stand-in for AndEngine's IModifier. */
package org.anddev.andengine.util.modifier;

/**
 * Changes an item over time and then is finished.
 */
public interface IModifier<T> {

	/**
	 * Advances the modifier and applies it to the item; returns the seconds it used.
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
