/*
 * Turns UI events for the manor scene into game actions, picking the action by the step value set
 * through init and reading the message argument as whatever that step expects (a BuildRequirement,
 * BuildingType, ActionMessage or BuildingSlot). Most actions read the scene's selected slot and
 * cursor cell, adjust the scene's mode fields and slot list, and send a DataRecord through
 * game.net.send under a "manorcp" or "villagecp" module name with ActionParams pointing back at
 * the scene. Confirmation flows chain instances: a callback builds new ManorCallback objects with
 * other steps and hands them to dialogs, panels or tasks, such as the dismantle menu using steps 1
 * and 2, the speed-up dialog using step 15, the plant panel using step 5 and the land task using
 * step 16. Two private helpers hold the shared checks: hasResources gates building creation on
 * wallet balances, and plantVillage sends a plant request after the same kind of balance checks.
 */
package app.island;

import ui.anim.Job;
import app.building.Building;
import app.building.BuildingList;
import app.building.BuildingType;
import app.building.kinds.CollectorBuilding;
import app.building.kinds.PlotBuilding;
import app.building.panel.BuildingPanel;
import app.building.planting.PlantListAdapter;
import app.building.planting.PlantPanel;
import app.button.ButtonTask;
import app.button.TaskRequest;
import app.cleanup.Cleaner;
import client.GameClient;
import app.core.ServerConfig;
import app.core.Strings;
import widgets.AlertDialog2;
import lists.DialogLayer;
import app.dialog.DialogOptions;
import app.dialog.MenuDialog;
import app.features.FeatureFlags;
import app.hud.HudPanel;
import app.island.data.BuildRequirement;
import app.island.path.PathMover;
import app.island.slot.BuildingSlot;
import app.island.slot.PlotSlot;
import app.island.task.PlotTask;
import app.land.LandTask;
import app.limits.LevelLimit;
import app.moving.MoveTask;
import app.props.PropertyLookup;
import app.shop.ShopInterface;
import app.shop.ShopItem;
import ui.DialogHelper;
import ui.MessageHandler;
import app.ui.Scenes;
import app.util.ItemList;
import engine.ComponentBase;
import engine.core.ActionMessage;
import engine.core.Node;
import engine.core.EventPump;
import engine.core.Grid;
import engine.core.Label;
import engine.core.NameKey;
import engine.core.Point;
import engine.core.Rng;
import engine.core.Size;
import engine.data.DataList;
import engine.data.DataRecord;
import engine.sprite.Canvas;

public final class ManorCallback extends MessageHandler {
    
    /**
     * Starts as the placeholder; init replaces it when called.
     */
    public ManorScene manor = (ManorScene) ManorCallback.placeholder;
    /**
     * Action selector read by handle; 0 and any value without a case (7, 10, 12, or above 17) make
     * handle do nothing, so it must be set through init before the callback is fired.
     */
    public int step;
    
    /**
     * Binds the scene and the step together; a callback made with new and never initialised still
     * points at the placeholder scene, so every step that touches this.manor depends on this call
     * having run first.
     */
    public final void init(ManorScene manor, int step) {
        this.manor = manor;
        this.step = step;
    }
    
    // step selects the action this callback performs for the manor scene
    @Override
    public final void handle(ComponentBase msg) {
        // Every branch works on the scene bound by init, and the type msg is cast to depends
        // entirely on step, so a callback registered with the wrong step will fail with a
        // ClassCastException rather than being ignored.
        switch (step) {
            // Step 1 is the confirm callback built by option 7 below: it takes the selected slot
            // off the scene, restores its idle look and asks the server to dismantle the building.
            case 1: {
                BuildingSlot selected = this.manor.world.selected;
                // removeSlot returns the slot that is then edited and committed, so the building
                // and footprint data below come from that returned slot, not from a fresh lookup.
                BuildingSlot slot = this.manor.removeSlot(selected);
                slot.building.highlighted = false;
                slot.frame = slot.idleFrame;
                ActionParams params = new ActionParams();
                params.scene = this.manor;
                Building building = slot.building;
                GameClient game = GameClient.getInstance();
                NameKey module = new NameKey("manorcp");
                NameKey group = new NameKey("layout");
                NameKey action = new NameKey("dismantle");
                DataRecord record = new DataRecord();
                NameKey key = new NameKey();
                key.text = "id";
                record.putInt(key, building.id);
                // Only category 4 buildings carry a "buildings" list, holding every building
                // linked to this one at its current position together with each linked building's
                // footprint; other categories send only id and bType.
                switch (building.type.category) {
                    case 4: {
                        ItemList linked = game.buildings.linkedBuildings(building, building.x, building.y);
                        int count = linked.items.size();
                        DataList records = new DataList();
                        for (int i = 0; i < count; i++) {
                            Building linkedBuilding = (Building) linked.get(i);
                            ItemList footprint = game.buildings.footprint(linkedBuilding, linkedBuilding.x, linkedBuilding.y);
                            records.add(BuildingList.toRecord(linkedBuilding.id, footprint));
                        }
                        key.text = "buildings";
                        record.putList(key, records);
                        break;
                    }
                    default:
                        break;
                }
                key.text = "bType";
                // The server receives the category shifted up by one, so category 0 is sent as 1
                // and category 4 as 5; the same shift is used by the move, create and acceleration
                // requests.
                record.putInt(key, building.type.category + 1);
                ServerConfig config = ServerConfig.get();
                // The record is sent before slot.commit and refresh, so the request holds the
                // building's data as it was when the dismantle was confirmed; 1078 is passed
                // unchanged as the request code for this action.
                game.net.send(config.worldId, module, group, action, 1078, record, true, true, true, params);
                slot.commit();
                this.manor.refresh();
                break;
            }
            // Step 2 is the cancel callback of the same dismantle menu: it sets mode 12 and drops
            // the selected slot from the scene without sending anything.
            case 2: {
                this.manor.mode = 12;
                BuildingSlot selected = this.manor.world.selected;
                this.manor.removeSlot(selected);
                this.manor.refresh();
                break;
            }
            case 3:
                // Step 3 marks the slot under the cursor as stage 2, the same stage option 6 sets
                // once its level and wallet checks pass.
                this.manor.slotAt(this.manor.cursorX, this.manor.cursorY).stage = 2;
                break;
            case 4:
                this.manor.mode = 1;
                break;
            case 5:
                // Step 5 is the callback given to the plant panel in option 11, which passes the
                // chosen BuildRequirement as msg.
                plantVillage((BuildRequirement) msg);
                break;
            // Step 6 starts placing a new building of the given type: balances are checked first,
            // then per-type and per-category limits, and on success a ghost slot is created and
            // moved to a free cell.
            case 6: {
                BuildingType type = (BuildingType) msg;
                if (hasResources(type)) {
                    BuildingList list = GameClient.getInstance().buildings;
                    LevelLimit limit = GameClient.getInstance().config.limits.get(type.category);
                    // The limit check folds into one code: 1 when the type's own cap is reached, 2
                    // when the category cap is reached, 0 otherwise; a cap of 0 or less means no
                    // limit. For example maxPerType 3 with 3 buildings of that type already gives
                    // 1, which falls to the default branch and its alert, even if the category cap
                    // is also reached.
                    switch (limit.maxPerType > 0 && list.countOfType(type.id) >= limit.maxPerType ? 1 : limit.maxPerCategory > 0 && list.countOfCategory(type.category) >= limit.maxPerCategory ? 2 : 0) {
                        case 0: {
                            Building building = Building.fromType(type);
                            // The new slot becomes the scene's selection and nextMode 6 is
                            // requested, so later steps such as option 0, option 1 and step 14 act
                            // on this unplaced building.
                            BuildingSlot slot = BuildingSlot.create(this.manor, building);
                            this.manor.world.selected = slot;
                            this.manor.nextMode = 6;
                            int screenWidth = Rng.getWidth();
                            int screenHeight = Rng.getHeight();
                            ManorScene scene = this.manor;
                            Point point;
                            // first known free spot where the new building fits
                            search: {
                                // The labelled block leaves point set only when the loop breaks
                                // out on a spot that canPlace accepts; if free spots are not
                                // known, the list is empty or no spot fits, execution reaches the
                                // null assignment instead.
                                if (scene.game.freeSpotsKnown) {
                                    int count = scene.game.buildings.freeSpots.size();
                                    for (int i = 0; i < count; i++) {
                                        point = (Point) scene.game.buildings.freeSpots.get(i);
                                        if (scene.canPlace(point.x, point.y, building)) {
                                            break search;
                                        }
                                    }
                                }
                                point = null;
                            }
                            if (point != null) {
                                // With a known free spot the cursor moves there and a PathMover is
                                // pushed on the scene to move the map view from its current
                                // position.
                                this.manor.moveTo(point.x, point.y);
                                ManorScene.placeCursor(this.manor.world.map, this.manor.cursorX, this.manor.cursorY);
                                IslandWorld world = (IslandWorld) this.manor.parent;
                                PathMover pathMover = new PathMover();
                                pathMover.init(world, this.manor.gridSize, this.manor.world.map.posX, this.manor.world.map.posY);
                                Scenes.push(this.manor, pathMover);
                                break;
                            }
                            // Without a fitting free spot the screen width and height are turned
                            // into cell values and nearestFree picks the cell to move to; no
                            // PathMover is pushed in this path, so the view is not moved.
                            int cellX = Grid.toCell(screenWidth);
                            int cellY = Grid.toCell(screenHeight);
                            Point free = this.manor.nearestFree(cellX, cellY);
                            this.manor.moveTo(free.x, free.y);
                            ManorScene.placeCursor(this.manor.world.map, this.manor.cursorX, this.manor.cursorY);
                            break;
                        }
                        // Category cap reached; the sound and alert are shown and no slot is
                        // created.
                        case 2: {
                            this.manor.game.sound.play(13);
                            NameKey text = Strings.get(966245);
                            new AlertDialog2().show(text, 6, 1, null);
                            break;
                        }
                        // Reached for code 1, the per-type cap, since only 0 and 2 have their own
                        // branches.
                        default: {
                            this.manor.game.sound.play(13);
                            NameKey text = Strings.get(966232);
                            new AlertDialog2().show(text, 6, 1, null);
                            break;
                        }
                    }
                }
                break;
            }
            // Step 8 only requests mode 23, the same mode option 38 requests after a successful
            // upgrade check.
            case 8:
                this.manor.nextMode = 23;
                break;
            // Step 9 handles button presses from the scene's action menu; actionMessage.option
            // selects the action, and EventPump.flush runs after every option, including unknown
            // ones.
            case 9: {
                ActionMessage actionMessage = (ActionMessage) msg;
                GameClient game = GameClient.getInstance();
                switch (actionMessage.option) {
                    // Option 0 confirms a move: if the cursor is away from the selected building's
                    // stored position the move is sent for the slot found at the cursor, otherwise
                    // the selection is simply removed.
                    case 0: {
                        BuildingSlot selected = this.manor.world.selected;
                        if (selected != null) {
                            int oldX = selected.building.x;
                            int oldY = selected.building.y;
                            // Dropping the building back on its own cell skips the server request
                            // and goes to removeSlot below; a differing cursor always ends in the
                            // inner break, even when findSlot returns null and nothing is sent.
                            if (!(oldX == this.manor.cursorX && oldY == this.manor.cursorY)) {
                                BuildingSlot target = this.manor.findSlot(this.manor.cursorX, this.manor.cursorY);
                                if (target != null) {
                                    this.manor.game.sound.play(2);
                                    Building building = target.building;
                                    LayoutHelper helper = this.manor.layoutHelper;
                                    BuildingSlot helperSelected = helper.scene.world.selected;
                                    // The helper's selected slot supplies the home cell the
                                    // building is moving away from; category 4 needs it to list
                                    // the buildings linked at the old position.
                                    int homeX = helperSelected.homeX;
                                    int homeY = helperSelected.homeY;
                                    DataList records;
                                    switch (building.type.category) {
                                        // Category 1 sends one record, its own footprint computed
                                        // at the new cursor cell.
                                        case 1: {
                                            ItemList footprint = helper.scene.game.buildings.footprint(building, helper.scene.cursorX, helper.scene.cursorY);
                                            DataRecord buildingRecord = BuildingList.toRecord(building.id, footprint);
                                            records = new DataList();
                                            records.add(buildingRecord);
                                            break;
                                        }
                                        // Category 4 sends two groups in one list: buildings
                                        // linked at the old home cell, then those linked at the
                                        // new cursor cell, each with its footprint at its own
                                        // stored position; a building linked at both places
                                        // appears twice.
                                        case 4: {
                                            ItemList oldLinked = helper.scene.game.buildings.linkedBuildings(building, homeX, homeY);
                                            int oldCount = oldLinked.items.size();
                                            records = new DataList();
                                            for (int i = 0; i < oldCount; i++) {
                                                Building linkedBuilding = (Building) oldLinked.get(i);
                                                ItemList footprint = helper.scene.game.buildings.footprint(linkedBuilding, linkedBuilding.x, linkedBuilding.y);
                                                records.add(BuildingList.toRecord(linkedBuilding.id, footprint));
                                            }
                                            ItemList newLinked = helper.scene.game.buildings.linkedBuildings(building, helper.scene.cursorX, helper.scene.cursorY);
                                            int newCount = newLinked.items.size();
                                            for (int i = 0; i < newCount; i++) {
                                                Building linkedBuilding = (Building) newLinked.get(i);
                                                ItemList footprint = helper.scene.game.buildings.footprint(linkedBuilding, linkedBuilding.x, linkedBuilding.y);
                                                records.add(BuildingList.toRecord(linkedBuilding.id, footprint));
                                            }
                                            break;
                                        }
                                        default:
                                            // Other categories send no "buildings" key, which the
                                            // null check further down relies on.
                                            records = null;
                                            break;
                                    }
                                    ActionParams params = new ActionParams();
                                    params.scene = this.manor;
                                    int cursorX = this.manor.cursorX;
                                    int cursorY = this.manor.cursorY;
                                    GameClient client = GameClient.getInstance();
                                    NameKey module = new NameKey("manorcp");
                                    NameKey group = new NameKey("layout");
                                    NameKey action = new NameKey("move");
                                    DataRecord record = new DataRecord();
                                    NameKey key = new NameKey();
                                    key.text = "id";
                                    record.putInt(key, building.id);
                                    key.text = "coordinate";
                                    NameKey separator = new NameKey();
                                    separator.text = ",";
                                    // The coordinate is sent as text "x,y", for example cursor 12,
                                    // 7 gives "12,7".
                                    record.putText(key, NameKey.valueOf(cursorX).concat(separator).concat(NameKey.valueOf(cursorY)));
                                    key.text = "landid";
                                    // Every layout move, create and upgrade request sends landid
                                    // 11.
                                    record.putInt(key, 11);
                                    key.text = "bType";
                                    record.putInt(key, building.type.category + 1);
                                    if (records != null) {
                                        key.text = "buildings";
                                        record.putList(key, records);
                                    }
                                    ServerConfig config = ServerConfig.get();
                                    client.net.send(config.worldId, module, group, action, 1079, record, true, true, true, params);
                                    // Selection is cleared and mode 1 requested right after
                                    // sending, without waiting for the reply carried by params.
                                    this.manor.clearSelection();
                                    this.manor.nextMode = 1;
                                    this.manor.refresh();
                                    // The target slot gets the building's previous cell as its
                                    // home and its view is asked to scroll to its current position
                                    // with a third argument of 0.
                                    target.homeX = oldX;
                                    target.homeY = oldY;
                                    target.view.scrollTo(target.view.posX, target.view.posY, 0);
                                }
                                break;
                            }
                            // Reached only when the cursor is still on the building's own cell:
                            // the ghost selection is dropped without a request.
                            this.manor.removeSlot(selected);
                            this.manor.refresh();
                        }
                        break;
                    }
                    // Option 1 confirms placing a new building: after the balance check it builds
                    // a fresh Building at the cursor, adds its slot only if canPlace and
                    // fitsInBounds both accept it, and then sends a create request.
                    case 1: {
                        BuildingSlot selected = this.manor.world.selected;
                        BuildingType type = selected.building.type;
                        // A failed balance check skips everything and falls to the nextMode 1 and
                        // refresh at the end of this option; hasResources has already shown the
                        // alert.
                        if (hasResources(type)) {
                            ManorScene scene = this.manor;
                            int cursorX = scene.cursorX;
                            int cursorY = scene.cursorY;
                            Building source = scene.world.selected.building;
                            // A fresh Building is built from the selected slot's type, so the
                            // ghost used for previewing is not the object added to the scene.
                            Building building = Building.fromType(source.type);
                            building.type = source.type;
                            building.x = cursorX;
                            building.y = cursorY;
                            BuildingSlot placed;
                            if (scene.canPlace(cursorX, cursorY, building)) {
                                // The bounds check uses the size at the building's current level;
                                // if either check fails placed stays null and nothing is added,
                                // sent or reset.
                                Size size = building.getSize(building.getLevel());
                                if (ManorScene.fitsInBounds(cursorX, cursorY, size.width, size.height)) {
                                    placed = BuildingSlot.create(scene, building);
                                } else {
                                    placed = null;
                                }
                            } else {
                                placed = null;
                            }
                            if (placed != null) {
                                scene.game.sound.play(2);
                                Building newBuilding = placed.building;
                                GameClient owner = scene.game;
                                owner.tempIdCounter++;
                                // unsaved buildings get negative temporary ids
                                newBuilding.id = 0 - owner.tempIdCounter;
                                // The server may answer it as an island expansion.
                                owner.expansionCell = owner.tempIdCounter;
                                // The new building is tracked in layoutState.newBuildings and
                                // inserted into the slot list, and resort runs after the insert,
                                // before the request is sent.
                                scene.layoutState.newBuildings.add(newBuilding);
                                scene.addSlot(placed);
                                scene.resort();
                                ActionParams params = new ActionParams();
                                params.scene = scene;
                                int x = scene.cursorX;
                                int y = scene.cursorY;
                                GameClient client = GameClient.getInstance();
                                NameKey module = new NameKey("manorcp");
                                NameKey group = new NameKey("layout");
                                NameKey action = new NameKey("create");
                                DataRecord record = new DataRecord();
                                NameKey key = new NameKey();
                                key.text = "id";
                                // The "id" field carries the type id, not the building id; the
                                // building's temporary negative id travels as "tempbuilding".
                                record.putInt(key, newBuilding.type.id);
                                key.text = "coordinate";
                                record.putInt(key, newBuilding.type.id);
                                record.putText(key, NameKey.valueOf(x).concat(NameKey.valueOf(',')).concat(NameKey.valueOf(y)));
                                key.text = "tempbuilding";
                                record.putInt(key, newBuilding.id);
                                key.text = "landid";
                                record.putInt(key, 11);
                                if (newBuilding.type.isStore) {
                                    key.text = "isStore";
                                    record.putInt(key, 1);
                                }
                                key.text = "bType";
                                record.putInt(key, newBuilding.type.category + 1);
                                // As with dismantle, category 4 adds the linked buildings at the
                                // placement cell with their footprints; 1077 is passed unchanged
                                // as the request code.
                                switch (newBuilding.type.category) {
                                    case 4: {
                                        ItemList linked = client.buildings.linkedBuildings(newBuilding, x, y);
                                        int count = linked.items.size();
                                        DataList records = new DataList();
                                        for (int i = 0; i < count; i++) {
                                            Building linkedBuilding = (Building) linked.get(i);
                                            ItemList footprint = client.buildings.footprint(linkedBuilding, linkedBuilding.x, linkedBuilding.y);
                                            records.add(BuildingList.toRecord(linkedBuilding.id, footprint));
                                        }
                                        key.text = "buildings";
                                        record.putList(key, records);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                ServerConfig config = ServerConfig.get();
                                client.net.send(config.worldId, module, group, action, 1077, record, true, true, true, params);
                            } else {
                                placed = null;
                            }
                            if (placed != null) {
                                // Categories 0 and 4 get follow-up handling after placement; type
                                // 5027 and ids listed in props.featured return to mode 1 and point
                                // the HUD at a matching element.
                                switch (type.category) {
                                    case 0:
                                    case 4: {
                                        boolean special = false;
                                        boolean featured = false;
                                        if (type.id == 5027) {
                                            special = true;
                                        } else {
                                            PropertyLookup lookup = this.manor.game.props.featured;
                                            NameKey idKey = NameKey.valueOf(type.id);
                                            // The featured lookup keys are NameKey values built
                                            // from the numeric type id, so the check only matches
                                            // ids stored in that form.
                                            if (lookup.keys.contains(idKey)) {
                                                featured = true;
                                            }
                                        }
                                        if (special) {
                                            this.manor.nextMode = 1;
                                            this.manor.refresh();
                                            ((HudPanel) DialogHelper.findChild(game.panels, game.hudSlot, true)).pointToSpecial();
                                            break;
                                        }
                                        if (featured) {
                                            this.manor.nextMode = 1;
                                            this.manor.refresh();
                                            ((HudPanel) DialogHelper.findChild(game.panels, game.hudSlot, true)).pointToFeatured();
                                            break;
                                        }
                                        // Store types return to mode 1; any other category 0 or 4
                                        // type leaves the scene's mode unchanged and sets blinking
                                        // on the originally selected slot's view.
                                        if (type.isStore) {
                                            this.manor.nextMode = 1;
                                            this.manor.refresh();
                                            break;
                                        }
                                        selected.view.blinking = true;
                                        break;
                                    }
                                    // Every other category goes back to mode 1; type 3022 also
                                    // sets the shop's current item to its first entry, which
                                    // requires the shop item list to be non-empty.
                                    default:
                                        if (type.id == 3022) {
                                            this.manor.game.shop.current = (ShopItem) this.manor.game.shop.items.get(0);
                                        }
                                        this.manor.nextMode = 1;
                                        this.manor.refresh();
                                        break;
                                }
                            }
                            break;
                        }
                        this.manor.nextMode = 1;
                        this.manor.refresh();
                        break;
                    }
                    // Option 2 finishes an upgrade placement: the collector under the cursor gets
                    // a new finish time and the "uplevel" request is sent with its footprint.
                    case 2:
                        if (this.manor.world.selected != null) {
                            BuildingSlot slot = this.manor.findSlot(this.manor.cursorX, this.manor.cursorY);
                            // The slot at the cursor must pass Grid.isUsable before anything
                            // changes; otherwise the option does nothing.
                            if (Grid.isUsable(slot)) {
                                this.manor.game.sound.play(2);
                                CollectorBuilding building = (CollectorBuilding) slot.building;
                                int now = this.manor.game.clock.now();
                                building.reverted = false;
                                // Finish time is now plus the build time of the next level; with
                                // now 1000, level 2 and buildTime(3) of 300, finishTime becomes
                                // 1300.
                                building.finishTime = now + building.buildTime(building.level + 1);
                                this.manor.nextMode = 1;
                                // The slot's home is reset to the building's own cell before the
                                // view scrolls, so the slot settles at its stored position rather
                                // than at the cursor.
                                slot.homeX = building.x;
                                slot.homeY = building.y;
                                slot.view.scrollTo(slot.view.posX, slot.view.posY, 0);
                                slot.refresh();
                                slot.building.highlighted = false;
                                ActionParams params = new ActionParams();
                                params.scene = this.manor;
                                int cursorX = this.manor.cursorX;
                                int cursorY = this.manor.cursorY;
                                GameClient client = GameClient.getInstance();
                                NameKey module = new NameKey("manorcp");
                                NameKey group = new NameKey("layout");
                                NameKey action = new NameKey("uplevel");
                                DataRecord record = new DataRecord();
                                NameKey key = new NameKey();
                                key.text = "id";
                                record.putInt(key, building.id);
                                NameKey separator = new NameKey();
                                separator.text = ",";
                                key.text = "coordinate";
                                record.putText(key, NameKey.valueOf(cursorX).concat(separator).concat(NameKey.valueOf(cursorY)));
                                key.text = "landid";
                                record.putInt(key, 11);
                                // The footprint is taken at the building's stored cell while the
                                // coordinate field carries the cursor cell; 1087 is passed
                                // unchanged as the request code.
                                ItemList footprint = client.buildings.footprint(building, building.x, building.y);
                                DataRecord buildingRecord = BuildingList.toRecord(building.id, footprint);
                                DataList records = new DataList();
                                records.add(buildingRecord);
                                key.text = "buildings";
                                record.putList(key, records);
                                ServerConfig config = ServerConfig.get();
                                client.net.send(config.worldId, module, group, action, 1087, record, true, true, true, params);
                                // After sending, the slot's timer is dropped and its idle frame is
                                // set to its current stage, then the selection is cleared.
                                slot.timer = null;
                                slot.idleFrame = slot.stage;
                                this.manor.clearSelection();
                                this.manor.refresh();
                            }
                        }
                        break;
                    // Option 3 drops the selected slot without a request and without changing
                    // mode.
                    case 3: {
                        BuildingSlot selected = this.manor.world.selected;
                        this.manor.removeSlot(selected);
                        this.manor.refresh();
                        break;
                    }
                    // Option 4 cancels the current mode: mode 1, no selection, no request.
                    case 4:
                        this.manor.nextMode = 1;
                        this.manor.clearSelection();
                        this.manor.refresh();
                        break;
                    // Option 5 reverts a collector that was being placed: it is marked as no
                    // longer constructing and reverted, then its slot is removed; the cast assumes
                    // the selection is a CollectorBuilding.
                    case 5: {
                        this.manor.game.sound.play(2);
                        BuildingSlot selected = this.manor.world.selected;
                        CollectorBuilding building = (CollectorBuilding) selected.building;
                        building.constructing = false;
                        building.reverted = true;
                        this.manor.removeSlot(selected);
                        this.manor.refresh();
                        break;
                    }
                    // Option 6 requires FeatureFlags.canAct; a player below the type's required
                    // level gets the 919113 alert, and one who meets the level but has wallet
                    // entry 3 below costThree gets 919066 with the error sound.
                    case 6:
                        if (FeatureFlags.canAct()) {
                            BuildingSlot slot = this.manor.slotAt(this.manor.cursorX, this.manor.cursorY);
                            Building building = slot.building;
                            if (game.currentLevel >= building.type.requiredLevel) {
                                if (this.manor.game.player.wallet.get(3) < building.type.costThree) {
                                    this.manor.game.sound.play(13);
                                    NameKey text = Strings.get(919066);
                                    new AlertDialog2().show(text, 6, 1, null);
                                    break;
                                }
                                // Both checks passed, so the slot at the cursor moves to stage 2,
                                // the same state step 3 sets.
                                slot.stage = 2;
                                break;
                            }
                            NameKey text = Strings.get(919113);
                            new AlertDialog2().show(text, 6, 1, null);
                        }
                        break;
                    // Option 7 asks before dismantling: with no block reason a MenuDialog is shown
                    // whose confirm runs step 1 and cancel runs step 2 on this scene.
                    case 7:
                        if (FeatureFlags.canAct()) {
                            BuildingSlot selected = this.manor.world.selected;
                            if (selected != null) {
                                NameKey reason = selected.blockReason();
                                if (reason == null) {
                                    NameKey title = Strings.get(966247);
                                    NameKey body = Strings.get(966233);
                                    ManorCallback confirm = new ManorCallback();
                                    confirm.init(this.manor, 1);
                                    ManorCallback cancel = new ManorCallback();
                                    cancel.init(this.manor, 2);
                                    new MenuDialog().show(title, body, 0, confirm, cancel);
                                    break;
                                }
                                // A non-null block reason is shown as the alert text itself and
                                // the selection is dropped, so no dismantle request can follow.
                                new AlertDialog2().show(reason, 6, 1, null);
                                this.manor.removeSlot(selected);
                                this.manor.refresh();
                            }
                        }
                        break;
                    // Option 8 only requests mode 12.
                    case 8:
                        this.manor.nextMode = 12;
                        break;
                    // Option 9 hands the slot under the cursor straight to the scene's demolish.
                    case 9: {
                        BuildingSlot slot = this.manor.slotAt(this.manor.cursorX, this.manor.cursorY);
                        this.manor.demolish(slot);
                        break;
                    }
                    // Option 10 offers a speed-up for the building under the cursor while time
                    // remains; the shown price is costFor(remaining) put in place of
                    // game.valueToken in the 919117 text, and confirming runs step 15, which
                    // recomputes the time left then.
                    case 10: {
                        Building building = this.manor.slotAt(this.manor.cursorX, this.manor.cursorY).building;
                        int now = this.manor.game.clock.now();
                        int remaining = building.finishTime - now;
                        if (remaining > 0) {
                            ManorCallback callback = new ManorCallback();
                            callback.init(this.manor, 15);
                            NameKey title = Strings.get(1038337);
                            NameKey template = Strings.get(919117);
                            NameKey cost = NameKey.valueOf(game.config.speedup.costFor(remaining));
                            NameKey body = template.replace(game.valueToken, cost);
                            new MenuDialog().show(title, body, 0, callback, null);
                        }
                        break;
                    }
                    // Option 11 builds and slides in the planting panel, only while the scene's
                    // busy count is 0; the panel's callback is step 5, so picking an entry ends in
                    // plantVillage.
                    case 11:
                        if (this.manor.busy == 0) {
                            ManorScene scene = this.manor;
                            ManorCallback callback = new ManorCallback();
                            callback.init(scene, 5);
                            // The HUD is found three parents up from the scene; the panel's area
                            // starts just under the HUD and spans from x 1 to two pixels short of
                            // the HUD's left edge.
                            HudPanel hud = (HudPanel) scene.parent.parent.parent.find(scene.game.hudSlot, false);
                            Node box = new Node();
                            box.x = 1;
                            box.y = hud.bounds.y + hud.bounds.height;
                            box.width = hud.bounds.x - 2;
                            box.height = 0;
                            PlantPanel panel = new PlantPanel();
                            int left = box.x;
                            int bottom = box.y;
                            int width = box.width;
                            panel.source = null;
                            panel.callback = callback;
                            panel.game.buildings.recount();
                            panel.layouts.load(21, -1);
                            panel.form = panel.layouts.createSprite(21);
                            panel.form.page = 0;
                            panel.form.prepare();
                            panel.panelHeight = panel.form.height;
                            // The panel's top is placed so its bottom edge meets the HUD's bottom:
                            // bottom 120 with a 90 high form gives top 30.
                            panel.top = bottom - panel.panelHeight;
                            panel.titleBox = panel.form.childBounds(9);
                            Node listBox = panel.form.childBounds(20);
                            PlantListAdapter adapter = new PlantListAdapter();
                            adapter.bind(panel, 0);
                            NameKey labelText = Strings.get(966224);
                            Label label = new Label();
                            label.setText(labelText);
                            DialogOptions options = new DialogOptions();
                            options.setModal(true);
                            panel.list = new DialogLayer();
                            DialogLayer.init(panel.list, true, label, options, adapter);
                            panel.list.align = 1;
                            panel.list.margin = 0;
                            panel.list.x = listBox.x;
                            panel.list.y = listBox.y;
                            panel.list.height = listBox.height;
                            panel.list.scroll = 0;
                            panel.list.selectedIndex = 0;
                            // The list layer is attached as an effect on the panel before items
                            // are filled; any previous layer is detached and closed first so only
                            // one stays attached.
                            DialogHelper.attachEffectTo(panel, panel.list, null);
                            panel.game.buildings.recount();
                            panel.selection = null;
                            if (panel.previous != null) {
                                DialogHelper.detachEffectFrom(panel, panel.previous, null);
                                panel.previous.close();
                                panel.previous = null;
                            }
                            panel.refreshItems();
                            // The selected index is saved before layout and pack and restored
                            // afterwards with select, keeping the first entry chosen after the
                            // list is rebuilt.
                            int selectedIndex = panel.list.selectedIndex;
                            panel.list.layout();
                            panel.list.pack();
                            panel.content = panel.list.content;
                            panel.list.select(selectedIndex);
                            // slide the panel in from the bottom of the screen
                            Job animation = new Job();
                            // The animation runs from y equal to the screen height to panel.top at
                            // the same left and width, so the panel rises from below the screen
                            // edge.
                            Job.setup(animation, panel, false, 6, left, Rng.getHeight(), width, panel.panelHeight, left, panel.top, width, panel.panelHeight);
                            panel.visible = true;
                            panel.game.animator.start(panel, animation);
                        }
                        break;
                    case 12:
                        // Option 12 plants the requirement for the player's current level in the
                        // plot under the cursor, without showing the panel.
                        plantVillage(game.requirements.get(game.currentLevel));
                        break;
                    case 13:
                        // Options 13 to 35 open panels by id; those wrapped in FeatureFlags.canAct
                        // do nothing when it returns false, and option 13 also passes the slot
                        // under the cursor to the opened BuildingPanel.
                        if (FeatureFlags.canAct()) {
                            BuildingSlot slot = this.manor.slotAt(this.manor.cursorX, this.manor.cursorY);
                            ((BuildingPanel) this.manor.game.panels.open(27, 1, false)).show(slot);
                        }
                        break;
                    case 14:
                        if (FeatureFlags.canAct()) {
                            ButtonTask panel = (ButtonTask) this.manor.game.panels.open(21, 1, false);
                            TaskRequest request = new TaskRequest();
                            // The task panel gets a request holding only the value 8; its two
                            // other fields are null.
                            request.set(null, null, 8);
                            panel.open(request);
                        }
                        break;
                    case 15:
                        GameClient.getInstance().panels.open(5, 1, false);
                        break;
                    case 16:
                        this.manor.game.panels.open(25, 1, false);
                        break;
                    case 17:
                        game.panels.open(41, 1, false);
                        break;
                    case 18:
                        if (FeatureFlags.canAct()) {
                            game.panels.open(36, 1, false);
                        }
                        break;
                    case 19:
                        game.panels.open(40, 1, false);
                        break;
                    case 20:
                        if (game.status.ready) {
                            game.panels.open(39, 1, false);
                        }
                        break;
                    // Option 21 starts a LandTask whose result comes back through step 16 on this
                    // scene.
                    case 21: {
                        ManorCallback callback = new ManorCallback();
                        callback.init(this.manor, 16);
                        new LandTask().start(callback);
                        break;
                    }
                    case 22:
                        game.panels.open(31, 1, false);
                        break;
                    case 23:
                        game.panels.open(6, 1, false);
                        break;
                    // Option 24 opens panel 30 while the scene's busy count is 0 and the shop
                    // interface otherwise.
                    case 24:
                        if (this.manor.busy == 0) {
                            game.panels.open(30, 1, false);
                            break;
                        }
                        new ShopInterface().open();
                        break;
                    case 25:
                        game.panels.open(8, 1, false);
                        break;
                    case 26:
                        Cleaner.run();
                        break;
                    case 27:
                        if (FeatureFlags.canAct()) {
                            game.panels.open(33, 1, false);
                        }
                        break;
                    case 28:
                        game.panels.open(26, 1, false);
                        break;
                    case 29:
                        if (FeatureFlags.canAct()) {
                            game.panels.open(28, 1, false);
                        }
                        break;
                    case 30:
                        new MoveTask().open();
                        break;
                    case 31:
                        if (FeatureFlags.canAct()) {
                            game.panels.open(24, 1, false);
                        }
                        break;
                    case 32:
                        // Option 32 calls the scene's reset; no request is sent from here.
                        this.manor.reset();
                        break;
                    case 33:
                        game.panels.open(12, 1, false);
                        break;
                    case 34:
                        game.panels.open(66, 1, false);
                        break;
                    case 35:
                        if (FeatureFlags.canAct()) {
                            game.panels.open(47, 1, false);
                        }
                        break;
                    // Option 36 plants every empty plot at once: it counts category 3 buildings
                    // with no crop and checks both balances against that count times the current
                    // level's per-plot costs before sending "fastPlant".
                    case 36: {
                        BuildRequirement budget = game.requirements.get(game.currentLevel);
                        int emptyPlots = 0;
                        int count = this.manor.game.buildings.all.size();
                        for (int i = 0; i < count; i++) {
                            Building building = (Building) this.manor.game.buildings.all.get(i);
                            // Only category 3 buildings are cast to PlotBuilding, so other
                            // categories are counted without the cast; with no empty plots both
                            // products are 0 and the request is still sent.
                            emptyPlots = building.type.category == 3 && ((PlotBuilding) building).crop == null ? emptyPlots + 1 : emptyPlots;
                        }
                        // premiumBalance is checked first against costThree per plot, then
                        // coinBalance against costZero per plot; with 4 empty plots and costZero
                        // 50 the coin balance must be at least 200.
                        if (this.manor.game.premiumBalance() >= budget.costThree * emptyPlots) {
                            if (this.manor.game.coinBalance() >= emptyPlots * budget.costZero) {
                                ActionParams params = new ActionParams();
                                params.scene = this.manor;
                                int cropId = budget.cId;
                                GameClient client = GameClient.getInstance();
                                NameKey module = new NameKey("villagecp");
                                NameKey group = new NameKey("building");
                                NameKey action = new NameKey("fastPlant");
                                NameKey key = new NameKey();
                                DataRecord record = new DataRecord();
                                key.text = "cId";
                                record.putInt(key, cropId);
                                ServerConfig config = ServerConfig.get();
                                // Only the crop id is sent; which plots are planted is not named
                                // in the request, and 1119 is passed unchanged as its code.
                                client.net.send(config.worldId, module, group, action, 1119, record, true, true, true, params);
                                break;
                            }
                            this.manor.game.sound.play(13);
                            new AlertDialog2().show(Strings.get(919050), 6, 1, null);
                            break;
                        }
                        this.manor.game.sound.play(13);
                        new AlertDialog2().show(Strings.get(919066), 6, 1, null);
                        break;
                    }
                    // Option 38 acts on checkUpgrade of the collector under the cursor: -4, -3 and
                    // -2 each show an alert with the error sound, 1 plays sound 0 and requests
                    // mode 23, and any other result does nothing.
                    case 38:
                        switch (((CollectorBuilding) this.manor.slotAt(this.manor.cursorX, this.manor.cursorY).building).checkUpgrade()) {
                            case -4: {
                                game.sound.play(13);
                                NameKey text = Strings.get(919050);
                                new AlertDialog2().show(text, 6, 1, null);
                                break;
                            }
                            case -3: {
                                game.sound.play(13);
                                NameKey text = Strings.get(919066);
                                new AlertDialog2().show(text, 6, 1, null);
                                break;
                            }
                            case -2: {
                                game.sound.play(13);
                                NameKey text = Strings.get(919113);
                                new AlertDialog2().show(text, 6, 1, null);
                                break;
                            }
                            case 1:
                                game.sound.play(0);
                                this.manor.nextMode = 23;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 39:
                        game.panels.open(59, 1, false);
                        break;
                    default:
                        break;
                }
                // Runs after every option of step 9, including unknown ones and those that return
                // early from their checks.
                EventPump.flush();
                break;
            }
            // Step 11 refreshes the slot passed as msg.
            case 11:
                ((BuildingSlot) msg).refresh();
                break;
            // Step 13 marks the scene dirty and drops its overlay.
            case 13:
                manor.dirty = true;
                if (manor.overlay != null) {
                    manor.overlay = null;
                }
                break;
            // Step 14 cancels a placement: outside mode 6 the selected building is marked
            // reverted, with collectors also taken out of constructing, and its slot removed; in
            // mode 6 the slot is left in place, and in every case selection is cleared and mode 1
            // requested.
            case 14: {
                BuildingSlot selected = this.manor.world.selected;
                if (selected != null) {
                    switch (this.manor.mode) {
                        case 6:
                            break;
                        default: {
                            if (Building.isCollector(selected.building)) {
                                ((CollectorBuilding) selected.building).constructing = false;
                            }
                            selected.building.reverted = true;
                            this.manor.removeSlot(selected);
                            break;
                        }
                    }
                }
                this.manor.clearSelection();
                this.manor.refresh();
                this.manor.nextMode = 1;
                break;
            }
            // Step 15 is the confirm of the speed-up dialog from option 10: the time left is
            // measured again now, so a building that finished in between sends nothing and shows
            // nothing.
            case 15: {
                BuildingSlot slot = this.manor.slotAt(this.manor.cursorX, this.manor.cursorY);
                int now = this.manor.game.clock.now();
                int remaining = slot.building.finishTime - now;
                if (remaining > 0) {
                    // The price comes from costFor with the fresh remaining time and is checked
                    // against wallet entry 0; the server receives the remaining time itself, not
                    // the price.
                    int money = this.manor.game.config.speedup.costFor(remaining);
                    if (this.manor.game.player.wallet.get(0) >= money) {
                        ActionParams finish = new ActionParams();
                        finish.scene = this.manor;
                        Building building = slot.building;
                        GameClient client = GameClient.getInstance();
                        NameKey module = new NameKey("manorcp");
                        NameKey group = new NameKey("layout");
                        NameKey action = new NameKey("acceleration");
                        DataRecord record = new DataRecord();
                        NameKey key = new NameKey();
                        key.text = "remainingtime";
                        record.putInt(key, remaining);
                        key.text = "id";
                        record.putInt(key, building.id);
                        key.text = "bType";
                        record.putInt(key, building.type.category + 1);
                        ServerConfig config = ServerConfig.get();
                        // 1089 is passed unchanged as the request code; a short balance instead
                        // reaches the 919050 alert below.
                        client.net.send(config.worldId, module, group, action, 1089, record, true, true, true, finish);
                        break;
                    }
                    NameKey text = Strings.get(919050);
                    this.manor.game.sound.play(13);
                    new AlertDialog2().show(text, 6, 1, null);
                }
                break;
            }
            // Step 16 receives the LandTask result: option 1 badges the type 3008 slot with false
            // and posts a PlotTask carrying a highlight sprite at that slot, option 2 badges it
            // with true; both end with a slot refresh.
            case 16:
                switch (((ActionMessage) msg).option) {
                    case 1: {
                        BuildingSlot slot = this.manor.findSlotByType(3008);
                        BuildingSlot.setBadge(slot, 8, false);
                        int imageId = this.manor.game.assets.highlightImage;
                        Canvas sprite = this.manor.game.assets.loadSprite(imageId, null);
                        // The sprite is placed 7 pixels right of the slot's world position.
                        sprite.setPosition(slot.worldX + 7, slot.worldY, 40);
                        PlotTask task = new PlotTask();
                        task.phase = 0;
                        task.game = GameClient.getInstance();
                        task.scene = this.manor;
                        task.sprite = sprite;
                        // The task gets the shared client, this scene and the sprite, starts at
                        // phase 0 and is posted with 1 to the scene's task queue.
                        this.manor.tasks.post(1, task);
                        slot.refresh();
                        return;
                    }
                    case 2: {
                        BuildingSlot slot = this.manor.findSlotByType(3008);
                        BuildingSlot.setBadge(slot, 8, true);
                        slot.refresh();
                        return;
                    }
                    default:
                        return;
                }
            // Step 17 clears the game's current notice.
            case 17:
                this.manor.game.notices.current = null;
                break;
            default:
                break;
        }
    }
    
    /**
     * Sends a plant request for the plot under the cursor using the crop id of the given
     * requirement; wallet entry 3 is checked against costThree before wallet entry 0 against
     * costZero, so a player short of both sees only the 919066 alert.
     */
    private void plantVillage(BuildRequirement budget) {
        if (this.manor.game.player.wallet.get(3) < budget.costThree) {
            this.manor.game.sound.play(13);
            new AlertDialog2().show(Strings.get(919066), 6, 1, null);
            return;
        }
        if (this.manor.game.player.wallet.get(0) < budget.costZero) {
            this.manor.game.sound.play(13);
            NameKey cashNeed = Strings.get(919050);
            new AlertDialog2().show(cashNeed, 6, 1, null);
            return;
        }
        // When the cursor is not on a slot nothing is sent and no message is shown; a slot that is
        // not a PlotSlot would fail the cast instead.
        PlotSlot slot = (PlotSlot) manor.slotAt(manor.cursorX, manor.cursorY);
        if (slot != null) {
            PlotBuilding plot = (PlotBuilding) slot.building;
            ActionParams params = new ActionParams();
            params.scene = this.manor;
            int plotId = plot.id;
            int cropId = budget.cId;
            GameClient client = GameClient.getInstance();
            NameKey module = new NameKey("villagecp");
            NameKey group = new NameKey("building");
            NameKey action = new NameKey("plant");
            NameKey key = new NameKey();
            DataRecord record = new DataRecord();
            key.text = "mybId";
            record.putInt(key, plotId);
            key.text = "cId";
            record.putInt(key, cropId);
            ServerConfig config = ServerConfig.get();
            // The request names the plot by its building id as "mybId" with the crop as "cId";
            // 1113 is passed unchanged as its code.
            client.net.send(config.worldId, module, group, action, 1113, record, true, true, true, params);
        }
    }
    
    /**
     * Decides whether a building type can be started: store types always pass; a positive
     * costThree is checked against wallet entry 3 and, when it is positive, costZero is never
     * checked; otherwise a positive costZero is checked against wallet entry 0.
     */
    private boolean hasResources(BuildingType type) {
        boolean passed = false;
        if (!type.isStore) {
            if (type.costThree > 0) {
                // Only this failure plays the error sound; a costZero shortfall shows its alert
                // silently.
                if (this.manor.game.player.wallet.get(3) < type.costThree) {
                    this.manor.game.sound.play(13);
                    NameKey text = Strings.get(919066);
                    new AlertDialog2().show(text, 6, 1, null);
                    return passed;
                }
            } else if (type.costZero > 0) {
                // For example costThree 0, costZero 100 and wallet entry 0 at 80 show the 919050
                // alert and return false.
                if (this.manor.game.player.wallet.get(0) < type.costZero) {
                    NameKey text = Strings.get(919050);
                    new AlertDialog2().show(text, 6, 1, null);
                    return passed;
                }
            }
        }
        // Reached for stores, for types whose checked cost is covered, and for types with neither
        // cost above 0.
        passed = true;
        return passed;
    }
}
