// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture: packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // u = 0, v = 10 packed as u | v << 16: no hurt or white flash overlay.
    public static final int NO_OVERLAY = 10 << 16;
}
