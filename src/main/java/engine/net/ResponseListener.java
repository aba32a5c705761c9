package engine.net;

/**
 * Receives the reply to a request, or the reason it failed.
 */
public interface ResponseListener {

    void onResponse(String response);

    void onError(String message);

}
