/*
 * Draws the slot's highlight sprite at the slot's world position with depth 20, only while the
 * island state is 0 and the highlight exists, has loaded and is visible. The active flag is set
 * and cleared by activate and deactivate, but render and collides do not read it and depend on the
 * highlight alone.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.Node;

public final class HighlightEffect extends Effect {
    public HighlightEffect() {
        this.type = 6;
        this.active = false;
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
        // No highlight sprite gives true.
        return this.slot.highlight != null ? IslandBounds.collides(this.slot.highlight,
                node) : true;
    }

    @Override
    public final void render(Event event) {
        boolean hasActiveHighlight = this.slot.island.state == 0
                && this.slot.highlight != null
                && this.slot.highlight.animation.isLoaded()
                && this.slot.highlight.visible;

        if (!hasActiveHighlight) {
            return;
        }

        // Saved so the blended tint lasts only for this draw; without the restore the next frame
        // would blend the already blended tint again.
        int previousColor = this.slot.highlight.color;

        // A fadeColor of -1 leaves the tint as is. Otherwise the blended tint is drawn, and the
        // tint is restored after drawing.
        if (this.slot.island.camera.fadeColor != -1) {
            this.slot.highlight.color = Event.blend(previousColor,
                    this.slot.island.camera.fadeColor);
        }

        this.slot.highlight.setPosition(this.slot.worldX, this.slot.worldY, 20);
        int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
        int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
        this.slot.highlight.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY,
                               viewX, viewY, this.slot.island.camera.scaleX,
                               this.slot.island.camera.scaleY);
        this.slot.highlight.color = previousColor;

    }
}
