/*
 * Callbacks the game stage uses to report the end of each kind of simulation and score changes.
 */
package com.melbefen.soccer.game.controller;

public interface PhysicsListener {
	void onPracticeSimulationFinished(int goal);
	
	void onSimulationFinished(int goal);
	
	void onReplaySimulationFinished(int goal);
	
	void onPnpSimulationFinished(int goal);
	
	void incrementScoreA();
	
	void incrementScoreB();
	
	void decrementScoreA();
	
	void decrementScoreB();
}
