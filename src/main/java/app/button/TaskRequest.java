package app.button;

/** What a task panel is asked to show: its owner and target (or null) and the task kind. */
public class TaskRequest {
	public Object owner, target;
	public int kind;

	public void set( Object owner , Object target , int kind ) {
		this.owner = owner;
		this.target = target;
		this.kind = kind;
	}
}
