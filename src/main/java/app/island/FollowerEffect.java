/*
 * Shows a UI panel centred on the slot, with a bar whose filled width follows the slot's tick.
 * activate builds and initialises the panel and reads the icon image and child 21's bounds, so it
 * must run before render or collides; deactivate drops the panel. Each render moves the panel over
 * the slot, paints it, then stretches the icon's centre across a clipped part of the icon bounds.
 */
package app.island;

import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.Image;
import engine.core.MathUtil;
import engine.core.Node;
import engine.ui.ImageComponent;
import engine.ui.Panel;

public final class FollowerEffect extends Effect {
    public FollowerEffect() {
        this.type = 5;
        this.active = false;
    }

    @Override
    public final void attach(BuildingSlot building_slot) {
        this.slot = building_slot;
    }

    @Override
    public final void activate() {
        this.active = true;
        this.panel = this.slot.island.ui.createPanel();
        this.panel.init();
        ImageComponent characterPrototype =
                (ImageComponent)this.slot.island.ui.get(21);
        this.icon = characterPrototype.image;
        this.iconBounds = this.panel.getChildBounds(21);
    }

    @Override
    public final void deactivate() {
        this.active = false;
        this.panel = null;
    }

    @Override
    public final void render(Event event) {
        if (this.active) {
            int screenX = this.slot.island.camera.toScreenX(this.slot.worldX);
            int screenY = this.slot.island.camera.toScreenY(this.slot.worldY);
            // Centring subtracts half the panel size, e.g. screen x 300 and width 80 give x 260;
            // results are cast to short for the panel fields.
            this.panel.x = (short)(screenX - (this.panel.width / 2));
            this.panel.y = (short)(screenY - (this.panel.height / 2));
            this.panel.paint(event);
            // Tick 0 maps to width 0 and tick 100 to the full icon width.
            int barWidth = MathUtil.tween(this.slot.tick, 0, 0,
                    100, this.iconBounds.width);
            // save and restore bracket the clip so it limits only the bar draw.
            event.save();
            int followX = this.panel.x + this.iconBounds.x;
            int followY = this.panel.y + this.iconBounds.y;
            event.clip(followX, followY, barWidth,
                    this.iconBounds.height);
            // Stretch the 2x2 center of the icon over the clipped bar.
            int iconX = ((this.icon.getWidth() - 2) / 2);
            int iconY = ((this.icon.getHeight() - 2) / 2);
            event.drawImage(this.icon, iconX, iconY,
                    2, 2, followX,
                    followY, this.iconBounds.width, this.iconBounds.height, -1);
            event.restore();
        }
    }

    @Override
    public final boolean collides(Node node) {
        // Inactive gives true. Active tests the panel, if visible, against a box of the node's
        // size placed at 0,0, and gives false on overlap.
        boolean free = true;
        if (this.active) {
            Node box = new Node();
            box.x = 0;
            box.y = 0;
            box.width = node.width;
            box.height = node.height;
            Panel shown = this.panel;
            if (shown.visible && shown.x < box.x + box.width && shown.x + shown.width > box.x
                    && shown.y < box.y + box.height) {
                if (shown.height + shown.y > box.y) {
                    free = false;
                }
            }
        }
        return free;
    }

    public Panel panel = null;

    public Image icon = null;

    /**
     * Rectangle of the panel's child 21, relative to the panel.
     */
    public Node iconBounds = null;
}
