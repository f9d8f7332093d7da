/*
 * Scatters short-lived shine sprites at random points in the slot sprite's bounds while the linked
 * shop item has status 6. Each render recomputes the active flag from the shop item, overriding
 * activate and deactivate, then removes shines marked expired on the previous render, spawns eight
 * new ones and draws the rest. Finished shines are marked expired instead of drawn, so removal
 * lags one render behind finishing.
 */
package app.island;

import app.island.slot.BuildingSlot;
import app.shop.ShopItem;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.sprite.Canvas;

public final class SparkEffect extends Effect {
    public SparkEffect() {
        this.type = 9;
        this.active = true;
        this.shines = null;
        this.shopItem = (ShopItem)placeholder;
        this.shineName = new NameKey("3022_6_shine");
        this.shines = new ObjectList();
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
        int spawnLimit;
        int i;

        // A null shop item or any status other than 6 keeps the effect off, whatever activate last
        // set.
        if (this.shopItem != null) {
            if (this.shopItem.status == 6) {
                this.active = true;
            } else {
                this.active = false;
            }
        } else {
            this.active = false;
        }

        if (!this.active || !this.slot.sprite.animation.isLoaded()) {
            return;
        }

        // Drop shines that finished in the previous frame.
        i = this.shines.size();

        // Walking from the end keeps the indices of entries not yet visited valid when one is
        // removed.
        while (--i >= 0) {
            Canvas shineSprite = (Canvas)this.shines.get(i);

            if (shineSprite.expired) {
                this.shines.remove(i);
            }
        }

        spawnLimit = 8;

        if (this.slot.island.frameCount % 1 == 0) {
            for (i = 0; i < spawnLimit; ++i) {
                Canvas shineSprite =
                        this.slot.island.world.game.assets.loadSprite(this.shineName, null);
                this.shines.add(shineSprite);
                Node bounds = new Node();
                bounds.x = this.slot.worldX + this.slot.sprite.bounds.x;
                bounds.y = this.slot.worldY + this.slot.sprite.bounds.y;
                // Here width and height hold the right and bottom edges, used as upper bounds for
                // the random pick; e.g. bounds x 5 and width 20 at worldX 100 give x between 105
                // and 125.
                bounds.width = bounds.x + this.slot.sprite.bounds.width;
                bounds.height = bounds.y + this.slot.sprite.bounds.height;
                shineSprite.moveTo(this.slot.island.world.game.random.nextInt(bounds.x, bounds.width),
                                this.slot.island.world.game.random.nextInt(bounds.y, bounds.height));
            }
        }

        i = this.shines.size();

        while (--i >= 0) {
            Canvas shineSprite = (Canvas)this.shines.get(i);

            // A finished shine is skipped now and removed at the start of the next render.
            if (shineSprite.isFinished()) {
                shineSprite.expired = true;
                continue;
            }

            int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
            int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
            shineSprite.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY,
                                   viewX, viewY, this.slot.island.camera.scaleX,
                                   this.slot.island.camera.scaleY);
        }
    }

    public ObjectList shines = null;
    /**
     * Read on every render; a null value keeps the effect inactive.
     */
    public ShopItem shopItem;
    public NameKey shineName;
}
