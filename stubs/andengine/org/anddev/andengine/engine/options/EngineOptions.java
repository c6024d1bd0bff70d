/* Stand-in for AndEngine's EngineOptions: only the camera is kept. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

/**
 * Fullscreen, orientation and resolution policy are accepted and ignored, as nothing is drawn.
 */
public class EngineOptions {

	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}

	private final Camera camera;

	public EngineOptions(final boolean fullscreen, final ScreenOrientation screenOrientation, final FillResolutionPolicy resolutionPolicy, final Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return this.camera;
	}
}
