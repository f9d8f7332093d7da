package app.ui.page.list;

import lists.GridLayer;

import core.GameClient;

import widget.MessageHandler;
import widget.Transitions;
import widget.Widget;
import widget.WidgetEvent;

import engine.util.Event;
import engine.util.NameKey;
import engine.util.Node;
import engine.util.ObjectList;
import engine.view.IconWidget;
import engine.view.ItemCollection;
import engine.view.NameLabel;
import engine.view.TreeFactory;
import engine.view.ViewTree;

import app.ui.data.ActionParams;
import app.ui.data.Progress;

public final class ListScreen extends Widget {
  public GridLayer tableLayout;
  public GridLayer headerLayout;
  public ViewTree rowBuffer;
  public MessageHandler cellHandler;
  public Node bounds;
  public boolean populated;
  public TreeFactory paintState = game.newTreeFactory();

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
    game.input.reset();
    paintState.release();
    if (cellHandler != null) cellHandler.setListener(null);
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
    int packed = Event.pack(viewWidth, viewHeight);
    rowBuffer.x = (short) Transitions.screenX(this);
    rowBuffer.y = (short) Transitions.screenY(this);
    rowBuffer.flags = packed;
    rowBuffer.draw(event);
    Widget.drawChildren(this, event);
  }

  @Override
  public final void update() {
    // Everything below is built once, on the first update, and never rebuilt.
    if (!populated) {
      // Fill in the current, next and last entries
      paintState.load(171, -1);
      rowBuffer = paintState.create(171);
      rowBuffer.mode = 47;
      rowBuffer.build();
      bounds = rowBuffer.getNode(2);

      ActionParams top = game.progress.current();
      ActionParams next;
      {
        // First entry whose level is not reached yet
        Progress progress = game.progress;
        int count = progress.entries.size();
        int i = 0;
        while (true) {
          if (i >= count) {
            next = null;
            break;
          }
          next = (ActionParams) progress.entries.get(i);
          // Stops at the first entry whose requiredLevel is above progress.index. next stays null
          // when every entry is reached.
          if (progress.index < next.requiredLevel) break;
          i++;
        }
      }

      ((NameLabel) rowBuffer.getView(75)).setText(NameKey.valueOf(game.progress.entries.indexOf(top)));
      ((ItemCollection) rowBuffer.getView(53)).text = top.name;
      ItemCollection label = (ItemCollection) rowBuffer.getView(54);
      {
        NameKey name = NameKey.valueOf(top.requiredLevel);
        // With top.requiredLevel 10 and next.requiredLevel 20 this shows "10-19". With no next
        // entry it shows "10+".
        label.text = next != null ? name.append("-").append(next.requiredLevel - 1) : name.append("+");
      }
      ((ItemCollection) rowBuffer.getView(57)).text = GameClient.formatFixed(top.rate * 10000);
      ((ItemCollection) rowBuffer.getView(58)).text = NameKey.valueOf(top.count);
      ((ItemCollection) rowBuffer.getView(59)).text = NameKey.valueOf(top.limit);

      Progress progress = game.progress;
      int lastIndex = progress.entries.size() - 1;
      // The entry list must not be empty, or this lookup fails.
      ActionParams last = (ActionParams) progress.entries.get(lastIndex);
      ((ItemCollection) rowBuffer.getView(64)).text = GameClient.formatFixed(last.rate * 10000);
      ((ItemCollection) rowBuffer.getView(65)).text = NameKey.valueOf(last.count);
      ((ItemCollection) rowBuffer.getView(66)).text = NameKey.valueOf(last.limit);

      if (next != null) {
        ((IconWidget) rowBuffer.getView(78)).frame = 51;
        ((ItemCollection) rowBuffer.getView(56)).text = next.name;
        ((NameLabel) rowBuffer.getView(73)).setText(NameKey.valueOf(game.progress.entries.indexOf(next)));
        ((ItemCollection) rowBuffer.getView(72)).text = NameKey.valueOf(next.rate);
        ((ItemCollection) rowBuffer.getView(71)).text = NameKey.valueOf(next.count);
        ((ItemCollection) rowBuffer.getView(68)).text = NameKey.valueOf(next.limit);
      } else {
        ((IconWidget) rowBuffer.getView(78)).frame = 52;
        ((ItemCollection) rowBuffer.getView(79)).text = top.name;
        ((NameLabel) rowBuffer.getView(80)).setText(NameKey.valueOf(game.progress.entries.indexOf(top)));
      }

      // Strip of every third entry
      if (tableLayout == null) {
        // The null check means the strip is added only once, even across calls that reach this
        // block.
        Node slot = rowBuffer.getNode(51);
        Progress entriesSource = game.progress;
        ObjectList items = new ObjectList();
        int count = entriesSource.entries.size();
        // Takes indices 0, 3, 6, …, e.g. 7 entries give 0, 3 and 6.
        for (int i = 0; i < count; i += 3) {
          items.add((ActionParams) entriesSource.entries.get(i));
        }
        RowScreen row = new RowScreen();
        row.drawState = row.game.newTreeFactory();
        row.drawState.load(171, -1);
        row.setTree(row.drawState.create(171));
        tableLayout = new GridLayer();
        GridLayer.init(tableLayout, true, items, row, null);
        tableLayout.offset = 0;
        tableLayout.layoutMode = 4;
        Transitions.setBounds(tableLayout, slot.x, slot.y, slot.width, slot.height);
        Widget.addChild(this, tableLayout, null);
        tableLayout.refresh();
      }

      // Reached entries, every third one
      if (headerLayout == null) {
        Node slot = rowBuffer.getNode(67);
        Progress entriesSource = game.progress;
        ObjectList items = new ObjectList();
        int count = entriesSource.entries.size();
        for (int i = 0; i < count; i += 3) {
          ActionParams entry = (ActionParams) entriesSource.entries.get(i);
          // Same stride as the strip, but only entries whose requiredLevel progress.index has
          // reached.
          if (entriesSource.index >= entry.requiredLevel) items.add(entry);
        }
        ItemScreen item = new ItemScreen();
        item.drawState = item.game.newTreeFactory();
        item.drawState.load(171, -1);
        item.setTree(item.drawState.create(171));
        headerLayout = new GridLayer();
        GridLayer.init(headerLayout, false, items, item, null);
        headerLayout.offset = 0;
        headerLayout.layoutMode = 2;
        Transitions.setBounds(headerLayout, slot.x, slot.y, slot.width, slot.height);
        Widget.addChild(this, headerLayout, null);
      }
    }

    // Update children and the view
    Widget.updateChildren(this);
    // The marker block below runs after the children's update, so the row positions it reads come
    // from this frame.
    rowBuffer.update();
    Widget.finishUpdate(this);

    // Once: place the marker over the current entry's row
    if (!populated) {
      ActionParams top = game.progress.current();
      int index = game.progress.entries.indexOf(top);

      IconWidget marker = (IconWidget) rowBuffer.getView(2);
      RowScreen row = (RowScreen) tableLayout.cells.get(index);
      int rowX = Transitions.screenX(row);
      // Centres the marker on the row, relative to this screen. E.g. row width 100, marker width
      // 40, rowX 250, x 200 gives 30 + 50 = 80.
      int markerX = (row.width - bounds.width) / 2 + rowX - x;
      marker.place(width, height, markerX, bounds.y, bounds.width, bounds.height);
      // Set only here, after the marker is placed, so the first update does both the build and the
      // placement.
      populated = true;
    }
  }

  @Override
  public final void removeChild(Transitions child, WidgetEvent event) {
    Widget.removeChild(this, child, event);
  }

  @Override
  public final boolean isAnimating() {
    return Transitions.isAnimating(this);
  }
}
