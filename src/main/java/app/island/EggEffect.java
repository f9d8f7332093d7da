/*
 * Draws an egg on the building for each active egg slot in the world's egg manager, at the bottom
 * centre of the matching frame rectangle of the building sprite. attach creates baseSprite from
 * the building animation and loads the egg sprite by name, so it must precede render. Eggs are
 * drawn only while the island state is 0 and the egg slot holds an egg; the render on which the
 * egg animation is first seen loaded sets the ready flag and both egg durations to 4000 instead of
 * drawing.
 */
package app.island;

import app.egg.EggSlot;
import app.island.slot.BuildingSlot;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.sprite.Canvas;

public final class EggEffect extends Effect {
    public EggEffect() {
        this.type = 10;
        this.active = true;
    }

    @Override
    public final void attach(BuildingSlot building_slot) {
        this.slot = building_slot;
        this.baseSprite = Canvas.create(this.slot.sprite.animation);
        NameKey eggName = new NameKey("egg");
        this.eggSprite = this.slot.island.world.game.assets.loadSprite(eggName, null);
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
    public final boolean collides(Node obstacle) {
        // Inactive gives true; active defers to the building sprite's bounds.
        return this.active ? IslandBounds.collides(this.slot.sprite, obstacle) : true;
    }

    @Override
    public final void render(Event event) {
        if (!this.active || !this.baseSprite.animation.isLoaded()) {
            return;
        }

        int viewX = this.slot.island.camera.originX - this.slot.island.camera.offsetX;
        int viewY = this.slot.island.camera.originY - this.slot.island.camera.offsetY;
        int entryCount = this.slot.island.world.eggManager.slots.size();
        int spriteFrame;
        int spriteDestX;
        int spriteDestY;
        int spriteDestZ;

        for (int entryIdx = 0; entryIdx < entryCount; ++entryIdx) {
            // Egg slot index i pairs with building frame rectangle i + 1, so the building sprite
            // needs a rectangle for every active egg slot index.
            EggSlot entry = (EggSlot)this.slot.island.world.eggManager.slots.get(entryIdx);
            if (entry.isActive()) {
                // Frame 0 is the building itself; egg positions follow it.
                Node band = (Node)this.slot.sprite.frames.get(entryIdx + 1);
                this.baseSprite.setAnimation(1, 0);

                if (this.slot.island.state == 0) {
                    if (entry.hasEgg()) {
                        if (this.eggReady) {
                            int kind = entry.getKind();
                            // The egg type's frameBase minus 101 gives the egg sprite's frame;
                            // e.g. a frameBase of 104 selects frame 3.
                            spriteFrame = this.slot.island.world.catalog.eggTypes.get(kind).frameBase - 101;
                            this.eggSprite.setAnimation(0, spriteFrame);
                            // x is the rectangle's horizontal centre and y its bottom edge, both
                            // offset from the building sprite's position rather than the slot's
                            // world position.
                            spriteDestX = this.slot.sprite.x + band.x + band.width / 2;
                            spriteDestY = this.slot.sprite.y + band.y + band.height;
                            spriteDestZ = this.slot.sprite.posZ;
                            this.eggSprite.setPosition(spriteDestX, spriteDestY, spriteDestZ);
                            this.eggSprite.draw(event, this.slot.island.camera.scrollX, this.slot.island.camera.scrollY,
                                    viewX, viewY, this.slot.island.camera.scaleX, this.slot.island.camera.scaleY);
                        } else if (this.eggSprite.animation.isLoaded()) {
                            // The ready flag is shared by all egg slots, so once set every slot
                            // with an egg draws from the next render on.
                            this.eggReady = true;
                            this.eggSprite.minDuration = 4000;
                            this.eggSprite.maxDuration = 4000;
                        }
                    }
                }
            }
        }
    }

    public Canvas baseSprite = null;

    public Canvas eggSprite = null;

    /**
     * False until the egg animation is first seen loaded.
     */
    public boolean eggReady;
}
