/*
 * Draws the 3D model of each ModelComponent entity with a separate orthographic camera that looks
 * down the y axis. Every frame that camera is offset from the 2D camera by the entity's position,
 * and the model is turned by an arcball rotation driven by how far the entity moved since the
 * previous frame. Each model is drawn in its own begin/end pair of a ModelBatch that this system
 * creates and disposes.
 */
package com.solvetec.dex.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.solvetec.dex.components.ModelComponent;
import com.solvetec.dex.entities.Player;
import com.uwsoft.editor.renderer.components.TransformComponent;

public class ModelRenderer extends EntitySystem {
    private static final String TAG = ModelRenderer.class.getName();
    private ComponentMapper<ModelComponent> modelMapper = ComponentMapper.getFor(ModelComponent.class);
    private ComponentMapper<TransformComponent> transformMapper = ComponentMapper.getFor(TransformComponent.class);

    private ImmutableArray<Entity> models;

    private OrthographicCamera camera3d;
    private OrthographicCamera camera2d;
    public ModelBatch batch;
    private Player player;

    private static boolean needsUpdate = false;
    private final Vector3 camAxis = new Vector3();
    private final Vector3 p1 = new Vector3();
    private final Vector3 p2 = new Vector3();
    /**
     * angle, current_x and current_y are static scratch values that are overwritten for each
     * entity, so all instances share them.
     */
    private static float angle = 0;

    private static float current_x = 0;
    private static float current_y = 0;

    public ModelRenderer(final OrthographicCamera camera, Player player) {
        this.player = player;
        batch = new ModelBatch();
        this.camera2d = camera;
        // The camera sits 10 units up the y axis and looks at the origin, so 2D x maps to 3D x and
        // 2D y maps to -z, which is why the y offset is negated below.
        camera3d = new OrthographicCamera();
        camera3d.setToOrtho(false, 60, 100);
        camera3d.position.set(0f, 10f, 0f);
        camera3d.lookAt(0f, 0f, 0f);
        camera3d.near = 1f;
        camera3d.far = 300f;
    }

    @Override
    public void addedToEngine(Engine engine) {
        super.addedToEngine(engine);
        models = engine.getEntitiesFor(Family.all(ModelComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        for (Entity e : models) {

            TransformComponent tc = transformMapper.get(e);
            ModelComponent modelComponent = modelMapper.get(e);

            // move to position
            camera3d.position.x = camera2d.position.x - tc.x - tc.originX;
            camera3d.position.z = -camera2d.position.y + tc.y + tc.originY;
            camera3d.update();

            // rotate
            current_x = tc.x;
            // Positions are wrapped into a band before the arcball is used: a tc.x of 75 becomes
            // 15 and then 45, while 20 is not wrapped and becomes 50. Values at or below the
            // limit, negatives included, are never wrapped.
            if (current_x > 30) current_x %= 30;
            current_y = tc.y;
            if (current_y > 50) current_y %= 50;
            current_x += 30;
            current_y += 50;

            // only need to update if things are actually moving
            if (current_x != modelComponent.lastX || current_y != modelComponent.lastY) {

                // convert to vector
                getArcballVector(p1, modelComponent.lastX, modelComponent.lastY);
                getArcballVector(p2, current_x, current_y);

                // find angle to rotate accross sphere
                angle = (float) Math.acos(Math.min(1.0f, p1.dot(p2))) * 3000.0f;

                // get axis to rotate around
                camAxis.set(p1);
                camAxis.crs(p2);
                camAxis.mul(modelComponent.model.transform.inv()); // Transform the rotation axis to camera space

                // invert again to restore the original transform
                modelComponent.model.transform.inv();

                // rotate!
                modelComponent.model.transform.rotate(camAxis, angle);
            }

            // These are stored even when nothing moved, so the next frame compares against this
            // frame's wrapped position.
            modelComponent.lastX = current_x;
            modelComponent.lastY = current_y;

            batch.begin(camera3d);
            batch.render(modelComponent.model);
            batch.end();

        }

    }

    @Override
    public void removedFromEngine(Engine engine) {
        // The batch is created only in the constructor, so after removal this instance cannot
        // render again.
        super.removedFromEngine(engine);

        // dispose of batch
        batch.dispose();
    }

    public void getArcballVector(Vector3 out, float x, float y) {
        // Maps a wrapped position onto a unit sphere, with z negated and y as the height above the
        // x-z plane. For example, (45, 75) gives x 0.333 and z -0.2, so y is sqrt(1 - 0.151),
        // about 0.921. A point outside the unit circle is normalised instead.
        out.x = (x + 15f) / 90f * 2.0f - 1.0f;
        out.y = 0f;
        out.z = (y + 15f) / 150f * 2.0f - 1.0f;
        out.z = -out.z;
        float OP_squared = out.x * out.x + out.z * out.z;
        if (OP_squared <= 1) out.y = (float) Math.sqrt(1 - OP_squared); // Pythagore
        else out.nor(); // nearest point
    }

}
