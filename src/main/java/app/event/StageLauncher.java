package app.event;

import app.stage.StageScene;

import engine.ComponentBase;
import engine.core.ObjectList;

import ui.MessageHandler;

/** Launches a stage: its intro plays, followed by the next count - 1 stages of the pages. */
public class StageLauncher extends MessageHandler {
	public Pagination pages;
	public int count;

	public void open( Pagination pages , int count ) {
		this.pages = pages;
		this.count = count;
	}

	@Override
	public void handle( ComponentBase stage ) {
		ObjectList scenes = new ObjectList();
		scenes.add( stage );
		for( int i = 0; i < count - 1 && i < pages.stages.size(); i++ ) {
			scenes.add( pages.stages.get( i ) );
		}
		new StageScene().enter( scenes , 0 );
	}
}
