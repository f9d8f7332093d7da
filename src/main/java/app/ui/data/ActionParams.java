package app.ui.data;

import engine.ComponentBase;
import engine.core.NameKey;

/** One progress entry: reached from requiredLevel on, with its rate, count and limit. */
public class ActionParams extends ComponentBase {
  public NameKey name;
  public int requiredLevel, rate, count, limit;
}
