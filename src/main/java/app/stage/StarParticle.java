/*
 * Animates one star in four phases driven by tick: a hidden wait, a growing bounce, a short
 * settle, and a six-frame flight to (endX, endY) while fading. A phase change is requested through
 * nextPhase and takes effect at the start of the next tick, which also resets frame to 0. Once
 * done is set, tick changes nothing more. render draws the sprite only while it is visible.
 */
package app.stage;

import client.GameClient;

import engine.core.Event;
import engine.core.MathUtil;
import engine.core.RandomUtil;
import engine.sprite.Canvas;

import ui.WidgetEvent;

public final class StarParticle extends WidgetEvent {
    public StarParticle() {
        this.sprite = null;
    }

    @Override
    public final void tick() {
        if (!this.done) {
            GameClient client = GameClient.getInstance();
            // A finished sprite animation is restarted, so the star keeps animating through all
            // its phases.
            if (this.sprite.animation.isFinished()) {
                this.sprite.restart(0, 0);
            }

            // nextPhase starts at 0, so the first tick enters phase 0 and hides the sprite.
            if (this.nextPhase != -1) {
                this.phase = this.nextPhase;
                this.nextPhase = -1;
                this.frame = 0;
                switch(this.phase) {
                case 0:
                    this.sprite.visible = false;
                    break;
                case 1:
                    this.sprite.visible = true;
                    // Upward speed is picked between fixed(20) and fixed(25) and sideways speed
                    // between fixed(1) and fixed(3). Variant 4 reverses the sideways direction.
                    int minLift = RandomUtil.fixed(20);
                    int maxLift = RandomUtil.fixed(25);
                    int minDrift = RandomUtil.fixed(1);
                    int maxDrift = RandomUtil.fixed(3);
                    short lift = (short) client.random.nextInt(minLift, maxLift);
                    short drift = (short) client.random.nextInt(minDrift, maxDrift);
                    if (this.variant == 4) {
                        drift *= -1;
                    }
                    this.sprite.velocityX = drift;
                    this.sprite.velocityY = lift;
                    // Scale starts at 6000 and grows by 400 each moving frame, reaching the 10000
                    // cap after 10 frames.
                    this.sprite.scaleX = 6000;
                    this.sprite.scaleY = this.sprite.scaleX;
                    break;
                case 3:
                    this.startX = this.sprite.x;
                    this.startY = this.sprite.y;
                    break;
                default:
                    break;
                }
            }

            int level;
            switch(this.phase) {
            case 0:
                // A star with duration 0 leaves this phase on its very first tick.
                if (this.frame >= this.duration) {
                    this.nextPhase = 1;
                }
                break;
            case 1:
                // Grow while bouncing; settle once the bounce is small enough.
                if (this.frame > 0) {
                    this.sprite.scaleX += 400;
                    if (this.sprite.scaleX > 10000) {
                        this.sprite.scaleX = 10000;
                    }

                    this.sprite.scaleY = this.sprite.scaleX;
                    this.sprite.advance();
                    // gravity is added to velocityY every frame.
                    this.sprite.velocityY += this.gravity;
                    if (this.sprite.altitude <= 0) {
                        this.sprite.altitude = 0;
                        if (this.sprite.velocityY < 0) {
                            // Each ground contact keeps 3/5 of the speed, so -100 becomes 60. Once
                            // the rebound is within four times gravity, the star settles.
                            this.sprite.velocityY = (short)(0 - this.sprite.velocityY * 3 / 5);
                            level = MathUtil.abs(this.sprite.velocityY);
                            if (level <= MathUtil.abs(this.gravity * 4)) {
                                this.nextPhase = 2;
                            }
                        }
                    }
                }
                break;
            case 2:
                this.sprite.advance();
                this.sprite.velocityY += this.gravity;
                if (this.sprite.altitude <= 0) {
                    this.sprite.altitude = 0;
                    if (this.sprite.velocityY < 0) {
                        // Bounces here keep 3/4 of the speed, so -100 becomes 75. The flight
                        // starts after 10 frames however high the star is.
                        this.sprite.velocityY = (short)(0 - this.sprite.velocityY * 3 / 4);
                    }
                }

                if (this.frame == 10) {
                    this.nextPhase = 3;
                }
                break;
            case 3:
                // Fly to the target point while fading.
                int x = MathUtil.tween(this.frame, 0, this.startX, 6, this.endX);
                int y = MathUtil.tween(this.frame, 0, this.startY, 6, this.endY);
                this.sprite.moveTo(x, y);
                // Alpha goes from 255 at frame 0 to 150 at frame 6.
                level = MathUtil.tween(this.frame, 0, 255, 6, 150);
                this.sprite.color = Event.withAlpha(-1, level);
                // done is set on frame 6, so the flight covers frames 0 through 6 and ends exactly
                // on (endX, endY).
                if (this.frame >= 6) {
                    this.done = true;
                }
                break;
            default:
                break;
            }

            ++this.frame;
        }

    }

    @Override
    public final void render(Event event) {
        if (this.sprite.visible) {
            this.sprite.draw(event, 0, 0);
        }

    }

    public int frame;
    public int duration;
    public int phase;
    public int nextPhase;
    public int variant;
    /**
     * Added to velocityY on every moving frame in phases 1 and 2. StageScene sets it from
     * RandomUtil.fixed(-3).
     */
    public int gravity;
    public int angle;
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public Canvas sprite;
}
