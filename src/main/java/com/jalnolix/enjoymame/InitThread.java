package com.jalnolix.enjoymame;

/**
 * Makes the folders, extracts the bundled ROMs and reads the game list off the main thread, then
 * posts message 1.
 */
public class InitThread extends Thread {

	private final GameListActivity activity;

	public InitThread(GameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.ensureDirectories(activity.getRomsDir())) {
			activity.extractRoms();
		}
		activity.games = activity.getGameList();
		activity.handler.sendEmptyMessage(1);
	}
}
