/* Stand-in for AndEngine's IEntity: the members used through the interface. */
package org.anddev.andengine.entity;

public interface IEntity {

	float getX();

	float getY();

	void setPosition(float x, float y);

	boolean isVisible();

	void setVisible(boolean visible);

	float getAlpha();

	void setAlpha(float alpha);

	/**
	 * Runs the entity's managed update unless updates are ignored.
	 */
	void onUpdate(float pSecondsElapsed);
}
