/*
 * Builds a page that shows a row of three tabs over a background sprite and, below it, one of
 * three panes chosen by the selected tab. build() loads the sprite, reads the tab-strip and pane
 * areas from it, creates the tab strip and shows the first tab's pane, then fades the page in at
 * the centre. Each later updatePane() call swaps the shown pane through replacePane(). Panes are
 * created on first use and kept in fields, so a pane that has been swapped out keeps its state and
 * can be shown again. update() runs every frame: it starts a fade-out on one tap code and keeps
 * the strip and the pane sized to their areas. dispose() frees the three cached panes and the
 * page's resources.
 */
package app.ui.page;

import lists.DialogLayer;

import ui.anim.FadeJob;

import ui.MessageHandler;
import ui.Transitions;
import ui.DialogHelper;
import ui.WidgetEvent;

import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.layout.Timer;
import engine.layout.Sprite;

import app.core.Strings;

public final class PageScreen extends DialogHelper {
  public Sprite pageBuffer;
  public MessageHandler touchTarget;
  public DialogLayer renderer;
  public DialogHelper listPane, infoPane, menuPane;
  /**
   * This is the pane now attached as a child. It starts as the shared placeholder value, not as
   * one of the three panes, so the first updatePane() call goes through replacePane() like any
   * later switch.
   */
  public Transitions currentPane = (Transitions) PageScreen.placeholder;
  public Node paneArea;
  public int stripWidth;
  /**
   * After each updatePane() call this holds the tab strip's currentIndex, even when the tab's name
   * matched none of the three titles.
   */
  public int focusIndex;
  /**
   * This is created with the page and released in dispose(). pageBuffer is drawn from the sprite
   * it loads.
   */
  public Timer paintState = game.newResources();

  // Removes the shown pane unless it is already the given one; true if the given pane must be added
  private boolean replacePane(Transitions pane) {
    boolean changed = true;
    // Suppose listPane is shown and the info tab is chosen. currentPane is not infoPane, so the
    // list pane is detached and true is returned. Choosing the list tab again while it is shown
    // returns false, so it is not added a second time.
    if (currentPane != null) {
      if (currentPane != pane) {
        DialogHelper.detachEffectFrom(this, currentPane, null);
        currentPane = null;
      } else changed = false;
    }
    return changed;
  }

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
    // Each cached pane is disposed here on its own, because at most one of them is attached as a
    // child when disposeChildren runs.
    game.input.reset();
    if (listPane != null) listPane.dispose();
    if (infoPane != null) infoPane.dispose();
    if (menuPane != null) menuPane.dispose();
    paintState.release();
    if (touchTarget != null) touchTarget.setListener(null);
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
    // The page's opacity and tint are packed into one colour. The background takes that colour
    // before the children are drawn over it, so a fade on the page shows on the background.
    int packed = Event.blend(opacity, tint);
    pageBuffer.left = (short) Transitions.screenX(this);
    pageBuffer.top = (short) Transitions.screenY(this);
    pageBuffer.color = packed;
    pageBuffer.draw(event);
    DialogHelper.drawChildren(this, event);
  }

  @Override
  public final void update() {
    // Children are updated before the tap is read, and commitChildren runs last, after the strip
    // and the pane have been resized.
    DialogHelper.updateChildren(this);
    switch (pageBuffer.pollTapped()) {
      case 63: {
        game.sound.play(0);

        // Fade out -> view closing
        FadeJob fade = new FadeJob();
        // This has the same step count as the fade-in in build(), with the start and end values
        // swapped.
        FadeJob.setup(fade, this, true, 6, 255, 0);
        animator.start(this, fade);
        break;
      }
      default:
        break;
    }

    // Shrink the tab strip to its area
    Node slot = pageBuffer.childBounds(48);
    // stripWidth holds the tab strip's measured width from build(). Here it is only ever
    // narrowed to the slot, never widened back.
    if (slot.width < stripWidth) renderer.width = slot.width;

    // Fit the shown pane into its area
    if (!Transitions.hasActiveEffects(this) && currentPane != null) {
      // Node 46 is looked up again each frame for its size. The position still comes from paneArea,
      // taken in build().
      Node area = pageBuffer.childBounds(46);
      Transitions.setBounds(currentPane, paneArea.x, paneArea.y, area.width, area.height);
    }

    DialogHelper.commitChildren(this);
  }

  @Override
  public final void detachEffect(Transitions child, WidgetEvent event) {
    DialogHelper.detachEffectFrom(this, child, event);
  }

  @Override
  public final boolean isBusy() {
    return Transitions.hasActiveEffects(this);
  }

  public final void build() {
    // Node lookups need the tree created and laid out first, so paneArea and slot come after
    // layout().
    focusIndex = 0;
    touchTarget = null;
    paintState.load(171, -1);
    pageBuffer = paintState.createSprite(171);
    pageBuffer.page = 3;
    pageBuffer.setBounds(0, 0, width, height);
    paneArea = pageBuffer.childBounds(46);

    Node slot = pageBuffer.childBounds(48);
    // The listener keeps a reference back to this page, so the tab strip can report selection
    // changes to it.
    ManorScene listener = new ManorScene();
    listener.page = this;
    listener.index = 0;

    // Tab titles
    ObjectList tabs = new ObjectList();
    tabs.add(Strings.get(1138546));
    tabs.add(Strings.get(1138548));
    tabs.add(Strings.get(1138549));

    // This is the template item for the tab strip. It gets its own resource set and a sprite made
    // from the same id as the page.
    TabItem tabItem = new TabItem();
    tabItem.drawState = tabItem.game.newResources();
    tabItem.drawState.load(171, -1);
    tabItem.setTree(tabItem.drawState.createSprite(171), false);
    renderer = new DialogLayer();
    DialogLayer.init(renderer, true, tabs, tabItem, listener);
    renderer.selectedIndex = 0;
    renderer.layoutMode = 1;
    renderer.x = slot.x;
    renderer.y = slot.y;
    // measure() sets the width the tabs need. That width is kept in stripWidth before the height
    // is forced to the slot's height, so update() can compare the natural width with the slot.
    renderer.measure();
    stripWidth = renderer.width;
    renderer.height = slot.height;
    renderer.offset = 0;
    renderer.currentIndex = 0;
    DialogHelper.addChild(this, renderer, null);
    renderer.refresh();
    // currentIndex was just set to 0, so this attaches the pane for the first title, and creates
    // it if needed.
    updatePane();

    // Fade the page in, centred
    int left = (width - pageBuffer.width) / 2;
    int top = (height - pageBuffer.height) / 2;
    FadeJob fade = new FadeJob();
    FadeJob.setup(fade, this, false, 6, 0, 255);
    Transitions.showWith(this, fade, left, top, pageBuffer.width, pageBuffer.height);
  }

  public final void updatePane() {
    NameKey name = (NameKey) renderer.items.get(renderer.currentIndex);
    // Tabs are matched by comparing the item's name with the same three strings used to fill the
    // strip in build(). Their order in that list therefore decides which pane each tab opens.
    if (name.matches(Strings.get(1138546))) {
      if (replacePane(listPane)) {
        if (listPane == null)
          listPane = new app.ui.page.list.ListScreen();
        currentPane = listPane;
        DialogHelper.addChild(this, currentPane, null);
      }
    } else if (name.matches(Strings.get(1138548))) {
      if (replacePane(infoPane)) {
        if (infoPane == null)
          infoPane = new app.ui.screen.page.info.InfoScreen();
        currentPane = infoPane;
        DialogHelper.addChild(this, currentPane, null);
      }
    } else if (name.matches(Strings.get(1138549)) && replacePane(menuPane)) {
      if (menuPane == null)
        menuPane = new app.ui.screen.page.menu.MenuScreen();
      currentPane = menuPane;
      DialogHelper.addChild(this, currentPane, null);
    }
    // This is updated even when no branch ran, for example when the same tab was chosen again.
    focusIndex = renderer.currentIndex;
  }

}
