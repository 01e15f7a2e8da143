/*
 * Reacts to Box2D contacts between any non-platform physics body and a platform body, applying the
 * platform's effect by its type: friction, death, finish or shield pickup. addedToEngine must run
 * first, because it fills the two entity lists that beginContact scans and sets each platform's
 * friction and type from its editor tags. The shield and finish branches dereference items,
 * finishPlatform and UIStage, so addItem, setFinishPlatform and setUIStage must be called before
 * such contacts happen. All the work happens in the listener callbacks returned by
 * getContactListener; update adds nothing.
 */
package com.solvetec.dex.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;
import com.solvetec.dex.components.AccelerometerComponent;
import com.solvetec.dex.components.PlatformComponent;
import com.solvetec.dex.components.PlayerStateComponent;
import com.solvetec.dex.entities.FinishPlatform;
import com.solvetec.dex.entities.GameItem;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.ui.PlayStage;
import com.uwsoft.editor.renderer.components.MainItemComponent;
import com.uwsoft.editor.renderer.components.physics.PhysicsBodyComponent;

public class PlatformSensorSystem extends EntitySystem {

	private static final String TAG = PlatformSensorSystem.class.getName();
	/**
	 * Compile-time switch that turns on the beginContact log lines.
	 */
	private static final boolean d_beginContact = true;
	private final SceneManager sceneManager;

	private ComponentMapper<PlatformComponent> platformsMap;
	private ComponentMapper<PhysicsBodyComponent> physicsBodyMap;
	private ComponentMapper<MainItemComponent> itemPropertyMapper;
	private ComponentMapper<PlayerStateComponent> playerStateMapper;

	/**
	 * Ashley family arrays, assigned in addedToEngine; the engine keeps them current as entities
	 * are added or removed.
	 */
	private ImmutableArray<Entity> selfs, platforms;

	/**
	 * Supplies the rank shown on finish and is re-ranked on every shield pickup.
	 */
	private FinishPlatform finishPlatform;

	/**
	 * Shield items registered through addItem; a shield contact consumes whichever of these owns
	 * the touched body.
	 */
	private Array<GameItem> items;
	private PlayStage UIStage;

	private ContactListener contactListener = new ContactListener() {
		@Override
		public void beginContact(Contact contact) {

			// Each contact scans every pair of self entity and platform, so the cost grows with
			// selfs × platforms.
			for (Entity self : selfs) {
				PhysicsBodyComponent selfBodyComponent = self.getComponent(PhysicsBodyComponent.class);
				AccelerometerComponent accelerometerComponent = self.getComponent(AccelerometerComponent.class);
				PlayerStateComponent stateComponent = playerStateMapper.get(self);

				for (Entity platformEntity : platforms) {
					PhysicsBodyComponent platformPhysicsBody = physicsBodyMap.get(platformEntity);
					PlatformComponent platformComponent = platformsMap.get(platformEntity);
					// Box2D gives no fixed order for fixture A and B, so the pair is matched in
					// both orders.
					if ((contact.getFixtureA().getBody() == selfBodyComponent.body && contact.getFixtureB().getBody() == platformPhysicsBody.body) || (contact.getFixtureB().getBody() == selfBodyComponent.body && contact.getFixtureA().getBody() == platformPhysicsBody.body)) {

						// Apply the platform's friction to the player
						if (platformComponent.platformType == PlatformComponent.TYPE_PLATFORM) {
							if (d_beginContact) Gdx.app.log(TAG, "beginContact() platform friction: " + platformComponent.friction);
							// Landing on a TYPE_PLATFORM platform replaces the accelerometer amplitude
							// with that platform's friction, e.g. 0.002 for platforms tagged
							// "grass".
							accelerometerComponent.amplitude = platformComponent.friction;
						}

						// Check if we are touching a trap
						if (platformComponent.platformType == PlatformComponent.TYPE_TRAP) {
							if (d_beginContact) Gdx.app.log(TAG, "beginContact() Contact Trap! ");
							// The respawn is only flagged here. StateManagementSystem acts on
							// STATE_DEAD later, when the world is not locked.
							stateComponent.state = PlayerStateComponent.STATE_DEAD;
						}

						// Check if we are touching a finish area
						if (platformComponent.platformType == PlatformComponent.TYPE_FINISH) {
							sceneManager.showFinishScene(finishPlatform.getRank(), true);
						}

						// Check if we are touching a shield
						if (platformComponent.platformType == PlatformComponent.TYPE_SHIELD) {
							// break stops at the first matching item, so one contact consumes at
							// most one item and adds one shield to the UI.
							for (GameItem item : items) {
								if (item.isMatchingBody(platformPhysicsBody)) {

									item.consume(getEngine());
									finishPlatform.updateRank();
									UIStage.fillNextShield();
									break;
								}
							}

						}

					}
				}
			}
		}

		// Nothing is undone when contact ends, so the amplitude keeps the last platform's friction
		// after the player leaves it.
		@Override
		public void endContact(Contact contact) {

		}

		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {

		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {

		}
	};

	/**
	 * Only the mappers are built here; the entity lists wait for addedToEngine.
	 */
	public PlatformSensorSystem(SceneManager sceneManager) {
		this.sceneManager = sceneManager;
		platformsMap = ComponentMapper.getFor(PlatformComponent.class);
		physicsBodyMap = ComponentMapper.getFor(PhysicsBodyComponent.class);
		itemPropertyMapper = ComponentMapper.getFor(MainItemComponent.class);
		playerStateMapper = ComponentMapper.getFor(PlayerStateComponent.class);
		items = new Array<>();
	}

	public void setUIStage(PlayStage UIStage) {
		this.UIStage = UIStage;
	}

	@Override
	public void addedToEngine(Engine engine) {
		super.addedToEngine(engine);

		// Every entity with a body but no PlatformComponent counts as a self, not just the player.
		selfs = engine.getEntitiesFor(Family.all(PhysicsBodyComponent.class).exclude(PlatformComponent.class).get());
		platforms = engine.getEntitiesFor(Family.all(PlatformComponent.class, PhysicsBodyComponent.class).get());

		// Tags are read once, here, so platforms added to the engine later keep whatever friction
		// and type they already had.
		for (Entity platform : platforms) {
			MainItemComponent properties = itemPropertyMapper.get(platform);
			PlatformComponent platformComponent = platformsMap.get(platform);

			if (properties.tags.contains("grass")) {
				platformComponent.friction = AccelerometerComponent.TYPE_GRASS;
			}

			if (properties.tags.contains("trap")) {
				platformComponent.platformType = PlatformComponent.TYPE_TRAP;
			}

			// This check runs after "trap", so a platform tagged with both ends up as TYPE_SHIELD.
			if (properties.tags.contains("shield")) {
				platformComponent.platformType = PlatformComponent.TYPE_SHIELD;
			}

		}
	}

	/**
	 * Nothing runs per frame; the physics world drives this system through the listener.
	 */
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
	}

	public ContactListener getContactListener() {
		return contactListener;
	}

	@Override
	public void removedFromEngine(Engine engine) {
		super.removedFromEngine(engine);
		// Emptied so a system added to an engine again starts with no leftover items.
		items.clear();
	}

	public void addItem(GameItem item) {
		items.add(item);
	}

	public void setFinishPlatform(FinishPlatform finishPlatform) {
		this.finishPlatform = finishPlatform;
	}
}
