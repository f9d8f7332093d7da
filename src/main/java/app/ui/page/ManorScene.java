package app.ui.page;

import ui.MessageHandler;

import engine.ComponentBase;

/** Listener of the page's tab strip: the chosen tab's pane is shown. */
public final class ManorScene extends MessageHandler {
  public PageScreen page;
  public int index;

  @Override
  public final void handle(ComponentBase tab) {
    index = page.renderer.currentIndex;
    page.updatePane();
  }
}
