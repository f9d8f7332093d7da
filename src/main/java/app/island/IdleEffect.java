/*
 * An effect that draws nothing; render returns at once whether active or not.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.Node;

public final class IdleEffect extends Effect {
    public IdleEffect() {
        this.type = 3;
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
        // Inactive gives true; active defers to the building sprite's bounds, so the effect still
        // takes part in bounds tests while drawing nothing.
        return this.active ? IslandBounds.collides(this.slot.sprite, node) :
                        true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active) {
            return;
        }
    }
}
