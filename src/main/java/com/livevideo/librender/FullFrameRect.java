package com.livevideo.librender;

import lib.livevideo.gl.GlDrawer;

/**
 * Draws a texture over the whole viewport with a Texture2dProgram.
 */
public class FullFrameRect extends GlDrawer {

    public FullFrameRect(Texture2dProgram program) {
        super(program);
    }
}
