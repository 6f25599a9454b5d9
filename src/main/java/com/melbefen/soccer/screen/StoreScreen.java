/*
 * Runs the store screen: on entry it shows the donate panel only while ads are not removed. Its
 * actions open the market, record that the user rated, or start a purchase for one of four
 * ad-removal products named by the SKU constants. Every purchase action hides ads before asking
 * the app request bridge to buy.
 */
package com.melbefen.soccer.screen;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.core.util.Preferences;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.StoreLayout;

public class StoreScreen extends GameScreen {
    /**
     * Product ids passed unchanged to removeAds, each by its matching removeAds method.
     */
    public static final String SKU_PREMIUM_1 = "com.melbefen.soccer.remove.ads.1";
    public static final String SKU_PREMIUM_5 = "com.melbefen.soccer.remove.ads.5";
    public static final String SKU_PREMIUM_10 = "com.melbefen.soccer.remove.ads.10";
    public static final String SKU_PREMIUM_50 = "com.melbefen.soccer.remove.ads.50";

    private StoreLayout layout;

    public StoreScreen() {
        super();

        setStateMachine(new StateMachine());

        layout = new StoreLayout(getStage());

        controllerManager.addController(layout.getTweenController());
    }

    protected class StateMachine extends GameScreenStateMachine {

        public void updateDialog() {
            layout.showConfirmDialog(R.strings.update(), R.strings.invalidClient(), "MENU_OK", "MENU_CANCEL");
        }

        public void showMarket() {
            GameEngine.options.appRequest.showMarket();
        }

        public void storeScreenInit() {
            layout.showDonate(!GameEngine.options.appRequest.adsRemoved());
        }

        public void storeRate() {
            // The flag is written before the market opens, so it is set even if the user leaves
            // the market without rating.
            Preferences.put("ALREADY_RATED", true);
            GameEngine.options.appRequest.showMarket();
        }

        public void removeAds1() {
            // Ads are hidden before the purchase request, so they stay hidden whatever the
            // purchase then does.
            GameEngine.options.appRequest.showAds(false);
            GameEngine.options.appRequest.removeAds(SKU_PREMIUM_1);
        }

        public void removeAds5() {
            GameEngine.options.appRequest.showAds(false);
            GameEngine.options.appRequest.removeAds(SKU_PREMIUM_5);
        }

        public void removeAds10() {
            GameEngine.options.appRequest.showAds(false);
            GameEngine.options.appRequest.removeAds(SKU_PREMIUM_10);
        }

        public void removeAds50() {
            GameEngine.options.appRequest.showAds(false);
            GameEngine.options.appRequest.removeAds(SKU_PREMIUM_50);
        }
    }
}
