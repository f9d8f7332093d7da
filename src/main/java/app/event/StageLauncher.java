package app.event;

import app.stage.ResultScene;
import app.stage.StageScene;

import client.GameClient;

import engine.ComponentBase;
import engine.core.ObjectList;
import engine.core.Rng;

import ui.DialogHelper;
import ui.MessageHandler;
import ui.Transitions;

import widgets.Effect;

/** Launches a stage: its intro plays, followed by the next count - 1 stages of the pages. */
public class StageLauncher extends MessageHandler {
	public Pagination pages;
	public int count;

	public void open( Pagination pages , int count ) {
		this.pages = pages;
		this.count = count;
	}

	/**
	 * Starts the stage's intro chain; null, when the chain's first scene goes, opens the result
	 * dialog (layout form 901), its target over view node 6, its close heard by this launcher's
	 * listener.
	 */
	@Override
	public void handle( ComponentBase stage ) {
		if( stage == null ) {
			GameClient game = GameClient.getInstance();
			ResultScene result = new ResultScene();
			result.timer.load( 901 , -1 );
			result.view = result.timer.createSprite( 901 );
			result.effect = new Effect();
			result.area = result.view.childBounds( 6 );
			result.target = new DialogHelper();
			result.listener = listener;
			DialogHelper.addChild( result , result.target , null );
			Transitions.setBounds( result , ( Rng.getWidth() - 400 ) / 2 , 250 , 400 , 300 );
			DialogHelper.addChild( game.overlay , result , null );
			return;
		}
		ObjectList scenes = new ObjectList();
		scenes.add( stage );
		for( int i = 0; i < count - 1 && i < pages.stages.size(); i++ ) {
			scenes.add( pages.stages.get( i ) );
		}
		StageScene scene = new StageScene();
		scene.listener = this;
		scene.enter( scenes , 0 );
	}
}
