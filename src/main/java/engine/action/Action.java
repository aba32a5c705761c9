package engine.action;

/**
 * Something a menu item, a button or a soft key does when it is chosen.
 */
public interface Action {

    void run();

}
