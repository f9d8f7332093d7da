package app.ui.data;

import client.GameClient;
import engine.cache.ResourceCache;
import engine.core.NameKey;
import engine.core.ObjectList;

/**
 * The progress entries by rising requiredLevel, from asset data/progress: one entry a line
 * "requiredLevel rate count limit name".
 */
public class Progress {
  public final ObjectList entries = new ObjectList();

  public Progress() {
    String[] lines = ResourceCache.text("data/progress");
    for (int i = 0; i < lines.length; i++) {
      String[] f = lines[i].trim().split("\\s+", 5);
      ActionParams entry = new ActionParams();
      entry.requiredLevel = Integer.parseInt(f[0]);
      entry.rate = Integer.parseInt(f[1]);
      entry.count = Integer.parseInt(f[2]);
      entry.limit = Integer.parseInt(f[3]);
      entry.name = new NameKey(f[4]);
      entries.add(entry);
    }
  }

  /** The last entry the player's level has reached; the first entry when none is. */
  public ActionParams current() {
    ActionParams top = (ActionParams) entries.get(0);
    for (int i = 1; i < entries.size(); i++) {
      ActionParams entry = (ActionParams) entries.get(i);
      if (GameClient.getInstance().currentLevel >= entry.requiredLevel) top = entry;
    }
    return top;
  }
}
