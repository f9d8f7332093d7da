package app.ui.data;

import engine.cache.ResourceCache;
import engine.core.NameKey;
import engine.core.ObjectList;

/**
 * The progress entries by rising requiredLevel and the player's index, from asset data/progress:
 * the index, then one entry a line "requiredLevel rate count limit name".
 */
public class Progress {
  public final ObjectList entries = new ObjectList();
  public int index;

  public Progress() {
    String[] lines = ResourceCache.text("data/progress");
    index = Integer.parseInt(lines[0].trim());
    for (int i = 1; i < lines.length; i++) {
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

  /** The last entry the index has reached; the first entry when none is. */
  public ActionParams current() {
    ActionParams top = (ActionParams) entries.get(0);
    for (int i = 1; i < entries.size(); i++) {
      ActionParams entry = (ActionParams) entries.get(i);
      if (index >= entry.requiredLevel) top = entry;
    }
    return top;
  }
}
