// Stand-in for the native renderer's button unit: an image unit that is clicked.
package com.belrozo.videobox.confapp;

public class GLButton extends GLImage {
    public GLButton(RendererUnitInfo info) {
        super(info);
    }
}
