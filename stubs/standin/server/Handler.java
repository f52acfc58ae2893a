// Stand-in school server (not app code): one endpoint of the stand-in server.
package standin.server;

public interface Handler {

    /** Answers one request from the store's state. An exception becomes a 500 failure reply. */
    Reply handle(Request request) throws Exception;
}
