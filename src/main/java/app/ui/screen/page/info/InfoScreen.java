/*
 * Panel that loads layout 171 into its own timer, then draws that layout's sprite at the panel's
 * screen position with its children over it. Subclasses pick the page through the protected
 * constructor.
 */
package app.ui.screen.page.info;

import ui.DialogHelper;
import ui.Transitions;

import engine.core.Event;
import engine.layout.Sprite;
import engine.layout.Timer;

/** The page's info tab: shows what layout 171 page 41 holds. */
public class InfoScreen extends DialogHelper {
  public Timer paintState = game.newResources();
  public Sprite view;

  public InfoScreen() {
    this(41);
  }

  /**
   * The layout is loaded before the sprite is created from it.
   */
  protected InfoScreen(int page) {
    paintState.load(171, -1);
    view = paintState.createSprite(171);
    view.page = page;
  }

  @Override
  public final void dispose() {
    paintState.release();
    DialogHelper.disposeChildren(this);
  }

  @Override
  public final void draw(Event event) {
    view.left = (short) Transitions.screenX(this);
    view.top = (short) Transitions.screenY(this);
    view.color = Event.blend(opacity, tint);
    view.draw(event);
    // Children draw after the sprite, so they appear on top of it.
    DialogHelper.drawChildren(this, event);
  }
}
