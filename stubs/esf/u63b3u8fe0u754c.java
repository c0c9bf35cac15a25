package esf;

/**
 * Stand-in for the other listener type of the platform SDK; the calls here need none of its hooks.
 */
public interface u63b3u8fe0u754c {
}
