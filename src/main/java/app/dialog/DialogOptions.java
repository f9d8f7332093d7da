package app.dialog;

import app.island.data.BuildRequirement;

import engine.ComponentBase;
import engine.core.Event;

import widgets.SceneBase;

/** A cell of the plant list: a crop and what planting it costs. */
public class DialogOptions extends SceneBase {
	public BuildRequirement data;

	public DialogOptions() {
		setBounds( this , 0 , 0 , 120 , 60 );
	}

	/** A modal list's cells take every press while it is open. */
	public void setModal( boolean modal ) {
		this.modal = modal;
	}

	@Override
	public void drawAt( Event event , int x , int y ) {
		event.fillRect( x + 2 , y + 2 , width - 4 , height - 4 , 0xFF60A040 );
		event.record( "text" , "Crop " + data.cId + ": " + data.costZero + " coins" , x + 4 , y + 4 , width - 8 , height - 8 , 0xFFFFFFFF );
	}

	@Override
	public void draw( Event event ) {
		drawAt( event , screenX( this ) , screenY( this ) );
	}

	@Override
	public ComponentBase getData() {
		return data;
	}

	@Override
	public void setData( ComponentBase data ) {
		this.data = ( BuildRequirement ) data;
	}

	@Override
	public void bind() {
	}

	@Override
	public void onRecycle() {
		data = null;
	}

	@Override
	public SceneBase copy() {
		return new DialogOptions();
	}
}
