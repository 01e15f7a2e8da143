/*
 * Builds the end-of-level screen as a scene2d Stage from editor library prefabs: Replay, Next and
 * Menu buttons, a rating label, a final score heading and value, and a row of three shield icons.
 * configure must run first. It stores the resource retriever and scene manager and routes input to
 * this stage. showFinishUI then reads the project's library items, sets the text of each prefab's
 * first label, builds and places actors relative to the stage size, and wires button clicks to the
 * manager. The labels it creates are kept in fields so setGraphicsEffectAmount can later change
 * their alpha.
 */
package com.solvetec.dex.ui

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.utils.viewport.Viewport
import com.solvetec.dex.managers.SceneManager
import com.solvetec.dex.services.Services
import com.uwsoft.editor.renderer.data.CompositeItemVO
import com.uwsoft.editor.renderer.resources.IResourceRetriever
import com.uwsoft.editor.renderer.scene2d.CompositeActor

/**
 * Displays the shield rank, score and provides user input options after finishing a level.
 */
class FinishStage(viewport: Viewport,batch:Batch ) : Stage(viewport,batch),SolvetecGraphicsModifier {
    companion object {
        /**
         * Log tag used when showFinishUI catches a NullPointerException.
         */
        private val TAG = FinishStage::class.java.name
    }

    /**
     * The actors are nullable because they are only created inside showFinishUI. The Next button
     * exists only when a passing level has a following level.
     */
    private var nextCompositeActor: CompositeActor? = null
    private var retryCompositeActor: CompositeActor? = null
    private var menuCompositeActor: CompositeActor? = null
    private var performanceCompositeActor: CompositeActor? = null
    private var scoreCompositeActor: CompositeActor? = null

    private var shieldActor1: CompositeActor? = null
    private var shieldActor2: CompositeActor? = null
    private var shieldActor3: CompositeActor? = null


    /**
     * Labels pulled from the created actors are kept here so setGraphicsEffectAmount can fade
     * them.
     */
    private var retryLabel: Label? = null
    private var nextlabel: Label? = null
    private var menulabel: Label? = null
    private var scoreLabel: Label? = null
    private var performanceLabel: Label? = null
    private var finalScoreLabel: Label? = null
    private var seperatorLabel: Label? = null


    private var ir: IResourceRetriever? = null

    private var manager: SceneManager? = null

    /**
     * Must be called before showFinishUI and before any button is clicked, because both use ir!!
     * and manager!!. Setting the input processor is what lets the ClickListeners below receive
     * touches.
     */
    fun configure(ir: IResourceRetriever, manager: SceneManager) {
        Gdx.input.inputProcessor = this
        this.ir = ir

        this.manager = manager
    }

    /**
     * One template prefab is reused for several actors. Its first label text is overwritten just
     * before each CompositeActor is built, so every actor takes the text set at that moment. The
     * last text written stays in the library item afterwards.
     */
    fun showFinishUI(timeRemaining: Int, lives: Int, finalScore: Int, shieldCollected: Int, isPassing: Boolean) {
        try {
            val projectInfoVO = ir!!.projectVO
            var compositeItemVO: CompositeItemVO?
            compositeItemVO = projectInfoVO.libraryItems.get("orange_button_medium")
            if (compositeItemVO != null) {
                val buttonTextVo = compositeItemVO.composite.sLabels.get(0)
                buttonTextVo.text = "Replay"
                retryCompositeActor = CompositeActor(compositeItemVO, ir!!)
                retryLabel = StageUtils.getLabelActor(retryCompositeActor)
                addActor(retryCompositeActor)
                // With a Next button, Replay's right edge sits 5 px left of center and Next starts
                // 25 px right of it. For a stage width of 800 and a button width of 100, Replay x
                // is 295 and Next x is 425, leaving a 30 px gap.
                if (isPassing && SceneManager.isNotMaxLevel()) {
                    //there is a next level so lets make room for the next button
                    //move the retry over so they are right next to each other in the center
                    retryCompositeActor!!.setX((width / 2 - retryCompositeActor!!.width - 5))
                } else {
                    //there is no next button, so move the retry button to the middle
                    retryCompositeActor!!.setX((width / 2 - retryCompositeActor!!.width / 2))
                }
                retryCompositeActor!!.setY((height / 2 - 80))
                retryCompositeActor!!.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        manager!!.showScene(SceneManager.GAMEPLAY)
                    }
                })
                // The Next text must be written after Replay is built and before Next is built.
                // Otherwise one of the two buttons would show the wrong caption.
                if (isPassing && SceneManager.isNotMaxLevel()) {
                    buttonTextVo.text = "Next"
                    nextCompositeActor = CompositeActor(compositeItemVO, ir!!)
                    nextlabel = StageUtils.getLabelActor(nextCompositeActor)
                    addActor(nextCompositeActor)
                    nextCompositeActor!!.setX(width / 2 + 30 - 5)
                    nextCompositeActor!!.setY(height / 2 - 80)
                    nextCompositeActor!!.addListener(object : ClickListener() {
                        override fun clicked(event: InputEvent?, x: Float, y: Float) {
                            manager!!.pressedNextLevel()
                        }
                    })
                }


                // Menu is centered horizontally and placed 130 px below the middle, minus its own
                // height, so it sits beneath the Replay and Next row.
                buttonTextVo.text = "Menu"
                menuCompositeActor = CompositeActor(compositeItemVO, ir!!)
                menulabel = StageUtils.getLabelActor(menuCompositeActor)
                addActor(menuCompositeActor)
                menuCompositeActor!!.setX((width / 2 - menuCompositeActor!!.width / 2))
                menuCompositeActor!!.setY((height / 2 - 130 - menuCompositeActor!!.height))
                menuCompositeActor!!.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent?, x: Float, y: Float) {
                        manager!!.showScene(SceneManager.MAIN_MENU)
                    }
                });
            }


            compositeItemVO = projectInfoVO.libraryItems.get("UILabel")
            if (compositeItemVO != null) {
                val labelVo = compositeItemVO.composite.sLabels.get(0)
                // Values outside 0..3 keep the prefab's own text.
                when (shieldCollected) {
                    0 -> labelVo.text = "Passable!"
                    1 -> labelVo.text = "Good!"
                    2 -> labelVo.text = "Great!"
                    3 -> labelVo.text = "Excellent!"
                }

                // This actor's y (three quarters of the stage height) is the anchor for the shield
                // row below. If UILabel is missing, performanceCompositeActor stays null and the
                // shield code throws.
                performanceCompositeActor = CompositeActor(compositeItemVO, ir!!)
                performanceLabel = StageUtils.getLabelActor(performanceCompositeActor)
                addActor(performanceCompositeActor)
                performanceCompositeActor!!.setX((width / 2 - performanceCompositeActor!!.width / 2))
                performanceCompositeActor!!.setY(height * 3 / 4)


                //displays the final score title
                labelVo.text = "Final Score"
                val finalscoreActor = CompositeActor(compositeItemVO, ir!!)
                finalScoreLabel = StageUtils.getLabelActor(finalscoreActor)
                addActor(finalscoreActor)
                finalscoreActor.setX((width / 2 - finalscoreActor.width / 2))
                finalscoreActor.setY(height / 2 + 105)

                //displays the dotted seperator line
                labelVo.text = "................."
                val seperatorActor = CompositeActor(compositeItemVO, ir!!)
                seperatorLabel = StageUtils.getLabelActor(seperatorActor)
                addActor(seperatorActor)
                seperatorActor.setX((width / 2 - seperatorActor.width / 2))
                seperatorActor.setY(height / 2 + 80)

                //displays the actual score
                labelVo.text = finalScore.toString()
                scoreCompositeActor = CompositeActor(compositeItemVO, ir!!)
                scoreLabel = StageUtils.getLabelActor(scoreCompositeActor)
                addActor(scoreCompositeActor)
                scoreCompositeActor!!.setX((width / 2 - scoreCompositeActor!!.width / 2))
                scoreCompositeActor!!.setY(height / 2 + 20)
            }

            //the shield images are positioned relative to the performance composite actor
            val shieldemptyComposite = projectInfoVO.libraryItems.get("UIShieldFinishEmpty")
            val shieldfullComposite = projectInfoVO.libraryItems.get("UIShieldFinishFilled")

            //shieldCollected shows how many shields the user collected. each slot shows a full shield if enough were collected, otherwise an empty one
            if (shieldCollected >= 1) shieldActor1 = CompositeActor(shieldfullComposite, ir!!) else shieldActor1 = CompositeActor(shieldemptyComposite, ir!!)
            addActor(shieldActor1)
            // The three shields are placed side by side: x is center − 1.25w, center − 0.25w and
            // center + 0.75w. With a stage width of 800 and a shield width of 80, that gives 300,
            // 380 and 460, each shield touching the next.
            shieldActor1!!.setX((width / 2 - shieldActor1!!.width - shieldActor1!!.width / 4))
            shieldActor1!!.setY(performanceCompositeActor!!.y - shieldActor1!!.height)


            if (shieldCollected >= 2) shieldActor2 = CompositeActor(shieldfullComposite, ir!!) else shieldActor2 = CompositeActor(shieldemptyComposite, ir!!)
            addActor(shieldActor2)
            shieldActor2!!.setX((width / 2 - shieldActor2!!.width / 4))
            shieldActor2!!.setY(performanceCompositeActor!!.y - shieldActor2!!.height)


            if (shieldCollected >= 3) shieldActor3 = CompositeActor(shieldfullComposite, ir!!) else shieldActor3 = CompositeActor(shieldemptyComposite, ir!!)
            addActor(shieldActor3)
            shieldActor3!!.setX((width / 2 - shieldActor3!!.width / 4 + shieldActor3!!.width))
            shieldActor3!!.setY(performanceCompositeActor!!.y - shieldActor3!!.height)

            // This case applies only to a passing result when no further level exists, which is
            // also when the Next button was not created.
            if (isPassing && !SceneManager.isNotMaxLevel()) {
                //user has reached the last level
                Services.getPlatformController().setInformation("Dex", "Thank you for playing Dex. Unfortunately there are no more levels at this time. More levels will be available on the next update!", true)
            }
        } catch (npe: NullPointerException) {
            // Any null dereference, such as configure not having been called or a prefab lacking a
            // label or library item, stops the rest of the layout here. Actors already added stay
            // on the stage.
            Gdx.app.log(TAG, "showFinishUI() Something went wrong, probably missing a lable in a composite actor")
        }

    }

    /**
     * Applies the effect amount to every label field. Fields for actors that were not created,
     * such as nextlabel with no Next button, are passed as null.
     */
    override fun setGraphicsEffectAmount(effectAmount: Float) {
        StageUtils.updateLabelAlpha(effectAmount, performanceLabel)
        StageUtils.updateLabelAlpha(effectAmount, menulabel)
        StageUtils.updateLabelAlpha(effectAmount, nextlabel)
        StageUtils.updateLabelAlpha(effectAmount, retryLabel)
        StageUtils.updateLabelAlpha(effectAmount, scoreLabel)
        StageUtils.updateLabelAlpha(effectAmount, finalScoreLabel)
        StageUtils.updateLabelAlpha(effectAmount, seperatorLabel)
    }
}
