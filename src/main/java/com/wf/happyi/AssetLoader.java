package com.wf.happyi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.Random;

public class AssetLoader {

    /**
     * Ratio of the current screen width to the 800-wide layout, e.g. a 1600-wide screen gives 2.
     * This is read once when the class loads, so Gdx.graphics must already exist by then.
     */
    protected static final float Sx = Gdx.graphics.getWidth() / 800f;
    /**
     * Same ratio for height against the 480-tall layout, e.g. 960 tall gives 2.
     */
    protected static final float Sy = Gdx.graphics.getHeight() / 480f;
    /**
     * Set to true only after the fade-out ends and every region, skeleton and sound below has been
     * assigned. Read nothing from this loader before then.
     */
    public boolean done;
    Texture introT, fontT, shopT, levelUpT;

    Texture itemsT;
    TextureAtlas no_filter;
    TextureRegion handR, clockR, introPlayR, eyelidR, introR, doneR, cropTimerR, cropOldR;
    TextureRegion failR, backgroundR, shopR, buyBackgroundR, cloudR;
    TextureRegion cloudShadowR, carRedLeftR, carWhiteLeftR, carWhiteRightR;
    TextureRegion carPurpleLeftR, carPurpleRightR;
    TextureRegion icon_rateR, needFoodR, needCleaningR, coinReadyR;
    TextureRegion carRedRightR, habitatMenuR, bulldozerSignR, entranceR;
    TextureRegion testR, progressOutlineR, expBarR, expBkR, expStarR;
    TextureRegion icon_settingsR;
    TextureRegion icon_bulldozerR;
    TextureRegion icon_buildR;
    TextureRegion progressBkR;
    TextureRegion progressBarR;
    TextureRegion buyHabitatItemR, shopNewR, lionR;

    TextureRegion levelUpMoyR, levelUpGlowR, levelUpStarR, levelUpR;
    TextureRegion shopLockedR, fenceBkR, cropShopR, smileyR;
    TextureRegion icon_plantR, priceBackgroundR;
    TextureRegion age_bkR, age_bar_bkR, age_bar_outlineR, tvReadyR, tvNotReadyR, antennaR, antennaGlowR;

    TextureAtlas backgrounds;
    TextureRegion fontR;

    Texture cropShopT;

    TextureAtlas items;
    BitmapFont font;

    SkeletonData lionData;
    SkeletonData bearData;
    SkeletonData elephantData;
    SkeletonData elkData;
    SkeletonData gazelleData;
    SkeletonData giraffeData;
    SkeletonData stegoData;
    SkeletonData gorillaData;
    SkeletonData hippoData;
    SkeletonData kangarooData;
    SkeletonData leopardData;
    SkeletonData orangutangData;
    SkeletonData oryxData;
    SkeletonData ostrichData;
    SkeletonData pandaData;
    SkeletonData rhinoData;
    SkeletonData tigerData;
    SkeletonData trexData;
    SkeletonData unicornData;
    SkeletonData zebraData;
    SkeletonData reindeerData;

    Sound buildS, bulldozerS, lvl_upS, plantS, harvestS, no_coinsS, item_selectS, coinPickupS, broomS, win_casinoS, levelUpS;
    Sound enterZooS;
    TextureRegion[] foodCrumbR = new TextureRegion[3];
    TextureRegion[] habitatFoodR = new TextureRegion[3];

    TextureRegion broomR;
    TextureRegion[] coinR = new TextureRegion[10];
    TextureRegion[] fountainR = new TextureRegion[3];

    TextureRegion[] habitatSizeR = new TextureRegion[3];

    TextureRegion[] habitatFenceR = new TextureRegion[8];
    TextureRegion[] vanityR = new TextureRegion[25];
    TextureRegion[] habitatItemR = new TextureRegion[34];
    TextureRegion[] habitatGroundR = new TextureRegion[5];

    TextureRegion[] animalIconR = new TextureRegion[24];

    TextureRegion[] vendorR = new TextureRegion[9];
    TextureRegion[] roadR = new TextureRegion[5];

    TextureRegion[] moyPinkUpR = new TextureRegion[2];
    TextureRegion[] moyPinkRightR = new TextureRegion[2];
    TextureRegion[] moyGreenUpR = new TextureRegion[2];
    TextureRegion[] moyGreenRightR = new TextureRegion[2];
    TextureRegion[] moyPurpleUpR = new TextureRegion[2];
    TextureRegion[] moyPurpleRightR = new TextureRegion[2];
    TextureRegion[] habitatSubMenuR = new TextureRegion[5];

    TextureRegion[] settingsIconR = new TextureRegion[4];
    TextureRegion[] settingsIconOffR = new TextureRegion[3];
    TextureRegion[] buildIconR = new TextureRegion[5];
    TextureRegion[] roadIconR = new TextureRegion[6];

    TextureRegion blackR;
    Texture blackT;

    TextureRegion[] flagR = new TextureRegion[4];

    TextureRegion levelUpParticleR[] = new TextureRegion[2];
    Music music;

    // a gen generates Random numbers
    Random gen = new Random();

    /**
     * Created while the object is built, outside the AssetManager, so the constructor needs a live
     * GL context. It is freed by disposeLoading, not by dispose.
     */
    Texture loadingScreenT = new Texture(Gdx.files.internal("loadingscreen.png"));
    TextureRegion loadingScreenR;
    TextureRegion loadingProgressR;
    float alpha = 1, alphaCD = 0.5f;
    public AssetManager manager;
    /**
     * Used only for the loading screen and freed in disposeLoading.
     */
    SpriteBatch batch = new SpriteBatch();

    /**
     * Only queues assets. Nothing is read from disk into the manager until update drives it.
     */
    public AssetLoader(){
        loadingScreenT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // The full 800x480 background picture sits at the top of the loading texture.
        loadingScreenR = new TextureRegion(loadingScreenT, 0, 0, 800, 480);
        // The progress-bar strip lies below the background, starting at y 482, and is 380 wide at
        // full progress.
        loadingProgressR = new TextureRegion(loadingScreenT, 0, 482, 380, 30);


        // These linear filters apply only to font.png. The other textures queued here use the
        // loader's default filters.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = TextureFilter.Linear;
        param.magFilter = TextureFilter.Linear;

        manager = new AssetManager();
        manager.load("font.png", Texture.class, param);
        manager.load("items.pack", TextureAtlas.class);
        manager.load("no_filter.pack", TextureAtlas.class);
        manager.load("background.png", Texture.class);
        manager.load("start.png", Texture.class);
        manager.load("blackT.png", Texture.class);
        manager.load("sounds/music.mp3", Music.class);
        manager.load("sounds/build.ogg", Sound.class);
        manager.load("sounds/bulldozer.ogg", Sound.class);
        manager.load("sounds/lvl_up.ogg", Sound.class);
        manager.load("sounds/plant.ogg", Sound.class);
        manager.load("sounds/harvest.ogg", Sound.class);
        manager.load("sounds/no_coins.ogg", Sound.class);
        manager.load("sounds/item_select.ogg", Sound.class);
        manager.load("sounds/coinPickup.mp3", Sound.class);
        manager.load("sounds/broom.mp3", Sound.class);
        manager.load("sounds/win_casino.mp3", Sound.class);
        manager.load("sounds/levelUp.mp3", Sound.class);
        manager.load("sounds/enterZoo.mp3", Sound.class);
        manager.load("animals/lion/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/bear/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/elephant/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/elk/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/gazelle/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/giraffe/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/gorilla/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/hippo/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/kangaroo/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/leopard/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/orangutang/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/oryx/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/panda/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/rhino/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/reindeer/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/tiger/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/unicorn/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/zebra/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/ostrich/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/stego/skeleton.atlas", TextureAtlas.class);
        manager.load("animals/trex/skeleton.atlas", TextureAtlas.class);

    }

    /**
     * Call once per frame until done becomes true, then stop. The last step disposes the batch and
     * loading texture that this method draws with.
     */
    public void update(float delta){

        // Each update call advances loading by one step. A second call below also checks whether
        // loading has finished, so loading moves forward twice per frame.
        manager.update();
        renderLoadingScreen();

        // Once everything is loaded, fade out the loading screen
        if(manager.update()){
            // After loading finishes, the screen holds at full opacity for 0.5 seconds.
            alphaCD -= delta;
            if(alphaCD <= 0){
                // At 1.2 per second, alpha falls from 1 to 0 in about 0.83 seconds.
                alpha -= 1.2f*delta;
                // Regions are built only once alpha has gone below zero, so this branch runs on a
                // single frame. Done is set after the regions exist.
                if(alpha < 0){
                    alpha = 0;
                    createTextureRegions();
                    done = true;
                    disposeLoading();
                }
            }
        }
    }

    public void renderLoadingScreen(){

        batch.begin();
        // At full opacity the background is drawn without blending, which makes it fully opaque.
        if(alpha == 1) {
            batch.disableBlending();
        } else {
            batch.setColor(1,1,1,alpha);
        }
        batch.draw(loadingScreenR, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Blending must be back on before the progress bar, and before the batch is handed on.
        batch.enableBlending();
        // The bar starts at x 210, so a full 380-wide bar leaves 210 on each side of the 800
        // layout. At 50% progress on an 800x480 screen it is 190 wide.
        batch.draw(loadingProgressR, 210*Sx, 118*Sy, 380*manager.getProgress()*Sx, 30*Sy);
        // SpriteBatch keeps its colour across begin/end. This makes the next frame start with the
        // current alpha.
        batch.setColor(1,1,1,alpha);
        batch.end();
    }

    /**
     * Pixel width of the region as a float, for use in draw calls.
     */
    public float w(TextureRegion r) {
        return r.getRegionWidth();
    }

    public float h(TextureRegion r) {
        return r.getRegionHeight();
    }

    /**
     * True creates a new texture and false disposes it. A false call must follow an earlier true
     * call, because shopT starts null. Each true call replaces shopT without freeing the earlier
     * texture, so pair every true with one false. shopR is unusable after disposal.
     */
    public void loadShop(boolean load){
        if(load) {
            shopT = new Texture(Gdx.files.internal("item_shop.png"));
            shopT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            shopR = new TextureRegion(shopT, 0, 0, 700, 375);
        } else {
            shopT.dispose();
        }
    }

    /**
     * Same load/dispose pairing as loadShop. All four level-up regions come from one texture and
     * die together when it is disposed.
     */
    public void loadLevelUp(boolean load){
        if(load) {
            levelUpT = new Texture(Gdx.files.internal("levelUp.png"));
            levelUpT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelUpR = new TextureRegion(levelUpT, 8, 2, 442, 282);
            levelUpMoyR = new TextureRegion(levelUpT, 24, 327, 138, 150);
            levelUpGlowR = new TextureRegion(levelUpT, 457, 188, 320, 315);
            levelUpStarR = new TextureRegion(levelUpT, 790, 277, 234, 234);
        } else {
            levelUpT.dispose();
        }
    }

    /**
     * This creates its own Texture from start.png, separate from the start.png the manager queues.
     * Disposing it here leaves the manager's copy loaded.
     */
    public void loadIntro(boolean load){

        if(load) {
            introT = new Texture(Gdx.files.internal("start.png"));
            introT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            introR = new TextureRegion(introT, 0, 0, 800, 480);
        } else {
            introT.dispose();
        }
    }

    /**
     * Same load/dispose pairing as loadShop.
     */
    public void loadCropShop(boolean load){
        if(load) {
            cropShopT = new Texture(Gdx.files.internal("shop.png"));
            cropShopT.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            cropShopR = new TextureRegion(cropShopT, 0, 0, 685, 365);
        } else {
            cropShopT.dispose();
        }
    }

    /**
     * Must run only after the manager has finished loading, because manager.get fails for assets
     * that are not loaded yet. update calls it exactly once.
     */
    public void createTextureRegions(){

        fontT = manager.get("font.png", Texture.class);
        // This local has the same name as the field fontR, so the field itself is not set here.
        TextureRegion fontR = new TextureRegion(fontT, 0, 0, 512, 512);
        // The font's glyph page is the linear-filtered font.png texture. False keeps y pointing
        // up.
        font = new BitmapFont(Gdx.files.internal("font.fnt"), fontR, false);

        Texture backgroundT = manager.get("background.png", Texture.class);
        backgroundR = new TextureRegion(backgroundT, 0, 0, 1000, 1000);

        no_filter = manager.get("no_filter.pack", TextureAtlas.class);

        // Expects habitatGround0–4 and road0–4 in the unfiltered atlas. findRegion returns null
        // for a missing name, so a gap only shows up when the region is drawn.
        for(int i = 0; i < 5; i++){
            habitatGroundR[i] = no_filter.findRegion("habitatGround" + i);
            roadR[i] = no_filter.findRegion("road" + i);
        }

        items = manager.get("items.pack", TextureAtlas.class);
        testR = items.findRegion("test");
        progressBkR = items.findRegion("progressBk");
        progressBarR = items.findRegion("progressBar");
        progressOutlineR = items.findRegion("progressOutline");
        expBarR = items.findRegion("expBar");
        expBkR= items.findRegion("expBk");
        expStarR = items.findRegion("expStar");
        icon_buildR = items.findRegion("icon_build");
        icon_bulldozerR = items.findRegion("icon_bulldozer");
        icon_rateR = items.findRegion("icon_rate");
        doneR = items.findRegion("done");
        cropTimerR = items.findRegion("cropTimer");
        cropOldR = items.findRegion("cropOld");
        icon_plantR = items.findRegion("icon_plant");
        fenceBkR = items.findRegion("fenceBk");
        shopLockedR = items.findRegion("shopLocked");
        smileyR = items.findRegion("smiley");
        clockR = items.findRegion("clock");
        introPlayR = items.findRegion("introPlay");
        eyelidR = items.findRegion("eyelid");
        cloudR = items.findRegion("cloud");
        cloudShadowR = items.findRegion("cloudShadow");
        handR = items.findRegion("hand");
        buyHabitatItemR = items.findRegion("buyHabitatItem");
        buyBackgroundR = items.findRegion("buyBackground");
        priceBackgroundR = items.findRegion("priceBackground");
        shopNewR = items.findRegion("shopNew");
        habitatMenuR = items.findRegion("habitatMenu");
        carRedRightR = items.findRegion("carRedRight");
        carRedLeftR = items.findRegion("carRedLeft");
        carWhiteRightR = items.findRegion("carWhiteRight");
        carWhiteLeftR = items.findRegion("carWhiteLeft");
        carPurpleRightR = items.findRegion("carPurpleRight");
        carPurpleLeftR = items.findRegion("carPurpleLeft");
        age_bkR = items.findRegion("age_bk");
        age_bar_bkR = items.findRegion("age_bar_bk");
        age_bar_outlineR = items.findRegion("age_bar_outline");
        icon_settingsR = items.findRegion("icon_settings");
        bulldozerSignR = items.findRegion("bulldozerSign");
        entranceR = items.findRegion("entrance");
        broomR = items.findRegion("broom");
        needCleaningR = items.findRegion("needCleaning");
        needFoodR = items.findRegion("needFood");
        coinReadyR = items.findRegion("coinReady");
        failR =items.findRegion("fail");
        tvNotReadyR = items.findRegion("tvNotReady");
        tvReadyR = items.findRegion("tvReady");
        antennaR = items.findRegion("antenna");
        antennaGlowR = items.findRegion("antennaGlow");

        // Every animal skeleton is read at 1.4 times its exported size. Each JSON file must match
        // the attachments in its own atlas, which has been loaded by this point.
        TextureAtlas lionAtlas = manager.get("animals/lion/skeleton.atlas", TextureAtlas.class);
        SkeletonJson lionJson = new SkeletonJson(lionAtlas);
        lionJson.setScale(1.4f);
        lionData = lionJson.readSkeletonData(Gdx.files.internal("animals/lion/skeleton.json"));

        TextureAtlas bearAtlas = manager.get("animals/bear/skeleton.atlas", TextureAtlas.class);
        SkeletonJson bearJson = new SkeletonJson(bearAtlas);
        bearJson.setScale(1.4f);
        bearData = bearJson.readSkeletonData(Gdx.files.internal("animals/bear/skeleton.json"));

        TextureAtlas elephantAtlas = manager.get("animals/elephant/skeleton.atlas", TextureAtlas.class);
        SkeletonJson elephantJson = new SkeletonJson(elephantAtlas);
        elephantJson.setScale(1.4f);
        elephantData = elephantJson.readSkeletonData(Gdx.files.internal("animals/elephant/skeleton.json"));

        TextureAtlas elkAtlas = manager.get("animals/elk/skeleton.atlas", TextureAtlas.class);
        SkeletonJson elkJson = new SkeletonJson(elkAtlas);
        elkJson.setScale(1.4f);
        elkData = elkJson.readSkeletonData(Gdx.files.internal("animals/elk/skeleton.json"));

        TextureAtlas gazelleAtlas = manager.get("animals/gazelle/skeleton.atlas", TextureAtlas.class);
        SkeletonJson gazelleJson = new SkeletonJson(gazelleAtlas);
        gazelleJson.setScale(1.4f);
        gazelleData = gazelleJson.readSkeletonData(Gdx.files.internal("animals/gazelle/skeleton.json"));

        TextureAtlas giraffeAtlas = manager.get("animals/giraffe/skeleton.atlas", TextureAtlas.class);
        SkeletonJson giraffeJson = new SkeletonJson(giraffeAtlas);
        giraffeJson.setScale(1.4f);
        giraffeData = giraffeJson.readSkeletonData(Gdx.files.internal("animals/giraffe/skeleton.json"));

        TextureAtlas stegoAtlas = manager.get("animals/stego/skeleton.atlas", TextureAtlas.class);
        SkeletonJson stegoJson = new SkeletonJson(stegoAtlas);
        stegoJson.setScale(1.4f);
        stegoData = stegoJson.readSkeletonData(Gdx.files.internal("animals/stego/skeleton.json"));

        TextureAtlas gorillaAtlas = manager.get("animals/gorilla/skeleton.atlas", TextureAtlas.class);
        SkeletonJson gorillaJson = new SkeletonJson(gorillaAtlas);
        gorillaJson.setScale(1.4f);
        gorillaData = gorillaJson.readSkeletonData(Gdx.files.internal("animals/gorilla/skeleton.json"));

        TextureAtlas hippoAtlas = manager.get("animals/hippo/skeleton.atlas", TextureAtlas.class);
        SkeletonJson hippoJson = new SkeletonJson(hippoAtlas);
        hippoJson.setScale(1.4f);
        hippoData = hippoJson.readSkeletonData(Gdx.files.internal("animals/hippo/skeleton.json"));

        TextureAtlas kangarooAtlas = manager.get("animals/kangaroo/skeleton.atlas", TextureAtlas.class);
        SkeletonJson kangarooJson = new SkeletonJson(kangarooAtlas);
        kangarooJson.setScale(1.4f);
        kangarooData = kangarooJson.readSkeletonData(Gdx.files.internal("animals/kangaroo/skeleton.json"));

        TextureAtlas leopardAtlas = manager.get("animals/leopard/skeleton.atlas", TextureAtlas.class);
        SkeletonJson leopardJson = new SkeletonJson(leopardAtlas);
        leopardJson.setScale(1.4f);
        leopardData = leopardJson.readSkeletonData(Gdx.files.internal("animals/leopard/skeleton.json"));

        TextureAtlas orangutangAtlas = manager.get("animals/orangutang/skeleton.atlas", TextureAtlas.class);
        SkeletonJson orangutangJson = new SkeletonJson(orangutangAtlas);
        orangutangJson.setScale(1.4f);
        orangutangData = orangutangJson.readSkeletonData(Gdx.files.internal("animals/orangutang/skeleton.json"));

        TextureAtlas oryxAtlas = manager.get("animals/oryx/skeleton.atlas", TextureAtlas.class);
        SkeletonJson oryxJson = new SkeletonJson(oryxAtlas);
        oryxJson.setScale(1.4f);
        oryxData = oryxJson.readSkeletonData(Gdx.files.internal("animals/oryx/skeleton.json"));

        TextureAtlas ostrichAtlas = manager.get("animals/ostrich/skeleton.atlas", TextureAtlas.class);
        SkeletonJson ostrichJson = new SkeletonJson(ostrichAtlas);
        ostrichJson.setScale(1.4f);
        ostrichData = ostrichJson.readSkeletonData(Gdx.files.internal("animals/ostrich/skeleton.json"));

        TextureAtlas pandaAtlas = manager.get("animals/panda/skeleton.atlas", TextureAtlas.class);
        SkeletonJson pandaJson = new SkeletonJson(pandaAtlas);
        pandaJson.setScale(1.4f);
        pandaData = pandaJson.readSkeletonData(Gdx.files.internal("animals/panda/skeleton.json"));

        TextureAtlas rhinoAtlas = manager.get("animals/rhino/skeleton.atlas", TextureAtlas.class);
        SkeletonJson rhinoJson = new SkeletonJson(rhinoAtlas);
        rhinoJson.setScale(1.4f);
        rhinoData = rhinoJson.readSkeletonData(Gdx.files.internal("animals/rhino/skeleton.json"));

        TextureAtlas tigerAtlas = manager.get("animals/tiger/skeleton.atlas", TextureAtlas.class);
        SkeletonJson tigerJson = new SkeletonJson(tigerAtlas);
        tigerJson.setScale(1.4f);
        tigerData = tigerJson.readSkeletonData(Gdx.files.internal("animals/tiger/skeleton.json"));

        TextureAtlas trexAtlas = manager.get("animals/trex/skeleton.atlas", TextureAtlas.class);
        SkeletonJson trexJson = new SkeletonJson(trexAtlas);
        trexJson.setScale(1.4f);
        trexData = trexJson.readSkeletonData(Gdx.files.internal("animals/trex/skeleton.json"));

        TextureAtlas unicornAtlas = manager.get("animals/unicorn/skeleton.atlas", TextureAtlas.class);
        SkeletonJson unicornJson = new SkeletonJson(unicornAtlas);
        unicornJson.setScale(1.4f);
        unicornData = unicornJson.readSkeletonData(Gdx.files.internal("animals/unicorn/skeleton.json"));

        TextureAtlas zebraAtlas = manager.get("animals/zebra/skeleton.atlas", TextureAtlas.class);
        SkeletonJson zebraJson = new SkeletonJson(zebraAtlas);
        zebraJson.setScale(1.4f);
        zebraData = zebraJson.readSkeletonData(Gdx.files.internal("animals/zebra/skeleton.json"));

        TextureAtlas reindeerAtlas = manager.get("animals/reindeer/skeleton.atlas", TextureAtlas.class);
        SkeletonJson reindeerJson = new SkeletonJson(reindeerAtlas);
        reindeerJson.setScale(1.4f);
        reindeerData = reindeerJson.readSkeletonData(Gdx.files.internal("animals/reindeer/skeleton.json"));

        blackT = manager.get("blackT.png", Texture.class);
        // Uses only a 2x2 corner of blackT.
        blackR = new TextureRegion(blackT, 0, 0, 2, 2);

        // Array lengths set the expected region counts, e.g. coinR reads coin0 to coin9.
        loadArray(habitatSubMenuR, "habitatSubMenu");
        loadArray(habitatSizeR, "habitatSize");
        loadArray(habitatFenceR, "habitatFence");
        loadArray(habitatItemR, "habitatItem");
        loadArray(moyPinkUpR, "moyPinkUp");
        loadArray(moyPinkRightR, "moyPinkRight");
        loadArray(moyGreenUpR, "moyGreenUp");
        loadArray(moyGreenRightR, "moyGreenRight");
        loadArray(moyPurpleUpR, "moyPurpleUp");
        loadArray(moyPurpleRightR, "moyPurpleRight");
        loadArray(settingsIconR, "settingsIcon");
        loadArray(buildIconR, "buildIcon");
        loadArray(settingsIconOffR, "settingsIconOff");
        loadArray(roadIconR, "roadIcon");
        loadArray(fountainR, "fountain");
        loadArray(coinR, "coin");
        loadArray(animalIconR, "icon_animal");
        loadArray(flagR, "flag");
        loadArray(levelUpParticleR, "levelUpParticle");
        loadArray(foodCrumbR, "foodCrumb");
        loadArray(habitatFoodR, "habitatFood");
        loadArray(vanityR, "vanity");
        loadArray(vendorR, "vendor");

        music = manager.get("sounds/music.mp3", Music.class);
        // Music is loaded muted. Something else has to raise the volume.
        music.setVolume(0);
        buildS = manager.get("sounds/build.ogg", Sound.class);
        bulldozerS = manager.get("sounds/bulldozer.ogg", Sound.class);
        lvl_upS = manager.get("sounds/lvl_up.ogg", Sound.class);
        plantS = manager.get("sounds/plant.ogg", Sound.class);
        harvestS = manager.get("sounds/harvest.ogg", Sound.class);
        no_coinsS = manager.get("sounds/no_coins.ogg", Sound.class);
        item_selectS = manager.get("sounds/item_select.ogg", Sound.class);
        win_casinoS = manager.get("sounds/win_casino.mp3", Sound.class);
        broomS = manager.get("sounds/broom.mp3", Sound.class);
        coinPickupS = manager.get("sounds/coinPickup.mp3", Sound.class);
        levelUpS = manager.get("sounds/levelUp.mp3", Sound.class);
        enterZooS = manager.get("sounds/enterZoo.mp3", Sound.class);

    }

    /**
     * Fills every slot with the region named name plus index from the items atlas, e.g. "flag"
     * with length 4 reads flag0 to flag3. A missing name leaves null in that slot.
     */
    void loadArray(TextureRegion[] array, String name){
        for(int i = 0; i < array.length; i++){
            array[i] = items.findRegion(name + i);
        }
    }

    /**
     * Unloads everything the manager owns, including the atlases and the font texture, so every
     * region and skeleton built from them becomes unusable. Textures made by the loadX methods are
     * not owned by the manager and are not freed here.
     */
    public void dispose() {
        manager.clear();

    }

    /**
     * Called once from update after the fade. Calling it again, or calling renderLoadingScreen
     * afterwards, would use disposed objects.
     */
    public void disposeLoading()
    {
        loadingScreenT.dispose();
        batch.dispose();
    }


}
