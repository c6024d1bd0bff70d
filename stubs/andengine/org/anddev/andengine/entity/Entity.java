/* Stand-in for AndEngine's Entity: keeps state and runs updates, draws nothing. */
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Position, visibility, alpha, scale, rotation, children, update handlers and entity modifiers.
 * Hidden entities still update, as updating is separate from drawing.
 */
public class Entity implements IEntity {

	private float x;
	private float y;
	private boolean visible = true;
	private float alpha = 1;
	private float scaleX = 1;
	private float rotation;
	private boolean ignoreUpdate = false;

	private final List<IEntity> children = new ArrayList<IEntity>();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<IEntityModifier> entityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public float getX() {
		return this.x;
	}

	@Override
	public float getY() {
		return this.y;
	}

	@Override
	public void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	@Override
	public float getAlpha() {
		return this.alpha;
	}

	@Override
	public void setAlpha(final float alpha) {
		this.alpha = alpha;
	}

	public float getScaleX() {
		return this.scaleX;
	}

	public void setScale(final float scale) {
		this.scaleX = scale;
	}

	/**
	 * Only drawing would use the centre.
	 */
	public void setScaleCenter(final float scaleCenterX, final float scaleCenterY) {
	}

	/**
	 * Degrees, clockwise.
	 */
	public float getRotation() {
		return this.rotation;
	}

	public void setRotation(final float rotation) {
		this.rotation = rotation;
	}

	/**
	 * Only drawing would use the centre.
	 */
	public void setRotationCenter(final float rotationCenterX, final float rotationCenterY) {
	}

	/**
	 * While set, onUpdate does nothing: no handlers, modifiers or children are updated.
	 */
	public void setIgnoreUpdate(final boolean ignoreUpdate) {
		this.ignoreUpdate = ignoreUpdate;
	}

	public void attachChild(final IEntity child) {
		this.children.add(child);
	}

	public IEntity getChild(final int index) {
		return this.children.get(index);
	}

	public int getChildCount() {
		return this.children.size();
	}

	public void registerUpdateHandler(final IUpdateHandler updateHandler) {
		this.updateHandlers.add(updateHandler);
	}

	public void registerEntityModifier(final IEntityModifier entityModifier) {
		this.entityModifiers.add(entityModifier);
	}

	public void clearEntityModifiers() {
		this.entityModifiers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(!this.ignoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the update handlers, then the entity modifiers (dropping finished ones), then the
	 * children's onUpdate. Lists may change while they are run.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(int i = 0; i < this.updateHandlers.size(); i++) {
			this.updateHandlers.get(i).onUpdate(pSecondsElapsed);
		}

		for(int i = 0; i < this.entityModifiers.size(); i++) {
			this.entityModifiers.get(i).onUpdate(pSecondsElapsed, this);
		}
		this.entityModifiers.removeIf(IEntityModifier::isFinished);

		for(int i = 0; i < this.children.size(); i++) {
			this.children.get(i).onUpdate(pSecondsElapsed);
		}
	}
}
