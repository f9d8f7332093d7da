/*
 * Draws a collector building's rate, with its next rate when that differs, 30 units below the
 * slot, then decides whether to stay shown. It starts inactive and stays active only while some
 * building is selected, that building overlaps this one widened by the layout margin either at the
 * island cursor or at its own tile, and the island mode is 6 or 12. In every other case render
 * clears the flag after one draw.
 */
package app.island;

import app.building.Building;
import app.core.Strings;
import app.building.kinds.CollectorBuilding;
import app.island.slot.BuildingSlot;
import client.GameClient;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.Size;
import engine.sprite.Geometry;

public final class LabelEffect extends Effect {
    public LabelEffect() {
        this.type = 2;
        this.active = false;
    }

    // Tests whether building A at (ax, ay) touches building B at (bx, by) widened by the layout margin.
    private static boolean overlaps(Building buildingA, int ax, int ay, Building buildingB,
                                    int bx, int by) {
        // Each size comes from the building's current level.
        int levelA = buildingA.getLevel();
        int levelB = buildingB.getLevel();
        Size sizeA = buildingA.getSize(levelA);
        Size sizeB = buildingB.getSize(levelB);
        Node boundsA = new Node();
        boundsA.x = ax;
        boundsA.y = ay;
        boundsA.width = sizeA.width;
        boundsA.height = sizeA.height;
        GameClient client = GameClient.getInstance();
        Node boundsB = new Node();
        // Only B is widened, by the margin on every side; e.g. margin 2 turns a 4x4 footprint at
        // 10,10 into 8x8 at 8,8.
        boundsB.x = bx - client.layout.margin;
        boundsB.y = by - client.layout.margin;
        boundsB.width = sizeB.width + (client.layout.margin << 1);
        boundsB.height = sizeB.height + (client.layout.margin << 1);
        return Geometry.intersects(boundsA.x, boundsA.y, boundsA.width, boundsA.height,
                            boundsB.x, boundsB.y, boundsB.width, boundsB.height);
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
        return this.active ? IslandBounds.collides(this.slot.sprite, node) : true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active) {
            return;
        }

        CollectorBuilding building = (CollectorBuilding)this.slot.building;
        // The format text is fetched by id and filled with an empty string; the current rate and a
        // percent fragment are appended after it.
        NameKey message = Strings.get(966220).fill("");
        int currentRate = building.currentRate;
        message = message.concat(NameKey.valueOf(currentRate));
        NameKey fragment = NameKey.valueOf('%');
        message = message.concat(fragment);

        // When the next rate differs, a separator and the next rate are appended, reusing the
        // fragment objects.
        if (building.nextRate != currentRate) {
            fragment.text = ">";
            message = message.concat(fragment);
            fragment = NameKey.valueOf(building.nextRate);
            message = message.concat(fragment);
            fragment.text = "%";
            message = message.concat(fragment);
        }

        int worldX = this.slot.worldX;
        int worldY = this.slot.worldY + 30;
        int viewX = this.slot.island.camera.toScreenX(worldX);
        int viewY = this.slot.island.camera.toScreenY(worldY);
        Event.setFont(11);
        event.drawText(message, -16777216, -1,
                viewX, viewY, 0, 0, 170,
                3);
        BuildingSlot selected = this.slot.island.world.selected;

        if (selected != null) {
            Building buildingA = this.slot.building;
            Building buildingB = selected.building;
            int ax = buildingA.x;
            int ay = buildingA.y;
            // The first test puts the selected building B at the island cursor position.
            int bx = this.slot.island.cursorX;
            int by = this.slot.island.cursorY;

            if (overlaps(buildingA, ax, ay, buildingB, bx, by)) {
                // In modes 6 and 12 the label stays active for the next frame; in other modes it
                // hides after this draw.
                if (this.slot.island.mode != 6 && this.slot.island.mode != 12) {
                    this.active = false;
                }

                return;
            }

            // Second test reuses ax and ay to hold the selected building's own tile.
            ax = selected.building.x;
            ay = selected.building.y;

            if (overlaps(buildingA, buildingA.x, buildingA.y,
                                   buildingB, ax, ay)) {
                if (this.slot.island.mode != 6 && this.slot.island.mode != 12) {
                    this.active = false;
                }

                return;
            }
        }

        // Reached with no selection or with no overlap in either test.
        this.active = false;
    }
}
