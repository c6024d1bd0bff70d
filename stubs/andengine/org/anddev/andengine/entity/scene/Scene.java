/* Stand-in for AndEngine's Scene: an entity that also updates a child scene, draws nothing. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.entity.Entity;

public class Scene extends Entity {

	private Scene childScene;

	public Scene getChildScene() {
		return this.childScene;
	}

	public void setChildScene(final Scene childScene) {
		this.childScene = childScene;
	}

	/**
	 * Only drawing would show the background.
	 */
	public void setBackgroundEnabled(final boolean backgroundEnabled) {
	}

	/**
	 * Updates this scene, then its child scene.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(this.childScene != null) {
			this.childScene.onUpdate(pSecondsElapsed);
		}
	}
}
