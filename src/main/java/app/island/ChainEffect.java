/*
 * Draws a chain sprite owned by the shore cell at the centre of each frame rectangle of the slot
 * sprite except the first. It starts inactive and switches itself on during render once the slot's
 * building has a link, and that render only flips the flag and draws nothing. Render requires the
 * slot to be an IslandCellShore and its building a CustomBuilding, since both are cast without a
 * check.
 */
package app.island;

import app.building.kinds.CustomBuilding;
import app.island.slot.BuildingSlot;
import app.island.slot.IslandCellShore;
import engine.core.Event;
import engine.core.Node;

public final class ChainEffect extends Effect {
    public ChainEffect() {
        this.type = 0;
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
        return this.active ? IslandBounds.collides(this.slot.sprite, node) :
                        true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active) {
            if (((CustomBuilding)this.slot.building).link != null) {
                this.active = true;
            }
            return;
        }

        IslandCellShore cell = (IslandCellShore)this.slot;

        if (!this.slot.sprite.animation.isLoaded() || cell.chainSprite == null) {
            return;
        }

        // Index 0 is skipped; e.g. a sprite with three frame rectangles gives two chain draws,
        // each at the rectangle's x plus half its width and y plus half its height.
        int entryCount = this.slot.sprite.frames.size();

        for (int entryIdx = 1; entryIdx < entryCount; ++entryIdx) {
            Node entry =
                    (Node)this.slot.sprite.frames.get(entryIdx);
            int worldX = this.slot.worldX + entry.x + entry.width / 2;
            int worldY = this.slot.worldY + entry.y + entry.height / 2;
            // Every chain copy shares the building sprite's depth.
            int sortZ = this.slot.sprite.posZ;
            cell.chainSprite.setPosition(worldX, worldY, sortZ);
            int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
            int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
            cell.chainSprite.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY,
                               viewX, viewY, this.slot.island.camera.scaleX, this.slot.island.camera.scaleY);
        }

        // Advanced once per render after all draws, so every copy shows the same animation frame.
        cell.chainSprite.advance();
    }
}
