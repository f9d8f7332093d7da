package app.event;

import app.stagelist.StageInfo;

import engine.cache.ResourceCache;
import engine.core.NameKey;
import engine.core.ObjectList;

/**
 * The stages (StageInfo) the stage list pages through, read from data/stages: one a line,
 * "completed progress value title kind:group...".
 */
public class Pagination {
	public final ObjectList stages = new ObjectList();

	public Pagination() {
		for( String line : ResourceCache.text( "data/stages" ) ) {
			String[] w = line.split( " " );
			StageInfo s = new StageInfo();
			s.completed = w[0].equals( "1" );
			s.progress = Integer.parseInt( w[1] );
			s.value = Integer.parseInt( w[2] );
			s.title = new NameKey( w[3] );
			for( int i = 4; i < w.length; i++ ) {
				StageGroup g = new StageGroup();
				g.kind = Integer.parseInt( w[i].substring( 0 , w[i].indexOf( ':' ) ) );
				g.name = new NameKey( w[i].substring( w[i].indexOf( ':' ) + 1 ) );
				s.groups.add( g );
			}
			stages.add( s );
		}
	}
}
