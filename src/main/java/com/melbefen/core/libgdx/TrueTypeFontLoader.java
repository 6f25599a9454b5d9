/*
 * Loads TrueType fonts through libGDX's AssetManager by rendering them with FreeType into
 * BitmapFonts. All the work happens in loadSync; the loader returns itself as the loaded asset and
 * keeps each generated font in a map, which getBitmapFont reads by the same asset name.
 */
package com.melbefen.core.libgdx;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class TrueTypeFontLoader extends AsynchronousAssetLoader<TrueTypeFontLoader, TrueTypeFontLoader.TrueTypeFontParameter> {

    /**
     * Keyed by the asset fileName given to loadSync, not by parameter.fileName, so one loader
     * holds many fonts.
     */
    private Map<String, BitmapFont> bitmapFonts;

    public static class TrueTypeFontParameter extends AssetLoaderParameters<TrueTypeFontLoader> {
        public int size = 0;
        public String fileName = "";
    }

    public TrueTypeFontLoader(FileHandleResolver resolver) {
        super(resolver);
        bitmapFonts = new HashMap<String, BitmapFont>();
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TrueTypeFontParameter parameter) {

    }

    @Override
    public TrueTypeFontLoader loadSync(AssetManager manager, String fileName, FileHandle file, TrueTypeFontParameter parameter) {
        // The font file comes from parameter.fileName through the resolver, while the asset
        // fileName only names the map entry; a null parameter throws NullPointerException.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(resolve(parameter.fileName));
        FreeTypeFontGenerator.FreeTypeBitmapFontData fontData = generator.generateData(parameter.size);
        // The generator is disposed before the BitmapFont is built, and only fontData is used
        // afterward.
        generator.dispose();
        // Loading the same asset name again replaces its earlier map entry.
        bitmapFonts.put(fileName, new BitmapFont(fontData, fontData.getTextureRegion(), false));
        return this;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TrueTypeFontParameter parameter) {
        return null;
    }

    public BitmapFont getBitmapFont(String fileName) {
        return bitmapFonts.get(fileName);
    }
}
