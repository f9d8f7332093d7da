/*
 * Builds and hosts the island view. The constructor creates an IslandWorld, wires two listeners,
 * bounds, a camera, sprites and the influence calculator into it, adds it as a child, positions
 * the window, and registers an IslandMessageHandler with the game's network so server replies
 * update the world. In view mode 0 the window position is kept in game.islandWindowPos across
 * instances, restored when a scene is created and written back on every update; other modes centre
 * the window on screen. dispose unregisters the handler before the children are released.
 */
package app.island;

import engine.core.Event;
import engine.core.NameKey;
import engine.core.Node;
import engine.core.ObjectList;
import engine.core.Point;
import engine.core.Rng;
import ui.DialogHelper;
import ui.Transitions;
import ui.WidgetEvent;

public final class IslandScene extends DialogHelper {
    
    public IslandWorld world;
    
    public IslandScene()
    {  
        // Listener
        IslandListener mapListener = new IslandListener();
        // The two listeners are bound to this scene with ids 1 and 2, then stored as the world's
        // primary and secondary listeners.
        mapListener.bind(this, 1);
        
        IslandListener secondaryListener = new IslandListener();
        secondaryListener.bind(this, 2);
        
        world = new IslandWorld();
        
        // Init value
        world.primaryListener = mapListener;
        world.target = null;
        world.secondaryListener = secondaryListener;
        world.cursorTile = world.game.cursor;
        
        world.sceneModel = world.game.newResources();
        world.tileSet = world.game.tileSet;
        
        world.width   = 2400;
        world.height  = 1200;

        // Bounds of the island content inside its view area
        world.bounds = new IslandBounds();
        world.bounds.world = world;
        IslandBounds bounds = world.bounds;
        // Content and view sizes are both taken from the world size, so the else branches run and
        // give minX = maxX = 0 and minY = maxY = 0.
        int contentWidth = world.width;
        int contentHeight = world.height;
        int viewWidth = world.width;
        int viewHeight = world.height;
        bounds.contentWidth = (short) contentWidth;
        bounds.contentHeight = (short) contentHeight;
        if(contentWidth > viewWidth) {
            // When content is larger than the view, both limits sit at the same centred offset.
            // For example, content 3000 in a 2400 view gives minX = maxX = -300.
            bounds.minX = 0 - (contentWidth - viewWidth) / 2;
            bounds.maxX = bounds.minX;
        }
        else {
            bounds.minX = 0;
            bounds.maxX = viewWidth - contentWidth;
        }
        if(contentHeight > viewHeight) {
            bounds.minY = 0 - (contentHeight - viewHeight) / 2;
            bounds.maxY = bounds.minY;
        }
        else {
            bounds.minY = 0;
            bounds.maxY = viewHeight - contentHeight;
        }
        
        // Camera
        world.camera = new IslandCamera();
        world.camera.world = world;
        
        // Layer 0 is selected and becomes the camera target, so setCenter and centerOn act on that
        // layer.
        world.sceneModel.layers.select(0);
        world.camera.target = world.sceneModel.layers.get(0);

        world.setCenter(7, 4);
        world.camera.centerOn(world.centerX, world.centerY);
        
        world.overlays = new ObjectList();
        
        // Each resource is loaded before a sprite is created from the same index.
        world.sceneModel.load(81, -1);
        world.cloudSprite = world.sceneModel.createSprite(81);
        
        NameKey bengKey = new NameKey("bengbeng");
        world.game.assets.loadSprite(bengKey, null);
        world.sceneModel.load(75, -1);
        world.bounceSprite = world.sceneModel.createSprite(75);

        world.influence = new InfluenceCalculator();
        world.influence.world = world;

        NameKey islandKey = new NameKey("island");
        world.islandSprite = world.game.assets.loadSprite(islandKey, world.game.palette);
        // Equal minimum and maximum durations fix the island animation's timing to a single value.
        world.islandSprite.minDuration = 20000;
        world.islandSprite.maxDuration = 20000;
        IslandWorld.setFrames(world.islandSprite, 1, 1);
        
        // Island Cloud
        NameKey cloudKey = new NameKey("islandClound");
        world.cloudOverlay = world.game.assets.loadSprite(cloudKey, null);
        
        world.selection = -1;
        world.redraw = 0;

        DialogHelper.addChild(this, world, null);
        
        if(world.viewMode == 0)
        {
            // In view mode 0 the scroll saved in the game is restored; other modes always start at
            // (75, 100).
            world.setScroll(game.islandScrollX, game.islandScrollY);
        }
        else
        {
            world.setScroll(75, 100);
        }
        
        world.x = 50;
        world.y = 200;
        
        // The window is the world plus margins: 2400 + 100 = 2500 wide and 1200 + 500 = 1700 high.
        this.width = world.width + 100;
        height = world.height + 200 + 300;

        if(world.viewMode == 0) {
            // On the first open in view mode 0 a position record is created, the window is centred
            // and that position is saved. On later opens the saved position is reused.
            if(game.islandWindowPos == null) {
                game.islandWindowPos = new Point();
                
                centerView();
                syncViewOrigin();
            }
            else {
                x = game.islandWindowPos.x;
                y = game.islandWindowPos.y;
            }
        }
        else {
            centerView();
        }

        handler = new IslandMessageHandler();
        // world is assigned before the handler is added to the network, so incoming replies
        // already have a world to update.
        handler.world = world;
        game.net.addHandler(handler);
    }
    
    private void centerView()
    {
        int w = Rng.getWidth();
        int h = Rng.getHeight();
        
        // For example, a 1920-wide screen and a 2500-wide window give x = 960 - 1250 = -290.
        x = w / 2 - width / 2;
        y = h / 2 - height / 2;
    }
    
    @Override
    public final void update()
    {
        // In view mode 0 the position is copied back every update, so dragging the window persists
        // to the next scene.
        if(world.viewMode == 0) {
            if(game.islandWindowPos != null) {
                game.islandWindowPos.x = x;
                game.islandWindowPos.y = y;
            }
        }
        
        DialogHelper.updateChildren(this);
    }
    
    /**
     * In view mode 0, game.islandWindowPos must already exist.
     */
    public final void syncViewOrigin()
    {
        if(world.viewMode == 0) {
            game.islandWindowPos.x = x;
            game.islandWindowPos.y = y;
        }
    }
    
    public final void clampView()
    {
        // The size is recomputed from the world in case it changed, then checked against the
        // parent's size.
        width = world.width + 100;
        height = world.height + 200 + 300;

        int w = parent.width;
        int h = parent.height;
        
        // A window narrower than the parent is centred. A wider one is clamped between w - width
        // and 0; for example, with parent 1920 and width 2500, an x of 50 becomes 0 and -700
        // becomes -580.
        if(width < w) {
            x = (w - width) / 2;
        }
        else {
            if(x > 0) {
                x = 0;
            }
            else if(x < (w - width)) {
                x = w - width;
            }
        }

        if(height < h) {
            y = (h - height) / 2;
        }
        else { 
            if(y > 0) {
                y = 0;
            }
            else if(y < (h - height)) {
                y = h - height;
            }
        }
    }

    @Override
    public final void addEffect(WidgetEvent event)
    {
        Transitions.applyEffect(this, event);
    }

    @Override
    public final void onResize(Event event)
    {
        // The window is clamped before the children are laid out for the new size.
        clampView();
        
        // Layout
        DialogHelper.onResize(this, event);
    }

    @Override
    public final Node getBounds(int index)
    {
        // This returns null for every index.
        return null;
    }

    @Override
    public final Transitions find(NameKey name, boolean deep)
    {
        return DialogHelper.findChild(this, name, deep);
    }

    @Override
    public final void attachEffect(Transitions page, WidgetEvent event)
    {
        DialogHelper.attachEffectTo(this, page, event);
    }
    
    @Override
    public final void detachEffect(Transitions page, WidgetEvent event)
    {
        DialogHelper.detachEffectFrom(this, page, event);
    }
    
    @Override
    public final boolean isBusy()
    {
        return Transitions.hasActiveEffects(this);
    }

    @Override
    public final void dispose()
    {   
        // The handler is removed first, then the children are disposed and the scene is released.
        game.net.removeHandler(handler);
        DialogHelper.disposeChildren(this);
        DialogHelper.release(this);
    }

    /** Takes the server's replies for this island while it is open. */
    public IslandMessageHandler handler;
}
