package com.melbefen.soccer.resources;

import c10n.C10N;
import c10n.annotations.DefaultC10NAnnotations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melbefen.core.engine.AbstractAssets;
import com.melbefen.core.libgdx.TrueTypeFontLoader;
import com.melbefen.soccer.resources.annotation.En;
import com.melbefen.soccer.resources.annotation.Es;
import com.melbefen.soccer.resources.annotation.Pt;

import java.util.Locale;

public class R extends AbstractAssets {
	public static Strings strings;
	public static Files files;
	public static Images images;
	public static Fonts fonts;
	public static Sounds sounds;
	public static Colors colors;

	public R() {
		fonts = new Fonts();
		sounds = new Sounds();
		images = new Images();
		colors = new Colors();

		C10N.configure(new DefaultC10NAnnotations() {
			@Override
			public void configure() {
				bindAnnotation(Pt.class).toLocale(new Locale("pt"));
				bindAnnotation(Es.class).toLocale(new Locale("es"));
				bindAnnotation(En.class);
				bindBundle(Strings.class.getCanonicalName());
			}
		});

		strings = C10N.get(Strings.class);
		files = C10N.get(Files.class);
	}

	@Override
	public void loadSplashScreen() {
		assetManager = new AssetManager();
		assetManager.setLoader(TrueTypeFontLoader.class, new TrueTypeFontLoader(new InternalFileHandleResolver()));

		final TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
		params.minFilter = Texture.TextureFilter.Linear;
		params.magFilter = Texture.TextureFilter.Linear;
		params.format = Pixmap.Format.RGBA8888;
		assetManager.load(files.imageSplash(), Texture.class, params);
		assetManager.finishLoading();

		images.splash = new TextureRegion(assetManager.get(files.imageSplash(), Texture.class), 0, 0, 1024, 512);

		images.splashAnim = new TextureRegion[8];

		int count = 0;
		int x = 0;
		int y = 514;
		int w = 256;
		int h = 256;

		// animation frames are laid out in two rows of four
		while (count < images.splashAnim.length) {
			images.splashAnim[count] = new TextureRegion(assetManager.get(files.imageSplash(), Texture.class), x, y, w, h);
			x += w;
			if (count == 3) {
				x = 0;
				y += h;
			}
			count++;
		}
	}

	@Override
	public void load() {
		assetManager.load(files.musicMenu(), Music.class);

		assetManager.load(files.soundBallCollide(), Sound.class);
		assetManager.load(files.soundBallKick(), Sound.class);
		assetManager.load(files.soundGoal(), Sound.class);
		assetManager.load(files.soundStadiumCollide(), Sound.class);
		assetManager.load(files.soundWhistle(), Sound.class);

		TrueTypeFontLoader.TrueTypeFontParameter roboto01Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		roboto01Params.size = (int)(0.11f * Gdx.graphics.getHeight());
		roboto01Params.fileName = files.fontRobotoBold();
		assetManager.load("roboto_01", TrueTypeFontLoader.class, roboto01Params);

		TrueTypeFontLoader.TrueTypeFontParameter roboto05Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		roboto05Params.size = (int)(0.038f * Gdx.graphics.getHeight());
		roboto05Params.fileName = files.fontRoboto();
		assetManager.load("roboto_05", TrueTypeFontLoader.class, roboto05Params);

		TrueTypeFontLoader.TrueTypeFontParameter roboto08Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		roboto08Params.size = (int)(Gdx.graphics.getHeight() * 0.04f);
		roboto08Params.fileName = files.fontRobotoBold();
		assetManager.load("roboto_08", TrueTypeFontLoader.class, roboto08Params);

		TrueTypeFontLoader.TrueTypeFontParameter roboto10Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		roboto10Params.size = (int)(Gdx.graphics.getHeight() * 0.05f);
		roboto10Params.fileName = files.fontRoboto();
		assetManager.load("roboto_10", TrueTypeFontLoader.class, roboto10Params);

		TrueTypeFontLoader.TrueTypeFontParameter roboto15Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		roboto15Params.size = (int)(Gdx.graphics.getHeight() * 0.05f);
		roboto15Params.fileName = files.fontRobotoBold();
		assetManager.load("roboto_15", TrueTypeFontLoader.class, roboto15Params);

		TrueTypeFontLoader.TrueTypeFontParameter roboto20Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		roboto20Params.size = (int)(0.08f * Gdx.graphics.getHeight());
		roboto20Params.fileName = files.fontRobotoBold();
		assetManager.load("roboto_20", TrueTypeFontLoader.class, roboto20Params);

		TrueTypeFontLoader.TrueTypeFontParameter komika08Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		komika08Params.size = (int)(Gdx.graphics.getHeight() * 0.04f);
		komika08Params.fileName = files.fontKomika();
		assetManager.load("komika_08", TrueTypeFontLoader.class, komika08Params);

		TrueTypeFontLoader.TrueTypeFontParameter komika10Params = new TrueTypeFontLoader.TrueTypeFontParameter();
		komika10Params.size = (int)(0.07f * Gdx.graphics.getHeight());
		komika10Params.fileName = files.fontKomika();
		assetManager.load("komika_10", TrueTypeFontLoader.class, komika10Params);

		assetManager.load(files.atlas(), TextureAtlas.class);
	}

	@Override
	public void onLoaded() {
		sounds.menuMusic = assetManager.get(files.musicMenu(), Music.class);

		sounds.ballCollide = assetManager.get(files.soundBallCollide(), Sound.class);
		sounds.ballKick = assetManager.get(files.soundBallKick(), Sound.class);
		sounds.goal = assetManager.get(files.soundGoal(), Sound.class);
		sounds.stadiumCollide = assetManager.get(files.soundStadiumCollide(), Sound.class);
		sounds.whistle = assetManager.get(files.soundWhistle(), Sound.class);

		fonts.roboto01 = assetManager.get("roboto_01", TrueTypeFontLoader.class).getBitmapFont("roboto_01");
		fonts.roboto05 = assetManager.get("roboto_05", TrueTypeFontLoader.class).getBitmapFont("roboto_05");
		fonts.roboto08 = assetManager.get("roboto_08", TrueTypeFontLoader.class).getBitmapFont("roboto_08");
		fonts.roboto10 = assetManager.get("roboto_10", TrueTypeFontLoader.class).getBitmapFont("roboto_10");
		fonts.roboto15 = assetManager.get("roboto_15", TrueTypeFontLoader.class).getBitmapFont("roboto_15");
		fonts.roboto20 = assetManager.get("roboto_20", TrueTypeFontLoader.class).getBitmapFont("roboto_20");
		fonts.komika08 = assetManager.get("komika_08", TrueTypeFontLoader.class).getBitmapFont("komika_08");
		fonts.komika10 = assetManager.get("komika_10", TrueTypeFontLoader.class).getBitmapFont("komika_10");

		TextureAtlas atlas = assetManager.get(files.atlas(), TextureAtlas.class);

		images.screenBackground = atlas.findRegion(files.screenBackground());
		images.menuBackground = atlas.findRegion(files.menuBackground());
		images.playBackground = atlas.findRegion(files.playBackground());
		images.gameBackground = atlas.findRegion(files.gameBackground());

		images.message = new NinePatchDrawable(atlas.createPatch(files.message()));
		images.dialog = new NinePatchDrawable(atlas.createPatch(files.dialog()));
		images.dialogBackground = new NinePatchDrawable(atlas.createPatch(files.dialogBackground()));
		images.tapBackground = new NinePatchDrawable(atlas.createPatch(files.tapBackground()));

		images.buttonRoundUp = new NinePatchDrawable(atlas.createPatch(files.buttonRoundUp()));
		images.buttonRoundDown = new NinePatchDrawable(atlas.createPatch(files.buttonRoundDown()));
		images.buttonIconUp = new TextureRegionDrawable(atlas.findRegion(files.buttonIconUp()));
		images.buttonIconDown = new TextureRegionDrawable(atlas.findRegion(files.buttonIconDown()));

		images.iconOk = new TextureRegionDrawable(atlas.findRegion(files.iconOk()));
		images.iconCancel = new TextureRegionDrawable(atlas.findRegion(files.iconCancel()));
		images.iconSoundOn = new TextureRegionDrawable(atlas.findRegion(files.iconSoundOn()));
		images.iconSoundOff = new TextureRegionDrawable(atlas.findRegion(files.iconSoundOff()));
		images.iconAbout = new TextureRegionDrawable(atlas.findRegion(files.iconAbout()));
		images.iconStore = new TextureRegionDrawable(atlas.findRegion(files.iconStore()));
		images.iconProfile = new TextureRegionDrawable(atlas.findRegion(files.iconProfile()));
		images.iconRanking = new TextureRegionDrawable(atlas.findRegion(files.iconRanking()));
		images.iconPlay = new TextureRegionDrawable(atlas.findRegion(files.iconPlay()));
		images.iconReplay = new TextureRegionDrawable(atlas.findRegion(files.iconReplay()));
		images.iconShare = new TextureRegionDrawable(atlas.findRegion(files.iconShare()));
		images.iconFacebook = new TextureRegionDrawable(atlas.findRegion(files.iconFacebook()));
		images.iconGoogle = new TextureRegionDrawable(atlas.findRegion(files.iconGoogle()));
		images.iconPlayOnline = new TextureRegionDrawable(atlas.findRegion(files.iconPlayOnline()));
		images.iconPlayFriendly = new TextureRegionDrawable(atlas.findRegion(files.iconPlayFriendly()));
		images.iconPlayPass = new TextureRegionDrawable(atlas.findRegion(files.iconPlayPass()));
		images.iconPlayNfc = new TextureRegionDrawable(atlas.findRegion(files.iconPlayNfc()));
		images.iconRefresh = new TextureRegionDrawable(atlas.findRegion(files.iconRefresh()));

		images.logoNfc = atlas.findRegion(files.logoNfc());

		images.gameScoreBoard = new NinePatchDrawable(atlas.createPatch(files.gameScoreBoard()));
		images.gameTimeout = new NinePatchDrawable(atlas.createPatch(files.gameTimeout()));
		images.gameField = atlas.findRegion(files.gameField());
		images.gamePlayer = atlas.findRegion(files.gamePlayer());
		images.gameShirtA = atlas.findRegion(files.gameShirtA());
		images.gameShirtB = atlas.findRegion(files.gameShirtB());
		images.gameBall = atlas.findRegion(files.gameBall());
		images.gameBallOwner = atlas.findRegion(files.gameBallOwner());
		images.gameGoalA = atlas.findRegion(files.gameGoalA());
		images.gameGoalB = atlas.findRegion(files.gameGoalB());
		images.gameGoal = atlas.findRegion(files.gameGoalText());
		images.gameShadow = atlas.findRegion(files.gameShadow());
		images.gameForce = atlas.findRegion(files.gameForce());
		images.gameForceArrow = atlas.findRegion(files.gameForceArrow());
		images.gameForceTarget = atlas.findRegion(files.gameForceTarget());
		images.gameSelection = atlas.findRegion(files.gameSelection());
		images.gameSelectionForce = atlas.findRegion(files.gameSelectionForce());
		images.gameSelectionForceArrow = atlas.findRegion(files.gameSelectionForceArrow());
	}
}
