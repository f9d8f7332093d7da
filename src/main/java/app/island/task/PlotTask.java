package app.island.task;

import app.island.ManorScene;

import client.GameClient;

import engine.sprite.Canvas;

/** A highlight the manor scene shows over a plot of land: its sprite, at phase 0 when posted. */
public class PlotTask {
	public int phase;
	public GameClient game;
	public ManorScene scene;
	public Canvas sprite;
}
