/*
 * Draws the slot's decorations in ascending sprite y order, so those lower on screen are painted
 * over those above. Each render first reorders the slot's decoration list in place with a
 * selection sort, then updates and draws every entry, so the sorted order stays in the slot
 * between frames. Its collision test passes only when every decoration's own test passes, and a
 * missing list counts as passing.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.Node;

public final class DepthSortEffect extends Effect {
    public DepthSortEffect() {
        this.type = 4;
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
        if (!this.active || this.slot.decorations == null) {
            return true;
        }

        int entryCount = this.slot.decorations.size();

        // Stops at the first decoration whose test returns false; an empty list returns true.
        for (int entryIdx = 0; entryIdx < entryCount; ++entryIdx) {
            Decoration entry =
                    (Decoration)this.slot.decorations.get(entryIdx);

            if (!IslandBounds.collides(entry.sprite,
                                                             node)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active || this.slot.decorations == null) {
            return;
        }

        int entryCount = this.slot.decorations.size();
        // With zero or one decoration lastIdx is at most 0, so the sort loop does nothing.
        int lastIdx = entryCount - 1;

        // Selection sort by vertical position so lower sprites are drawn last.
        for (int entryIdx = 0; entryIdx < lastIdx; ++entryIdx) {
            int minIdx = entryIdx;

            for (int nextIdx = entryIdx + 1; nextIdx < entryCount; ++nextIdx) {
                Decoration entry =
                        (Decoration)this.slot.decorations.get(minIdx);
                Decoration nextEntry =
                        (Decoration)this.slot.decorations.get(nextIdx);
                // On equal y the current minimum is kept. E.g. y values 30, 10, 20: the first pass
                // picks index 1 and swaps to 10, 30, 20; the second pass picks 20, giving 10, 20,
                // 30.
                minIdx = entry.sprite.y > nextEntry.sprite.y ? nextIdx : minIdx;
            }

            if (minIdx != entryIdx) {
                this.slot.decorations.swap(entryIdx, minIdx);
            }
        }

        entryCount = this.slot.decorations.size();

        for (int entryIdx = 0; entryIdx < entryCount; ++entryIdx) {
            Decoration entry =
                    (Decoration)this.slot.decorations.get(entryIdx);
            // Each decoration is updated just before its own draw, in sorted order.
            entry.update();
            int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
            int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
            entry.sprite.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY, viewX,
                          viewY, this.slot.island.camera.scaleX, this.slot.island.camera.scaleY);
        }
    }
}
