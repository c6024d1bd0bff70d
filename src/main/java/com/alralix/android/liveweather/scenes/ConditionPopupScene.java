/*
 * A transparent overlay scene that briefly shows a city header, a condition name, and up to three
 * rows for pressure, temperature and humidity, each an icon with right-aligned text. The call
 * order matters: loadResources places the icon regions, setFont supplies the font, and then
 * setParentScene builds the children from both, hides the overlay and attaches it as the parent's
 * child scene. setHeaderTexts and setParameterTexts change the texts and lay them out against the
 * camera size. show resets the timer and opacity. onManagedUpdate then counts visible time, fades
 * every child from 4.5 s to 6 s, and hides the overlay.
 */
package com.alralix.android.liveweather.scenes;

import javax.microedition.khronos.opengles.GL10;

import com.alralix.android.liveweather.WeatherWallpaperService;
import com.alralix.android.liveweather.aegl.R;

import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ConditionPopupScene extends CameraScene {

	//===========================================================
	// CONSTANTS
	//===========================================================

	private static final float DURATION = 6.0f;
	private static final float FADEOUT_TIME = 4.5f;

	//===========================================================
	// FIELDS
	//===========================================================

	private float visibleTime = 0.0f;

	/**
	 * Horizontal bounds of the parameter block, computed in setParameterTexts and read by
	 * setParameterPositions.
	 */
	private float left;
	private float right;

	// Resources
	private Font font;
	private TextureRegion temperatureTextureRegion;
	private TextureRegion pressureTextureRegion;
	private TextureRegion humidityTextureRegion;

	// Sprites
	private Sprite temperatureSprite;
	private Sprite pressureSprite;
	private Sprite humiditySprite;

	// Texts
	private ChangeableText headerText;
	private ChangeableText conditionText;
	private ChangeableText temperatureText;
	private ChangeableText pressureText;
	private ChangeableText humidityText;

	// Parameter visibility
	private boolean temperatureVisible;
	private boolean pressureVisible;
	private boolean humidityVisible;

	//===========================================================
	// METHODS
	//===========================================================

	public ConditionPopupScene() {
		super();
		// Without a background the parent scene stays visible behind the overlay.
		setBackgroundEnabled(false);
	}

	//===========================================================
	// GETTER & SETTER
	//===========================================================

	public void loadResources(WeatherWallpaperService context) {
		// The three icons sit side by side at x 200, 275 and 350 on row 824 of the shared atlas;
		// these regions must exist before setParentScene builds the sprites.
		this.temperatureTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(context.getTextureAtlas1(), context, R.drawable.temperature, 200, 824);
		this.pressureTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(context.getTextureAtlas1(), context, R.drawable.pressure, 275, 824);
		this.humidityTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromResource(context.getTextureAtlas1(), context, R.drawable.humidity, 350, 824);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	//===========================================================
	// APPLICATION METHODS
	//===========================================================

	public void setParentScene(Scene parentScene) {
		// The last argument is the maximum character count the text can later hold, so city and
		// condition names must fit within 20.
		this.headerText = new ChangeableText(0.0f,  0.0f,  this.font, "Header", 20);
		this.headerText.setScale(0.5f);
		attachChild(this.headerText);

		this.conditionText = new ChangeableText(0.0f,  0.0f,  this.font, "Condition", 20);
		this.conditionText.setScale(0.5f);
		attachChild(this.conditionText);

		this.pressureSprite = new Sprite(0.0f, 0.0f, this.pressureTextureRegion);
		this.pressureSprite.setScale(0.7f);
		attachChild(this.pressureSprite);

		// Parameter texts can later hold at most 10 characters.
		this.pressureText = new ChangeableText(0.0f, 0.0f, this.font, "pres", 10);
		// Parameter texts scale around their top-left corner, while the header texts keep the
		// default scale centre.
		this.pressureText.setScaleCenter(0.0f, 0.0f);
		this.pressureText.setScale(0.6f);
		attachChild(this.pressureText);

		this.temperatureSprite = new Sprite(0.0f, 0.0f, this.temperatureTextureRegion);
		this.temperatureSprite.setScale(0.7f);
		attachChild(this.temperatureSprite);

		this.temperatureText = new ChangeableText(0.0f, 0.0f, this.font, "temp", 10);
		this.temperatureText.setScaleCenter(0.0f, 0.0f);
		this.temperatureText.setScale(0.9f);
		attachChild(this.temperatureText);

		this.humiditySprite = new Sprite(0.0f, 0.0f, this.humidityTextureRegion);
		this.humiditySprite.setScale(0.7f);
		attachChild(this.humiditySprite);

		this.humidityText = new ChangeableText(0.0f, 0.0f, this.font, "humid", 10);
		this.humidityText.setScaleCenter(0.0f, 0.0f);
		this.humidityText.setScale(0.8f);
		attachChild(this.humidityText);

		// Every child gets additive blending (source alpha, one), so the overlay brightens the
		// scene underneath instead of covering it.
		final int count = getChildCount();
		for(int i = 0; i < count; i++) {
			((Shape)getChild(i)).setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}

		// Stays hidden until show() is called.
		setVisible(false);

		parentScene.setChildScene(this);

	}

	public synchronized void setHeaderTexts(final String city, final String weather) {
		this.headerText.setText(city);
		// Centred horizontally by unscaled width; the header sits at 7% and the condition line at
		// 14% of the camera height.
		this.headerText.setPosition(getCamera().getWidth() * 0.5f - this.headerText.getWidth() * 0.5f, getCamera().getHeight() * 0.07f);

		this.conditionText.setText(weather);
		this.conditionText.setPosition(getCamera().getWidth() * 0.5f - this.conditionText.getWidth() * 0.5f, getCamera().getHeight() * 0.14f);
	}

	public synchronized void setParameterTexts(final String temperature, final String pressure, final String humidity) {
		// A null or blank string hides both the icon and the text for that row.
		this.pressureVisible = pressure != null && pressure.trim().length() > 0;
		this.temperatureVisible = temperature != null && temperature.trim().length() > 0;
		this.humidityVisible = humidity != null && humidity.trim().length() > 0;

		this.pressureSprite.setVisible(this.pressureVisible);
		this.pressureText.setVisible(this.pressureVisible);

		this.temperatureSprite.setVisible(this.temperatureVisible);
		this.temperatureText.setVisible(this.temperatureVisible);

		this.humiditySprite.setVisible(this.humidityVisible);
		this.humidityText.setVisible(this.humidityVisible);

		// Widest scaled width among the visible texts; it stays 0 when none are visible.
		float maxWidth = 0.0f;
		if(this.pressureVisible) {
			this.pressureText.setText(pressure);
			maxWidth = this.pressureText.getWidthScaled();
		}
		if(this.temperatureVisible) {
			this.temperatureText.setText(temperature);
			maxWidth = Math.max(maxWidth, this.temperatureText.getWidthScaled());
		}
		if(this.humidityVisible) {
			this.humidityText.setText(humidity);
			maxWidth = Math.max(maxWidth, this.humidityText.getWidthScaled());
		}

		// The pressure icon's width stands in for all icons. Example: on a 480 px camera, with a
		// 35 px icon and a widest text of 100 px, width is 165, left is 157.5 and right is 322.5.
		final float width = this.pressureSprite.getWidthScaled() + 30.0f + maxWidth;
		this.left = (getCamera().getWidth() - width) / 2.0f;
		this.right = this.left + width;

		final float cameraHeight = getCamera().getHeight();

		// Rows sit at 30%, 50% and 70% of the camera height, so a hidden row leaves a gap rather
		// than shifting the others.
		if(this.pressureVisible) {
			setParameterPositions(this.pressureText, this.pressureSprite, cameraHeight * 0.3f);
		}

		if(this.temperatureVisible) {
			setParameterPositions(this.temperatureText, this.temperatureSprite, cameraHeight * 0.5f);
		}

		if(this.humidityVisible) {
			setParameterPositions(this.humidityText, this.humiditySprite, cameraHeight * 0.7f);
		}
	}

	private void setParameterPositions(final ChangeableText text, final Sprite sprite, final float yPosition) {
		final float textWidth = text.getWidthScaled();
		// Right-aligns the text at this.right; scaled around its top-left corner, it ends at x plus
		// its scaled width.
		text.setPosition(this.right - textWidth, yPosition);
		// Icon sits at the left edge, vertically centred on the scaled text line.
		sprite.setPosition(this.left, text.getY() + text.getHeightScaled() * 0.5f - sprite.getHeight() * 0.5f);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// A frame longer than half a second is ignored for timing, so one long step cannot jump
		// straight through the fade; the superclass update still runs.
		if(pSecondsElapsed > 0.5f) {
			return;
		}

		if(isVisible()) {
			this.visibleTime += pSecondsElapsed;

			if(this.visibleTime >= DURATION) {
				// After hiding, children keep the last faded alpha until show() resets it.
				setVisible(false);
			} else if(this.visibleTime >= FADEOUT_TIME) {
				// Alpha falls linearly from 1 to 0 across the fade window; at visibleTime 5.25 it
				// is 1 - 0.75 / 1.5 = 0.5.
				final float alpha = Math.max(0.0f, 1.0f - ((this.visibleTime - FADEOUT_TIME) / (DURATION - FADEOUT_TIME)));

				final int count = getChildCount();
				for(int i = 0; i < count; i++) {
					getChild(i).setAlpha(alpha);
				}
			}
		}
	}

	public synchronized void show() {
		// Restarting the timer and restoring full alpha lets a popup shown mid-fade start again
		// fully opaque.
		this.visibleTime = 0.0f;

		final int count = getChildCount();
		for(int i = 0; i < count; i++) {
			getChild(i).setAlpha(1.0f);
		}

		setVisible(true);
	}

}
