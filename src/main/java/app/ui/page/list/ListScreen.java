/*
 * Builds the list pane. Nothing is built until the first update(), which loads a sprite and fills
 * its text nodes from three progress entries: the current one, the first one whose required level
 * is above the player's level, and the last one. The same call builds two grids from every third
 * entry. One holds all such entries. The other holds only those whose level is reached. That first
 * update() ends by placing a marker over the strip cell that holds the current entry, and then
 * sets populated. Later frames only update children and poll taps.
 */
package app.ui.page.list;

import lists.GridLayer;

import client.GameClient;

import ui.MessageHandler;
import ui.Transitions;
import ui.DialogHelper;
import ui.WidgetEvent;

import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.view.IconWidget;
import engine.layout.TextNode;
import engine.layout.Timer;
import engine.layout.Sprite;

import app.ui.data.ActionParams;
import app.ui.data.Progress;

public final class ListScreen extends DialogHelper {
  public GridLayer tableLayout;
  public GridLayer headerLayout;
  public Sprite rowBuffer;
  public MessageHandler cellHandler;
  public Node bounds;
  /**
   * Both one-time blocks in update() depend on this flag. It is set only at the end of the first
   * call, so the marker is placed after the grids have had one update and commit pass.
   */
  public boolean populated;
  public Timer paintState = game.newResources();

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
    game.input.reset();
    paintState.release();
    if (cellHandler != null) cellHandler.setListener(null);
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
    int packed = Event.blend(opacity, tint);
    rowBuffer.left = (short) Transitions.screenX(this);
    rowBuffer.top = (short) Transitions.screenY(this);
    rowBuffer.color = packed;
    rowBuffer.draw(event);
    DialogHelper.drawChildren(this, event);
  }

  @Override
  public final void update() {
    if (!populated) {
      // Fill in the current, next and last entries
      paintState.load(171, -1);
      rowBuffer = paintState.createSprite(171);
      rowBuffer.page = 47;
      rowBuffer.prepare();
      // The bounds of node 2 are kept for the marker placement at the end of this same first
      // update.
      bounds = rowBuffer.childBounds(2);

      ActionParams top = game.progress.current();
      ActionParams next;
      {
        // First entry whose level is not reached yet
        Progress progress = game.progress;
        // For example, with required levels 1, 5 and 10 and currentLevel 6, the loop skips indices
        // 0 and 1 and stops at index 2. next is then the third entry.
        int count = progress.entries.size();
        int i = 0;
        while (true) {
          if (i >= count) {
            next = null;
            break;
          }
          next = (ActionParams) progress.entries.get(i);
          // Stops at the first entry whose requiredLevel is above the player's level. next stays null
          // when every entry is reached.
          if (game.currentLevel < next.requiredLevel) break;
          i++;
        }
      }

      ((TextNode) rowBuffer.child(75)).text = NameKey.valueOf(game.progress.entries.indexOf(top));
      ((TextNode) rowBuffer.child(53)).text = top.name;
      TextNode label = (TextNode) rowBuffer.child(54);
      {
        NameKey name = NameKey.valueOf(top.requiredLevel);
        // With top at level 5 and next at level 10, the label reads like "5-9". With no next entry
        // it reads like "5+".
        label.text = next != null ? name.append("-").append(next.requiredLevel - 1) : name.append("+");
      }
      ((TextNode) rowBuffer.child(57)).text = GameClient.formatFixed(top.rate * 10000);
      ((TextNode) rowBuffer.child(58)).text = NameKey.valueOf(top.count);
      ((TextNode) rowBuffer.child(59)).text = NameKey.valueOf(top.limit);

      Progress progress = game.progress;
      // This needs at least one entry. With an empty list the index would be -1.
      int lastIndex = progress.entries.size() - 1;
      ActionParams last = (ActionParams) progress.entries.get(lastIndex);
      ((TextNode) rowBuffer.child(64)).text = GameClient.formatFixed(last.rate * 10000);
      ((TextNode) rowBuffer.child(65)).text = NameKey.valueOf(last.count);
      ((TextNode) rowBuffer.child(66)).text = NameKey.valueOf(last.limit);

      // Whether a next entry exists picks the icon frame. It also decides whether the next entry's
      // fields are filled or the current entry's name and index are written to a second set of
      // nodes.
      if (next != null) {
        ((IconWidget) rowBuffer.child(78)).frame = 51;
        ((TextNode) rowBuffer.child(56)).text = next.name;
        ((TextNode) rowBuffer.child(73)).text = NameKey.valueOf(game.progress.entries.indexOf(next));
        ((TextNode) rowBuffer.child(72)).text = GameClient.formatFixed(next.rate * 10000);
        ((TextNode) rowBuffer.child(71)).text = NameKey.valueOf(next.count);
        ((TextNode) rowBuffer.child(68)).text = NameKey.valueOf(next.limit);
      } else {
        ((IconWidget) rowBuffer.child(78)).frame = 52;
        ((TextNode) rowBuffer.child(79)).text = top.name;
        ((TextNode) rowBuffer.child(80)).text = NameKey.valueOf(game.progress.entries.indexOf(top));
      }

      // Strip of every third entry
      if (tableLayout == null) {
        Node slot = rowBuffer.childBounds(51);
        Progress entriesSource = game.progress;
        ObjectList items = new ObjectList();
        int count = entriesSource.entries.size();
        for (int i = 0; i < count; i += 3) {
          items.add(entriesSource.entries.get(i));
        }
        RowScreen row = new RowScreen();
        row.drawState = row.game.newResources();
        row.drawState.load(171, -1);
        row.setTree(row.drawState.createSprite(171));
        tableLayout = new GridLayer();
        GridLayer.init(tableLayout, true, items, row, null);
        tableLayout.offset = 0;
        tableLayout.layoutMode = 4;
        Transitions.setBounds(tableLayout, slot.x, slot.y, slot.width, slot.height);
        DialogHelper.addChild(this, tableLayout, null);
        tableLayout.refresh();
      }

      // Reached entries, every third one
      if (headerLayout == null) {
        Node slot = rowBuffer.childBounds(67);
        Progress entriesSource = game.progress;
        ObjectList items = new ObjectList();
        int count = entriesSource.entries.size();
        for (int i = 0; i < count; i += 3) {
          ActionParams entry = (ActionParams) entriesSource.entries.get(i);
          // Same stride as the strip, but only entries whose requiredLevel the player's level has
          // reached.
          if (game.currentLevel >= entry.requiredLevel) items.add(entry);
        }
        ItemScreen item = new ItemScreen();
        item.drawState = item.game.newResources();
        item.drawState.load(171, -1);
        item.setTree(item.drawState.createSprite(171));
        headerLayout = new GridLayer();
        GridLayer.init(headerLayout, false, items, item, null);
        headerLayout.offset = 0;
        headerLayout.layoutMode = 2;
        Transitions.setBounds(headerLayout, slot.x, slot.y, slot.width, slot.height);
        DialogHelper.addChild(this, headerLayout, null);
      }
    }

    // Update children and the view
    DialogHelper.updateChildren(this);
    // The tap result is read and thrown away here.
    rowBuffer.pollTapped();
    DialogHelper.commitChildren(this);

    // Once: place the marker over the current entry's row
    if (!populated) {
      ActionParams top = game.progress.current();
      int index = game.progress.entries.indexOf(top);

      IconWidget marker = (IconWidget) rowBuffer.child(2);
      // The entry at index 7 maps to cell 2, which holds entry 6, so the marker sits over the cell
      // that starts the current entry's group of three.
      RowScreen row = (RowScreen) tableLayout.cells.get(index / 3);
      int rowX = Transitions.screenX(row);
      // For example, with row width 90, marker width 30, row screen x 210 and page x 100, markerX
      // = 30 + 210 - 100 = 140. This centres the marker on the cell, in coordinates relative to
      // this pane.
      int markerX = (row.width - bounds.width) / 2 + rowX - x;
      marker.place(width, height, markerX, bounds.y, bounds.width, bounds.height);
      populated = true;
    }
  }

  @Override
  public final void detachEffect(Transitions child, WidgetEvent event) {
    DialogHelper.detachEffectFrom(this, child, event);
  }

  @Override
  public final boolean isBusy() {
    return Transitions.hasActiveEffects(this);
  }
}
