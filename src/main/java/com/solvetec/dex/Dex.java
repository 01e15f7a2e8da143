package com.solvetec.dex;

import com.badlogic.ashley.core.Engine;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.solvetec.app.bfUtils.SolvetecGraphicsModifier;
import com.solvetec.app.bfUtils.SolvetecServicesAndControllers;
import com.solvetec.app.callbacks.PlatformInterfaceController;
import com.solvetec.app.progress.SolvetecProgressBar;
import com.solvetec.app.services.AdController;
import com.solvetec.app.services.PlayServicesObject;
import com.solvetec.app.services.RealTimeMultiplayerService;
import com.solvetec.app.services.TurnBasedMultiplayerService;
import com.solvetec.dex.assets.Assets;
import com.solvetec.dex.managers.SceneManager;
import com.solvetec.dex.network.NetworkManager;
import com.solvetec.dex.services.Services;
import com.solvetec.dex.systems.NetworkSystem;

/** 
 * The game class, entry point of the Dex LibGDX application.
 */
public class Dex extends ApplicationAdapter implements SolvetecGraphicsModifier, SolvetecServicesAndControllers {
    private static final String TAG = Dex.class.getName();
    public static final String TITLE = "Dex";
    public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	
	private SceneManager sceneManager;
	private NetworkManager networkManager;
	
	/**
	 * Static and null until doneLoading() runs; render() only reads it once loading is false.
	 */
	public static Engine ashleyEngine;
	
	private int timeInSeconds;
	
	private boolean loading = true;
	
	// >> For Handling Assets needed for this scene
	public Assets assets;
	
	public Dex(int timeInSeconds) {
		super();
		this.timeInSeconds = timeInSeconds;
	}

    @Override
    public void create() {
		ShaderProgram.pedantic = true;
		Box2D.init();
		
		assets = new Assets();
		assets.loadBefore();
		assets.loadFull();
		loading = true;
	}

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.22f, 0.22f, 0.20f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        
		// getProgress() also advances the AssetManager, so it has to be called every frame while
		// loading or loading never finishes.
		if (loading) {
			// This is an exact float comparison; it holds only once the AssetManager reports all
			// assets finished.
			if (assets.getProgress() == 1) {
				loading = false;
				// loading is cleared first, so doneLoading() runs exactly once.
				doneLoading();
			} else {
				SolvetecProgressBar.animate(Gdx.graphics.getDeltaTime(), assets.batch);
			}
		} else {
			//Render Main Game Stuff

			ashleyEngine.update(Gdx.graphics.getDeltaTime());
			sceneManager.update();
		}
	}
	
	/**
	 * Order matters: the scene manager needs Assets.resourceManager, which is only filled once
	 * progress reaches 1. The network manager needs the scene manager. ashleyEngine is read only
	 * after the main menu is shown.
	 */
	private void doneLoading() {
		Gdx.app.log(TAG, "doneLoading() Done Loading");
		
		//Change text titles to reflect the game
		if (Gdx.app.getType() == Application.ApplicationType.Android && Services.getPlatformController() != null) {
			Services.getPlatformController().getService(0);
			Services.getPlatformController().setInformation("DEX", "Get to the finish!", false);
		}
		
		//Initiate Scene Loading
		assets.batch.setShader(Assets.defaultShader);
		sceneManager = new SceneManager(Assets.resourceManager, assets.batch);
		
		//If android, configure service group
		networkManager = new NetworkManager();
		// On other platforms the network manager is created but never configured.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			networkManager.setSceneManager(sceneManager);
			networkManager.configureService();
			sceneManager.getEngine().addSystem(new NetworkSystem(sceneManager));
		}
		
		sceneManager.showScene(SceneManager.MAIN_MENU);
		// The engine is fetched after the main menu is shown, so it belongs to the scene that was just
		// shown.
		ashleyEngine = sceneManager.getEngine();
		
		loading = false;
	}
	
	@Override
	public void dispose() {
		assets.dispose();
	}
	
	@Override
	public void setGraphicsEffectPercent(float percent) {
		// Until loading finishes there is no scene manager, so earlier calls are ignored. The
		// percent is clamped first, e.g. 1.5 becomes 1 and -0.2 becomes 0.
		if (sceneManager != null) {
			sceneManager.getSceneLoader().getRenderer().setBlurAmount(MathUtils.clamp(percent, 0f, 1f));
		}
	}

    @Override
    public void setPlayServicesResources(PlayServicesObject services) {
        Services.setPlayServices(services);
    }

    @Override
    public void setAdController(AdController controller) {
        Services.setAdController(controller);
    }

    @Override
    public void setPlatformController(PlatformInterfaceController controller) {
        Services.setPlatformController(controller);
    }

    @Override
    public void setRealTimeServices(RealTimeMultiplayerService service) {
        Services.setRealTimeServices(service);
    }

    @Override
    public void setTurnBasedServices(TurnBasedMultiplayerService service) {
        Services.setTurnBasedServies(service);
    }
    
    public static ApplicationAdapter newInstance(int timeInSeconds) {
    	return new Dex(timeInSeconds);
    }

}
