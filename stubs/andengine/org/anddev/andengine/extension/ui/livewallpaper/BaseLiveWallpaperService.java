/* Stand-in for AndEngine's BaseLiveWallpaperService: runs the engine's update loop while visible, draws nothing. */
package org.anddev.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Loads the engine, resources and scene in onCreate, and runs the engine only while a wallpaper
 * engine is visible. The surface is never touched.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {

	private org.anddev.andengine.engine.Engine engine;

	public abstract org.anddev.andengine.engine.Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public abstract void onUnloadResources();

	public abstract void onPauseGame();

	public abstract void onResumeGame();

	/**
	 * Loads everything but does not start the engine: it runs only while visible.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		this.engine = onLoadEngine();
		onLoadResources();
		final Scene scene = onLoadScene();
		this.engine.setScene(scene);
		onLoadComplete();
	}

	@Override
	public void onDestroy() {
		if(this.engine != null) {
			this.engine.stop();
		}
		onUnloadResources();
		super.onDestroy();
	}

	public org.anddev.andengine.engine.Engine getEngine() {
		return this.engine;
	}

	protected void onResume() {
		this.engine.start();
		onResumeGame();
	}

	protected void onPause() {
		this.engine.stop();
		onPauseGame();
	}

	/**
	 * Called with the home screen's scroll offsets; does nothing by default.
	 */
	public void offsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
	}

	/**
	 * Called when the wallpaper surface changes format or size; does nothing by default.
	 */
	public void surfaceChanged() {
	}

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	/**
	 * Forwards visibility changes, offsets and surface changes to the service.
	 */
	private class LiveWallpaperEngine extends WallpaperService.Engine {

		private boolean visible = false;

		@Override
		public void onVisibilityChanged(final boolean visible) {
			super.onVisibilityChanged(visible);
			if(visible != this.visible) {
				this.visible = visible;
				if(visible) {
					onResume();
				} else {
					onPause();
				}
			}
		}

		@Override
		public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			offsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			surfaceChanged();
		}
	}
}
