/*
 * Overlays a copy of the building animation whose alpha rises and falls in a loop over pulseLength
 * frames each way. The copy is created on the first render after the building animation loads,
 * takes the building sprite's minimum duration for both its bounds, and is set to animation 1,
 * frame 0. Each render moves it to the building sprite's position before drawing, so it tracks the
 * building.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.MathUtil;
import engine.core.Node;
import engine.sprite.Canvas;

public final class PulseEffect extends Effect {
    public PulseEffect() {
        this.type = 12;
        this.active = true;
        this.pulseLength = 30;
    }

    @Override
    public final void attach(BuildingSlot building_slot) {
        this.slot = building_slot;
    }

    @Override
    public final void activate() {
        this.active = true;
    }

    @Override
    public final void deactivate() {
        this.active = false;
    }

    @Override
    public final boolean collides(Node node) {
        // Always true, active or not.
        return true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active || !this.slot.sprite.animation.isLoaded()) {
            return;
        }

        if (this.pulseSprite == null) {
            this.pulseSprite = Canvas.create(this.slot.sprite.animation);
            this.pulseSprite.minDuration = this.slot.sprite.minDuration;
            this.pulseSprite.maxDuration = this.pulseSprite.minDuration;
            this.pulseSprite.setAnimation(1, 0);
        }

        this.pulseSprite.setPosition(this.slot.sprite.x, this.slot.sprite.y,
                 this.slot.sprite.posZ);

        // Ping-pong the frame counter between 0 and the pulse length.
        if (this.fadingOut) {
            --this.frame;
            if (this.frame < 0) {
                this.frame = 0;
                this.fadingOut = false;
            }
        } else {
            ++this.frame;
            // With pulseLength 30, frame climbs to 31, is clamped to 30 and flips to fading; going
            // down, -1 clamps to 0 and flips back, so 0 and 30 each appear on two consecutive
            // renders.
            if (this.frame > this.pulseLength) {
                this.frame = this.pulseLength;
                this.fadingOut = true;
            }
        }

        int alpha = MathUtil.tween(this.frame, 0, 0, this.pulseLength, 255);
        // Only the alpha of the copy's current colour is replaced.
        this.pulseSprite.color = Event.withAlpha(this.pulseSprite.color, alpha);
        int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
        int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
        this.pulseSprite.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY,
                           viewX, viewY, this.slot.island.camera.scaleX, this.slot.island.camera.scaleY);
    }

    public Canvas pulseSprite = null;
    /**
     * True while counting down.
     */
    public boolean fadingOut;
    public int pulseLength;
}
