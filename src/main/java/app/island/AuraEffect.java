/*
 * Draws a looping aura sprite 7 units right of the slot once the effect is active and the slot
 * sprite has loaded. The sprite is loaded by the id held in the world settings when attached, and
 * render reloads it whenever that id changes, so attach must run before render or collides. The
 * shared frame counter drives a fade-in over the first drawn frames, after which the tint is left
 * as last set.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.MathUtil;
import engine.core.Node;
import engine.sprite.Canvas;

public final class AuraEffect extends Effect {
    public AuraEffect() {
        this.type = 8;
        this.active = false;
        this.currentSpriteId = 161;
    }

    // Reloads the aura sprite when the configured sprite id changes.
    private void refreshSprite() {
        int spriteId = this.slot.island.world.settings.auraSpriteId;
        // A null sprite also forces a load, so the first call after attach loads even when the
        // settings id still equals the constructor's 161.
        boolean refresh = spriteId != this.currentSpriteId || this.auraSprite == null;
        if (refresh) {
            this.currentSpriteId = spriteId;
            this.auraSprite = this.slot.island.world.game.assets.loadSprite(spriteId, null);
        }
    }

    @Override
    public final void attach(BuildingSlot building_slot) {
        this.slot = building_slot;
        this.refreshSprite();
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
        // Inactive gives true; active gives false until the aura animation loads, then defers to
        // the aura sprite's bounds.
        return this.active ? this.auraSprite.animation.isLoaded() ? IslandBounds.collides(this.auraSprite, node) : false : true;
    }

    @Override
    public final void render(Event event) {
        this.refreshSprite();

        if (this.active && this.slot.sprite.animation.isLoaded()) {
            this.auraSprite.setPlayMode(2);
            this.auraSprite.advance();

            // Fade in over the first frames.
            if (this.frame <= 10) {
                // Frame 0 maps to alpha 0 and frame 10 to 255; later frames skip this block and
                // keep the last tint.
                int alpha = MathUtil.tween(this.frame, 0, 0, 10, 255);
                this.auraSprite.color = Event.withAlpha(-1, alpha);
            }

            int auraX = this.slot.worldX + 7;
            int auraY = this.slot.worldY;
            this.auraSprite.setPosition(auraX, auraY, 40);
            // View origin is the camera origin minus its offset, the same pattern the other
            // camera-drawn effects use.
            int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
            int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
            this.auraSprite.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY, viewX, viewY,
                    this.slot.island.camera.scaleX, this.slot.island.camera.scaleY);
            // The counter only advances on drawn frames, so the fade starts when the slot sprite
            // first loads, not at activation.
            ++this.frame;
        }
    }

    public Canvas auraSprite = null;
    public int currentSpriteId;
}
