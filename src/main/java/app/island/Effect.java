/*
 * Base type for per-building visual effects: an owner creates one by numeric id, attaches it to a
 * BuildingSlot, switches it with activate and deactivate, and calls render each frame and collides
 * for bounds tests. The base methods do nothing and its collides returns false.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.ComponentBase;
import engine.core.Event;
import engine.core.Node;

public class Effect extends ComponentBase {
    /**
     * Each id matches the type set by the built class's constructor, e.g. 8 builds AuraEffect with
     * type 8; ids outside 0 to 12 return null, so callers must check the result.
     */
    public static Effect create(int i) {
        switch (i) {
            case 0:
                return new ChainEffect();
            case 1:
                return new NullEffect();
            case 2:
                return new LabelEffect();
            case 3:
                return new IdleEffect();
            case 4:
                return new DepthSortEffect();
            case 5:
                return new FollowerEffect();
            case 6:
                return new HighlightEffect();
            case 7:
                return new CounterEffect();
            case 8:
                return new AuraEffect();
            case 9:
                return new SparkEffect();
            case 10:
                return new EggEffect();
            case 11:
                return new TileEffect();
            case 12:
                return new PulseEffect();
            default:
                return null;
        }
    }

    public void attach(BuildingSlot building_slot) {
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public boolean collides(Node node) {
        return false;
    }

    public void render(Event event) {
    }

    public BuildingSlot slot = (BuildingSlot)placeholder;
    public int type;
    public boolean active = false;
    public int timer;
    /**
     * Per-effect counter: the aura uses it for its fade-in and the pulse as a ping-pong position.
     */
    public int frame = 0;
}
