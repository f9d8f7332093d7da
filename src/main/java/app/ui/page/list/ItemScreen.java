package app.ui.page.list;

import lists.ItemBase;

import app.ui.data.ActionParams;

import widget.Transitions;
import widget.Widget;
import widget.WidgetEvent;

import engine.ComponentBase;
import engine.util.Event;
import engine.util.NameKey;
import engine.util.Node;
import engine.view.ItemCollection;
import engine.view.NameLabel;
import engine.view.TreeFactory;
import engine.view.ViewTree;

public final class ItemScreen extends ItemBase {
  public ViewTree buffer;
  public TreeFactory drawState;
  public ActionParams selection;

  @Override
  public final Transitions findChild(NameKey name, boolean recursive) {
    return Widget.findChild(this, name, recursive);
  }

  @Override
  public final Node findNode(int id) {
    return null;
  }

  @Override
  public final void dispose() {
    // Copies made by duplicate() have no drawState of their own, hence the null check.
    if (drawState != null) drawState.release();
    Widget.dispose(this);
  }

  @Override
  public final void handleEvent(WidgetEvent event) {
    Transitions.handleEvent(this, event);
  }

  @Override
  public final void addChild(Transitions child, WidgetEvent event) {
    Widget.addChild(this, child, event);
  }

  @Override
  public final void draw(Event event) {
    buffer.x = (short) Transitions.screenX(this);
    buffer.y = (short) Transitions.screenY(this);
    // The tree is resized to the widget on every draw, so a size set by the grid overrides the
    // size taken in setTree().
    buffer.width = (short) width;
    buffer.height = (short) height;
    buffer.flags = Event.pack(viewWidth, viewHeight);
    buffer.draw(event);
  }

  @Override
  public final void drawAt(Event event, int left, int top) {}

  @Override
  public final void bind(ComponentBase data) {
    selection = (ActionParams) data;
  }

  public final void setTree(ViewTree tree) {
    buffer = tree;
    buffer.mode = 49;
    buffer.build();
    // The widget takes its size from the built tree.
    width = buffer.width;
    height = buffer.height;
  }

  @Override
  public final void update() {}

  @Override
  public final void removeChild(Transitions child, WidgetEvent event) {
    Widget.removeChild(this, child, event);
  }

  @Override
  public final boolean isAnimating() {
    return Transitions.isAnimating(this);
  }

  @Override
  public final boolean hasData() {
    return selection != null;
  }

  @Override
  public final ComponentBase getData() {
    return selection;
  }

  @Override
  public final ItemBase duplicate() {
    // The copy gets no selection and no drawState. It shows nothing until data is bound.
    ViewTree tree = buffer.copy();
    ItemScreen item = new ItemScreen();
    item.setTree(tree);
    return item;
  }

  @Override
  public final void reset() {}

  @Override
  public final void refresh() {
    // Show the entry's position and name
    if (selection != null) {
      ((NameLabel) buffer.getView(77)).setText(NameKey.valueOf(game.progress.entries.indexOf(selection)));
      ((ItemCollection) buffer.getView(74)).text = selection.name;
    }
  }
}
