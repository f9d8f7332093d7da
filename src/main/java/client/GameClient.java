package client;

import java.util.ArrayList;

import app.building.Building;
import app.core.ServerConfig;
import app.building.BuildingList;
import app.island.data.BuildRequirement;
import app.limits.LevelLimit;
import app.props.PropertyLookup;
import app.shop.ShopItem;
import app.event.Pagination;
import app.hud.HudPanel;
import app.island.IslandScene;
import app.pet.PetCatalog;
import app.social.BuildingRegistry;
import app.ui.data.Progress;
import app.worship.PetScene;

import engine.cache.ResourceCache;
import engine.core.EventPump;
import engine.core.NameKey;
import engine.core.ObjectList;
import engine.core.Point;
import engine.core.RandomUtil;
import engine.data.DataRecord;
import engine.layout.Sprite;
import engine.layout.Timer;
import engine.sound.SoundPlayer;
import engine.sprite.Canvas;
import engine.sprite.SpriteCache;

import net.Network;

import ui.DialogHelper;
import ui.anim.Animator;

/**
 * The game's client state, made by GameLoop.prepare. panels is the root container GameLoop
 * updates and draws; overlay, its last child, holds what shows above the rest.
 */
public class GameClient {
	/** Layout form of the HUD. */
	public static final int HUD_LAYOUT = 902;
	private static GameClient instance;
	public final Animator animator = new Animator();
	public final Account account = new Account();
	public final SpriteCache assets = new SpriteCache();
	public final RandomUtil random = new RandomUtil();
	public final SoundPlayer sound = new SoundPlayer();
	public final Pagination pagination = new Pagination();
	public final Network net = new Network();
	public final Clock clock = new Clock();
	public DialogHelper panels, overlay;
	/** The player's own island window, under the HUD. */
	public IslandScene island;
	public Sprite hudLayout;
	public int hudScale = 100;
	public final Progress progress = new Progress();
	public final EventPump input = new EventPump();

	public GameClient() {
		instance = this;
		panels = new DialogHelper();
		overlay = new DialogHelper();
		Timer hud = newResources();
		hud.load( HUD_LAYOUT , -1 );
		hudLayout = hud.createSprite( HUD_LAYOUT );
		// The player's own island (view mode 0) under the HUD.
		island = new IslandScene();
		DialogHelper.addChild( panels , island , null );
		this.hud = new HudPanel();
		this.hud.name = hudSlot;
		DialogHelper.addChild( panels , this.hud , null );
		DialogHelper.addChild( panels , overlay , null );
	}

	public static GameClient getInstance() {
		return instance;
	}

	public Timer newResources() {
		return new Timer();
	}

	/** A number as text, followed by the unit if one is given. */
	public NameKey format( int value , boolean signed , NameKey unit ) {
		return new NameKey( ( signed && value > 0 ? "+" : "" ) + value + ( unit == null ? "" : unit.text ) );
	}

	/** A fixed-point value (10000 = 1) as text, trailing zeros dropped. */
	public static NameKey formatFixed( int value ) {
		return new NameKey( java.math.BigDecimal.valueOf( value , 4 ).stripTrailingZeros().toPlainString() );
	}

	// The island window: view mode (0 own island), window position and scroll kept between openings.
	public int islandViewMode, islandScrollX, islandScrollY;
	public Point islandWindowPos;
	/** The shared cursor tile, the island's tile set and sprite palette (none: placeholders). */
	public Canvas cursor = assets.loadSprite( new NameKey( "cursor" ) , null );
	public Object tileSet, palette;
	/** The token a text template holds where a value goes. */
	public final NameKey valueToken = new NameKey( "{0}" );
	public final Layout layout = new Layout();
	public final Range influenceRange = new Range();
	public final BuildingList buildings = new BuildingList();

	/** Placement: cells kept free around a building. */
	public static final class Layout {
		public int margin = 1;
	}

	/** Cells around a building that its influence reaches. */
	public static final class Range {
		public int radius = 3;
	}

	// The manor's actions (ManorCallback): rules, player, shop, HUD name, notices.
	public final Config config = new Config();
	/** What planting costs, by player level. */
	public final ArrayList<BuildRequirement> requirements = BuildRequirement.load();
	public int currentLevel = 1, tempIdCounter;
	/** Set once buildings.freeSpots has been counted. */
	public boolean freeSpotsKnown;
	public final Player player = new Player();
	public final PropertyLookups props = new PropertyLookups();
	public final Shop shop = new Shop();
	public final Status status = new Status();
	public final Notices notices = new Notices();
	/** Name of the HUD among the root's children. */
	public final NameKey hudSlot = new NameKey( "hud" );

	/** Wallet slot 3, premium currency. */
	public int premiumBalance() {
		return player.wallet.get( 3 );
	}

	/** Wallet slot 0, coins. */
	public int coinBalance() {
		return player.wallet.get( 0 );
	}

	public static final class Config {
		/** Building limits by category. */
		public final ArrayList<LevelLimit> limits = LevelLimit.load();
		public final Speedup speedup = new Speedup();
	}

	/** Speeding up costs a coin for each started span of data/speedup's seconds. */
	public static final class Speedup {
		public final int secondsPerCoin = Integer.parseInt( ResourceCache.text( "data/speedup" )[0].trim() );

		public int costFor( int seconds ) {
			return ( seconds + secondsPerCoin - 1 ) / secondsPerCoin;
		}
	}

	/** Building types the HUD points the player at once placed (data/featured). */
	public static final class PropertyLookups {
		public final PropertyLookup featured = new PropertyLookup( "data/featured" );
	}

	/** The shop's items (data/shopitems: a status a line) and the one shown. */
	public static final class Shop {
		public final ObjectList items = new ObjectList();
		public ShopItem current;

		Shop() {
			for( String line : ResourceCache.text( "data/shopitems" ) ) {
				ShopItem item = new ShopItem();
				item.status = Integer.parseInt( line.trim() );
				items.add( item );
			}
		}
	}

	/** The player's own user record: level and account state (where it has them); then the player's state has come. */
	public void loadUser( DataRecord r ) {
		NameKey level = new NameKey( "level" ), restricted = new NameKey( "restricted" );
		currentLevel = r.has( level ) ? r.getInt( level ) : currentLevel;
		account.status.restricted = r.has( restricted ) ? r.getInt( restricted ) == 1 : account.status.restricted;
		status.ready = true;
	}

	/**
	 * The friend's island (view mode 1) in place of the player's own, or the player's own again
	 * (0), under the HUD; the server is asked for its buildings.
	 */
	public void openIsland( int mode ) {
		island.dispose();
		islandViewMode = mode;
		island = new IslandScene();
		DialogHelper.addChild( panels , island , null );
		for( int i = panels.children.size() - 1; i > 0; i-- ) {
			panels.children.swap( i , i - 1 );
		}
		askIsland();
	}

	/** Asks the server for the buildings of the island in view: the player's own (1112) or the friend's (1029). */
	public void askIsland() {
		int mode = islandViewMode;
		net.send( ServerConfig.get().worldId , new NameKey( "manorcp" ) , new NameKey( mode == 0 ? "layout" : "friend" ) , new NameKey( mode == 0 ? "load" : "visit" ) , mode == 0 ? 1112 : 1029 , new DataRecord() , true , true , true , null );
	}

	/** ready once the player's state has come from the server. */
	public static final class Status {
		public boolean ready;
	}

	/** The notice on show, or null. */
	public static final class Notices {
		public Object current;
	}

	public final BuildingRegistry registry = new BuildingRegistry();
	public final PetCatalog petCatalog = new PetCatalog();
	public final PetScene worship = new PetScene();
	public final Popup popup = new Popup();
	/** The HUD, the child of panels named hudSlot. */
	public HudPanel hud;
	/** The temporary id, negated, of the cell placed last, which the server may answer as an island expansion. */
	public int expansionCell;
	/** The product of the last harvest. */
	public int lastProduct;

	/** Registers a building of the kind (1: collector) with the player's buildings, in place of one with its id. */
	public void register( int kind , Building building ) {
		for( int i = 0; i < buildings.all.size(); i++ ) {
			if( ( ( Building ) buildings.all.get( i ) ).id == building.id ) {
				buildings.all.remove( i-- );
			}
		}
		buildings.all.add( building );
	}

	/** The info popup's mode (3: a building's state changed, 6: a harvest). */
	public static final class Popup {
		public int mode;

		public void setMode( int mode ) {
			this.mode = mode;
		}
	}
}
