/*
 * Localized UI texts. R gets an implementation from C10N.get(Strings.class) after binding a
 * resource bundle named by this interface's canonical name, so each method returns the message for
 * the current locale from that bundle, with keys grouped under the soccer prefix.
 */
package com.melbefen.soccer.resources;

import c10n.C10NKey;

@C10NKey("soccer")
public interface Strings {
	public String tapToContinue();
	public String connecting();
	/**
	 * Arguments such as player here, and version and revision in aboutVersion, are filled into the
	 * placeholders of the bundle message.
	 */
	public String turn(int player);
	public String invalidClient();
	public String invalidData();
	public String playerTimedOut();
	public String playerForfeits();
	public String youWin();
	public String youLose();
	public String gameResult();
	public String opponentForfeits();
	public String empty();
	public String waitingOpponent();
	public String waitingOpponentTimedOut();

	public String menuTitle();

	public String aboutVersion(String version, int revision);
	public String aboutVersionTitle();
	/**
	 * Each method, the numbered ones included, needs its own entry in the bundle, so adding a
	 * method here means adding its key to the bundle files as well.
	 */
	public String aboutThanks1();
	public String aboutThanks2();
	public String aboutThanks3();
	public String aboutThanks4();
	public String aboutThanks5();
	public String aboutThanks6();
	public String aboutThanks7();
	public String aboutThanksTitle();
	public String aboutTitle();

	public String share();

	public String storeTitle();
	public String storeDescription();
	public String storeRate();
	public String storeDonate();
	public String storeDonateThankYou();
	public String storeDonateHint();

	public String scorePosition();
	public String scoreNickname();
	public String scoreGamesPlayed();
	public String scoreGamesWin();
	public String scoreGamesLose();
	public String scoreGamesQuit();
	public String scoreRating();

	public String confirmForfeit();
	public String confirmRate();

	public String pnpPlayer1();
	public String pnpPlayer2();
	public String pnpPlayer1Wins();
	public String pnpPlayer2Wins();

	public String lobbyEmpty();
	public String lobbyNeedsSignIn();
	public String lobbyInviteReceived();
	public String lobbyWaitingResponse();
	public String lobbyUserUnavailable();
	public String lobbyTitle();
	public String lobbyInviteRejected();


	public String profileLoginDescription();
	public String profileRecent();
	public String profileTitle();

	public String rankingTitle();

	public String modeTitle();
	public String modeNfc();
	public String modePass();
	public String modeOnline();
	public String modeFriendly();
	public String modeNfcDisabled();
	public String modeNfcEnabled();

	public String update();
}
