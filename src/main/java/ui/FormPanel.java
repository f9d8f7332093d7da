package ui;

import engine.core.Event;
import engine.core.Rng;
import engine.layout.Sprite;
import engine.layout.Timer;

import ui.anim.FadeJob;

/** A panel shown from a page of a layout form, centred; a tap on one of its buttons closes it. */
public class FormPanel extends Transitions {
	public final Sprite form;

	public FormPanel( int id , int page ) {
		Timer forms = game.newResources();
		forms.load( id , -1 );
		form = forms.createSprite( id );
		form.page = page;
		form.prepare();
		setBounds( this , ( Rng.getWidth() - form.width ) / 2 , ( Rng.getHeight() - form.height ) / 2 , form.width , form.height );
	}

	@Override
	public void update() {
		form.setBounds( screenX( this ) , screenY( this ) , width , height );
		int tap = form.pollTapped();
		if( tap > 0 ) {
			tapped( tap );
		}
	}

	/** Button id was tapped. */
	public void tapped( int id ) {
		close();
	}

	public void close() {
		FadeJob fade = new FadeJob();
		FadeJob.setup( fade , this , true , 6 , 255 , 0 );
		animator.start( this , fade );
	}

	@Override
	public void draw( Event event ) {
		form.setBounds( screenX( this ) , screenY( this ) , width , height );
		form.color = opacity << 24 | 0xFFFFFF;
		form.draw( event );
	}
}
