package com.livevideo.librender;

import lib.livevideo.gl.GlTexture;

/**
 * Shader program for a 2D or an external (camera) texture; Texture2dProgram.ProgramType is
 * GlTexture's. Needs a current context.
 */
public class Texture2dProgram extends GlTexture {

    public Texture2dProgram(ProgramType programType) {
        super(programType);
    }
}
