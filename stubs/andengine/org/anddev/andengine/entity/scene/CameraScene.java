/* Stand-in for AndEngine's CameraScene: a scene that keeps its camera, draws nothing. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

public class CameraScene extends Scene {

	private Camera camera;

	public Camera getCamera() {
		return this.camera;
	}

	public void setCamera(final Camera camera) {
		this.camera = camera;
	}
}
