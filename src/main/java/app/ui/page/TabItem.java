/*
 * Tab cell that draws its title sprite on page 45 and, while it is the strip's selected cell, a
 * 4-pixel bar along its bottom edge. setTree must run before draw, bind or copy, since each of
 * them reads buffer.
 */
package app.ui.page;

import lists.DialogLayer;

import widgets.SceneBase;

import ui.Transitions;

import engine.ComponentBase;
import engine.core.Event;
import engine.core.NameKey;
import engine.layout.Sprite;
import engine.layout.TextNode;
import engine.layout.Timer;

/** Tab cell: its title on layout 171 page 45, with a bar under it while it is the selected tab. */
public final class TabItem extends SceneBase {
  public Sprite buffer;
  public Timer drawState;
  public NameKey title;
  public boolean selected;

  /**
   * The cell's width and height are read only after the page is set and prepare() has run.
   */
  public final void setTree(Sprite tree, boolean selected) {
    buffer = tree;
    buffer.page = 45;
    buffer.prepare();
    width = buffer.width;
    height = buffer.height;
    this.selected = selected;
  }

  @Override
  public final void dispose() {
    if (drawState != null) drawState.release();
    disposeChildren(this);
  }

  @Override
  public final void update() {
    // The parent must be a DialogLayer or the cast throws. selected is recomputed on each update
    // from this cell's index in strip.cells, so the flag given to setTree holds only until then.
    DialogLayer strip = (DialogLayer) parent;
    selected = strip.cells.indexOf(this) == strip.selectedIndex;
  }

  @Override
  public final void draw(Event event) {
    buffer.left = (short) Transitions.screenX(this);
    buffer.top = (short) Transitions.screenY(this);
    buffer.color = Event.blend(opacity, tint);
    buffer.draw(event);
    // The bar spans the full width over the cell's last 4 pixels of height; at top 100 with height
    // 40 it covers rows 136 to 139. Its alpha comes from opacity, as the sprite's does.
    if (selected) event.fillRect(buffer.left, buffer.top + height - 4, width, 4, Event.blend(opacity, 0xF0D040));
  }

  @Override
  public final void drawAt(Event event, int x, int y) {}

  @Override
  public final ComponentBase getData() {
    return title;
  }

  @Override
  public final void setData(ComponentBase data) {
    title = (NameKey) data;
  }

  /**
   * The title goes into the sprite's second child, which must be a TextNode.
   */
  @Override
  public final void bind() {
    ((TextNode) buffer.child(1)).text = title;
  }

  @Override
  public final void onRecycle() {}

  @Override
  public final SceneBase copy() {
    // The copy starts unselected and has no title, so setData and bind must follow.
    TabItem item = new TabItem();
    item.setTree(buffer.copy(), false);
    return item;
  }
}
