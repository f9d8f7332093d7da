package app.ui.screen.page.menu;

import app.ui.screen.page.info.InfoScreen;

/** The page's menu tab: shows what layout 171 page 42 holds. */
public final class MenuScreen extends InfoScreen {
  public MenuScreen() {
    super(42);
  }
}
