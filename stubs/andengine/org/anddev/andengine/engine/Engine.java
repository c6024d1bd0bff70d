/* Stand-in for AndEngine's Engine: runs the scene's update loop on the main looper, draws nothing. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * While started, a frame runs every 16 ms on the main looper and updates the scene with the
 * seconds elapsed since the previous frame (or since start() for the first one).
 */
public class Engine {

	private static final long FRAME_MILLIS = 16;

	private final Camera camera;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};

	private Scene scene;
	private boolean running = false;
	private long lastFrameMillis;

	public Engine(final EngineOptions options) {
		this.camera = options.getCamera();
	}

	public Camera getCamera() {
		return this.camera;
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public FontManager getFontManager() {
		return this.fontManager;
	}

	public Scene getScene() {
		return this.scene;
	}

	public void setScene(final Scene scene) {
		this.scene = scene;
	}

	public boolean isRunning() {
		return this.running;
	}

	public void start() {
		if(!this.running) {
			this.running = true;
			this.lastFrameMillis = SystemClock.uptimeMillis();
			this.handler.postDelayed(this.frame, FRAME_MILLIS);
		}
	}

	public void stop() {
		this.running = false;
		this.handler.removeCallbacks(this.frame);
	}

	private void onFrame() {
		if(!this.running) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.lastFrameMillis) / 1000f;
		this.lastFrameMillis = now;
		if(this.scene != null) {
			this.scene.onUpdate(secondsElapsed);
		}
		// The update may have stopped (or restarted) the engine; never leave two frames posted.
		this.handler.removeCallbacks(this.frame);
		if(this.running) {
			this.handler.postDelayed(this.frame, FRAME_MILLIS);
		}
	}
}
