/*
 * Active from construction, it draws on every render until deactivated. Unlike the sprite effects,
 * it converts the slot position with the camera's toScreen helpers instead of passing camera
 * values to a draw call.
 */
package app.island;

import app.building.kinds.CollectorBuilding;
import app.island.slot.BuildingSlot;
import app.core.Strings;
import client.GameClient;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;

/**
 * Shows the collector's current rate 50 units below the slot, substituted for the client's
 * valueToken in the format text. The slot building must be a CollectorBuilding.
 */
public final class CounterEffect extends Effect {
    public CounterEffect() {
        this.type = 7;
        this.active = true;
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
        // Inactive gives true; active defers to the building sprite's bounds.
        return this.active ? IslandBounds.collides(this.slot.sprite, node) : true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active) {
            return;
        }

        GameClient client = GameClient.getInstance();
        int rate = ((CollectorBuilding)this.slot.building).currentRate;
        // The format text is fetched by id on each render; e.g. a rate of 12 puts 12 where the
        // token was.
        NameKey message = Strings.get(1038324).replace(client.valueToken, NameKey.valueOf(rate));
        int worldX = this.slot.worldX;
        // The 50 offset is in world units, applied before camera conversion.
        int worldY = this.slot.worldY + 50;
        int viewX = this.slot.island.camera.toScreenX(worldX);
        int viewY = this.slot.island.camera.toScreenY(worldY);
        Event.setFont(11);
        event.drawText(message, -16777216, -1,
                viewX, viewY, 0, 0, 32768,
                3);
    }
}
