package app.pet;

import java.util.HashMap;

/** The pet templates (game.petCatalog): one shared instance an id. */
public class PetCatalog {
	public final Templates templates = new Templates();

	public static final class Template {
		public final int id;

		public Template( int id ) {
			this.id = id;
		}
	}

	public static final class Templates {
		private final HashMap<Integer, Template> byId = new HashMap<Integer, Template>();

		/** The template of the id, made the first time it is asked for. */
		public Template get( int id ) {
			return byId.computeIfAbsent( id , Template::new );
		}
	}
}
