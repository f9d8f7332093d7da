/*
 * Plays a sequence of stage reveal panels. Each panel slides in from above with the stage's title
 * image, waits briefly, bursts eight star particles toward a HUD area, then fades out. enter must
 * be called after construction to load layout 181 and start the slide. When a panel is disposed it
 * hands off to a new StageScene for the next list entry, so calling enter once for index 0 walks
 * the whole list. The shared game.assets is retained in the constructor and released in dispose,
 * keeping the two calls paired.
 */
package app.stage;

import app.stagelist.StageInfo;

import client.GameClient;

import engine.core.Event;
import engine.core.EventPump;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.core.RandomUtil;
import engine.layout.Actor;
import engine.layout.Light;
import engine.layout.Sprite;
import engine.layout.Timer;

import ui.DialogHelper;
import ui.MessageHandler;
import ui.Transitions;
import ui.WidgetEvent;
import ui.anim.FadeJob;
import ui.anim.Job;

public final class StageScene extends DialogHelper {
    public StageScene() {
        game.assets.retain();
        this.timer = game.newResources();
    }

    @Override
    public final void dispose() {
        this.timer.release();
        DialogHelper.disposeChildren(this);
        game.assets.release();
        if (this.listener != null) {
            this.listener.handle(null);
        }

        // Chain on to the next scene in the list, if there is one.
        int last = this.scenes.size() - 1;
        // With three scenes, the panels at index 0 and 1 each start the next one, and index 2 ends
        // the chain.
        if (this.index < last) {
            (new StageScene()).enter(this.scenes, this.index + 1);
        }

    }

    @Override
    public final void update() {
        DialogHelper.updateChildren(this);
        // nextState is cleared as soon as it is read, so the setup below runs only on the frame a
        // state is entered.
        if (this.nextState != -1) {
            this.state = this.nextState;
            this.nextState = -1;
            switch(this.state) {
                case 1:
                    int centerX = this.width / 2;
                    int centerY = this.height / 2;
                    // Only the first star's variant is random. Later stars alternate between 4 and
                    // 8, which StarParticle uses to mirror the sideways drift.
                    int variant = game.random.nextInt(0, 1) == 0 ? 4 : 8;
                    Node area = DialogHelper.findRect(game.hudLayout, game.hudScale, 13);
                    // Every star flies to the centre of HUD rectangle 13.
                    int targetX = area.x + area.width / 2;
                    int targetY = area.y + area.height / 2;

                    for(int i = 0; i < 8; ++i) {
                        StarParticle star = new StarParticle();
                        // Each star's x is drawn within 20 of the previous star's x, so the burst
                        // spreads out from the panel centre as a random walk.
                        int minX = centerX - 20;
                        centerX += 20;
                        centerX = game.random.nextRange(minX, centerX);
                        star.variant = variant;
                        // Star i waits i*3 frames before appearing, so the stars start at 0, 3, 6
                        // and so on up to 21.
                        star.duration = i * 3;
                        star.endX = targetX;
                        star.endY = targetY;
                        NameKey key = new NameKey("tmeffect_bigstar");
                        GameClient client = GameClient.getInstance();
                        star.sprite = client.assets.loadSprite(key, null);
                        star.sprite.setPosition(centerX, centerY, 0);
                        star.gravity = RandomUtil.fixed(-3);
                        star.angle = RandomUtil.fixedFraction(0, 800);
                        // One tick right away moves the star into its hidden waiting phase before
                        // it is added as an effect.
                        star.tick();
                        Transitions.applyEffect(this, star);
                        variant = variant == 8 ? 4 : 8;
                    }
                    break;
                default:
                    break;
            }
        }

        switch(this.state) {
            case 0:
                // frames counts every update. The panel moves on after more than 12 frames, or
                // after more than 6 if input is waiting.
                if (this.frames > 12) {
                    this.nextState = 1;
                } else if (this.frames > 6 && EventPump.hasInput()) {
                    this.nextState = 1;
                }
                break;
            case 1:
                // The fade-out starts only once the star effects have finished.
                if (!Transitions.hasActiveEffects(this)) {
                    FadeJob fade = new FadeJob();
                    FadeJob.setup(fade, this, true, 6, 255, 0);
                    animator.start(this, fade);
                }
                break;
            default:
                break;
        }

        ++this.frames;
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
        // The light stays hidden until its animation finishes, then shows at alpha 128. This check
        // runs again on every draw.
        if (this.light.sprite.animation.isFinished()) {
            this.light.visible = true;
            this.light.sprite.color = Event.withAlpha(this.light.sprite.color, 128);
        }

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

    public final void enter(ObjectList scenes, int index) {
        this.scenes = scenes;
        this.index = index;
        StageInfo stage = (StageInfo) scenes.get(index);
        this.timer.load(181, -1);
        this.view = this.timer.createSprite(181);
        this.view.page = 0;
        // The view fills the scene and uses page 0 for the reveal.
        this.view.setBounds(0, 0, this.width, this.height);
        // Child 7 is the light. Its sprite is replaced by the light asset, and it stays hidden
        // until draw reveals it.
        this.light = (Light) this.view.child(7);
        this.light.visible = false;
        NameKey key = new NameKey("light");
        this.light.sprite = game.assets.loadSprite(key, null);
        ((Actor) this.view.child(4)).image = stage.title;
        // The panel slides in from one view height above down to y 0.
        int startY = 0 - this.view.height;
        Job job = new Job();
        Job.setup(job, this, false, 6, 0, startY, this.width, this.height, 0, 0, this.width, this.height);
        Transitions.showWith(this, job, 0, 0, this.view.width, this.view.height);
    }

    public Sprite view;
    public MessageHandler listener;
    public Light light;
    public Timer timer;
    public int index;
    public ObjectList scenes = null;
    public int frames;
}
