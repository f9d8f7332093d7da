/*
 * Strip cell showing one progress entry: its sprite is laid on page 50, and bind writes the
 * entry's requiredLevel into the sprite's second child. setTree must come before drawing, binding
 * or copying, and setData supplies the entry that bind reads.
 */
package app.ui.page.list;

import app.ui.data.ActionParams;

import widgets.SceneBase;

import ui.Transitions;

import engine.ComponentBase;
import engine.core.Event;
import engine.core.NameKey;
import engine.layout.Sprite;
import engine.layout.TextNode;
import engine.layout.Timer;

/** Strip cell of the progress overview: an entry's required level on layout 171 page 50. */
public final class RowScreen extends SceneBase {
  public Sprite buffer;
  public Timer drawState;
  public ActionParams entry;

  /**
   * The cell's width and height are read only after the page is set and prepare() has run.
   */
  public final void setTree(Sprite tree) {
    buffer = tree;
    buffer.page = 50;
    buffer.prepare();
    width = buffer.width;
    height = buffer.height;
  }

  @Override
  public final void dispose() {
    if (drawState != null) drawState.release();
    disposeChildren(this);
  }

  @Override
  public final void draw(Event event) {
    buffer.left = (short) Transitions.screenX(this);
    buffer.top = (short) Transitions.screenY(this);
    buffer.color = Event.blend(opacity, tint);
    buffer.draw(event);
  }

  @Override
  public final void drawAt(Event event, int x, int y) {}

  @Override
  public final ComponentBase getData() {
    return entry;
  }

  @Override
  public final void setData(ComponentBase data) {
    entry = (ActionParams) data;
  }

  /**
   * entry must be set first, or reading requiredLevel fails; requiredLevel 12 becomes the text
   * "12".
   */
  @Override
  public final void bind() {
    ((TextNode) buffer.child(1)).text = NameKey.valueOf(entry.requiredLevel);
  }

  @Override
  public final void onRecycle() {}

  @Override
  public final SceneBase copy() {
    // The copy is built from buffer.copy() and has no entry until setData is called.
    RowScreen row = new RowScreen();
    row.setTree(buffer.copy());
    return row;
  }
}
