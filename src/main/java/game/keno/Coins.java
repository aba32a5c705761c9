package game.keno;

/**
 * The bet value, in cents, that the player last chose in the bet menu.
 */
public final class Coins {

    public static int current;

}
