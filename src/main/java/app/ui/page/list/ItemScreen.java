/*
 * Renders one list cell for a grid layer. setData() stores an ActionParams entry, and bind()
 * writes that entry's position in the game's progress list and its name into two text nodes of the
 * cell's sprite. The grid is given one instance built with its own resources. copy() makes further
 * cells by copying that sprite. draw() places the sprite at the cell's screen position, sized to
 * the cell and coloured by its opacity and tint.
 */
package app.ui.page.list;

import widgets.SceneBase;

import app.ui.data.ActionParams;

import ui.Transitions;
import ui.DialogHelper;
import ui.WidgetEvent;

import engine.ComponentBase;
import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.layout.TextNode;
import engine.layout.Timer;
import engine.layout.Sprite;

public final class ItemScreen extends SceneBase {
  public Sprite buffer;
  public Timer drawState;
  /**
   * This is the bound entry and may be null. hasData() reports whether it is set, and bind() skips
   * all writes when it is null.
   */
  public ActionParams selection;

  @Override
  public final Transitions find(NameKey name, boolean recursive) {
    return DialogHelper.findChild(this, name, recursive);
  }

  @Override
  public final Node getBounds(int id) {
    return null;
  }

  @Override
  public final void dispose() {
    // Copies made by copy() have no drawState of their own, hence the null check.
    if (drawState != null) drawState.release();
    DialogHelper.disposeChildren(this);
  }

  @Override
  public final void addEffect(WidgetEvent event) {
    Transitions.applyEffect(this, event);
  }

  @Override
  public final void attachEffect(Transitions child, WidgetEvent event) {
    DialogHelper.attachEffectTo(this, child, event);
  }

  @Override
  public final void draw(Event event) {
    buffer.left = (short) Transitions.screenX(this);
    buffer.top = (short) Transitions.screenY(this);
    // The sprite takes the cell's current width and height. These start as the sprite's own size
    // from setTree() but may have been changed by the layout since.
    buffer.width = (short) width;
    buffer.height = (short) height;
    buffer.color = Event.blend(opacity, tint);
    buffer.draw(event);
  }

  /**
   * This does nothing, so a cell is drawn only through draw().
   */
  @Override
  public final void drawAt(Event event, int left, int top) {}

  @Override
  public final void setData(ComponentBase data) {
    selection = (ActionParams) data;
  }

  public final void setTree(Sprite tree) {
    buffer = tree;
    // The page is set and prepare() runs before width and height are read, so the cell's size is
    // that of the prepared sprite.
    buffer.page = 49;
    buffer.prepare();
    width = buffer.width;
    height = buffer.height;
  }

  @Override
  public final void update() {}

  @Override
  public final void detachEffect(Transitions child, WidgetEvent event) {
    DialogHelper.detachEffectFrom(this, child, event);
  }

  @Override
  public final boolean isBusy() {
    return Transitions.hasActiveEffects(this);
  }

  @Override
  public final boolean hasData() {
    return selection != null;
  }

  @Override
  public final ComponentBase getData() {
    return selection;
  }

  /**
   * The new cell shares no sprite with this one and gets no drawState or selection. It shows
   * nothing from an entry until setData() and bind() run on it.
   */
  @Override
  public final SceneBase copy() {
    Sprite tree = buffer.copy();
    ItemScreen item = new ItemScreen();
    item.setTree(tree);
    return item;
  }

  @Override
  public final void onRecycle() {}

  @Override
  public final void bind() {
    // Show the entry's position and name
    if (selection != null) {
      ((TextNode) buffer.child(77)).text = NameKey.valueOf(game.progress.entries.indexOf(selection));
      ((TextNode) buffer.child(74)).text = selection.name;
    }
  }
}
