/*
 * Shows a banner sprite that waits a set number of update frames, then slides off the top of the
 * screen and passes its stage to the onFinish handler. The constructor loads resource 60 into a
 * new Timer and builds the sprite from it. Each draw copies the actor's screen position, opacity
 * and tint onto that sprite, and dispose releases the Timer.
 */
package app.stage;

import app.stagelist.StageInfo;

import client.GameClient;

import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.layout.Sprite;
import engine.layout.Timer;

import ui.MessageHandler;
import ui.Transitions;
import ui.WidgetEvent;

import ui.anim.Job;

public final class CountdownActor extends Transitions {
    public CountdownActor() {
        this.persistent = true;
        this.timer = GameClient.getInstance().newResources();
        this.timer.load(60, -1);
        this.sprite = this.timer.createSprite(60);
        this.sprite.prepare();
    }

    @Override
    public final void dispose() {
        this.timer.release();
    }

    @Override
    public final void update() {
        // The count drops by one on each update. With countdown 60, sixty calls bring it to 0 and
        // the next call starts the exit.
        if (this.countdown <= 0) {
            // Slide out upwards and notify the listener.
            Job job = new Job();
            // Ending at minus the height puts the banner's bottom edge at y 0, just above the
            // screen.
            int endY = 0 - this.height;
            Job.setup(job, this, true, 6, this.x, this.y, this.width, this.height, this.x, endY, this.width, this.height);
            animator.start(this, job);
            if (this.onFinish != null) {
                this.onFinish.handle(this.stage);
            }
        } else {
            --this.countdown;
        }
    }

    @Override
    public final void addEffect(WidgetEvent effect) {
        Transitions.applyEffect(this, effect);
    }

    @Override
    public final boolean isBusy() {
        return Transitions.hasActiveEffects(this);
    }

    @Override
    public final void draw(Event event) {
        this.sprite.left = (short) Transitions.screenX(this);
        this.sprite.top = (short) Transitions.screenY(this);
        this.sprite.color = Event.blend(this.opacity, this.tint);
        this.sprite.draw(event);
    }

    @Override
    public final Node getBounds(int id) {
        return null;
    }

    @Override
    public final Transitions find(NameKey key, boolean deep) {
        return null;
    }

    public Sprite sprite;
    public Timer timer;
    public MessageHandler onFinish;
    public StageInfo stage = (StageInfo) CountdownActor.placeholder;
    public int countdown;
}
