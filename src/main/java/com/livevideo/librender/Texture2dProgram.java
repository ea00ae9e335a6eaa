package com.livevideo.librender;

import lib.livevideo.gl.GlProgram;

/**
 * Shader program for a 2D or an external (camera) texture; Texture2dProgram.ProgramType is
 * GlProgram's. Needs a current context.
 */
public class Texture2dProgram extends GlProgram {

    public Texture2dProgram(ProgramType programType) {
        super(programType);
    }
}
