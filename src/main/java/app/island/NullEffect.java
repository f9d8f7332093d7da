/*
 * An effect that draws nothing and only stores the slot on attach; its collides returns false
 * whether active or not, unlike the effects that return true while inactive.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.Node;

public final class NullEffect extends Effect {
    public NullEffect() {
        this.type = 1;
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
        return false;
    }

    @Override
    public final void render(Event event) {
    }
}
