/*
 * A highlight, hidden and tinted yellow until show attaches it to an object; each act then makes
 * it twice that object's size, centred on it. A 1x1 player at (4, 6) gives a 2x2 highlight at
 * (3.5, 5.5) with origin (1, 1), its centre, so rotation turns it in place.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.melbefen.soccer.resources.R;

public class Selection extends GameObject {
	private GameObject player;

	public Selection(String name, TextureRegion textureRegion) {
		super(name, textureRegion, 0, 0, 0, 0);
		setColor(R.colors.yellow);
		setVisible(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (player != null) {
			setSize(player.getWidth() * 2, player.getHeight() * 2);
			setPosition(player.getX() - player.getWidth() / 2, player.getY() - player.getHeight() / 2);
			setOrigin(player.getWidth(), player.getHeight());
		}
	}

	public void show(GameObject player) {
		this.player = player;
		setVisible(true);
	}

	public void show(Player player, float rotation) {
		show(player);
		setRotation(rotation);
	}
}
