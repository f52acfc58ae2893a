// Stand-in school server (not app code): one handler file of the stand-in server. Each part of the
// app (login, campus, chat, me, discover, teaching) adds its endpoints in its own class
// standin.server.<Name>Handlers implementing this interface; StandinServer loads them by name.
package standin.server;

public interface Part {

    /** Adds this part's routes (server.route(...)) and any seed state it needs. */
    void register(StandinServer server);

    /** Called when the server stops; a part that opened sockets or threads closes them here. */
    default void stop(StandinServer server) {
    }
}
