package lib.livevideo.gl;

/**
 * Arguments of glViewport. x and y may be negative when the picture is cropped.
 */
public class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public Viewport() {
    }

    public Viewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
