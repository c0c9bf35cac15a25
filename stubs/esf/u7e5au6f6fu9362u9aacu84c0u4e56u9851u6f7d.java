package esf;

/**
 * Stand-in for one of the platform SDK's listeners: the first hook is called after a login
 * succeeds, the second when the player enters the game.
 */
public interface u7e5au6f6fu9362u9aacu84c0u4e56u9851u6f7d {
	void 肌緭();

	void 刻槒唱镧詴();
}
