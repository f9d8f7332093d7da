package engine.core;

/** An image; missing art is a solid placeholder of its size in its colour. */
public class Image {
	public final int width, height, color;

	public Image( int width , int height , int color ) {
		this.width = width;
		this.height = height;
		this.color = color;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
