package platform;

/** Answers a platform's exit dialog. */
public interface BackListener {
	void onCancel();

	void onComplete();
}
