/*
 * Applies the server's replies about the island to the client-side world. onMessage switches on
 * the message type, checks the reply status where the branch requires it, and writes the returned
 * records into buildings found through world.getCell. Most branches share one pattern: read the
 * "mybuildings" list, match each record's "mybId" to an existing cell, reload that building and
 * refresh its slot, then, for category-1 buildings, recompute influence and currentRate through
 * world.influence. The owner must assign world before messages arrive; game is set in the
 * constructor.
 */
package app.island;

import app.building.Building;
import app.building.BuildingList;
import app.building.BuildingListEntry;
import app.building.kinds.CollectorBuilding;
import app.building.kinds.CustomBuilding;
import app.hud.HudPanel;
import app.island.slot.BuildingSlot;
import app.island.slot.CollectorSlot;
import app.island.slot.IslandCellShore;
import app.pet.BuildingData;
import app.social.BuildingRegistry;
import app.worship.PetScene;
import client.GameClient;
import widgets.AlertDialog2;
import engine.data.DataList;
import engine.data.DataRecord;
import engine.core.MathUtil;
import engine.core.NameKey;
import engine.util.TimeStamp;
import engine.util.TimeSync;
import ui.DialogHelper;
import net.GameMessage;
import net.MessageHandler;
import net.message.ServerMessage;

public final class IslandMessageHandler extends MessageHandler {

    /**
     * The placeholder value is replaced in the constructor with the running GameClient.
     */
    public GameClient game = (GameClient) IslandMessageHandler.placeholder;
    public IslandWorld world = (IslandWorld) IslandMessageHandler.placeholder;
    
    public IslandMessageHandler()
    {
        game = GameClient.getInstance();
    }
    
    @Override
    public final void onTick(int delta) {}
    
    @Override
    public final void onMessage(GameMessage msg)
    {
        switch(msg.type)
        {
            // Full island load: the clock is synced, then the friend, worship, pets and buildings
            // are loaded, in that order. When viewMode is 0 the whole message is skipped.
            case 1029:
            {
                ServerMessage smsg = (ServerMessage)msg;
                GameClient game = GameClient.getInstance();
                NameKey key = new NameKey();
                
                if(world.viewMode != 0)
                {
                    {
                        NameKey key2 = new NameKey();
                        key2.text = "serverTime";
                        int serverTime = smsg.data.getInt(key2);
                        int localTime = world.game.clock.now();
                        boolean resync = false;

                        // The do/while(false) block lets the null check break out before the time
                        // difference is computed.
                        do {
                            if(world.timeSync == null) {
                                resync = true;
                                break;
                            }

                            // The sync is rebuilt only when the two clocks differ by more than one
                            // unit. For example, server 1000 and local 1003 give d = 3 and a
                            // resync, while local 1001 gives d = 1 and keeps the current sync.
                            int d = MathUtil.abs(localTime - serverTime);
                            if(d > 1) {
                                resync = true;
                            }
                        } while(false);

                        if(resync) {
                            // Three zeros are appended to the decimal text of serverTime, so the
                            // parsed value is serverTime times 1000.
                            TimeStamp t = TimeStamp.parse(NameKey.valueOf(serverTime).append("000"));
                            world.timeSync = new TimeSync();
                            world.timeSync.start(t);
                        }
                    }

                    // Friend user
                    {
                        // One NameKey is reused for each lookup by resetting its text before every
                        // section.
                        key.text = "friendUser";
                        if(smsg.data.has(key)) {
                            DataRecord userRecord = smsg.data.getRecord(key);
                            if(userRecord != null) {
                                game.registry.friend.load(userRecord, false);
                            }
                        }
                        // The owner is set even when no friendUser record came, in which case it
                        // is whatever registry.friend already held.
                        world.owner = game.registry.friend;
                    }

                    // Worship
                    {
                        key.text = "myWorship";
                        if(smsg.data.has(key)) {
                            DataRecord worshipRecord = smsg.data.getRecord(key);
                            PetScene scene = this.game.worship;
                            if(worshipRecord != null) {
                                // A fresh PetScene replaces the current one and takes the outer
                                // scene's owner before it loads. With no record, the previous
                                // scene stays.
                                scene.current = new PetScene();
                                scene.current.owner = scene.owner;
                                scene.current.load(worshipRecord);
                            }
                        }
                    }

                    // Pets
                    {
                        key.text = "mypet";
                        DataList petsList = smsg.data.getList(key);
                        if(petsList != null) {
                            BuildingRegistry registry = game.registry;
                            GameClient gc = GameClient.getInstance();
                            // The pets are cleared only when a list arrived; a reply without
                            // "mypet" keeps the earlier pets.
                            registry.pets.clear();
                            int n = petsList.items.size();
                            for(int i=0; i<n; i++) {
                                DataRecord pet = petsList.get(i);
                                BuildingData d = new BuildingData();
                                d.load(pet);
                                // The template loaded from the record is swapped for the catalog
                                // entry with the same id.
                                d.template = gc.petCatalog.templates.get(d.template.id);
                                // key now holds a pet id; the buildings section below uses its own
                                // buildingsKey.
                                key = NameKey.valueOf(d.id);
                                registry.pets.put(d, key);
                            }
                        }
                    }

                    // Buildings
                    {
                        DataRecord data = smsg.data;
                        // The building layer is emptied first, so a repeated load does not add the
                        // same cells twice.
                        world.map.buildingLayer.clear();
                        NameKey buildingsKey = new NameKey();
                        buildingsKey.text = "mybuildings";
                        if(data.has(buildingsKey)) {
                            DataList list = data.getList(buildingsKey);
                            if(list != null) {
                                int n = list.items.size();
                                for(int i=0; i<n; i++) {
                                    Building building = Building.fromRecord(list.get(i));
                                    world.addCell(BuildingSlot.create(world, building));
                                    // The pets must already be in the registry here, because each
                                    // collector's petIds list is rebuilt from them.
                                    if(building.type.category == 1) // Collector
                                    {
                                        CollectorBuilding cb = (CollectorBuilding)building;
                                        // petIds is reset to empty and then filled with every
                                        // registered pet whose buildingId equals this collector's
                                        // id.
                                        cb.petIds.values = new int[0];
                                        GameClient gc = GameClient.getInstance();
                                        int petCount = gc.registry.pets.list.size();
                                        for(int p=0; p<petCount; p++) {
                                            BuildingData pet = (BuildingData)gc.registry.pets.get(p);
                                            if(pet.buildingId == cb.id) {
                                                cb.petIds.add(pet.id);
                                            }
                                        }
                                        // Only category-1 buildings from "mybuildings" are
                                        // registered; "mybuildingsOther" entries only get cells.
                                        world.game.register(1, building);
                                    }
                                }
                            }
                        }
                        buildingsKey.text = "mybuildingsOther";
                        if(data.has(buildingsKey)) {
                            DataList list = data.getList(buildingsKey);
                            if(list != null) {
                                int n = list.items.size();
                                for(int i=0; i<n; i++) {
                                    world.addCell(BuildingSlot.create(world, Building.fromRecord(list.get(i))));
                                }
                            }
                        }
                    }

                    // This flags the world for redrawing after the bulk load.
                    world.redraw = 1;
                }
                
                break;
            }
                
            case 1112:
            {
                ServerMessage smsg = (ServerMessage)msg;
                world.loadBuildings(smsg.data);
                break;
            }
                
            // On status above 0, any message is shown and an expansion cell is expanded and laid
            // out. On status 0, the buildings from the record are reconciled. A negative status
            // does nothing.
            case 1077:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status > 0)
                {
                    NameKey key = new NameKey("message");
                    if(smsg.data.has(key)) {
                        key = smsg.data.getText(key);
                        new AlertDialog2().show(key, 6, 1, null);
                    }

                    // The cell id is the negated expansionCell; for example, an expansionCell of 5
                    // looks up cell -5.
                    int extend = 0 - world.game.expansionCell;
                    world.getCell(extend).expand();
                    world.relayout();
                    world.refreshCells();
                    
                    // The HUD is found by a deep search for hudSlot under game.panels.
                    HudPanel hud = (HudPanel)DialogHelper.findChild(game.panels, game.hudSlot, true);
                    hud.refresh();

                    world.redraw = 1;
                }
                else if(smsg.status == 0)
                {
                    NameKey key = new NameKey();
                    key.text = "mybuildings";

                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            // The key text is reset at the top of each record, so every record is
                            // tried as "tempbuilding" first and only falls back to "mybId" when
                            // that is absent.
                            key.text = "tempbuilding";
                            if(r.has(key))
                            {
                                int id = r.getInt(key);
                                BuildingSlot s = world.getCell(id);

                                if(s != null)
                                {
                                    Building building = s.building;
                                    // unique is read before building.load(r), so the value from
                                    // before the reload decides the list removal below.
                                    boolean unique = building.type.unique;

                                    building.load(r);

                                    // A non-zero level after the reload takes the completion path.
                                    // A record that leaves the level at 0 only reloads the
                                    // building.
                                    if(building.getLevel() != 0)
                                    {
                                        game.popup.setMode(3);

                                        // parent is looked up by the id just loaded from the
                                        // record, so it can differ from s, which was found by the
                                        // temporary id.
                                        BuildingSlot parent = world.getCell(building.id);

                                        building.built = true;
                                        // The current gold value is shown as floating text at the
                                        // parent's screen position, and the player's gold then
                                        // reads 0.
                                        int gold = game.player.gold;
                                        game.player.gold = 0;
                                        world.showFloatingText(2, gold, parent.screenX, parent.screenY, 0, world, 6);
                                        parent.refresh();

                                        if(s.building.type.category == 1) // Collector
                                        {
                                            CollectorBuilding cb = (CollectorBuilding)s.building;
                                            cb.influence = world.influence.countInfluence(cb, cb.x, cb.y);
                                            cb.currentRate = cb.influence;
                                        }
                                    }

                                    if(unique)
                                    {
                                        BuildingList buildings = game.buildings;
                                        int typeId = s.building.type.id;

                                        // The scan runs from the end and stops after one removal,
                                        // so only the last entry with this typeId is removed, even
                                        // if there are several.
                                        for(int x=buildings.entries.size()-1; x>=0; --x) {
                                            BuildingListEntry entry = (BuildingListEntry)buildings.entries.get(x);
                                            if(entry.typeId == typeId) {
                                                buildings.entries.remove(x);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                key.text = "mybId";
                                if(r.has(key))
                                {
                                    // Records without "tempbuilding" are plain updates to an
                                    // existing cell by its "mybId".
                                    int id = r.getInt(key);
                                    
                                    BuildingSlot s = world.getCell(id);
                                    if(s != null)
                                    {
                                        s.building.load(r);
                                        if(s.building.type.category == 1) // Collector
                                        {
                                            CollectorBuilding cb = (CollectorBuilding)s.building;
                                            cb.influence = world.influence.countInfluence(cb, cb.x, cb.y);
                                            cb.currentRate = cb.influence;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The camera is recentred once after all status-0 records are applied.
                    world.camera.centerOn(world.centerX, world.centerY);
                }

                break;
            }

            case 1078:
            {
                // Any non-negative status recomputes influence for every collector, not just the
                // ones the message touched.
                if(((ServerMessage)msg).status >= 0)
                {
                    world.influence.refreshInfluence();
                }
                break;
            }

            // Every listed building is reloaded, but only the first record's slot is marked built
            // and refreshed.
            case 1079:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    NameKey key = new NameKey();
                    key.text = "mybuildings";

                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";
                            if(r.has(key))
                            {
                                int id = r.getInt(key);

                                BuildingSlot s = world.getCell(id);
                                if(s != null)
                                {
                                    s.building.load(r);
                                    
                                    // i == 0 means the first record in the list; later records are
                                    // not marked built here.
                                    if(i == 0)
                                    {
                                        s.building.built = true;
                                        s.refresh();
                                    }

                                    if(s.building.type.category == 1) // Collector
                                    {
                                        CollectorBuilding cb = (CollectorBuilding)s.building;
                                        cb.influence = world.influence.countInfluence(cb, cb.x, cb.y);
                                        cb.currentRate = cb.influence;
                                    }
                                }
                            }
                        }
                    }
                }
                
                break;
            }
            
            case 1114:
            {
                ServerMessage smsg = (ServerMessage)msg;
                world.applyUpdate(smsg.data);
                break;
            }
                
            // Both message types share this handling. Cells found here are cast to IslandCellShore
            // and their buildings to CustomBuilding.
            case 1113:
            case 1119:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    NameKey key = new NameKey();
                    key.text = "mybuildings";
                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";
                            if(r.has(key))
                            {
                                int id = r.getInt(key);
                                IslandCellShore s = (IslandCellShore)world.getCell(id);

                                if(s != null)
                                {
                                    s.building.load(r);
                                    CustomBuilding cb = (CustomBuilding)s.building;
                                    // lastProduct ends up holding the product id of the last
                                    // record processed.
                                    game.lastProduct = cb.product.id;

                                    int gold = world.game.player.gold;
                                    // Gold is split evenly across the records, with integer
                                    // division. For example, 90 gold over 3 records shows 30 at
                                    // each cell, and 10 over 3 shows 3. n is at least 1 inside the
                                    // loop.
                                    int income = gold / n;
                                    world.showFloatingText(2, income, s.screenX, s.screenY, 0, world, 6);

                                    BuildingSlot.playAnimation(s, 0, true);

                                    s.refresh();
                                }
                            }
                        }
                        // The popup mode is set once after the loop, and only when the list was
                        // present.
                        world.game.popup.setMode(6);
                    }
                }

                // The redraw flag is set whatever the status was.
                world.redraw = 1;
                break;
            }
                
            case 1082:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    NameKey key = new NameKey();
                    key.text = "user";
                    if(smsg.data.has(key))
                    {
                        DataRecord userRecord = smsg.data.getRecord(key);
                        // The user record goes through player.load and then game.loadUser before
                        // the HUD refresh, so the HUD shows the new values.
                        game.player.load(userRecord, true);
                        game.loadUser(userRecord);
                        game.hud.refresh();
                    }

                    key.text = "mybuildings";
                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; i++)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";
                            
                            if(r.has(key))
                            {
                                int id = r.getInt(key);
                                BuildingSlot s = world.getCell(id);
                                
                                if(s != null)
                                {
                                    s.building.load(r);
                                    s.refresh();

                                    // stage is set after refresh, so the refresh above runs with
                                    // the building's earlier stage.
                                    s.stage = 3;
                                }
                            }
                        }
                    }
                }
                break;
            }
                
            case 1087:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    NameKey key = new NameKey();
                    key.text = "mybuildings";
                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";
                            if(r.has(key))
                            {
                                int id = r.getInt(key);

                                BuildingSlot s = world.getCell(id);
                                if(s != null)
                                {
                                    s.building.load(r);
                                    s.refresh();
                                }
                            }
                        }
                    }
                }
                break;
            }
                
            case 1088:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    // The popup mode is set both here and for each matched record, so it ends at 3
                    // whether or not any records matched.
                    world.game.popup.setMode(3);

                    NameKey key = new NameKey();
                    key.text = "mybuildings";
                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";

                            if(r.has(key))
                            {
                                int id = r.getInt(key);
                                
                                // Cells here are cast straight to CollectorSlot and
                                // CollectorBuilding before the category check further down.
                                CollectorSlot s = (CollectorSlot)world.getCell(id);
                                if(s != null)
                                {
                                    s.building.load(r);
                                    
                                    CollectorBuilding cb = (CollectorBuilding)s.building;
                                    // damaged and built are set after the reload and before
                                    // refresh, so the slot draws the repaired, built state even if
                                    // the record said otherwise.
                                    cb.damaged = false;
                                    cb.built = true;

                                    s.refresh();
                                    
                                    world.game.popup.setMode(3);

                                    world.showFloatingText(2, game.player.gold, s.screenX, s.screenY, 0, world, 6);

                                    // Recalculate influence
                                    if(s.building.type.category == 1) // Collector
                                    {
                                        cb.influence = world.influence.countInfluence(cb, cb.x, cb.y);
                                        cb.currentRate = cb.influence;
                                    }
                                }
                            }
                        }
                    }
                    // The HUD is refreshed once after all records, for any non-negative status.
                    world.game.hud.refresh();
                }
                break;
            }
                
            case 1089:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    NameKey key = new NameKey();
                    key.text = "mybuildings";

                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";
                            if(r.has(key))
                            {
                                int id = r.getInt(key);

                                BuildingSlot s = world.getCell(id);
                                if(s != null)
                                {
                                    s.building.load(r);
                                    s.refresh();
                                }
                            }
                        }
                    }
                }
                break;
            }
                
            case 1084:
            {
                ServerMessage smsg = (ServerMessage)msg;
                if(smsg.status >= 0)
                {
                    world.game.popup.setMode(3);
                    
                    NameKey key = new NameKey();
                    key.text = "mybuildings";

                    if(smsg.data.has(key))
                    {
                        DataList l = smsg.data.getList(key);
                        for(int i=0, n=l.items.size(); i<n; ++i)
                        {
                            DataRecord r = l.get(i);
                            key.text = "mybId";

                            if(r.has(key))
                            {
                                int id = r.getInt(key);
                                
                                BuildingSlot s = world.getCell(id);
                                if(s != null)
                                {
                                    s.building.load(r);
                                    s.refresh();

                                    // The floating text shows the player's total gold at every
                                    // matched building.
                                    world.showFloatingText(2, game.player.gold, s.screenX, s.screenY, 0, world, 6);

                                    // Recalculate influence
                                    if(s.building.type.category == 1) // Collector
                                    {
                                        CollectorBuilding cb = (CollectorBuilding)s.building;
                                        cb.influence = world.influence.countInfluence(cb, cb.x, cb.y);
                                        cb.currentRate = cb.influence;
                                        
                                        // Here the HUD is refreshed once per collector record, not
                                        // once after the loop.
                                        world.game.hud.refresh();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
