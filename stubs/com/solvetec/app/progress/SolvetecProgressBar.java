/* Stand-in for the maker's library com.solvetec.app, which no registry serves. */
package com.solvetec.app.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A row of blocks in screen pixels that light one after another while the game loads.
 */
public class SolvetecProgressBar {
    private static Texture block;
    private static int blocks;
    private static float pace;
    private static float time;

    /**
     * @param blockCount the number of blocks in the row
     * @param blocksPerSecond how many blocks light up each second
     */
    public static void prepare(int blockCount, float blocksPerSecond) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        block = new Texture(pixmap);
        pixmap.dispose();
        blocks = blockCount;
        pace = blocksPerSecond;
        time = 0;
    }

    /**
     * Draws one frame; the batch must not be begun.
     */
    public static void animate(float delta, Batch batch) {
        time += delta;
        int lit = (int) (time * pace) % blocks;
        float width = Gdx.graphics.getWidth();
        float size = width / (blocks * 2);
        float y = Gdx.graphics.getHeight() / 2f - size / 2;
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, Gdx.graphics.getHeight());
        batch.begin();
        for (int i = 0; i < blocks; i++) {
            batch.setColor(i == lit ? Color.ORANGE : Color.DARK_GRAY);
            batch.draw(block, size / 2 + i * size * 2, y, size, size);
        }
        batch.setColor(Color.WHITE);
        batch.end();
    }

    public static void dispose() {
        block.dispose();
    }
}
