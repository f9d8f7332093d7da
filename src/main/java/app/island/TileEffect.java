/*
 * While active, moves the world's shared cursor tile sprite to this slot's world position and
 * draws it through the island camera; it starts inactive and only activate turns it on. Because
 * the tile sprite is shared, it keeps the position set by the last tile effect that rendered.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.Node;

public final class TileEffect extends Effect {
    public TileEffect() {
        this.type = 11;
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
        // Always true, active or not.
        return true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active) {
            return;
        }

        // The move happens on every render, so the shared sprite follows this slot while the
        // effect is active.
        this.slot.island.world.cursorTile.moveTo(this.slot.worldX, this.slot.worldY);
        int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
        int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
        this.slot.island.world.cursorTile.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY,
                           viewX, viewY, this.slot.island.camera.scaleX, this.slot.island.camera.scaleY);
    }
}
