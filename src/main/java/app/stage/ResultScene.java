/*
 * Runs a dialog whose view sprite is drawn under its children. It starts a fade when the view
 * reports tap 11, and keeps an optional target widget sized to the view's child 6. Children,
 * effects and lookups are delegated to DialogHelper and Transitions. Each update runs the children
 * first, then handles the tap and the target, then commits the children. On dispose it releases
 * the optional effect, the Timer and the children before calling the listener with null.
 */
package app.stage;

import widgets.Effect;

import engine.core.NameKey;
import engine.core.Node;
import engine.core.Event;
import engine.layout.Sprite;
import engine.layout.Timer;

import ui.DialogHelper;
import ui.MessageHandler;
import ui.Transitions;
import ui.WidgetEvent;
import ui.anim.FadeJob;

public final class ResultScene extends DialogHelper {
    public ResultScene() {
        this.timer = game.newResources();
    }

    @Override
    public final void dispose() {
        if (this.effect != null) {
            this.effect.release();
        }
        this.timer.release();
        DialogHelper.disposeChildren(this);
        if (this.listener != null) {
            this.listener.handle(null);
        }

    }

    @Override
    public final void update() {
        DialogHelper.updateChildren(this);
        // pollTapped returns an id. Only 11 is handled: it plays sound 0 and starts a FadeJob on
        // this dialog from 255 to 0.
        switch(this.view.pollTapped()) {
            case 11:
                game.sound.play(0);
                FadeJob fade = new FadeJob();
                FadeJob.setup(fade, this, true, 6, 255, 0);
                animator.start(this, fade);
                break;
            default:
                break;
        }

        if (this.target != null) {
            // The target takes its position from area but its size from view child 6, and both are
            // set again on every update.
            Node bounds = this.view.childBounds(6);
            Transitions.setBounds(this.target, this.area.x, this.area.y, bounds.width, bounds.height);
        }

        DialogHelper.commitChildren(this);
    }

    @Override
    public final void addEffect(WidgetEvent effect) {
        Transitions.applyEffect(this, effect);
    }

    @Override
    public final void detachEffect(Transitions child, WidgetEvent effect) {
        DialogHelper.detachEffectFrom(this, child, effect);
    }

    @Override
    public final void attachEffect(Transitions child, WidgetEvent effect) {
        DialogHelper.attachEffectTo(this, child, effect);
    }

    @Override
    public final boolean isBusy() {
        return Transitions.hasActiveEffects(this);
    }

    @Override
    public final void draw(Event event) {
        int color = Event.blend(this.opacity, this.tint);
        this.view.left = (short) Transitions.screenX(this);
        this.view.top = (short) Transitions.screenY(this);
        this.view.color = color;
        // The view is drawn before the children, so the children appear on top of it.
        this.view.draw(event);
        DialogHelper.drawChildren(this, event);
    }

    @Override
    public final Transitions find(NameKey key, boolean deep) {
        return DialogHelper.findChild(this, key, deep);
    }

    @Override
    public final Node getBounds(int id) {
        return null;
    }

    public Timer timer;
    public Sprite view;
    public MessageHandler listener;
    public Effect effect;
    public Transitions target = (Transitions) ResultScene.placeholder;
    public Node area;
}
