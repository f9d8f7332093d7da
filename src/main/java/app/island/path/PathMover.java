package app.island.path;

import app.island.IslandWorld;

import engine.core.Event;

import ui.WidgetEvent;

/** Scrolls the island's camera, a grid cell a tick, until the map position is in the middle of the view. */
public class PathMover extends WidgetEvent {
	public IslandWorld world;
	public int step, targetX, targetY;

	public void init( IslandWorld world , int gridSize , int mapPosX , int mapPosY ) {
		this.world = world;
		step = gridSize;
		targetX = mapPosX - world.width / 2;
		targetY = mapPosY - world.height / 2;
	}

	@Override
	public void tick() {
		world.camera.scrollX += Math.max( -step , Math.min( step , targetX - world.camera.scrollX ) );
		world.camera.scrollY += Math.max( -step , Math.min( step , targetY - world.camera.scrollY ) );
		done = world.camera.scrollX == targetX && world.camera.scrollY == targetY;
	}

	@Override
	public void render( Event event ) {
	}
}
