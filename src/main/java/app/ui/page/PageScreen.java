package app.ui.page;

import lists.DialogLayer;

import effect.Fade;

import widget.MessageHandler;
import widget.Transitions;
import widget.Widget;
import widget.WidgetEvent;

import engine.util.Event;
import engine.util.NameKey;
import engine.util.Node;
import engine.util.ObjectList;
import engine.view.TreeFactory;
import engine.view.ViewTree;

import app.ui.data.Strings;

/**
 * Page with three tabs. Each tab's pane is created the first time its tab is chosen and kept for
 * later, so switching back reuses the same instance.
 */
public final class PageScreen extends Widget {
  public ViewTree pageBuffer;
  public MessageHandler touchTarget;
  public DialogLayer renderer;
  public Widget headerPane, footerPane, sidePane;
  public Transitions currentPane = (Transitions) PageScreen.EMPTY;
  public Node cursor;
  public int contentHeight;
  public int focusIndex;
  public TreeFactory paintState = game.newTreeFactory();

  // Removes the shown pane unless it is already the given one; true if the given pane must be added
  private boolean replacePane(Transitions pane) {
    boolean changed = true;
    if (currentPane != null) {
      if (currentPane != pane) {
        Widget.removeChild(this, currentPane, null);
        currentPane = null;
      } else changed = false;
    }
    // A null current pane also yields true, so the first selection always adds a pane.
    return changed;
  }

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
    // Every pane is disposed, including ones created earlier but not shown now.
    game.input.reset();
    if (headerPane != null) headerPane.dispose();
    if (footerPane != null) footerPane.dispose();
    if (sidePane != null) sidePane.dispose();
    paintState.release();
    if (touchTarget != null) touchTarget.setListener(null);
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
    // The page tree is drawn first so that the child widgets paint on top of it.
    int packed = Event.pack(viewWidth, viewHeight);
    pageBuffer.x = (short) Transitions.screenX(this);
    pageBuffer.y = (short) Transitions.screenY(this);
    pageBuffer.flags = packed;
    pageBuffer.draw(event);
    Widget.drawChildren(this, event);
  }

  @Override
  public final void update() {
    Widget.updateChildren(this);
    switch (pageBuffer.update()) {
      case 63: {
        game.sound.play(0);

        // Fade out -> view closing
        Fade fade = new Fade();
        // Fades alpha from 255 to 0 over 6 steps, then the screen closes with it.
        Fade.init(fade, this, true, 6, 255, 0);
        screens.close(this, fade);
        break;
      }
      default:
        break;
    }

    // Shrink the tab strip to its area
    Node slot = pageBuffer.getNode(48);
    // contentHeight holds the tab strip's measured width from build(). Here it is only ever
    // narrowed to the slot, never widened back.
    if (slot.width < contentHeight) renderer.width = slot.width;

    // Fit the shown pane into its area
    if (!Transitions.isAnimating(this) && currentPane != null) {
      // Node 46 is looked up again each frame for its size. The position still comes from cursor,
      // taken in build().
      Node area = pageBuffer.getNode(46);
      Transitions.setBounds(currentPane, cursor.x, cursor.y, area.width, area.height);
    }

    Widget.finishUpdate(this);
  }

  @Override
  public final void removeChild(Transitions child, WidgetEvent event) {
    Widget.removeChild(this, child, event);
  }

  @Override
  public final boolean isAnimating() {
    return Transitions.isAnimating(this);
  }

  public final void build() {
    // Node lookups need the tree created and laid out first, so cursor and slot come after
    // layout().
    focusIndex = 0;
    touchTarget = null;
    paintState.load(171, -1);
    pageBuffer = paintState.create(171);
    pageBuffer.mode = 3;
    pageBuffer.layout(0, 0, width, height);
    cursor = pageBuffer.getNode(46);

    Node slot = pageBuffer.getNode(48);
    ManorScene listener = new ManorScene();
    listener.page = this;
    listener.index = 0;

    // Tab titles
    ObjectList tabs = new ObjectList();
    tabs.add(Strings.get(1138546));
    tabs.add(Strings.get(1138548));
    tabs.add(Strings.get(1138549));

    TabItem tabItem = new TabItem();
    tabItem.drawState = tabItem.game.newTreeFactory();
    tabItem.drawState.load(171, -1);
    tabItem.setTree(tabItem.drawState.create(171), false);
    renderer = new DialogLayer();
    DialogLayer.init(renderer, true, tabs, tabItem, listener);
    renderer.selectedIndex = 0;
    renderer.layoutMode = 1;
    renderer.x = slot.x;
    renderer.y = slot.y;
    renderer.measure();
    // Read right after measure() and before height is overwritten, so this keeps the natural width
    // of the tab strip.
    contentHeight = renderer.width;
    renderer.height = slot.height;
    renderer.offset = 0;
    renderer.currentIndex = 0;
    Widget.addChild(this, renderer, null);
    renderer.refresh();
    // Needs currentIndex set to 0 first, because updatePane reads the item at that index.
    updatePane();

    // Fade the page in, centred
    int left = (width - pageBuffer.width) / 2;
    int top = (height - pageBuffer.height) / 2;
    Fade fade = new Fade();
    Fade.init(fade, this, false, 6, 0, 255);
    Transitions.open(this, fade, left, top, pageBuffer.width, pageBuffer.height);
  }

  public final void updatePane() {
    NameKey name = (NameKey) renderer.items.get(renderer.currentIndex);
    // Tabs are told apart by their title text, so these keys must match those added in build().
    if (name.matches(Strings.get(1138546))) {
      if (replacePane(headerPane)) {
        if (headerPane == null)
          headerPane = new app.ui.page.list.ListScreen();
        currentPane = headerPane;
        Widget.addChild(this, currentPane, null);
      }
    } else if (name.matches(Strings.get(1138548))) {
      if (replacePane(footerPane)) {
        if (footerPane == null)
          footerPane = new app.ui.screen.page.info.InfoScreen();
        currentPane = footerPane;
        Widget.addChild(this, currentPane, null);
      }
    } else if (name.matches(Strings.get(1138549)) && replacePane(sidePane)) {
      if (sidePane == null)
        sidePane = new app.ui.screen.page.menu.MenuScreen();
      currentPane = sidePane;
      Widget.addChild(this, currentPane, null);
    }
    // Runs even when no title matched. In that case the shown pane stays as it was.
    focusIndex = renderer.currentIndex;
  }

}
