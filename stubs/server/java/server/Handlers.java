/* Stand-in backend: registers the handlers of every proname (Part1: server-api part 1 calls, Part2: part 2 calls). */
package server;

class Handlers {
    static void register() {
        Part1.register();
        Part2.register();
    }
}
