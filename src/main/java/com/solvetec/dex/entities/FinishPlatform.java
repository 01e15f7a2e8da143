/*
 * Script for a finish platform entity: on init it marks the entity with a finish-type
 * PlatformComponent and keeps its texture component, and each updateRank call swaps that texture
 * to the next tier (bronze, then silver, then gold), counting the calls in rank.
 */
package com.solvetec.dex.entities;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.solvetec.dex.components.PlatformComponent;
import com.solvetec.dex.constants.Names;
import com.uwsoft.editor.renderer.components.TextureRegionComponent;
import com.uwsoft.editor.renderer.resources.IResourceRetriever;
import com.uwsoft.editor.renderer.scripts.IScript;

/**
    This class is used for all types of finish platforms. i.e Bronze, Silver, Gold
*/
public class FinishPlatform implements IScript {
    private static final String TAG = FinishPlatform.class.getName();
    private static final boolean d_init = true;
    private Entity platform;
    /**
     * Counts updateRank calls, so 0 means the platform still shows the texture it was loaded with.
     */
    private int rank = 0;
    private TextureRegionComponent texture;
    private IResourceRetriever rm;

    public FinishPlatform(IResourceRetriever rm){
        this.rm = rm;
    }

    @Override
    public void init(Entity entity) {
        if(d_init) Gdx.app.log(TAG, "init() Initialized Finish Platform");
        platform = entity;
        PlatformComponent platformComponent = new PlatformComponent();
        platformComponent.platformType = PlatformComponent.TYPE_FINISH;
        // Must run before updateRank, which writes to this component's region.
        texture = entity.getComponent(TextureRegionComponent.class);
        platform.add(platformComponent);
    }

    @Override
    public void act(float delta) {

    }

    @Override
    public void dispose() {

    }

    /**
     * Reads rank before incrementing it, so the first call shows bronze, the second silver and the
     * third gold. From the fourth call on no case matches and only the counter grows; for example,
     * rank 3 keeps the gold region and becomes 4.
     */
    public void updateRank() {
        switch(rank) {
            case 0:
                texture.region = rm.getTextureRegion(Names.getBronzePlatformTextureRegionName());
                break;
            case 1:
                texture.region = rm.getTextureRegion(Names.getSilverPlatformTextureRegionName());
                break;
            case 2:
                texture.region = rm.getTextureRegion(Names.getGoldPlatformTextureRegionName());
                break;
        }

        rank += 1;
    }

    public int getRank() { return rank; }
}
