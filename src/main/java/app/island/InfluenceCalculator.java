/*
 * Computes area effects on the island grid by scanning a square window around a building's
 * footprint, widened on every side by the game's influence radius, and looking up each cell
 * through world.getCellAt. countInfluence totals the influence of the qualifying neighbours.
 * refreshInfluence writes that total into every collector's influence and currentRate.
 * collectBuildings gathers the neighbouring built category-1 buildings. The world field must point
 * at the live IslandWorld before any call, because every scan reads cells from it.
 */
package app.island;

import app.building.Building;
import app.building.BuildingType;
import app.building.kinds.CollectorBuilding;
import app.island.slot.BuildingSlot;
import client.GameClient;
import engine.ComponentBase;
import engine.util.KeySet;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.core.Size;

public final class InfluenceCalculator extends ComponentBase {
    /**
     * This starts as the placeholder value; the owning scene assigns the real world right after
     * construction.
     */
    public IslandWorld world = (IslandWorld) InfluenceCalculator.placeholder;
    public NameKey influenceKey = new NameKey("influmybuilding");
    
    // Sums the influence of built category-4 buildings around the footprint, each building counted once
    public final int countInfluence(Building building, int posx, int posy)
    {
        GameClient game = GameClient.getInstance();
        Size buildingSize = building.getSize(building.getLevel());
        
        // The footprint size depends on the building's current level, so the same building can
        // scan a larger window after an upgrade.
        int r = game.influenceRange.radius;
        
        int sx = posx - r;
        int sy = posy - r;
        
        // The end bounds are exclusive. For example, with posx 10, width 3 and radius 2, sx is 8
        // and ex is 15, so columns 8 to 14 are scanned: two on each side of the footprint columns
        // 10 to 12.
        int ex = posx + buildingSize.width + r;
        int ey = posy + buildingSize.height + r;
        
        // A building that covers several cells is met once per cell, so its id is recorded here
        // and it is added only on the first hit.
        KeySet set = new KeySet();
        
        int influence = 0;
        
        // each positions
        for(int px=sx; px<ex; px++)
        {
            for(int py=sy; py<ey; py++)
            {
                BuildingSlot s = world.getCellAt(px, py);
                if(s == null || s.building == null) {
                    continue;
                }
                
                Building neighbour = s.building;
                BuildingType type = neighbour.type;
                
                // Unbuilt buildings, buildings of any other category and buildings with zero or
                // negative influence add nothing.
                if(!s.building.built || type.category != 4 || type.influence <= 0)
                {
                    continue;
                }
                
                NameKey key = NameKey.valueOf(neighbour.id);
                if(set.contains(key)) {
                    continue;
                }
                set.put(key, key);
                
                influence += type.influence;
            }
        }
        
        return influence;
    }
    
    public final void refreshInfluence()
    {
        GameClient game = GameClient.getInstance();
        ObjectList objects = game.buildings.getCollectors();
        
        for(int i=0, n=objects.size(); i<n; ++i)
        {
            CollectorBuilding collector = (CollectorBuilding)objects.get(i);
            // The collector's own cells fall inside the window, but it does not count itself,
            // because only category-4 buildings are summed.
            collector.influence = countInfluence(collector, collector.x, collector.y);
            // currentRate is set to the influence total with no further scaling.
            collector.currentRate = collector.influence;
        }
    }
    
    // Collects the built collector cells around the footprint, keyed by building id
    public final KeySet collectBuildings(Building building, int posx, int posy)
    {
        GameClient game = GameClient.getInstance();
        Size buildingSize = building.getSize(building.getLevel());
    
        int r = game.influenceRange.radius;
        
        int sx = posx - r;
        int sy = posy - r;
        
        int ex = posx + buildingSize.width + r;
        int ey = posy + buildingSize.height + r;
        
        KeySet set = new KeySet();
        for(int px=sx; px<ex; px++)
        {
            for(int py=sy; py<ey; ++py)
            {
                BuildingSlot s = world.getCellAt(px, py);
                if(s == null) {
                    continue;
                }
                
                Building neighbour = s.building;
                if(neighbour == null) {
                    continue;
                }
                
                BuildingType type = neighbour.type;
                if(!s.building.built || type.category != 1) // Collector
                {
                    continue;
                }
                
                NameKey key = NameKey.valueOf(neighbour.id);
                if(set.contains(key)) {
                    continue;
                }
                // The stored value is the slot for the building's first scanned cell, not the
                // Building itself.
                set.put(key, s);
            }
        }
        
        return set;
    }
}
